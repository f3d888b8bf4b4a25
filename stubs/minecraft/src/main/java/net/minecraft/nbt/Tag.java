// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.Tag (stubs/, not the real interface): only what brinetix calls, under its SRG names.
package net.minecraft.nbt;

public interface Tag {
    /** getId: the type id (1 byte, 3 int, 4 long, 5 float, 8 string, 9 list, 10 compound, 11 int[], 12 long[]). */
    byte m_7060_();

    /** getAsString: SNBT-like text; a StringTag gives its raw string. */
    String m_7916_();
}
