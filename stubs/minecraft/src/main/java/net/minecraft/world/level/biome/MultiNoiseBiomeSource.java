// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.biome.MultiNoiseBiomeSource (stubs/, not the real class).
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;

public class MultiNoiseBiomeSource extends BiomeSource {
    /**
     * Minecraft keeps an Either of this list or a preset.
     */
    private final Climate.ParameterList<Holder<Biome>> parameters;

    private MultiNoiseBiomeSource(Climate.ParameterList<Holder<Biome>> parameters) {
        this.parameters = parameters;
    }

    /** createFromList. */
    public static MultiNoiseBiomeSource m_274596_(Climate.ParameterList<Holder<Biome>> parameters) {
        return new MultiNoiseBiomeSource(parameters);
    }

    public Climate.ParameterList<Holder<Biome>> parameters() {
        return parameters;
    }
}
