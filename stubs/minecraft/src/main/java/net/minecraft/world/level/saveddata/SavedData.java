// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.saveddata.SavedData (stubs/, not the real class).
package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

public abstract class SavedData {
    /** save(tag). */
    public abstract CompoundTag m_7176_(CompoundTag tag);

    /** setDirty: the stand-in writes every saved data on stop, so nothing needs marking. */
    public void m_77762_() {
    }
}
