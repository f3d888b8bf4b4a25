/*
 * Samples WorldPlanSampler plans for every profile at 7, 8 and 9 chevrons over 200 seeds each, and
 * checks the invariants that hold whatever the random draws. Each plan must contain at least one
 * known biome layout, at least one biome_ symbol and all of its profile's fixed symbols. FIXED
 * stores those symbols space-separated and without the mystcore: prefix, which the test adds.
 */
package com.brinetix.bridge.profile;

import static com.brinetix.bridge.profile.WorldProfileId.*;
import static java.util.Map.entry;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.junit.jupiter.api.Test;

class WorldPlanSamplerTest {
    /**
     * A plan passes the layout check if it contains at least one of these.
     */
    static final List<String> LAYOUTS = List.of("mystcore:single_biome", "mystcore:multiple_biomes",
            "mystcore:checkerboard_biomes", "mystcore:grid_biomes", "mystcore:large_biomes", "mystcore:tiny_biomes");
    /**
     * The trailing space lets a profile's extra symbols be appended directly after DEFAULTS.
     */
    static final String DEFAULTS = "weather_normal weather_intensity_normal terrain_normal caves_normal cloud_height_normal "
            + "sky_style_overworld ";
    // fixed symbols per profile; the profiles without the defaults clear them
    static final Map<WorldProfileId, String> FIXED = Map.ofEntries(entry(STANDARD, DEFAULTS), entry(STORM_FRONTIER, DEFAULTS),
            entry(VOID_EXOTIC, DEFAULTS), entry(FLAT_DUNES, DEFAULTS + "single_biome terrain_flat caves_sparse sea_level_low"),
            entry(PEACEFUL_GARDEN, DEFAULTS + "weather_clear mobs_peaceful"),
            entry(CANYON_LANDS, DEFAULTS + "ravines_dense single_biome sea_level_low aquifers_none"),
            entry(TECTONIC_CHAOS, DEFAULTS + "terrain_chaotic ravines_dense weather_intensity_heavy spikes"),
            entry(POLAR_WASTES, DEFAULTS + "weather_snow cloud_white"), entry(CHAOS_RANDOM, ""), entry(FRACTURED_WORLD, ""),
            entry(ABERRANT, "weather_intensity_heavy dense_ores"),
            entry(MAGMA_INFERNO, "terrain_nether netherrack aquifers_none dense_ores"),
            entry(CRYSTAL_DEPTHS, "cavern crystal_formations lighting_glow dense_ores time_eternal_night"));

    /**
     * Profiles that choose their own biome; their plans must not add the overworld mix.
     */
    static final Set<WorldProfileId> OWN_BIOME = Set.of(MAGMA_INFERNO, CANYON_LANDS, CRYSTAL_DEPTHS, TECTONIC_CHAOS, POLAR_WASTES);

    @Test
    void everyPlanHasABiomeLayoutABiomeAndItsProfilesFixedSymbols() {
        for (WorldProfileId profile : WorldProfileId.values()) {
            // split(" ") on an empty string gives one empty token, which the filter drops, so
            // CHAOS_RANDOM and FRACTURED_WORLD get an empty fixed list.
            List<String> fixed = Arrays.stream(FIXED.get(profile).split(" ")).filter(s -> !s.isEmpty()).map(s -> "mystcore:" + s).toList();
            for (int chevrons = 7; chevrons <= 9; chevrons++) {
                for (long seed = 0; seed < 200; seed++) {
                    List<String> symbols = WorldPlanSampler.sample(profile, chevrons, new Random(seed)).symbols();
                    // Profile, chevrons, seed and the sampled symbols, shown when an assertion
                    // fails so the failing case can be replayed.
                    String where = profile + " " + chevrons + " " + seed + " " + symbols;
                    assertTrue(symbols.stream().anyMatch(LAYOUTS::contains), where);
                    assertTrue(symbols.stream().anyMatch(s -> s.startsWith("mystcore:biome_")), where);
                    assertTrue(symbols.containsAll(fixed), where);
                    // weather_intensity_normal must appear exactly when the profile's list starts
                    // with DEFAULTS. ABERRANT, whose list starts with weather_intensity_heavy, and
                    // the two profiles with empty lists must not carry it.
                    assertEquals(FIXED.get(profile).startsWith(DEFAULTS), symbols.contains("mystcore:weather_intensity_normal"), where);
                    // a profile that picks its own biome keeps it alone, without the overworld's mix
                    if (OWN_BIOME.contains(profile)) {
                        assertFalse(symbols.contains("mystcore:biome_all_overworld"), where);
                    }
                }
            }
        }
    }
}
