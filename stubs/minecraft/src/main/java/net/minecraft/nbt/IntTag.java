// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.IntTag (stubs/, not the real class): only what brinetix calls, under its SRG names.
package net.minecraft.nbt;

public final class IntTag implements Tag {
    final int value;

    IntTag(int value) {
        this.value = value;
    }

    @Override
    public byte m_7060_() {
        return 3;
    }

    @Override
    public String m_7916_() {
        return Integer.toString(value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof IntTag t && t.value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }
}
