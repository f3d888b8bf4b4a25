/*
 * Builds a randomized list of namespaced symbol strings for a chosen world profile and returns it,
 * with the profile, as a WorldPlan. sample fills the list with six defaults and passes it to the
 * one profile routine picked by the switch. It then applies two fallbacks, so the result holds a
 * biome layout symbol and at least one symbol starting with "mystcore:biome_". Each routine
 * changes that single shared list, mostly through roll for percentage gates and weightedPick for
 * weighted choices, and both draw from the caller's Random in a fixed order. The same seeded
 * Random, profile and chevron count therefore give the same plan. The chevrons value only enters
 * as an addition to some roll percentages, so a positive count raises those chances.
 */
package com.brinetix.bridge.profile;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Stateless: every method is static and there are no fields, so calls interact only through the
 * Random objects they are given.
 */
public final class WorldPlanSampler {
    /**
     * The private constructor blocks instantiation; sample is the only method other code can
     * reach.
     */
    private WorldPlanSampler() {
    }

    /**
     * Needs a non-null profile, because switching on a null enum throws NullPointerException, and
     * a non-null Random. chevrons has no bound here: roll clamps each derived percentage to
     * 0..100, so in CHAOS_RANDOM 12 chevrons turn 40 + 12 * 5 into a certain hit.
     */
    public static WorldPlan sample(WorldProfileId profile, int chevrons, Random random) {
        // A mutable ArrayList, because routines add to it, clear it and search it with contains.
        // Duplicates are allowed: VOID_EXOTIC can pick sky_style_overworld, which then appears a
        // second time next to the default.
        ArrayList<String> symbols = new ArrayList<>();
        // Defaults; some profiles clear them before adding their own symbols
        symbols.add("mystcore:weather_normal");
        // Routines that do not call clear keep all six defaults beside whatever they add. For
        // example, FLAT_DUNES adds terrain_flat while terrain_normal stays. Five routines clear
        // first: CHAOS_RANDOM, FRACTURED_WORLD, ABERRANT, MAGMA_INFERNO and CRYSTAL_DEPTHS.
        symbols.add("mystcore:weather_intensity_normal");
        symbols.add("mystcore:terrain_normal");
        symbols.add("mystcore:caves_normal");
        symbols.add("mystcore:cloud_height_normal");
        symbols.add("mystcore:sky_style_overworld");

        // Exactly one routine runs per call. This is a switch statement with no default branch, so
        // an enum constant without a case here would get only the defaults plus the fallbacks
        // below.
        switch (profile) {
            // Every routine receives the same list, chevron count and Random, and what it adds
            // depends only on those and on the draws it makes.
            case STANDARD -> applyStandard(symbols, chevrons, random);
            case FLAT_DUNES -> applyFlatDunes(symbols, chevrons, random);
            case PEACEFUL_GARDEN -> applyPeacefulGarden(symbols, chevrons, random);
            case STORM_FRONTIER -> applyStormFrontier(symbols, chevrons, random);
            case VOID_EXOTIC -> applyVoidExotic(symbols, chevrons, random);
            case CHAOS_RANDOM -> applyChaosRandom(symbols, chevrons, random);
            case FRACTURED_WORLD -> applyFracturedWorld(symbols, chevrons, random);
            case ABERRANT -> applyAberrant(symbols, chevrons, random);
            case MAGMA_INFERNO -> applyMagmaInferno(symbols, chevrons, random);
            case CANYON_LANDS -> applyCanyonLands(symbols, chevrons, random);
            case CRYSTAL_DEPTHS -> applyCrystalDepths(symbols, chevrons, random);
            case TECTONIC_CHAOS -> applyTectonicChaos(symbols, chevrons, random);
            case POLAR_WASTES -> applyPolarWastes(symbols, chevrons, random);
        }

        // Fallback: guarantee at least one biome layout symbol
        if (!hasAny(symbols, "mystcore:single_biome", "mystcore:multiple_biomes",
                "mystcore:checkerboard_biomes", "mystcore:grid_biomes",
                "mystcore:large_biomes", "mystcore:tiny_biomes")) {
            // Among the routines shown, only CHAOS_RANDOM can reach this line, when none of its
            // three layout gates fires: 0.6 × 0.45 × 0.8 = 21.6%. The nextBoolean draw is taken
            // only in that case, so it does not shift the draws of the other profiles.
            symbols.add(random.nextBoolean() ? "mystcore:single_biome" : "mystcore:multiple_biomes");
        }
        // Fallback: guarantee at least one biome type symbol
        if (symbols.stream().noneMatch(symbol -> symbol.startsWith("mystcore:biome_"))) {
            // The prefix test also matches biome_all_overworld. Every routine shown except
            // CHAOS_RANDOM always adds a biome_ symbol, and CHAOS_RANDOM lacks one only when its
            // 90% biome boost roll misses.
            symbols.add("mystcore:biome_all_overworld");
        }
        // List.copyOf returns an unmodifiable copy and rejects null elements. Every value added is
        // a string literal or a weightedPick result taken from literals, and later changes to
        // symbols cannot reach the plan.
        return new WorldPlan(profile, List.copyOf(symbols));
    }

    // ========== HIGHLAND FORMULAS ==========

    private static void applyStandard(List<String> symbols, int chevrons, Random random) {
        // One nextBoolean draw gives an even split between the two layouts.
        symbols.add(random.nextBoolean() ? "mystcore:multiple_biomes" : "mystcore:single_biome");
        // No default is a layout symbol, so contains can only see the symbol added on the previous
        // line; this branch simply follows that coin flip.
        if (symbols.contains("mystcore:single_biome")) {
            // The weights total 22+22+16+12+10+8+5+5 = 100. A draw of 50 passes the cumulative
            // sums 22 and 44 and stops at 60, which selects biome_savanna.
            symbols.add(weightedPick(random,
                    "mystcore:biome_plains", 22, "mystcore:biome_forest", 22,
                    "mystcore:biome_savanna", 16, "mystcore:biome_taiga", 12,
                    "mystcore:biome_birch_forest", 10, "mystcore:biome_meadow", 8,
                    "mystcore:biome_snowy_plains", 5, "mystcore:biome_desert", 5));
        } else {
            // The multiple-biome branch uses the full overworld mix without spending a random
            // draw.
            symbols.add("mystcore:biome_all_overworld");
        }
        // The threshold grows with chevrons: with 5 chevrons it is 20, so the values 0..19 from
        // nextInt(100) hit, a 20% chance.
        if (roll(random, 15 + chevrons)) {
            symbols.add("mystcore:weather_clear");
        }
        // The weighted pick runs only when the gate passes, so a failed gate uses one draw and a
        // passed gate uses two. That difference shifts every later choice for the same seed.
        if (roll(random, 55)) {
            symbols.add(weightedPick(random, "mystcore:sky_blue", 25, "mystcore:sky_cyan", 20,
                    "mystcore:eternal_sunset", 20, "mystcore:sky_orange", 20, "mystcore:sky_white", 15));
        }
        if (roll(random, 55)) {
            symbols.add(weightedPick(random, "mystcore:water_blue", 35, "mystcore:water_cyan", 30,
                    "mystcore:water_green", 25, "mystcore:water_amber", 10));
        }
        if (roll(random, 50)) {
            symbols.add(weightedPick(random, "mystcore:grass_green", 35, "mystcore:grass_bright", 30,
                    "mystcore:grass_dark", 20, "mystcore:grass_yellow", 15));
        }
        if (roll(random, 40)) {
            symbols.add(weightedPick(random, "mystcore:foliage_green", 35, "mystcore:foliage_bright", 30,
                    "mystcore:foliage_dark", 20, "mystcore:foliage_yellow", 15));
        }
        // Once the 20% gate passes, two equal weights of 50 split evenly, so each celestial symbol
        // appears about 10% of the time overall.
        if (roll(random, 20)) {
            symbols.add(weightedPick(random, "mystcore:celestial_two_suns", 50, "mystcore:celestial_large_moon", 50));
        }
        // At 30 + chevrons percent, 70 chevrons or more make a cloud colour certain, because roll
        // clamps to 100.
        if (roll(random, 30 + chevrons)) {
            symbols.add(weightedPick(random, "mystcore:cloud_blue", 35, "mystcore:cloud_white", 30,
                    "mystcore:cloud_yellow", 20, "mystcore:cloud_rose", 15));
        }
        // The chance is 8 + chevrons percent; at 92 chevrons or more roll clamps it to 100 and
        // dense_ores is always added.
        if (roll(random, 8 + chevrons)) {
            symbols.add("mystcore:dense_ores");
        }
        // WOOD
        if (roll(random, 40)) {
            symbols.add(weightedPick(random,
                    "mystcore:wood_oak", 25, "mystcore:wood_spruce", 20,
                    "mystcore:wood_birch", 18, "mystcore:wood_dark", 15,
                    "mystcore:wood_amber", 12, "mystcore:wood_silver", 10));
        }
        // SUNS — rare
        if (roll(random, 10)) {
            // sun_2 has a flat 10% chance. The colour roll below runs only when sun_2 misses, so a
            // coloured sun appears with 0.9 × 0.2 = 18% probability and the two never appear
            // together.
            symbols.add("mystcore:sun_2");
        } else if (roll(random, 20)) {
            symbols.add(weightedPick(random, "mystcore:sun_yellow", 40, "mystcore:sun_blue", 30, "mystcore:sun_cyan", 30));
        }
        // MOONS — 5 planets
        if (roll(random, 55)) {
            // These moon weights total 100. A draw of 50 passes 28 and stops at 50 + 20 = 70,
            // which selects moon_yellowplanet.
            symbols.add(weightedPick(random,
                    "mystcore:moon_blueplanet", 28, "mystcore:moon_greenplanet", 22,
                    "mystcore:moon_yellowplanet", 20, "mystcore:moon_orangeplanet", 18,
                    "mystcore:moon_pinkplanet", 12));
        }
        // BLOCK SIZE
        if (roll(random, 20)) {
            // The size weights 30/45/25 sum to 100, so size_large comes from draws 30..74.
            symbols.add(weightedPick(random, "mystcore:size_small", 30, "mystcore:size_large", 45, "mystcore:size_huge", 25));
        }
    }

