// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.chunk.ChunkGenerator (stubs/, not the real class).
// A stand-in generator fills every column alike: baseState gives the block at a height.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.state.BlockState;

public abstract class ChunkGenerator {
    private final BiomeSource biomeSource;

    protected ChunkGenerator(BiomeSource biomeSource) {
        this.biomeSource = biomeSource;
    }

    /** getBiomeSource. */
    public BiomeSource m_62218_() {
        return biomeSource;
    }

    public abstract BlockState baseState(int y, int minBuildHeight);
}
