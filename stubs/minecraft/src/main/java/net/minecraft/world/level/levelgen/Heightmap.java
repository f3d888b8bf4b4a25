// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.levelgen.Heightmap (stubs/, not the real class).
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class Heightmap {
    private Heightmap() {
    }

    public enum Types {
        WORLD_SURFACE_WG, WORLD_SURFACE, OCEAN_FLOOR_WG, OCEAN_FLOOR, MOTION_BLOCKING, MOTION_BLOCKING_NO_LEAVES;

        /** Whether a block stops this heightmap: any block for the surface, solid ones for the ocean floor, fluids too for motion. */
        public boolean counts(BlockState state) {
            return switch (this) {
                case WORLD_SURFACE_WG, WORLD_SURFACE -> !state.m_60795_();
                case OCEAN_FLOOR_WG, OCEAN_FLOOR -> state.m_280296_();
                default -> state.m_280296_() || state.getBlock() == Blocks.WATER;
            };
        }
    }
}