    /**
     * single_biome is added without a check, so the biome pick that follows always runs.
     * terrain_flat, caves_sparse and sea_level_low are also fixed, and they sit beside the default
     * terrain_normal and caves_normal.
     */
    private static void applyFlatDunes(List<String> symbols, int chevrons, Random random) {
        symbols.add("mystcore:single_biome");
        // The desert takes 58 of the 100 weight, so draws 0..57 give biome_desert and only 58..99
        // reach the other four.
        symbols.add(weightedPick(random,
                "mystcore:biome_desert", 58, "mystcore:biome_plains", 18,
                "mystcore:biome_badlands", 12, "mystcore:biome_deep_dark", 8,
                "mystcore:biome_snowy_plains", 4));
        symbols.add("mystcore:terrain_flat");
        symbols.add("mystcore:caves_sparse");
        symbols.add("mystcore:sea_level_low");
        // SANDS — 7 types
        symbols.add(weightedPick(random,
                "mystcore:sand_yellow", 40, "mystcore:sand_orange", 22,
                "mystcore:sand_white", 14, "mystcore:sand_red", 8, "mystcore:sand_dark", 8,
                "mystcore:sand_black", 5, "mystcore:sand_ash", 3));
        if (roll(random, 65)) {
            symbols.add(weightedPick(random, "mystcore:sky_orange", 30, "mystcore:sky_yellow", 25,
                    "mystcore:sky_red", 20, "mystcore:eternal_sunset", 15, "mystcore:sky_white", 10));
        }
        if (roll(random, 50)) {
            symbols.add(weightedPick(random, "mystcore:fog_red", 35, "mystcore:fog_dark", 30,
                    "mystcore:fog_dense", 35));
        }
        if (roll(random, 40)) {
            symbols.add(weightedPick(random, "mystcore:water_amber", 35, "mystcore:water_orange", 30,
                    "mystcore:water_green", 20, "mystcore:water_dark", 15));
        }
        // celestial_two_suns has a 65% chance. The large moon is tried only in the 35% where that
        // misses, and then at 30%, which gives about 10.5% overall; the two never appear together.
        if (roll(random, 65)) {
            symbols.add("mystcore:celestial_two_suns");
        } else if (roll(random, 30)) {
            symbols.add("mystcore:celestial_large_moon");
        }
        // DUNES — clear skies
        if (roll(random, 25 + chevrons)) {
            // With no chevrons the chance is 25%; with 10 chevrons it is 35%.
            symbols.add("mystcore:weather_clear");
        }
        if (roll(random, 20)) {
            // cloud_none has a 20% chance. The coloured clouds are tried only when it misses,
            // which gives 0.8 × 0.3 = 24% overall, so a plan never holds both.
            symbols.add("mystcore:cloud_none");
        } else if (roll(random, 30)) {
            symbols.add(weightedPick(random, "mystcore:cloud_orange", 40, "mystcore:cloud_yellow", 35, "mystcore:cloud_red", 25));
        }
        // WOOD — warm
        if (roll(random, 20)) {
            symbols.add(weightedPick(random, "mystcore:wood_amber", 30, "mystcore:wood_gold", 28,
                    "mystcore:wood_orange", 22, "mystcore:wood_oak", 20));
        }
        // MOONS — warm
        if (roll(random, 50)) {
            // The warm moon weights 40/30/30 total 100, behind an even 50% gate.
            symbols.add(weightedPick(random, "mystcore:moon_orangeplanet", 40, "mystcore:moon_redplanet", 30, "mystcore:moon_yellowplanet", 30));
        }
    }

    // ========== LOWLAND FORMULAS ==========

    private static void applyPeacefulGarden(List<String> symbols, int chevrons, Random random) {
        // A 60/40 weighted pick is used here, not a coin flip. As in STANDARD, contains below can
        // only see this outcome, because no default is a layout symbol.
        symbols.add(weightedPick(random, "mystcore:single_biome", 60, "mystcore:multiple_biomes", 40));
        if (symbols.contains("mystcore:single_biome")) {
            symbols.add(weightedPick(random,
                    "mystcore:biome_plains", 35, "mystcore:biome_forest", 30,
                    "mystcore:biome_meadow", 15, "mystcore:biome_birch_forest", 10,
                    "mystcore:biome_snowy_plains", 10));
        } else {
            symbols.add("mystcore:biome_all_overworld");
        }
        // weather_clear and mobs_peaceful are added without a roll, so every PEACEFUL_GARDEN plan
        // holds both, and weather_clear sits beside the default weather_normal.
        symbols.add("mystcore:weather_clear");
        symbols.add("mystcore:mobs_peaceful");
        // GRASS — paleta clara
        if (roll(random, 60)) {
            // The weights total 100. A draw of 75 is not below the running sum 75 reached after
            // grass_lavender, so it continues to grass_turquoise at 87. This shows that each band
            // is half-open.
            symbols.add(weightedPick(random,
                    "mystcore:grass_mint", 22, "mystcore:grass_green", 20,
                    "mystcore:grass_bright", 18, "mystcore:grass_lavender", 15,
                    "mystcore:grass_turquoise", 12, "mystcore:grass_blue", 13));
        }
        // FOLIAGE — paleta clara
        if (roll(random, 55)) {
            symbols.add(weightedPick(random,
                    "mystcore:foliage_mint", 22, "mystcore:foliage_green", 20,
                    "mystcore:foliage_bright", 18, "mystcore:foliage_lavender", 15,
                    "mystcore:foliage_turquoise", 12, "mystcore:foliage_blue", 13));
        }
        if (roll(random, 45)) {
            symbols.add(weightedPick(random, "mystcore:water_blue", 30, "mystcore:water_cyan", 25,
                    "mystcore:water_neon_blue", 20, "mystcore:water_green", 15, "mystcore:water_white", 10));
        }
        if (roll(random, 35)) {
            symbols.add(weightedPick(random, "mystcore:sky_blue", 30, "mystcore:sky_cyan", 25,
                    "mystcore:sky_white", 20, "mystcore:eternal_sunset", 15, "mystcore:sky_green", 10));
        }
        if (roll(random, 25)) {
            // Once the 25% gate passes, the large moon is slightly favoured, 55 to 45.
            symbols.add(weightedPick(random, "mystcore:celestial_large_moon", 55, "mystcore:celestial_two_suns", 45));
        }
        if (roll(random, 25)) {
            symbols.add("mystcore:feature_sparse");
        }
        if (roll(random, 20)) {
            // cloud_height_high is added beside the default cloud_height_normal; it does not
            // replace it.
            symbols.add("mystcore:cloud_height_high");
        }
        if (roll(random, 30)) {
            symbols.add(weightedPick(random, "mystcore:cloud_white", 40, "mystcore:cloud_cyan", 30, "mystcore:cloud_rose", 30));
        }
        // WOOD — jardín: tipos frescos
        if (roll(random, 25)) {
            symbols.add(weightedPick(random,
                    "mystcore:wood_birch", 25, "mystcore:wood_white", 22,
                    "mystcore:wood_silver", 20, "mystcore:wood_pink", 18,
                    "mystcore:wood_gold", 15));
        }
        // SUNS — pastel
        if (roll(random, 15)) {
            symbols.add(weightedPick(random, "mystcore:sun_yellow", 40, "mystcore:sun_pink", 35, "mystcore:sun_cyan", 25));
        }
        // MOONS — brillantes
        if (roll(random, 55)) {
            symbols.add(weightedPick(random,
                    "mystcore:moon_blueplanet", 28, "mystcore:moon_greenplanet", 22,
                    "mystcore:moon_pinkplanet", 22, "mystcore:moon_limeplanet", 18,
                    "mystcore:moon_yellowplanet", 10));
        }
        // BLOCK SIZE
        if (roll(random, 15)) {
            // The weights favour size_large (55 of 100), unlike STANDARD, which favours size_large
            // 45 to size_small 30.
            symbols.add(weightedPick(random, "mystcore:size_large", 55, "mystcore:size_small", 30, "mystcore:size_huge", 15));
        }
    }

