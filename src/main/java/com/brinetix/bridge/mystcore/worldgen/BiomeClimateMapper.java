package com.brinetix.bridge.mystcore.worldgen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.Climate;

/**
 * Maps biomes to climate parameter points for use in MultiNoiseBiomeSource.
 * Uses fixed parameters for known vanilla biomes,
 * falling back to procedural parameters for other biomes.
 */
public final class BiomeClimateMapper {
    private BiomeClimateMapper() {}

    /**
     * Create parameter points for a list of biomes.
     * Uses fixed parameters for known biomes, procedural fallback for unknown ones.
     */
    public static List<Climate.ParameterPoint> createParameterPoints(
            List<Holder<Biome>> biomes) {
        // Returns exactly one point per biome, in input order; createMultiSelector pairs them by
        // index.
        List<Climate.ParameterPoint> points = new ArrayList<>();

        for (int i = 0; i < biomes.size(); i++) {
            Holder<Biome> biome = biomes.get(i);
            Climate.ParameterPoint point = createPointForBiome(biome, i, biomes.size());
            points.add(point);
        }

        return points;
    }

    /**
     * Fixed vanilla parameters take precedence regardless of index. The total counts every biome
     * in the list, fixed ones included, so unknown biomes take sparse grid cells.
     */
    private static Climate.ParameterPoint createPointForBiome(Holder<Biome> biome, int index, int total) {
        // Try to get fixed parameters if this is a known vanilla biome
        Climate.ParameterPoint vanillaParams = getVanillaParameters(biome);
        if (vanillaParams != null) {
            return vanillaParams;
        }

        // Fallback: procedural parameters spread over a grid
        // Temperature and humidity are mapped into the range -1 to 1
        int gridSize = (int) Math.ceil(Math.sqrt(total));
        // For example, a total of 5 gives gridSize 3, and index 4 gives row 1, col 1.
        int row = index / gridSize;
        int col = index % gridSize;

        // Map to -1 to 1 range
        float temp = -1.0f + (2.0f * col / gridSize);
        float humidity = -1.0f + (2.0f * row / gridSize);

        // For that example, temp and humidity are both -1 + 2/3 ≈ -0.33. Values run from -1 up to
        // 1 - 2/gridSize and never reach 1.
        return Climate.m_186798_(
            Climate.Parameter.m_186820_(temp),         // temperature
            Climate.Parameter.m_186820_(humidity),     // humidity
            Climate.Parameter.m_186820_(0.0f),         // continentalness
            Climate.Parameter.m_186820_(0.0f),         // erosion
            Climate.Parameter.m_186820_(0.0f),         // depth
            Climate.Parameter.m_186820_(0.0f),         // weirdness
            0.0f
        );
    }

    /**
     * Get fixed climate parameters for known vanilla biomes.
     * Returns null if biome is not a known vanilla biome.
     */
    private static Climate.ParameterPoint getVanillaParameters(Holder<Biome> biome) {
        // A holder without a key gets the grid fallback.
        ResourceKey<Biome> key = biome.m_203543_().orElse(null);
        if (key == null) return null;

        // Return fixed parameters for known biomes
        if (key == Biomes.f_48202_) {
            // plains
            return Climate.m_186788_(
                0.0f, 0.0f,  // temperature, humidity
                0.0f, 0.0f,  // continentalness, erosion
                0.0f, 0.0f,  // depth, weirdness
                0.0f         // offset
            );
        } else if (key == Biomes.f_48203_) {
            // desert
            return Climate.m_186788_(2.0f, -0.5f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
        } else if (key == Biomes.f_48205_) {
            // forest
            return Climate.m_186788_(0.0f, 0.3f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
        } else if (key == Biomes.f_48206_) {
            // taiga
            return Climate.m_186788_(-0.5f, 0.3f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
        } else if (key == Biomes.f_186761_) {
            // snowy_plains
            return Climate.m_186788_(-0.5f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
        } else if (key == Biomes.f_48222_) {
            // jungle
            return Climate.m_186788_(1.0f, 0.9f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
        } else if (key == Biomes.f_48157_) {
            // savanna
            return Climate.m_186788_(1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
        } else if (key == Biomes.f_48207_) {
            // swamp
            return Climate.m_186788_(0.5f, 0.5f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
        } else if (key == Biomes.f_48159_) {
            // badlands
            return Climate.m_186788_(2.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
        } else if (key == Biomes.f_48182_) {
            return Climate.m_186788_(-1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
        } else if (key == Biomes.f_48215_) {
            // mushroom_fields
            return Climate.m_186788_(0.0f, 0.0f, 0.5f, 0.0f, 0.0f, 0.0f, 0.0f);
        } else if (key == Biomes.f_48149_) {
            // birch_forest
            return Climate.m_186788_(-0.2f, 0.3f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
        } else if (key == Biomes.f_48151_) {
            // dark_forest
            return Climate.m_186788_(0.2f, 0.5f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
        } else if (key == Biomes.f_48179_) {
            // old_growth_birch_forest
            return Climate.m_186788_(0.0f, 0.4f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
        } else if (key == Biomes.f_48176_) {
            // old_growth_pine_taiga
            return Climate.m_186788_(0.0f, 0.1f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
        }

        // Unknown biome - use fallback
        return null;
    }
}
