// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.entity.BlockEntity (stubs/, not the real class).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
    private final BlockPos pos;
    protected BlockState blockState;
    protected Level level;

    public BlockEntity(BlockPos pos, BlockState state) {
        this.pos = pos;
        this.blockState = state;
    }

    /** getBlockPos. */
    public BlockPos m_58899_() {
        return pos;
    }

    /** setChanged: the entity's chunk is written on the next save. */
    public void m_6596_() {
        if (level != null) {
            level.chunkAt(pos).setUnsaved(true);
        }
    }

    /** Reads the entity's own fields, as saveAdditional wrote them. */
    public void load(CompoundTag tag) {
    }

    /** Writes the entity's own fields. */
    protected void saveAdditional(CompoundTag tag) {
    }

    public CompoundTag saveWithoutMetadata() {
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag);
        return tag;
    }

    public Level getLevel() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }
}