    /**
     * The 70/30 pick leans towards multiple biomes, and that branch adds the overworld mix without
     * spending a draw. The weather symbol below is always added.
     */
    private static void applyStormFrontier(List<String> symbols, int chevrons, Random random) {
        symbols.add(weightedPick(random, "mystcore:multiple_biomes", 70, "mystcore:single_biome", 30));
        if (symbols.contains("mystcore:single_biome")) {
            symbols.add(weightedPick(random,
                    "mystcore:biome_windswept_hills", 30, "mystcore:biome_snowy_plains", 25,
                    "mystcore:biome_badlands", 22, "mystcore:biome_dark_forest", 13, "mystcore:biome_desert", 10));
        } else {
            symbols.add("mystcore:biome_all_overworld");
        }
        // One of three weather symbols is always added here, from weights 55/35/10 over a total of
        // 100, beside the default weather_normal.
        symbols.add(weightedPick(random, "mystcore:weather_stormy", 55, "mystcore:weather_thunder", 35, "mystcore:weather_rain", 10));
        if (roll(random, 65)) {
            // heavy intensity, at 65%, sits beside the default weather_intensity_normal.
            symbols.add("mystcore:weather_intensity_heavy");
        }
        if (roll(random, 45)) {
            symbols.add("mystcore:caves_dense");
        }
        // SKIES
        if (roll(random, 65)) {
            symbols.add(weightedPick(random, "mystcore:sky_dark", 28, "mystcore:sky_red", 22,
                    "mystcore:sky_orange", 20, "mystcore:sky_purple", 18, "mystcore:sky_black", 12));
        }
        // FOGS
        if (roll(random, 55)) {
            symbols.add(weightedPick(random, "mystcore:fog_dark", 35, "mystcore:fog_red", 30,
                    "mystcore:fog_dense", 25, "mystcore:fog_purple", 10));
        }
        // WATERS
        if (roll(random, 40)) {
            symbols.add(weightedPick(random, "mystcore:water_dark", 35, "mystcore:water_red", 25,
                    "mystcore:water_black", 20, "mystcore:water_abyss", 20));
        }
        // GRASS — oscuros
        if (roll(random, 35)) {
            symbols.add(weightedPick(random, "mystcore:grass_dark", 40, "mystcore:grass_red", 25,
                    "mystcore:grass_black", 20, "mystcore:grass_orange", 15));
        }
        if (roll(random, 55)) {
            symbols.add(weightedPick(random, "mystcore:cloud_dark", 35, "mystcore:cloud_red", 25,
                    "mystcore:cloud_black", 25, "mystcore:cloud_orange", 15));
        }
        // STRUCTURES
        if (roll(random, 25 + chevrons)) {
            // The structure gate is 25 + chevrons percent, so 75 chevrons or more make one of the
            // three structures certain.
            symbols.add(weightedPick(random, "mystcore:obelisks", 40, "mystcore:tendrils", 30, "mystcore:pillars", 30));
        }
        if (roll(random, 12)) {
            // This adds a nether sky style beside the default overworld style, so at 12% a plan
            // can hold both.
            symbols.add("mystcore:sky_style_nether");
        }
        // WOOD — tormenta: tipos oscuros
        if (roll(random, 20)) {
            symbols.add(weightedPick(random,
                    "mystcore:wood_dark", 30, "mystcore:wood_black", 22,
                    "mystcore:wood_crimson", 20, "mystcore:wood_red", 18, "mystcore:wood_spruce", 10));
        }
        // MOONS — rojizas amenazantes
        if (roll(random, 55)) {
            // The moon weights 35/30/20/15 total 100, so redplanet takes draws 0..34.
            symbols.add(weightedPick(random, "mystcore:moon_redplanet", 35, "mystcore:moon_purpleplanet", 30,
                    "mystcore:moon_blueplanet", 20, "mystcore:moon_orangeplanet", 15));
        }
    }

    /**
     * The layout, terrain, sky style, fog and biome picks run on every call in that order, with
     * the gated picks in between. How many draws come before a given pick therefore depends on the
     * gates that passed.
     */
    private static void applyVoidExotic(List<String> symbols, int chevrons, Random random) {
        symbols.add(weightedPick(random, "mystcore:single_biome", 55, "mystcore:multiple_biomes", 45));
        symbols.add(weightedPick(random,
                "mystcore:terrain_chaotic", 30, "mystcore:floating_islands", 25,
                "mystcore:terrain_extreme", 20, "mystcore:void_world", 15, "mystcore:terrain_flat", 10));
        // Picking sky_style_overworld (65 of 100) puts a second copy of the default into the list.
        symbols.add(weightedPick(random,
                "mystcore:sky_style_overworld", 65, "mystcore:sky_style_end", 20, "mystcore:sky_style_nether", 15));
        // SKIES — 8 colores
        if (roll(random, 75)) {
            // The gate is high at 75%. The eight sky weights total 100, and sky_purple takes draws
            // 0..19.
            symbols.add(weightedPick(random,
                    "mystcore:sky_purple", 20, "mystcore:sky_dark", 18, "mystcore:sky_black", 15,
                    "mystcore:sky_red", 15, "mystcore:sky_green", 12, "mystcore:sky_cyan", 10,
                    "mystcore:sky_orange", 5, "mystcore:sky_white", 5));
        }
        // FOGS
        symbols.add(weightedPick(random,
                "mystcore:fog_purple", 30, "mystcore:fog_dark", 28,
                "mystcore:fog_dense", 25, "mystcore:fog_red", 12, "mystcore:fog_green", 5));
        // GRASS — neon y exótico
        if (roll(random, 65)) {
            symbols.add(weightedPick(random,
                    "mystcore:grass_blue", 18, "mystcore:grass_purple", 17,
                    "mystcore:grass_black", 15, "mystcore:grass_cyan", 14,
                    "mystcore:grass_magenta", 12, "mystcore:grass_red", 10,
                    "mystcore:grass_orange", 8, "mystcore:grass_white", 6));
        }
        // FOLIAGE — exótico
        if (roll(random, 60)) {
            symbols.add(weightedPick(random,
                    "mystcore:foliage_blue", 18, "mystcore:foliage_purple", 17,
                    "mystcore:foliage_black", 15, "mystcore:foliage_cyan", 14,
                    "mystcore:foliage_magenta", 12, "mystcore:foliage_red", 10,
                    "mystcore:foliage_orange", 8, "mystcore:foliage_white", 6));
        }
        // WATERS — 8 colores
        if (roll(random, 60)) {
            symbols.add(weightedPick(random,
                    "mystcore:water_purple", 18, "mystcore:water_dark", 15,
                    "mystcore:water_abyss", 15, "mystcore:water_black", 13,
                    "mystcore:water_neon_green", 12, "mystcore:water_red", 12,
                    "mystcore:water_neon_blue", 10, "mystcore:water_orange", 5));
        }
        // BIOME DISTRIBUTION — mostly unusual biomes, occasionally the overworld mix
        symbols.add(weightedPick(random,
                "mystcore:biome_mushroom_fields", 25, "mystcore:biome_deep_dark", 22,
                "mystcore:biome_swamp", 15, "mystcore:biome_snowy_plains", 13,
                "mystcore:biome_jungle", 8, "mystcore:biome_all_overworld", 17));
        // CELESTIALS — exóticos
        if (roll(random, 60)) {
            // The four celestial options total 100, and the gate passes 60% of the time, so
            // celestial_three_moons appears in about 18% of plans.
            symbols.add(weightedPick(random,
                    "mystcore:celestial_three_moons", 30, "mystcore:celestial_no_sun", 28,
                    "mystcore:celestial_two_suns", 27, "mystcore:celestial_no_celestials", 15));
        }
        // LIGHTING
        if (roll(random, 45)) {
            symbols.add(weightedPick(random,
                    "mystcore:lighting_dark", 30, "mystcore:lighting_glow", 30,
                    "mystcore:lighting_dim", 25, "mystcore:lighting_bright", 15));
        }
        // CLOUDS
        if (roll(random, 45 + chevrons)) {
            // The surrounding gate is 45 + chevrons percent, so 55 chevrons or more make this
            // cloud pick certain.
            symbols.add(weightedPick(random,
                    "mystcore:cloud_black", 30, "mystcore:cloud_purple", 28,
                    "mystcore:cloud_red", 22, "mystcore:cloud_none", 20));
        }
        // Dense ores
        if (roll(random, 20 + chevrons * 3)) {
            // 20 plus 3 per chevron: 5 chevrons give 35%, and 27 chevrons reach 101, which roll
            // clamps to 100.
            symbols.add("mystcore:dense_ores");
        }
        // WOOD — otherworldly colors
        if (roll(random, 40)) {
            symbols.add(weightedPick(random,
                    "mystcore:wood_purple", 18, "mystcore:wood_blue", 16,
                    "mystcore:wood_cyan", 14, "mystcore:wood_neon", 12,
                    "mystcore:wood_red", 12, "mystcore:wood_black", 10,
                    "mystcore:wood_magenta", 9, "mystcore:wood_teal", 9));
        }
        // SUNS — colores exóticos, frecuentes
        if (roll(random, 55)) {
            symbols.add(weightedPick(random,
                    "mystcore:sun_vanilla", 25, "mystcore:sun_purple", 18,
                    "mystcore:sun_red", 16, "mystcore:sun_blue", 14,
                    "mystcore:sun_yellow", 12, "mystcore:sun_cyan", 9,
                    "mystcore:sun_lime", 6));
        }
        // MOONS — altamente exóticas (12 tipos)
        if (roll(random, 60)) {
            // The weights total 18+12+10+10+8+8+7+7+6+7+4+3 = 100. A draw of 40 equals the running
            // sum after moon_blueplanet, so it is not taken there and moves on to moon_redplanet
            // at 50.
            symbols.add(weightedPick(random,
                    "mystcore:moon_vanilla", 18, "mystcore:moon_purpleplanet", 12,
                    "mystcore:moon_blueplanet", 10, "mystcore:moon_redplanet", 10,
                    "mystcore:moon_greenplanet", 8, "mystcore:moon_blueplanet2", 8,
                    "mystcore:moon_orangeplanet", 7, "mystcore:moon_yellowplanet", 7,
                    "mystcore:moon_pinkplanet", 6, "mystcore:moon_purpleplanet2", 7,
                    "mystcore:moon_limeplanet", 4, "mystcore:moon_blueplanet3", 3));
        }
        // MULTI-SUN/MOON
        if (roll(random, 35)) {
            // sun_2 has a 35% chance. sun_3 is tried only on a miss, at 10% of the remaining 65%,
            // which gives 6.5% overall; a plan never holds both.
            symbols.add("mystcore:sun_2");
        } else if (roll(random, 10)) {
            symbols.add("mystcore:sun_3");
        }
        if (roll(random, 40)) {
            // The moon count is independent of the sun count above; the weights 55/35/10 total
            // 100.
            symbols.add(weightedPick(random, "mystcore:moon_2", 55, "mystcore:moon_3", 35, "mystcore:moon_4", 10));
        }
        // BLOCK SIZE
        if (roll(random, 35)) {
            // The size weights favour the larger options, large 42 and huge 38 out of 100.
            symbols.add(weightedPick(random,
                    "mystcore:size_small", 20, "mystcore:size_large", 42, "mystcore:size_huge", 38));
        }
    }

    // ========== RANDOM ESTRICTO ==========

