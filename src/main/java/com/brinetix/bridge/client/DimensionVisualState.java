/*
 * Keeps a static map from dimension id to EffectConfig that the render hooks read on each call.
 * setConfig adds, replaces or removes entries and getConfig looks them up, with a null dimension
 * ignored by both.
 */
package com.brinetix.bridge.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/**
 * Holds visual configuration for each dimension, keyed by dimension ID.
 */
public final class DimensionVisualState {

    private static final Map<ResourceLocation, EffectConfig> CONFIGS = new HashMap<>();

    private DimensionVisualState() {}

    public static void setConfig(ResourceLocation dimension, EffectConfig config) {
        if (dimension == null) return;
        // A null config removes the entry, so later lookups return null and the renderers fall
        // back to defaults.
        if (config == null) {
            CONFIGS.remove(dimension);
        } else {
            CONFIGS.put(dimension, config);
        }
    }

    public static EffectConfig getConfig(ResourceLocation dimension) {
        if (dimension == null) return null;
        return CONFIGS.get(dimension);
    }

    /**
     * Color fields are packed RGB ints where a negative value means no override.
     */
    public record EffectConfig(
            String skySymbol,
            String fogSymbol,
            String celestialSymbol,
            String skyStyleSymbol,
            int skyColor,
            int fogColor,
            int grassColor,
            int foliageColor,
            int waterColor,
            int waterFogColor,
            int sandColor,
            int woodColor,
            int cloudColor,
            boolean cloudsDisabled,
            float cloudHeight,
            boolean renderSun,
            boolean renderMoon,
            boolean renderStars,
            int sunCount,
            ResourceLocation sunTexture,
            int moonCount,
            ResourceLocation moonTexture,
            float celestialSize
    ) {
        public boolean hasSkyOverride() {
            // A null symbol or sky_default means the default sky is kept.
            return skySymbol != null && !skySymbol.equals("sky_default");
        }

        public boolean hasCelestialOverride() {
            return VisualColorMaps.useCustomSky(celestialSymbol);
        }

        /**
         * For example -1 keeps the default grass color while 0x00FF00 replaces it.
         */
        public boolean hasGrassOverride() { return grassColor >= 0; }
        public boolean hasFoliageOverride() { return foliageColor >= 0; }
        public boolean hasWaterOverride() { return waterColor >= 0; }
        public boolean hasWaterFogOverride() { return waterFogColor >= 0; }
        public boolean hasSandOverride() { return sandColor >= 0; }
        public boolean hasWoodOverride() { return woodColor >= 0; }
        /**
         * Disabled clouds count as an override even with no cloud color.
         */
        public boolean hasCloudOverride() { return cloudColor >= 0 || cloudsDisabled; }
        /**
         * NaN, zero or negative heights keep the default, so 192.0 overrides but 0.0 does not.
         */
        public boolean hasCloudHeightOverride() { return !Float.isNaN(cloudHeight) && cloudHeight > 0; }
    }
}
