// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.biome.CheckerboardColumnBiomeSource (stubs/, not the real class).
package net.minecraft.world.level.biome;

import net.minecraft.core.HolderSet;

public class CheckerboardColumnBiomeSource extends BiomeSource {
    private final HolderSet<Biome> allowedBiomes;
    private final int size;

    public CheckerboardColumnBiomeSource(HolderSet<Biome> allowedBiomes, int size) {
        this.allowedBiomes = allowedBiomes;
        // Minecraft also derives a bit shift, size plus two, from this.
        this.size = size;
    }

    public HolderSet<Biome> allowedBiomes() {
        return allowedBiomes;
    }

    public int size() {
        return size;
    }
}