    private static void applyChaosRandom(List<String> symbols, int chevrons, Random random) {
        // This removes all six defaults, so every symbol in a CHAOS_RANDOM plan comes from the
        // gates below or from the fallbacks in sample.
        symbols.clear();

        // BIOMES
        if (roll(random, 40)) symbols.add("mystcore:single_biome");
        // The layout gates are independent. single_biome and multiple_biomes can both be present,
        // with chance 0.4 × 0.55 = 22%, or none of the three can fire, and then sample's fallback
        // chooses.
        if (roll(random, 55)) symbols.add("mystcore:multiple_biomes");
        if (roll(random, 20)) {
            symbols.add(weightedPick(random,
                    "mystcore:checkerboard_biomes", 40, "mystcore:grid_biomes", 35, "mystcore:tiny_biomes", 25));
        }

        // TERRAIN
        if (roll(random, 60)) {
            // The defaults were cleared, so when this 60% gate misses the plan holds no terrain
            // symbol at all.
            symbols.add(weightedPick(random,
                    "mystcore:terrain_normal", 28, "mystcore:terrain_flat", 14, "mystcore:terrain_extreme", 20,
                    "mystcore:terrain_chaotic", 20, "mystcore:floating_islands", 18));
        }
        if (roll(random, 60)) {
            symbols.add(weightedPick(random,
                    "mystcore:caves_normal", 25, "mystcore:caves_dense", 25, "mystcore:caves_huge", 22,
                    "mystcore:caves_sparse", 15, "mystcore:caves_none", 13));
        }
        // WEATHER / VISUAL / ATMOSPHERE
        if (roll(random, 65)) {
            symbols.add(weightedPick(random,
                    "mystcore:weather_normal", 24, "mystcore:weather_clear", 20, "mystcore:weather_rain", 20,
                    "mystcore:weather_stormy", 20, "mystcore:weather_thunder", 16));
        }
        if (roll(random, 40 + chevrons * 5)) {
            // The chance is 40 plus 5 per chevron: 4 chevrons give 60%, and 12 chevrons reach 100,
            // which makes heavy intensity certain.
            symbols.add("mystcore:weather_intensity_heavy");
        }

        // Sky style and colors
        if (roll(random, 50)) {
            symbols.add(weightedPick(random,
                    "mystcore:sky_style_overworld", 65, "mystcore:sky_style_nether", 20, "mystcore:sky_style_end", 15));
        }
        if (roll(random, 60)) {
            // The twelve sky weights total 100, so each weight equals its percentage once the gate
            // passes.
            symbols.add(weightedPick(random,
                    "mystcore:sky_blue", 12, "mystcore:sky_cyan", 10,
                    "mystcore:sky_orange", 10, "mystcore:sky_red", 9,
                    "mystcore:sky_purple", 9, "mystcore:sky_dark", 9,
                    "mystcore:sky_green", 8, "mystcore:sky_yellow", 8,
                    "mystcore:sky_white", 8, "mystcore:sky_black", 7,
                    "mystcore:eternal_sunset", 5, "mystcore:sky_default", 5));
        }

        // Fog colors
        if (roll(random, 50)) {
            symbols.add(weightedPick(random,
                    "mystcore:fog_default", 20, "mystcore:fog_dark", 20,
                    "mystcore:fog_dense", 18, "mystcore:fog_purple", 17,
                    "mystcore:fog_red", 15, "mystcore:fog_green", 10));
        }

        // Grass colors
        if (roll(random, 60)) {
            // These weights total 106, not 100, so each chance is weight/106. For example,
            // grass_green gets 10/106, about 9.4%; weightedPick works with any positive total.
            symbols.add(weightedPick(random,
                    "mystcore:grass_green", 10, "mystcore:grass_dark", 9, "mystcore:grass_bright", 9,
                    "mystcore:grass_yellow", 8, "mystcore:grass_blue", 8, "mystcore:grass_purple", 7,
                    "mystcore:grass_cyan", 7, "mystcore:grass_mint", 7, "mystcore:grass_orange", 6,
                    "mystcore:grass_red", 6, "mystcore:grass_lavender", 6, "mystcore:grass_turquoise", 6,
                    "mystcore:grass_rose", 5, "mystcore:grass_magenta", 5, "mystcore:grass_white", 4,
                    "mystcore:grass_black", 3));
        }
        // Foliage colors — simetrico con grass
        if (roll(random, 55)) {
            symbols.add(weightedPick(random,
                    "mystcore:foliage_green", 10, "mystcore:foliage_dark", 9, "mystcore:foliage_bright", 9,
                    "mystcore:foliage_yellow", 8, "mystcore:foliage_blue", 8, "mystcore:foliage_purple", 7,
                    "mystcore:foliage_cyan", 7, "mystcore:foliage_mint", 7, "mystcore:foliage_orange", 6,
                    "mystcore:foliage_red", 6, "mystcore:foliage_lavender", 6, "mystcore:foliage_turquoise", 6,
                    "mystcore:foliage_rose", 5, "mystcore:foliage_magenta", 5, "mystcore:foliage_white", 4,
                    "mystcore:foliage_black", 3));
        }

        // Water colors
        if (roll(random, 60)) {
            // The fifteen water weights total 100.
            symbols.add(weightedPick(random,
                    "mystcore:water_blue", 10, "mystcore:water_cyan", 9, "mystcore:water_green", 8,
                    "mystcore:water_dark", 8, "mystcore:water_purple", 7, "mystcore:water_neon_blue", 7,
                    "mystcore:water_red", 7, "mystcore:water_orange", 6, "mystcore:water_amber", 6,
                    "mystcore:water_rose", 6, "mystcore:water_black", 6, "mystcore:water_neon_green", 6,
                    "mystcore:water_abyss", 6, "mystcore:water_white", 5, "mystcore:water_default", 3));
        }

        // Cloud colors
        if (roll(random, 55)) {
            // The cloud weights total 100, and cloud_none takes 8 of them.
            symbols.add(weightedPick(random,
                    "mystcore:cloud_white", 10, "mystcore:cloud_blue", 10, "mystcore:cloud_yellow", 9,
                    "mystcore:cloud_rose", 9, "mystcore:cloud_orange", 8, "mystcore:cloud_cyan", 8,
                    "mystcore:cloud_green", 7, "mystcore:cloud_dark", 7, "mystcore:cloud_red", 7,
                    "mystcore:cloud_black", 7, "mystcore:cloud_purple", 7, "mystcore:cloud_none", 8,
                    "mystcore:cloud_default", 3));
        }

        if (roll(random, 40)) {
            // Once the 40% gate passes, the cloud height pick can add cloud_height_normal, since
            // the defaults were cleared.
            symbols.add(weightedPick(random,
                    "mystcore:cloud_height_low", 40, "mystcore:cloud_height_normal", 30, "mystcore:cloud_height_high", 30));
        }
        // WOOD — todos los tipos
        if (roll(random, 50)) {
            // The wood weights total 110, so wood_oak gets 8/110, about 7.3%.
            symbols.add(weightedPick(random,
                    "mystcore:wood_oak", 8, "mystcore:wood_spruce", 7,
                    "mystcore:wood_birch", 7, "mystcore:wood_dark", 7,
                    "mystcore:wood_red", 6, "mystcore:wood_blue", 6,
                    "mystcore:wood_purple", 6, "mystcore:wood_green", 5,
                    "mystcore:wood_cyan", 5, "mystcore:wood_white", 5,
                    "mystcore:wood_black", 5, "mystcore:wood_orange", 5,
                    "mystcore:wood_gold", 5, "mystcore:wood_teal", 4,
                    "mystcore:wood_pink", 4, "mystcore:wood_neon", 4,
                    "mystcore:wood_magenta", 4, "mystcore:wood_crimson", 4,
                    "mystcore:wood_amber", 4, "mystcore:wood_silver", 3,
                    "mystcore:wood_ice", 3, "mystcore:wood_default", 3));
        }
        // SUNS
        if (roll(random, 45)) {
            symbols.add(weightedPick(random,
                    "mystcore:sun_vanilla", 20, "mystcore:sun_blue", 13,
                    "mystcore:sun_red", 12, "mystcore:sun_yellow", 12,
                    "mystcore:sun_purple", 11, "mystcore:sun_cyan", 10,
                    "mystcore:sun_lime", 8, "mystcore:sun_pink", 7, "mystcore:sun_pink", 7));
        }
        if (roll(random, 40)) {
            // The sun count is rolled apart from the sun colour above, so a plan can hold either,
            // both or neither.
            symbols.add(weightedPick(random, "mystcore:sun_1", 50, "mystcore:sun_2", 38, "mystcore:sun_3", 12));
        }
        // MOONS — todas las variantes
        if (roll(random, 65)) {
            // The thirteen moon weights total 100.
            symbols.add(weightedPick(random,
                    "mystcore:moon_vanilla", 6, "mystcore:moon_blueplanet", 10, "mystcore:moon_blueplanet2", 8,
                    "mystcore:moon_blueplanet3", 5, "mystcore:moon_greenplanet", 10, "mystcore:moon_redplanet", 9,
                    "mystcore:moon_purpleplanet", 9, "mystcore:moon_orangeplanet", 8, "mystcore:moon_pinkplanet", 8,
                    "mystcore:moon_yellowplanet", 8, "mystcore:moon_limeplanet", 7, "mystcore:moon_purpleplanet2", 7,
                    "mystcore:moon_lightredplanet", 5));
        }
        if (roll(random, 40)) {
            // Unlike the other routines shown, moon_1 is one of the choices here.
            symbols.add(weightedPick(random,
                    "mystcore:moon_1", 40, "mystcore:moon_2", 32, "mystcore:moon_3", 20, "mystcore:moon_4", 8));
        }
        // BLOCK SIZE — random: todos los tamaños
        if (roll(random, 35)) {
            // The six sizes total 100, and size_large takes draws 38..65.
            symbols.add(weightedPick(random,
                    "mystcore:size_tiny", 8, "mystcore:size_small", 18, "mystcore:size_normal", 20,
                    "mystcore:size_large", 28, "mystcore:size_huge", 18, "mystcore:size_massive", 8));
        }
        if (roll(random, 40)) {
            symbols.add(weightedPick(random,
                    "mystcore:celestial_default", 20, "mystcore:celestial_two_suns", 20,
                    "mystcore:celestial_large_moon", 18, "mystcore:celestial_three_moons", 15,
                    "mystcore:celestial_no_sun", 15, "mystcore:celestial_no_celestials", 12));
        }
        if (roll(random, 35)) {
            symbols.add(weightedPick(random,
                    "mystcore:lighting_bright", 25, "mystcore:lighting_dim", 25,
                    "mystcore:lighting_dark", 25, "mystcore:lighting_glow", 25));
        }
        if (roll(random, 25 + chevrons * 4)) {
            // The gate is 25 plus 4 per chevron: 19 chevrons give 101, which roll clamps to 100.
            symbols.add(weightedPick(random,
                    "mystcore:obelisks", 20, "mystcore:tendrils", 20, "mystcore:pillars", 18,
                    "mystcore:rings", 18, "mystcore:spikes", 14, "mystcore:crystal_formations", 10));
        }
        // 20 plus 3 per chevron, the same dense-ore gate as in VOID_EXOTIC.
        if (roll(random, 20 + chevrons * 3)) symbols.add("mystcore:dense_ores");

        // BIOME BOOST — usually pick a biome when none of the common ones is present
        if (!hasAny(symbols, "mystcore:biome_all_overworld", "mystcore:biome_plains",
                "mystcore:biome_forest", "mystcore:biome_desert", "mystcore:biome_snowy_plains",
                "mystcore:biome_taiga", "mystcore:biome_savanna", "mystcore:biome_meadow") && roll(random, 90)) {
            // Nothing before this point adds a biome_ symbol, so hasAny is false and the 90% roll
            // alone decides. When the roll misses, sample adds biome_all_overworld. The weights
            // total 103.
            symbols.add(weightedPick(random,
                    "mystcore:biome_plains", 9, "mystcore:biome_forest", 9, "mystcore:biome_desert", 10,
                    "mystcore:biome_savanna", 9, "mystcore:biome_badlands", 8, "mystcore:biome_taiga", 7,
                    "mystcore:biome_snowy_plains", 6, "mystcore:biome_birch_forest", 7, "mystcore:biome_dark_forest", 7,
                    "mystcore:biome_windswept_hills", 6, "mystcore:biome_meadow", 7, "mystcore:biome_jungle", 6,
                    "mystcore:biome_swamp", 5, "mystcore:biome_mushroom_fields", 4,
                    "mystcore:biome_deep_dark", 3));
        }
    }

