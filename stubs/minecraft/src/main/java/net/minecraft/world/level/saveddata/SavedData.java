// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.saveddata.SavedData (stubs/, not the real class).
package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

public abstract class SavedData {
    private boolean dirty;

    /** save(tag). */
    public abstract CompoundTag m_7176_(CompoundTag tag);

    /** setDirty: the data is written on the next save. */
    public void m_77762_() {
        dirty = true;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }
}
