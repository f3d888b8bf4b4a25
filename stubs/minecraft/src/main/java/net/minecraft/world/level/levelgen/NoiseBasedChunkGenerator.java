// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator (stubs/, not the real class):
// bedrock at the bottom, then stone up to the settings' ground height.
package net.minecraft.world.level.levelgen;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;

public class NoiseBasedChunkGenerator extends ChunkGenerator {
    private final Holder<NoiseGeneratorSettings> settings;

    public NoiseBasedChunkGenerator(BiomeSource biomeSource, Holder<NoiseGeneratorSettings> settings) {
        super(biomeSource);
        this.settings = settings;
    }

    public Holder<NoiseGeneratorSettings> settings() {
        return settings;
    }

    @Override
    public BlockState baseState(int y, int minBuildHeight) {
        if (y == minBuildHeight) {
            return Blocks.f_50752_.m_49966_();
        }
        return y <= settings.value().groundTop() ? Blocks.f_50069_.m_49966_() : Blocks.AIR.m_49966_();
    }
}
