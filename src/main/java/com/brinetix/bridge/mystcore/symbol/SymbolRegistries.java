/*
 * Fills the shared CORE registry with the built-in symbols. bootstrap hands each category and its
 * paths to register. register turns every path into a SymbolId in the mystcore namespace and a
 * SymbolDefinition that carries the category and a duplicable flag. The flag depends on the
 * category alone, so all symbols of one category get the same value. bootstrap runs under the
 * class lock and returns at once when CORE.all() is not empty.
 */
package com.brinetix.bridge.mystcore.symbol;

/**
 * The built-in mystcore symbols, filed under the categories AgeParserImpl reads them by.
 */
public final class SymbolRegistries {
    /**
     * This class adds to CORE only in bootstrap. Because bootstrap checks for any entry rather
     * than a flag of its own, a symbol registered into CORE elsewhere beforehand makes bootstrap
     * skip the whole built-in list.
     */
    public static final SymbolRegistry CORE = new SymbolRegistryImpl();

    private SymbolRegistries() {
    }

    /**
     * Synchronized on the SymbolRegistries class, so two threads calling at once cannot both pass
     * the empty check and register the list twice.
     */
    public static synchronized void bootstrap() {
        // If a register call throws partway through, the symbols added before it stay. A later
        // bootstrap then returns here without adding the rest.
        if (!CORE.all().isEmpty()) {
            return;
        }
        // Each path below becomes a SymbolId with namespace mystcore. For example, glowstone
        // becomes mystcore plus glowstone, filed as a RESOURCE_TWEAK symbol.
        register(SymbolCategory.RESOURCE_TWEAK,
                "amethyst_block", "ancient_debris", "aquifers_none", "glowstone", "netherrack",
                "rich_in_ancient_debris", "rich_in_coal", "rich_in_copper", "rich_in_diamond", "rich_in_emerald",
                "rich_in_gold", "rich_in_iron", "rich_in_lapis");
        register(SymbolCategory.FEATURE,
                "arches", "basalt_pillars", "clusters", "crystal_formations", "obelisks", "pillars", "rings", "spheres",
                "spikes", "tendrils");
        // Biome selection is one of the four categories marked duplicable, unlike BIOME_LAYOUT
        // below.
        register(SymbolCategory.BIOME_SELECTION,
                "biome_all_overworld", "biome_badlands", "biome_basalt_deltas", "biome_birch_forest",
                "biome_crimson_forest", "biome_dark_forest", "biome_deep_dark", "biome_desert", "biome_dripstone_caves",
                "biome_eroded_badlands", "biome_forest", "biome_frozen_peaks", "biome_ice_spikes", "biome_jagged_peaks",
                "biome_jungle", "biome_lush_caves", "biome_meadow", "biome_mushroom_fields", "biome_nether_wastes",
                "biome_ocean", "biome_plains", "biome_savanna", "biome_savanna_plateau", "biome_snowy_plains",
                "biome_snowy_slopes", "biome_snowy_taiga", "biome_soul_sand_valley", "biome_stony_peaks", "biome_swamp",
                "biome_taiga", "biome_windswept_gravelly_hills", "biome_windswept_hills", "biome_wooded_badlands");
        register(SymbolCategory.TERRAIN_SHAPE,
                "cavern", "floating_islands", "terrain_amplified", "terrain_chaotic", "terrain_end", "terrain_extreme",
                "terrain_flat", "terrain_large_biomes", "terrain_nether", "terrain_normal", "terrain_smooth",
                "void_world");
        register(SymbolCategory.CAVES,
                "caves_dense", "caves_huge", "caves_none", "caves_normal", "caves_sparse");
        // These CELESTIAL presets are registered apart from SUN_COUNT, MOON_COUNT and the texture
        // and size categories further down.
        register(SymbolCategory.CELESTIAL,
                "celestial_default", "celestial_large_moon", "celestial_no_celestials", "celestial_no_sun",
                "celestial_three_moons", "celestial_two_suns");
        register(SymbolCategory.BIOME_LAYOUT,
                "checkerboard_biomes", "grid_biomes", "large_biomes", "multiple_biomes", "single_biome", "tiny_biomes");
        register(SymbolCategory.CLIMATE,
                "climate_cold", "climate_hot", "climate_temperate");
        register(SymbolCategory.CLOUD_COLOR,
                "cloud_black", "cloud_blue", "cloud_cyan", "cloud_dark", "cloud_default", "cloud_green", "cloud_none",
                "cloud_orange", "cloud_purple", "cloud_red", "cloud_rose", "cloud_white", "cloud_yellow");
        register(SymbolCategory.CLOUD_HEIGHT,
                "cloud_height_high", "cloud_height_low", "cloud_height_normal");
        register(SymbolCategory.GLOBAL_ORE_DENSITY,
                "dense_ores", "global_ores_default");
        register(SymbolCategory.SKY_COLOR,
                "eternal_sunset", "sky_black", "sky_blue", "sky_cyan", "sky_dark", "sky_default", "sky_green",
                "sky_orange", "sky_purple", "sky_red", "sky_white", "sky_yellow");
        // FEATURE_DENSITY holds just one symbol but is still marked duplicable by register.
        register(SymbolCategory.FEATURE_DENSITY,
                "feature_sparse");
        register(SymbolCategory.FOG_COLOR,
                "fog_dark", "fog_default", "fog_dense", "fog_green", "fog_purple", "fog_red");
        register(SymbolCategory.FOLIAGE_COLOR,
                "foliage_black", "foliage_blue", "foliage_bright", "foliage_cyan", "foliage_dark", "foliage_green",
                "foliage_lavender", "foliage_magenta", "foliage_mint", "foliage_orange", "foliage_purple",
                "foliage_red", "foliage_rose", "foliage_turquoise", "foliage_white", "foliage_yellow");
        register(SymbolCategory.GRASS_COLOR,
                "grass_black", "grass_blue", "grass_bright", "grass_cyan", "grass_dark", "grass_green",
                "grass_lavender", "grass_magenta", "grass_mint", "grass_orange", "grass_purple", "grass_red",
                "grass_rose", "grass_turquoise", "grass_white", "grass_yellow");
        register(SymbolCategory.LIGHTING,
                "lighting_bright", "lighting_dark", "lighting_default", "lighting_dim", "lighting_glow");
        register(SymbolCategory.MOB_SPAWNING,
                "mobs_dense", "mobs_hostile_only", "mobs_normal", "mobs_peaceful");
        // The number of moons, like the number of suns under SUN_COUNT, exists only as a suffix of
        // the path. No count value is stored with the definition.
        register(SymbolCategory.MOON_COUNT,
                "moon_1", "moon_2", "moon_3", "moon_4");
        register(SymbolCategory.MOON_TEXTURE,
                "moon_blueplanet", "moon_blueplanet2", "moon_blueplanet3", "moon_greenplanet", "moon_lightredplanet",
                "moon_limeplanet", "moon_orangeplanet", "moon_pinkplanet", "moon_purpleplanet", "moon_purpleplanet2",
                "moon_redplanet", "moon_vanilla", "moon_yellowplanet");
        register(SymbolCategory.ORE_DISTRIBUTION,
                "ores_normal", "ores_shallow", "ores_surface");
        register(SymbolCategory.RAVINES,
                "ravines_dense", "ravines_none", "ravines_normal");
        register(SymbolCategory.SAND_COLOR,
                "sand_ash", "sand_black", "sand_dark", "sand_orange", "sand_red", "sand_white", "sand_yellow");
        register(SymbolCategory.SEA_LEVEL,
                "sea_level_high", "sea_level_low", "sea_level_normal");
        register(SymbolCategory.CELESTIAL_SIZE,
                "size_huge", "size_large", "size_massive", "size_normal", "size_small", "size_tiny");
        register(SymbolCategory.SKY_STYLE,
                "sky_style_end", "sky_style_nether", "sky_style_overworld");
        register(SymbolCategory.SUN_COUNT,
                "sun_1", "sun_2", "sun_3");
        register(SymbolCategory.SUN_TEXTURE,
                "sun_blue", "sun_cyan", "sun_lime", "sun_pink", "sun_purple", "sun_red", "sun_vanilla", "sun_yellow");
        // Time has two separate categories: a mode here and a speed in TIME_SPEED. The normal
        // speed is time_normal_speed, so its path stays distinct from time_normal.
        register(SymbolCategory.TIME_MODE,
                "time_eternal_day", "time_eternal_night", "time_normal");
        register(SymbolCategory.TIME_SPEED,
                "time_fast", "time_normal_speed", "time_slow");
        register(SymbolCategory.WATER_COLOR,
                "water_abyss", "water_amber", "water_black", "water_blue", "water_cyan", "water_dark", "water_default",
                "water_green", "water_neon_blue", "water_neon_green", "water_orange", "water_purple", "water_red",
                "water_rose", "water_white");
        register(SymbolCategory.WEATHER_MODE,
                "weather_clear", "weather_normal", "weather_rain", "weather_snow", "weather_stormy", "weather_thunder");
        register(SymbolCategory.WEATHER_INTENSITY,
                "weather_intensity_heavy", "weather_intensity_normal");
        register(SymbolCategory.WOOD_COLOR,
                "wood_amber", "wood_birch", "wood_black", "wood_blue", "wood_crimson", "wood_cyan", "wood_dark",
                "wood_default", "wood_gold", "wood_green", "wood_ice", "wood_magenta", "wood_neon", "wood_oak",
                "wood_orange", "wood_pink", "wood_purple", "wood_red", "wood_silver", "wood_spruce", "wood_teal",
                "wood_white");
    }

    private static void register(SymbolCategory category, String... paths) {
        // True only for these four categories. For example, biome_desert is registered with true
        // and sky_red with false.
        boolean duplicable = category == SymbolCategory.BIOME_SELECTION
                || category == SymbolCategory.RESOURCE_TWEAK
                || category == SymbolCategory.FEATURE
                || category == SymbolCategory.FEATURE_DENSITY;
        // Paths go to CORE in the order given, one definition each. This method does not check
        // whether a path is already registered.
        for (String path : paths) {
            CORE.register(new SymbolDefinition(new SymbolId("mystcore", path), category, duplicable));
        }
    }
}