    private static void applyFracturedWorld(List<String> symbols, int chevrons, Random random) {
        // This clears the defaults, but unlike CHAOS_RANDOM, fifteen picks here run with no gate,
        // so every plan holds terrain, caves, layout, biome, sky style, sky, fog, grass, foliage,
        // water, celestial, lighting, cloud, wood and weather symbols.
        symbols.clear();
        // The weights 38/30/20/12 total 100, so void_world comes from draws 88..99.
        symbols.add(weightedPick(random,
                "mystcore:floating_islands", 38, "mystcore:terrain_chaotic", 30,
                "mystcore:terrain_extreme", 20, "mystcore:void_world", 12));
        symbols.add(weightedPick(random,
                "mystcore:caves_dense", 35, "mystcore:caves_huge", 30,
                "mystcore:caves_none", 20, "mystcore:caves_sparse", 15));
        // An even 50/50 split done through weightedPick, so it uses one nextInt(100) draw rather
        // than a nextBoolean.
        symbols.add(weightedPick(random, "mystcore:single_biome", 50, "mystcore:multiple_biomes", 50));
        // Biomes biased away from the overworld mix
        symbols.add(weightedPick(random,
                "mystcore:biome_mushroom_fields", 22, "mystcore:biome_deep_dark", 20,
                "mystcore:biome_ocean", 18, "mystcore:biome_snowy_plains", 15,
                "mystcore:biome_swamp", 12, "mystcore:biome_jungle", 8,
                "mystcore:biome_all_overworld", 5));
        // Sky biased to exotic colors
        symbols.add(weightedPick(random,
                "mystcore:sky_style_overworld", 60, "mystcore:sky_style_end", 22, "mystcore:sky_style_nether", 18));
        // The nine sky weights total 100.
        symbols.add(weightedPick(random,
                "mystcore:sky_purple", 18, "mystcore:sky_dark", 16, "mystcore:sky_red", 14,
                "mystcore:sky_cyan", 12, "mystcore:sky_orange", 10, "mystcore:sky_black", 10,
                "mystcore:sky_green", 9, "mystcore:sky_yellow", 6, "mystcore:sky_white", 5));
        symbols.add(weightedPick(random,
                "mystcore:fog_dense", 28, "mystcore:fog_dark", 27, "mystcore:fog_purple", 22,
                "mystcore:fog_red", 15, "mystcore:fog_green", 8));
        symbols.add(weightedPick(random,
                "mystcore:grass_blue", 16, "mystcore:grass_purple", 15, "mystcore:grass_cyan", 13,
                "mystcore:grass_red", 12, "mystcore:grass_magenta", 11, "mystcore:grass_orange", 10,
                "mystcore:grass_black", 9, "mystcore:grass_dark", 8, "mystcore:grass_yellow", 6));
        symbols.add(weightedPick(random,
                "mystcore:foliage_blue", 16, "mystcore:foliage_purple", 15, "mystcore:foliage_cyan", 13,
                "mystcore:foliage_red", 12, "mystcore:foliage_magenta", 11, "mystcore:foliage_orange", 10,
                "mystcore:foliage_black", 9, "mystcore:foliage_dark", 8, "mystcore:foliage_yellow", 6));
        symbols.add(weightedPick(random,
                "mystcore:water_abyss", 18, "mystcore:water_purple", 16, "mystcore:water_dark", 14,
                "mystcore:water_black", 12, "mystcore:water_neon_green", 12, "mystcore:water_red", 10,
                "mystcore:water_neon_blue", 9, "mystcore:water_orange", 9));
        symbols.add(weightedPick(random,
                "mystcore:celestial_three_moons", 32, "mystcore:celestial_no_sun", 28,
                "mystcore:celestial_two_suns", 22, "mystcore:celestial_large_moon", 10,
                "mystcore:celestial_no_celestials", 8));
        symbols.add(weightedPick(random,
                "mystcore:lighting_dark", 30, "mystcore:lighting_glow", 30,
                "mystcore:lighting_dim", 25, "mystcore:lighting_bright", 15));
        symbols.add(weightedPick(random,
                "mystcore:cloud_black", 22, "mystcore:cloud_purple", 20, "mystcore:cloud_red", 18,
                "mystcore:cloud_dark", 15, "mystcore:cloud_cyan", 12, "mystcore:cloud_none", 13));
        symbols.add(weightedPick(random,
                "mystcore:wood_purple", 16, "mystcore:wood_black", 14, "mystcore:wood_cyan", 13,
                "mystcore:wood_red", 13, "mystcore:wood_blue", 12, "mystcore:wood_neon", 10,
                "mystcore:wood_magenta", 10, "mystcore:wood_teal", 8, "mystcore:wood_crimson", 8,
                "mystcore:wood_dark", 6));
        if (roll(random, 65)) {
            // The sun colour has a 65% gate, and its seven weights total 100.
            symbols.add(weightedPick(random,
                    "mystcore:sun_vanilla", 20, "mystcore:sun_red", 18, "mystcore:sun_purple", 17,
                    "mystcore:sun_blue", 15, "mystcore:sun_yellow", 15, "mystcore:sun_cyan", 9, "mystcore:sun_lime", 6));
        }
        if (roll(random, 70)) {
            symbols.add(weightedPick(random,
                    "mystcore:moon_vanilla", 15, "mystcore:moon_redplanet", 12, "mystcore:moon_purpleplanet", 12,
                    "mystcore:moon_blueplanet", 10, "mystcore:moon_greenplanet", 9, "mystcore:moon_orangeplanet", 9,
                    "mystcore:moon_blueplanet2", 8, "mystcore:moon_pinkplanet", 7, "mystcore:moon_purpleplanet2", 7,
                    "mystcore:moon_yellowplanet", 6, "mystcore:moon_limeplanet", 3, "mystcore:moon_lightredplanet", 2));
        }
        // At 45%, one of sun_2 or sun_3 is added, split 65/35.
        if (roll(random, 45)) symbols.add(weightedPick(random, "mystcore:sun_2", 65, "mystcore:sun_3", 35));
        if (roll(random, 50)) symbols.add(weightedPick(random, "mystcore:moon_2", 50, "mystcore:moon_3", 35, "mystcore:moon_4", 15));
        if (roll(random, 50)) {
            // size_tiny has weight 8 out of 100.
            symbols.add(weightedPick(random,
                    "mystcore:size_tiny", 8, "mystcore:size_small", 17, "mystcore:size_large", 40, "mystcore:size_huge", 35));
        }
        if (roll(random, 65)) {
            // The structure gate here is a flat 65% with no chevron term.
            symbols.add(weightedPick(random,
                    "mystcore:obelisks", 22, "mystcore:tendrils", 22, "mystcore:pillars", 18,
                    "mystcore:rings", 18, "mystcore:spikes", 12, "mystcore:crystal_formations", 8));
        }
        // The weather pick always runs, after all the optional picks, so its position in the draw
        // sequence depends on how many gates above passed.
        symbols.add(weightedPick(random,
                "mystcore:weather_stormy", 40, "mystcore:weather_thunder", 30,
                "mystcore:weather_clear", 20, "mystcore:weather_rain", 10));
        // heavy intensity is a flat 50%, and dense_ores below is 35%; both are drawn after the
        // weather pick.
        if (roll(random, 50)) symbols.add("mystcore:weather_intensity_heavy");
        if (roll(random, 35)) symbols.add("mystcore:dense_ores");
    }

