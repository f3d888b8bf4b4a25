package com.brinetix.bridge.mystcore.worldgen;

import com.brinetix.bridge.mystcore.symbol.SymbolId;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;

/**
 * Resolves TerrainShape + CavesSetting pairs into
 * Minecraft NoiseGeneratorSettings with appropriate cave generation.
 * 
 * TerrainShape symbols determine the base noise settings, while CavesSetting
 * symbols can swap in a cave-heavy preset.
 */
public final class CaveTerrainResolver {

    /**
     * Static helper only; never instantiated.
     */
    private CaveTerrainResolver() {
    }

    /**
     * Resolve terrain shape + caves setting to final NoiseGeneratorSettings.
     * 
     * @param terrainShape The TerrainShape symbol (determines base terrain)
     * @param cavesSetting The CavesSetting symbol (determines cave generation)
     * @return The resolved NoiseGeneratorSettings key
     */
    public static ResourceKey<NoiseGeneratorSettings> resolve(SymbolId terrainShape, SymbolId cavesSetting) {
        // First resolve base terrain from terrain shape
        ResourceKey<NoiseGeneratorSettings> baseSettings = TerrainResolver.resolve(terrainShape);

        // Special terrains that don't use caves
        if (isSpecialTerrain(terrainShape)) {
            // Special terrains return their base settings here, so the huge caves setting below
            // can never override them.
            return baseSettings;
        }

        // Only the huge caves setting swaps in the vanilla caves preset;
        // any other setting keeps the base terrain settings.
        if (cavesSetting != null && "mystcore".equals(cavesSetting.namespace())) {
            // Namespace and path must both match. A null setting, another namespace or any other
            // path falls through to the base settings.
            if ("caves_huge".equals(cavesSetting.path())) {
                return NoiseGeneratorSettings.f_64436_;
            }
        }

        return baseSettings;
    }

    /**
     * Check if a terrain shape is a special terrain that shouldn't use caves.
     */
    private static boolean isSpecialTerrain(SymbolId terrainShape) {
        // A null shape counts as ordinary terrain, so it can still get the caves preset.
        if (terrainShape == null) {
            return false;
        }

        // Only the path is compared, so these names are special in any namespace.
        String path = terrainShape.path();

        // Void, floating islands, and non-overworld terrains don't use caves
        return "floating_islands".equals(path) ||
               "terrain_end".equals(path) ||
               "terrain_nether".equals(path) ||
               "cavern".equals(path) ||
               "void_world".equals(path);
    }

}
