// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.entity.BlockEntity (stubs/, not the real class).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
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

    /** setChanged: the stand-in saves no chunks, so there is nothing to mark. */
    public void m_6596_() {
    }

    public Level getLevel() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }
}