    private static void applyAberrant(List<String> symbols, int chevrons, Random random) {
        // This clears the defaults. Every pick below runs with no gate, so only the second
        // structure's presence is uncertain.
        symbols.clear();
        // The terrain is floating_islands 80% of the time, otherwise void_world.
        symbols.add(weightedPick(random, "mystcore:floating_islands", 80, "mystcore:void_world", 20));
        symbols.add(weightedPick(random, "mystcore:single_biome", 55, "mystcore:multiple_biomes", 45));
        symbols.add(weightedPick(random,
                "mystcore:biome_mushroom_fields", 30, "mystcore:biome_deep_dark", 28,
                "mystcore:biome_ocean", 22, "mystcore:biome_snowy_plains", 12, "mystcore:biome_swamp", 8));
        // One nextBoolean chooses between end and nether. The defaults were cleared, so no
        // overworld sky style can appear.
        symbols.add(random.nextBoolean() ? "mystcore:sky_style_end" : "mystcore:sky_style_nether");
        symbols.add(weightedPick(random,
                "mystcore:sky_black", 22, "mystcore:sky_purple", 20, "mystcore:sky_dark", 18,
                "mystcore:sky_red", 16, "mystcore:sky_green", 12, "mystcore:sky_cyan", 12));
        symbols.add(weightedPick(random,
                "mystcore:fog_dense", 32, "mystcore:fog_dark", 28, "mystcore:fog_purple", 22,
                "mystcore:fog_red", 12, "mystcore:fog_green", 6));
        symbols.add(weightedPick(random,
                "mystcore:grass_black", 18, "mystcore:grass_magenta", 16, "mystcore:grass_purple", 15,
                "mystcore:grass_blue", 14, "mystcore:grass_cyan", 13, "mystcore:grass_red", 12,
                "mystcore:grass_white", 7, "mystcore:grass_orange", 5));
        symbols.add(weightedPick(random,
                "mystcore:foliage_black", 18, "mystcore:foliage_magenta", 16, "mystcore:foliage_purple", 15,
                "mystcore:foliage_blue", 14, "mystcore:foliage_cyan", 13, "mystcore:foliage_red", 12,
                "mystcore:foliage_white", 7, "mystcore:foliage_orange", 5));
        symbols.add(weightedPick(random,
                "mystcore:water_abyss", 22, "mystcore:water_black", 18, "mystcore:water_neon_green", 16,
                "mystcore:water_purple", 15, "mystcore:water_red", 13, "mystcore:water_neon_blue", 10, "mystcore:water_dark", 6));
        symbols.add(weightedPick(random,
                "mystcore:wood_black", 20, "mystcore:wood_neon", 18, "mystcore:wood_purple", 17,
                "mystcore:wood_magenta", 15, "mystcore:wood_red", 13, "mystcore:wood_cyan", 10, "mystcore:wood_ice", 7));
        symbols.add(weightedPick(random,
                "mystcore:sun_purple", 22, "mystcore:sun_red", 20, "mystcore:sun_blue", 18,
                "mystcore:sun_cyan", 15, "mystcore:sun_lime", 13, "mystcore:sun_pink", 12));
        symbols.add(weightedPick(random,
                "mystcore:moon_purpleplanet", 16, "mystcore:moon_redplanet", 15, "mystcore:moon_blueplanet", 13,
                "mystcore:moon_greenplanet", 11, "mystcore:moon_blueplanet2", 10, "mystcore:moon_pinkplanet", 9,
                "mystcore:moon_purpleplanet2", 9, "mystcore:moon_orangeplanet", 8, "mystcore:moon_blueplanet3", 5,
                "mystcore:moon_lightredplanet", 4));
        // The sun and moon counts are always added here; moon_1 is not an option, so every
        // ABERRANT plan has at least two moons by count.
        symbols.add(weightedPick(random, "mystcore:sun_1", 40, "mystcore:sun_2", 40, "mystcore:sun_3", 20));
        symbols.add(weightedPick(random, "mystcore:moon_2", 35, "mystcore:moon_3", 40, "mystcore:moon_4", 25));
        symbols.add(weightedPick(random,
                "mystcore:size_small", 10, "mystcore:size_normal", 25, "mystcore:size_large", 40, "mystcore:size_huge", 25));
        symbols.add(weightedPick(random,
                "mystcore:celestial_three_moons", 40, "mystcore:celestial_no_sun", 30,
                "mystcore:celestial_two_suns", 20, "mystcore:celestial_large_moon", 10));
        symbols.add(weightedPick(random,
                "mystcore:lighting_glow", 38, "mystcore:lighting_dark", 35, "mystcore:lighting_dim", 27));
        symbols.add(weightedPick(random,
                "mystcore:cloud_none", 28, "mystcore:cloud_black", 25, "mystcore:cloud_purple", 22,
                "mystcore:cloud_red", 15, "mystcore:cloud_dark", 10));
        // Duplicate-guard for structures
        String struct1 = weightedPick(random,
                "mystcore:tendrils", 25, "mystcore:obelisks", 22, "mystcore:pillars", 18,
                "mystcore:rings", 18, "mystcore:spikes", 10, "mystcore:crystal_formations", 7);
        // The first structure is always added.
        symbols.add(struct1);
        String struct2;
        int tries = 0;
        // This redraws while the pick equals struct1, for 8 tries at most. If struct1 is tendrils,
        // each try matches with chance 22/100, so all eight matching happens about 0.22^8 ≈ 5.5 in
        // a million times.
        do {
            struct2 = weightedPick(random,
                    "mystcore:tendrils", 22, "mystcore:obelisks", 20, "mystcore:pillars", 20,
                    "mystcore:rings", 18, "mystcore:spikes", 12, "mystcore:crystal_formations", 8);
            tries++;
        } while (struct2.equals(struct1) && tries < 8);
        // If all eight tries matched, struct2 is dropped and the plan holds a single structure
        // from these picks. The tries limit caps the loop at 8 draws.
        if (!struct2.equals(struct1)) symbols.add(struct2);
        symbols.add(weightedPick(random,
                "mystcore:weather_thunder", 42, "mystcore:weather_stormy", 38, "mystcore:weather_clear", 20));
        // heavy intensity and dense_ores, two lines below, are fixed for this profile.
        symbols.add("mystcore:weather_intensity_heavy");
        symbols.add(weightedPick(random, "mystcore:caves_huge", 45, "mystcore:caves_none", 35, "mystcore:caves_dense", 20));
        symbols.add("mystcore:dense_ores");
    }

    private static void applyMagmaInferno(List<String> symbols, int chevrons, Random random) {
        // This clears the defaults; terrain_nether, netherrack, aquifers_none and dense_ores are
        // added on every call.
        symbols.clear();
        symbols.add("mystcore:terrain_nether");
        symbols.add(weightedPick(random, "mystcore:single_biome", 60, "mystcore:multiple_biomes", 40));
        symbols.add(weightedPick(random,
                "mystcore:biome_basalt_deltas", 35, "mystcore:biome_nether_wastes", 35,
                "mystcore:biome_crimson_forest", 20, "mystcore:biome_soul_sand_valley", 10));
        // The nether style is chosen 65% of the time, the overworld style 35%.
        symbols.add(weightedPick(random, "mystcore:sky_style_nether", 65, "mystcore:sky_style_overworld", 35));
        symbols.add(weightedPick(random,
                "mystcore:sky_red", 35, "mystcore:sky_black", 25, "mystcore:sky_orange", 25, "mystcore:sky_dark", 15));
        symbols.add(weightedPick(random, "mystcore:fog_red", 40, "mystcore:fog_dark", 30, "mystcore:fog_dense", 30));
        symbols.add("mystcore:netherrack");
        symbols.add("mystcore:aquifers_none");
        // basalt_pillars and glowstone are rolled independently, so a plan can hold both, either
        // or neither.
        if (roll(random, 70)) symbols.add("mystcore:basalt_pillars");
        if (roll(random, 60)) symbols.add("mystcore:glowstone");
        symbols.add(weightedPick(random, "mystcore:weather_thunder", 50, "mystcore:weather_stormy", 40, "mystcore:weather_clear", 10));
        if (roll(random, 65)) symbols.add("mystcore:weather_intensity_heavy");
        symbols.add(weightedPick(random, "mystcore:caves_dense", 60, "mystcore:caves_huge", 40));
        symbols.add(weightedPick(random,
                "mystcore:lighting_dark", 50, "mystcore:lighting_glow", 30, "mystcore:lighting_dim", 20));
        symbols.add(weightedPick(random,
                "mystcore:grass_red", 35, "mystcore:grass_orange", 25, "mystcore:grass_dark", 20, "mystcore:grass_black", 20));
        symbols.add(weightedPick(random,
                "mystcore:foliage_red", 35, "mystcore:foliage_orange", 25, "mystcore:foliage_dark", 20, "mystcore:foliage_black", 20));
        symbols.add(weightedPick(random,
                "mystcore:water_red", 40, "mystcore:water_dark", 30, "mystcore:water_black", 30));
        symbols.add(weightedPick(random,
                "mystcore:cloud_none", 50, "mystcore:cloud_red", 25, "mystcore:cloud_dark", 15, "mystcore:cloud_black", 10));
        if (roll(random, 40)) symbols.add("mystcore:cloud_height_low");
        symbols.add(weightedPick(random,
                "mystcore:wood_crimson", 35, "mystcore:wood_red", 30, "mystcore:wood_dark", 20, "mystcore:wood_black", 15));
        // Nether ores
        symbols.add("mystcore:dense_ores");
        // The chance is 35 plus 5 per chevron; 13 chevrons reach 100 and make ancient_debris
        // certain.
        if (roll(random, 35 + chevrons * 5)) symbols.add("mystcore:ancient_debris");
        // This is rolled apart from ancient_debris, so rich_in_ancient_debris can appear without
        // it.
        if (roll(random, 20)) symbols.add("mystcore:rich_in_ancient_debris");
        if (roll(random, 60)) symbols.add("mystcore:mobs_hostile_only");
        if (roll(random, 35)) symbols.add("mystcore:time_eternal_night");
        symbols.add(weightedPick(random,
                "mystcore:moon_redplanet", 40, "mystcore:moon_orangeplanet", 35, "mystcore:moon_purpleplanet", 25));
        symbols.add(weightedPick(random, "mystcore:sun_red", 40, "mystcore:sun_yellow", 35, "mystcore:sun_lime", 25));
        if (roll(random, 45)) {
            symbols.add(weightedPick(random, "mystcore:size_large", 50, "mystcore:size_huge", 35, "mystcore:size_massive", 15));
        }
        // celestial_two_suns is rolled independently of the sun colour picked above.
        if (roll(random, 30)) symbols.add("mystcore:celestial_two_suns");
    }

