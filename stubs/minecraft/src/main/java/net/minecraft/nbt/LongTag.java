// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.LongTag (stubs/, not the real class): only what brinetix calls, under its SRG names.
package net.minecraft.nbt;

public final class LongTag implements Tag {
    final long value;

    LongTag(long value) {
        this.value = value;
    }

    @Override
    public byte m_7060_() {
        return 4;
    }

    @Override
    public String m_7916_() {
        return value + "L";
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LongTag t && t.value == value;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(value);
    }
}
