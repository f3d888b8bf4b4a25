// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.LongArrayTag (stubs/, not the real class): only what brinetix calls, under its SRG names.
package net.minecraft.nbt;

import java.util.Arrays;

public final class LongArrayTag implements Tag {
    final long[] value;

    public LongArrayTag(long[] value) {
        this.value = value;
    }

    @Override
    public byte m_7060_() {
        return 12;
    }

    @Override
    public String m_7916_() {
        StringBuilder b = new StringBuilder("[L;");
        for (int i = 0; i < value.length; i++) {
            b.append(i == 0 ? "" : ",").append(value[i]).append('L');
        }
        return b.append(']').toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LongArrayTag t && Arrays.equals(t.value, value);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(value);
    }
}