    /**
     * The list is not cleared, so the default terrain_normal and caves_normal remain beside the
     * terrain and cave picks here; single_biome is fixed.
     */
    private static void applyCanyonLands(List<String> symbols, int chevrons, Random random) {
        symbols.add(weightedPick(random, "mystcore:terrain_amplified", 60, "mystcore:terrain_extreme", 40));
        symbols.add("mystcore:ravines_dense");
        symbols.add("mystcore:single_biome");
        symbols.add(weightedPick(random,
                "mystcore:biome_eroded_badlands", 35, "mystcore:biome_badlands", 30,
                "mystcore:biome_wooded_badlands", 20, "mystcore:biome_desert", 10, "mystcore:biome_savanna_plateau", 5));
        symbols.add("mystcore:sea_level_low");
        symbols.add("mystcore:aquifers_none");
        symbols.add("mystcore:sky_style_overworld");
        symbols.add(weightedPick(random, "mystcore:caves_huge", 60, "mystcore:caves_dense", 40));
        // arches and obelisks are independent rolls at 70% and 30%.
        if (roll(random, 70)) symbols.add("mystcore:arches");
        if (roll(random, 30)) symbols.add("mystcore:obelisks");
        symbols.add(weightedPick(random, "mystcore:weather_clear", 65, "mystcore:weather_rain", 25, "mystcore:weather_stormy", 10));
        if (roll(random, 20)) symbols.add("mystcore:weather_intensity_heavy");
        // sky_default shares the weight with the warm colours, 25 of 100.
        symbols.add(weightedPick(random,
                "mystcore:sky_orange", 30, "mystcore:sky_yellow", 25, "mystcore:sky_red", 20, "mystcore:sky_default", 25));
        if (roll(random, 60)) {
            symbols.add(weightedPick(random, "mystcore:fog_red", 40, "mystcore:fog_dense", 35, "mystcore:fog_dark", 25));
        }
        symbols.add(weightedPick(random,
                "mystcore:sand_orange", 35, "mystcore:sand_red", 25, "mystcore:sand_yellow", 20, "mystcore:sand_dark", 20));
        if (roll(random, 60)) {
            symbols.add(weightedPick(random,
                    "mystcore:grass_dark", 35, "mystcore:grass_orange", 30, "mystcore:grass_yellow", 25, "mystcore:grass_red", 10));
        }
        if (roll(random, 50)) {
            symbols.add(weightedPick(random,
                    "mystcore:foliage_dark", 35, "mystcore:foliage_orange", 30, "mystcore:foliage_yellow", 25, "mystcore:foliage_red", 10));
        }
        if (roll(random, 50)) {
            symbols.add(weightedPick(random,
                    "mystcore:water_amber", 40, "mystcore:water_orange", 30, "mystcore:water_dark", 30));
        }
        if (roll(random, 45)) {
            symbols.add(weightedPick(random, "mystcore:cloud_none", 30, "mystcore:cloud_orange", 40, "mystcore:cloud_yellow", 30));
        }
        // Each ore and mob flag below has its own roll, so they can combine freely; each adds at
        // most one symbol.
        if (roll(random, 30)) symbols.add("mystcore:rich_in_gold");
        if (roll(random, 25)) symbols.add("mystcore:rich_in_copper");
        if (roll(random, 20)) symbols.add("mystcore:dense_ores");
        if (roll(random, 20)) symbols.add("mystcore:mobs_hostile_only");
        if (roll(random, 20)) symbols.add("mystcore:time_eternal_day");
        // celestial_two_suns at 65% is independent of the sun colour roll that comes later.
        if (roll(random, 65)) symbols.add("mystcore:celestial_two_suns");
        if (roll(random, 65)) {
            symbols.add(weightedPick(random, "mystcore:moon_orangeplanet", 40, "mystcore:moon_redplanet", 30, "mystcore:moon_yellowplanet", 30));
        }
        if (roll(random, 50)) {
            symbols.add(weightedPick(random, "mystcore:sun_yellow", 50, "mystcore:sun_red", 30, "mystcore:sun_blue", 20));
        }
        // Both size outcomes are large or huge, split 55/45.
        if (roll(random, 25)) symbols.add(weightedPick(random, "mystcore:size_large", 55, "mystcore:size_huge", 45));
        if (roll(random, 35)) {
            symbols.add(weightedPick(random, "mystcore:wood_amber", 35, "mystcore:wood_oak", 30, "mystcore:wood_dark", 25, "mystcore:wood_gold", 10));
        }
    }

    private static void applyCrystalDepths(List<String> symbols, int chevrons, Random random) {
        // This clears the defaults. cavern, crystal_formations, lighting_glow, dense_ores and,
        // further down, time_eternal_night are added on every call.
        symbols.clear();
        symbols.add("mystcore:cavern");
        symbols.add("mystcore:crystal_formations");
        symbols.add("mystcore:lighting_glow");
        symbols.add("mystcore:dense_ores");
        symbols.add(weightedPick(random, "mystcore:single_biome", 55, "mystcore:multiple_biomes", 45));
        // The four cave-leaning biomes total 100, with lush and dripstone caves at 30 each.
        symbols.add(weightedPick(random,
                "mystcore:biome_lush_caves", 30, "mystcore:biome_dripstone_caves", 30,
                "mystcore:biome_deep_dark", 25, "mystcore:biome_mushroom_fields", 15));
        symbols.add(weightedPick(random, "mystcore:sky_style_end", 55, "mystcore:sky_style_nether", 25, "mystcore:sky_style_overworld", 20));
        symbols.add(weightedPick(random,
                "mystcore:sky_dark", 25, "mystcore:sky_black", 20, "mystcore:sky_cyan", 20, "mystcore:sky_purple", 20, "mystcore:sky_dark", 15));
        symbols.add(weightedPick(random, "mystcore:fog_dense", 40, "mystcore:fog_dark", 30, "mystcore:fog_purple", 20, "mystcore:fog_green", 10));
        symbols.add(weightedPick(random,
                "mystcore:grass_cyan", 25, "mystcore:grass_blue", 20, "mystcore:grass_purple", 20, "mystcore:grass_magenta", 15, "mystcore:grass_green", 20));
        symbols.add(weightedPick(random,
                "mystcore:foliage_cyan", 25, "mystcore:foliage_blue", 20, "mystcore:foliage_purple", 20, "mystcore:foliage_magenta", 15, "mystcore:foliage_green", 20));
        symbols.add(weightedPick(random,
                "mystcore:water_neon_blue", 25, "mystcore:water_cyan", 20, "mystcore:water_neon_green", 20, "mystcore:water_blue", 20, "mystcore:water_abyss", 15));
        // clusters, spheres and amethyst_block are independent rolls.
        if (roll(random, 65)) symbols.add("mystcore:clusters");
        if (roll(random, 50)) symbols.add("mystcore:spheres");
        if (roll(random, 40)) symbols.add("mystcore:amethyst_block");
        symbols.add(weightedPick(random, "mystcore:caves_dense", 60, "mystcore:caves_huge", 40));
        if (roll(random, 30)) symbols.add("mystcore:aquifers_none");
        symbols.add(weightedPick(random, "mystcore:cloud_none", 70, "mystcore:cloud_purple", 15, "mystcore:cloud_cyan", 15));
        if (roll(random, 40)) symbols.add("mystcore:rich_in_diamond");
        if (roll(random, 35)) symbols.add("mystcore:rich_in_lapis");
        if (roll(random, 30)) symbols.add("mystcore:rich_in_emerald");
        // 20 plus 3 per chevron, so 27 chevrons make ancient_debris certain.
        if (roll(random, 20 + chevrons * 3)) symbols.add("mystcore:ancient_debris");
        if (roll(random, 30)) symbols.add("mystcore:mobs_hostile_only");
        symbols.add("mystcore:time_eternal_night");
        // The weather is always added, and weather_normal can be picked here even though the
        // defaults were cleared.
        symbols.add(weightedPick(random, "mystcore:weather_clear", 50, "mystcore:weather_rain", 30, "mystcore:weather_normal", 20));
        if (roll(random, 30)) {
            symbols.add(weightedPick(random, "mystcore:celestial_no_sun", 50, "mystcore:celestial_no_celestials", 30, "mystcore:celestial_three_moons", 20));
        }
        if (roll(random, 40)) {
            symbols.add(weightedPick(random,
                    "mystcore:moon_blueplanet", 25, "mystcore:moon_purpleplanet", 25, "mystcore:moon_greenplanet", 25, "mystcore:moon_limeplanet", 25));
        }
        // The wood pick has no gate, so every CRYSTAL_DEPTHS plan gets one of six cool wood
        // colours, with weights totalling 100.
        symbols.add(weightedPick(random,
                "mystcore:wood_cyan", 22, "mystcore:wood_blue", 20, "mystcore:wood_purple", 18,
                "mystcore:wood_neon", 15, "mystcore:wood_green", 15, "mystcore:wood_teal", 10));
    }

