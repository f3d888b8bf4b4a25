// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.levelgen.FlatLevelSource (stubs/, not the real class):
// lays the settings' layers from the bottom of the world; no layers is void.
package net.minecraft.world.level.levelgen;

import java.util.List;

import net.minecraft.world.level.biome.FixedBiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.flat.FlatLevelGeneratorSettings;

public class FlatLevelSource extends ChunkGenerator {
    private final FlatLevelGeneratorSettings settings;

    public FlatLevelSource(FlatLevelGeneratorSettings settings) {
        super(new FixedBiomeSource(settings.biome()));
        this.settings = settings;
    }

    public FlatLevelGeneratorSettings settings() {
        return settings;
    }

    @Override
    public BlockState baseState(int y, int minBuildHeight) {
        List<BlockState> layers = settings.layers();
        int index = y - minBuildHeight;
        return index >= 0 && index < layers.size() ? layers.get(index) : Blocks.AIR.m_49966_();
    }
}
