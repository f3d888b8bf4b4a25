// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.ByteTag (stubs/, not the real class): only what brinetix calls, under its SRG names.
package net.minecraft.nbt;

public final class ByteTag implements Tag {
    final byte value;

    ByteTag(byte value) {
        this.value = value;
    }

    @Override
    public byte m_7060_() {
        return 1;
    }

    @Override
    public String m_7916_() {
        return value + "b";
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ByteTag t && t.value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }
}