    /**
     * The list is not cleared, so terrain_chaotic sits beside the default terrain_normal.
     * ravines_dense, spikes and heavy intensity are added on every call.
     */
    private static void applyTectonicChaos(List<String> symbols, int chevrons, Random random) {
        symbols.add("mystcore:terrain_chaotic");
        symbols.add("mystcore:ravines_dense");
        symbols.add(weightedPick(random, "mystcore:single_biome", 55, "mystcore:multiple_biomes", 45));
        symbols.add(weightedPick(random,
                "mystcore:biome_stony_peaks", 25, "mystcore:biome_jagged_peaks", 25,
                "mystcore:biome_windswept_gravelly_hills", 20, "mystcore:biome_windswept_hills", 20, "mystcore:biome_badlands", 10));
        // The weather is always thunder or stormy, 55/45.
        symbols.add(weightedPick(random, "mystcore:weather_thunder", 55, "mystcore:weather_stormy", 45));
        symbols.add("mystcore:weather_intensity_heavy");
        symbols.add(weightedPick(random,
                "mystcore:sky_dark", 30, "mystcore:sky_red", 25, "mystcore:sky_orange", 20, "mystcore:sky_black", 15, "mystcore:sky_purple", 10));
        symbols.add(weightedPick(random,
                "mystcore:fog_dark", 35, "mystcore:fog_red", 30, "mystcore:fog_dense", 25, "mystcore:fog_purple", 10));
        symbols.add(weightedPick(random,
                "mystcore:grass_dark", 30, "mystcore:grass_red", 25, "mystcore:grass_orange", 20, "mystcore:grass_black", 15, "mystcore:grass_yellow", 10));
        symbols.add(weightedPick(random,
                "mystcore:foliage_dark", 30, "mystcore:foliage_red", 25, "mystcore:foliage_orange", 20, "mystcore:foliage_black", 15, "mystcore:foliage_yellow", 10));
        // The water weights 30/25/20/25 total 100.
        symbols.add(weightedPick(random,
                "mystcore:water_dark", 30, "mystcore:water_red", 25, "mystcore:water_black", 20, "mystcore:water_amber", 25));
        symbols.add(weightedPick(random,
                "mystcore:cloud_dark", 35, "mystcore:cloud_red", 30, "mystcore:cloud_black", 25, "mystcore:cloud_orange", 10));
        if (roll(random, 50)) symbols.add("mystcore:cloud_height_low");
        symbols.add("mystcore:spikes");
        // The structure rolls for basalt_pillars, obelisks and pillars are independent and come
        // after the fixed spikes symbol.
        if (roll(random, 60)) symbols.add("mystcore:basalt_pillars");
        if (roll(random, 50)) symbols.add("mystcore:obelisks");
        if (roll(random, 35)) symbols.add("mystcore:pillars");
        symbols.add(weightedPick(random, "mystcore:caves_dense", 65, "mystcore:caves_huge", 35));
        if (roll(random, 40)) symbols.add("mystcore:aquifers_none");
        if (roll(random, 25)) symbols.add("mystcore:netherrack");
        symbols.add(weightedPick(random, "mystcore:lighting_dark", 60, "mystcore:lighting_dim", 40));
        if (roll(random, 50)) symbols.add("mystcore:dense_ores");
        if (roll(random, 25)) symbols.add("mystcore:rich_in_iron");
        if (roll(random, 25)) symbols.add("mystcore:rich_in_coal");
        if (roll(random, 15)) symbols.add("mystcore:ancient_debris");
        if (roll(random, 40)) symbols.add("mystcore:mobs_hostile_only");
        // A nether sky style at 25%, added beside the default overworld style.
        if (roll(random, 25)) symbols.add("mystcore:sky_style_nether");
        if (roll(random, 55)) {
            symbols.add(weightedPick(random,
                    "mystcore:moon_redplanet", 35, "mystcore:moon_orangeplanet", 30, "mystcore:moon_purpleplanet", 20, "mystcore:moon_blueplanet", 15));
        }
        if (roll(random, 30)) {
            symbols.add(weightedPick(random, "mystcore:wood_dark", 35, "mystcore:wood_red", 30, "mystcore:wood_black", 20, "mystcore:wood_crimson", 15));
        }
    }

    /**
     * The list is not cleared. weather_snow and cloud_white are always added beside the defaults
     * weather_normal and cloud_height_normal.
     */
    private static void applyPolarWastes(List<String> symbols, int chevrons, Random random) {
        symbols.add(weightedPick(random, "mystcore:terrain_amplified", 65, "mystcore:terrain_extreme", 35));
        symbols.add(weightedPick(random, "mystcore:single_biome", 50, "mystcore:multiple_biomes", 50));
        symbols.add(weightedPick(random,
                "mystcore:biome_frozen_peaks", 25, "mystcore:biome_jagged_peaks", 20,
                "mystcore:biome_snowy_slopes", 18, "mystcore:biome_snowy_taiga", 15,
                "mystcore:biome_ice_spikes", 12, "mystcore:biome_snowy_plains", 10));
        symbols.add("mystcore:weather_snow");
        // heavy intensity at 35%, beside the default weather_intensity_normal.
        if (roll(random, 35)) symbols.add("mystcore:weather_intensity_heavy");
        symbols.add(weightedPick(random,
                "mystcore:sky_white", 35, "mystcore:sky_cyan", 25, "mystcore:sky_blue", 25, "mystcore:sky_dark", 15));
        if (roll(random, 65)) {
            // fog_default can be picked here, which sets it against fog_dense at 50 and fog_dark
            // at 20.
            symbols.add(weightedPick(random, "mystcore:fog_dense", 50, "mystcore:fog_default", 30, "mystcore:fog_dark", 20));
        }
        symbols.add(weightedPick(random,
                "mystcore:grass_white", 40, "mystcore:grass_blue", 25, "mystcore:grass_cyan", 20, "mystcore:grass_dark", 15));
        symbols.add(weightedPick(random,
                "mystcore:foliage_white", 40, "mystcore:foliage_blue", 25, "mystcore:foliage_cyan", 20, "mystcore:foliage_dark", 15));
        symbols.add(weightedPick(random,
                "mystcore:water_blue", 30, "mystcore:water_cyan", 25, "mystcore:water_dark", 20, "mystcore:water_white", 15, "mystcore:water_abyss", 10));
        symbols.add("mystcore:cloud_white");
        if (roll(random, 50)) symbols.add("mystcore:cloud_height_low");
        if (roll(random, 30)) symbols.add("mystcore:crystal_formations");
        symbols.add(weightedPick(random, "mystcore:caves_sparse", 50, "mystcore:caves_normal", 40, "mystcore:caves_dense", 10));
        if (roll(random, 40)) symbols.add("mystcore:aquifers_none");
        if (roll(random, 30)) symbols.add("mystcore:sea_level_low");
        if (roll(random, 40)) {
            symbols.add(weightedPick(random, "mystcore:lighting_dim", 60, "mystcore:lighting_dark", 40));
        }
        // eternal night has a 20% chance. time_slow is tried only on a miss, which gives 0.8 ×
        // 0.25 = 20% overall; the two never appear together.
        if (roll(random, 20)) symbols.add("mystcore:time_eternal_night");
        else if (roll(random, 25)) symbols.add("mystcore:time_slow");
        if (roll(random, 70)) {
            symbols.add(weightedPick(random,
                    "mystcore:moon_blueplanet", 35, "mystcore:moon_blueplanet2", 25, "mystcore:moon_yellowplanet", 20, "mystcore:moon_greenplanet", 20));
        }
        // celestial_large_moon is rolled independently of the moon colour picked above.
        if (roll(random, 40)) symbols.add("mystcore:celestial_large_moon");
        if (roll(random, 45)) {
            symbols.add(weightedPick(random, "mystcore:sun_yellow", 40, "mystcore:sun_cyan", 35, "mystcore:sun_blue", 25));
        }
        if (roll(random, 35)) {
            symbols.add(weightedPick(random, "mystcore:size_large", 50, "mystcore:size_huge", 35, "mystcore:size_small", 15));
        }
        if (roll(random, 20)) symbols.add("mystcore:rich_in_iron");
        if (roll(random, 20)) symbols.add("mystcore:rich_in_coal");
        if (roll(random, 15)) symbols.add("mystcore:dense_ores");
        if (roll(random, 20)) symbols.add("mystcore:mobs_hostile_only");
        if (roll(random, 40)) {
            symbols.add(weightedPick(random,
                    "mystcore:wood_white", 30, "mystcore:wood_silver", 25, "mystcore:wood_ice", 25, "mystcore:wood_blue", 20));
        }
    }

    // ---- Utility methods ----

    private static boolean hasAny(List<String> symbols, String... candidates) {
        // Checks each candidate in order with contains and returns at the first match. With no
        // candidates the loop is skipped and the result is false.
        for (String c : candidates) {
            if (symbols.contains(c)) return true;
        }
        return false;
    }

    private static boolean roll(Random random, int percent) {
        // Clamping makes any percent above 100 behave as 100 and any negative percent as 0. For
        // example, 40 + 20 chevrons * 5 = 140 becomes 100.
        int p = Math.max(0, Math.min(100, percent));
        // nextInt(100) yields 0..99, so values below p hit: p of 0 never passes and 100 always
        // does. Exactly one draw is used even then, which keeps the draw sequence fixed.
        return random.nextInt(100) < p;
    }

    // Arguments alternate value (String) and weight (Integer)
    private static String weightedPick(Random random, Object... valuesAndWeights) {
        // The weights are summed first and need not total 100; CHAOS_RANDOM's grass list totals
        // 106. Arguments must alternate a String and an Integer, or a cast throws
        // ClassCastException.
        int total = 0;
        for (int i = 1; i < valuesAndWeights.length; i += 2) {
            total += (Integer) valuesAndWeights[i];
        }
        // total must be positive: Random.nextInt throws IllegalArgumentException for a bound of 0
        // or less, for example when there are no arguments or all weights are zero.
        int roll = random.nextInt(total);
        int acc = 0;
        // A cumulative walk. With weights 60 and 40, draws 0..59 return the first value and 60..99
        // the second, because each value owns the half-open band from the previous sum to its own.
        // A value with weight 0 owns an empty band and is never returned.
        for (int i = 0; i < valuesAndWeights.length; i += 2) {
            String value = (String) valuesAndWeights[i];
            // With an odd number of arguments the last value has no weight, and reaching it here
            // throws ArrayIndexOutOfBoundsException.
            int weight = (Integer) valuesAndWeights[i + 1];
            acc += weight;
            if (roll < acc) return value;
        }
        // Java needs a return after the loop. With non-negative weights the loop has already
        // returned, since the draw is always below the final cumulative sum.
        return (String) valuesAndWeights[0];
    }
}
