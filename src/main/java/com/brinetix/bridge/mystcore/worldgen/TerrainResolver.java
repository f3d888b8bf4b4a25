/*
 * Maps a terrain shape symbol to a noise generator settings key by its path alone. A null symbol
 * gives f_64432_, and so does any path missing from TERRAIN_MAP in either namespace branch, so
 * resolve never returns null. CaveTerrainResolver calls this first and may replace the result.
 */
package com.brinetix.bridge.mystcore.worldgen;

import com.brinetix.bridge.mystcore.symbol.SymbolId;

import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;

public final class TerrainResolver {
    /**
     * Several shapes share a key: terrain_amplified, terrain_extreme and terrain_chaotic all map
     * to f_64433_. Map.ofEntries rejects duplicate keys and null values when the class loads.
     */
    private static final Map<String, ResourceKey<NoiseGeneratorSettings>> TERRAIN_MAP = Map.ofEntries(
        Map.entry("terrain_normal", NoiseGeneratorSettings.f_64432_),
        Map.entry("terrain_flat", NoiseGeneratorSettings.f_64432_),
        Map.entry("floating_islands", NoiseGeneratorSettings.f_64437_),
        Map.entry("cavern", NoiseGeneratorSettings.f_64436_),
        Map.entry("terrain_amplified", NoiseGeneratorSettings.f_64433_),
        Map.entry("terrain_large_biomes", NoiseGeneratorSettings.f_188869_),
        Map.entry("terrain_end", NoiseGeneratorSettings.f_64435_),
        Map.entry("terrain_nether", NoiseGeneratorSettings.f_64434_),
        Map.entry("terrain_extreme", NoiseGeneratorSettings.f_64433_),
        Map.entry("terrain_smooth", NoiseGeneratorSettings.f_188869_),
        Map.entry("terrain_chaotic", NoiseGeneratorSettings.f_64433_),
        Map.entry("void_world", NoiseGeneratorSettings.f_64435_)
    );

    private TerrainResolver() {
    }

    public static ResourceKey<NoiseGeneratorSettings> resolve(SymbolId terrainShape) {
        if (terrainShape == null) {
            return NoiseGeneratorSettings.f_64432_;
        }
        String path = terrainShape.path();
        ResourceKey<NoiseGeneratorSettings> key = TERRAIN_MAP.get(path);
        if (key != null) {
            return key;
        }
        if ("mystcore".equals(terrainShape.namespace())) {
            return TERRAIN_MAP.getOrDefault(path, NoiseGeneratorSettings.f_64432_);
        }
        return NoiseGeneratorSettings.f_64432_;
    }
}
