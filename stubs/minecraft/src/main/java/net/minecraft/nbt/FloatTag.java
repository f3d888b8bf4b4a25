// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.FloatTag (stubs/, not the real class): only what brinetix calls, under its SRG names.
package net.minecraft.nbt;

public final class FloatTag implements Tag {
    final float value;

    FloatTag(float value) {
        this.value = value;
    }

    @Override
    public byte m_7060_() {
        return 5;
    }

    @Override
    public String m_7916_() {
        return value + "f";
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FloatTag t && Float.compare(t.value, value) == 0;
    }

    @Override
    public int hashCode() {
        return Float.hashCode(value);
    }
}
