// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.levelgen.flat.FlatLevelGeneratorSettings (stubs/, not the real class).
package net.minecraft.world.level.levelgen.flat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;

public class FlatLevelGeneratorSettings {
    private final Holder<Biome> biome;
    private final List<FlatLayerInfo> layersInfo = new ArrayList<>();
    private List<BlockState> layers = List.of();

    /**
     * The structure overrides and lakes are dropped, unlike the real settings, which keep them.
     */
    public FlatLevelGeneratorSettings(Optional<HolderSet<?>> structureOverrides, Holder<Biome> biome, List<?> lakes) {
        this.biome = biome;
    }

    public Holder<Biome> biome() {
        return biome;
    }

    /** getLayersInfo (mutable). */
    public List<FlatLayerInfo> m_70401_() {
        return layersInfo;
    }

    /** updateLayers: expands the layer list into one block state a height. */
    public void m_70403_() {
        List<BlockState> expanded = new ArrayList<>();
        for (FlatLayerInfo info : layersInfo) {
            expanded.addAll(Collections.nCopies(info.height(), info.block().m_49966_()));
        }
        layers = List.copyOf(expanded);
    }

    public List<BlockState> layers() {
        return layers;
    }
}
