// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.Rotation (stubs/, not the real class).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;

public enum Rotation {
    NONE, CLOCKWISE_90, CLOCKWISE_180, COUNTERCLOCKWISE_90;

    /** Turns an offset about the vertical axis, as a structure template is turned. */
    public BlockPos rotate(BlockPos offset) {
        int x = offset.m_123341_(), y = offset.m_123342_(), z = offset.m_123343_();
        return switch (this) {
            case NONE -> offset;
            case CLOCKWISE_90 -> new BlockPos(-z, y, x);
            case CLOCKWISE_180 -> new BlockPos(-x, y, -z);
            case COUNTERCLOCKWISE_90 -> new BlockPos(z, y, -x);
        };
    }
}
