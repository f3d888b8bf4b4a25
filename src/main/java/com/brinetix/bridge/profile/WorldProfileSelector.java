/*
 * Picks a world profile from one roll of 0 to 99, using one of three fixed weight tables chosen by
 * the chevron count. Each table is a chain of cumulative thresholds, so a profile's chance in
 * percent is its bound minus the previous bound.
 */
package com.brinetix.bridge.profile;

import java.util.Random;

public final class WorldProfileSelector {

    private WorldProfileSelector() {}

    /**
     * The Random is drawn from exactly once, so the same Random state and chevron count give the
     * same profile.
     */
    public static WorldProfileId select(int chevrons, Random random) {
        int roll = random.nextInt(100);

        if (chevrons == 7) {
            // 7-chevron pool
            if (roll < 10) return WorldProfileId.STANDARD;
            // Rolls 10 to 16 give FLAT_DUNES, a 7 percent share. Rolls 97 to 99 fall through to
            // CRYSTAL_DEPTHS, 3 percent. FRACTURED_WORLD and ABERRANT never come from this pool.
            if (roll < 17) return WorldProfileId.FLAT_DUNES;
            if (roll < 30) return WorldProfileId.PEACEFUL_GARDEN;
            if (roll < 42) return WorldProfileId.STORM_FRONTIER;
            if (roll < 49) return WorldProfileId.VOID_EXOTIC;
            if (roll < 62) return WorldProfileId.CHAOS_RANDOM;
            if (roll < 74) return WorldProfileId.POLAR_WASTES;
            if (roll < 84) return WorldProfileId.CANYON_LANDS;
            if (roll < 91) return WorldProfileId.MAGMA_INFERNO;
            if (roll < 97) return WorldProfileId.TECTONIC_CHAOS;
            return WorldProfileId.CRYSTAL_DEPTHS;
        }

        if (chevrons == 8) {
            // 8-chevron pool: weighted toward extreme/special terrains
            if (roll < 26) return WorldProfileId.FRACTURED_WORLD;
            if (roll < 42) return WorldProfileId.CHAOS_RANDOM;
            if (roll < 52) return WorldProfileId.MAGMA_INFERNO;
            if (roll < 61) return WorldProfileId.VOID_EXOTIC;
            if (roll < 70) return WorldProfileId.CRYSTAL_DEPTHS;
            if (roll < 78) return WorldProfileId.TECTONIC_CHAOS;
            if (roll < 85) return WorldProfileId.CANYON_LANDS;
            if (roll < 90) return WorldProfileId.STORM_FRONTIER;
            if (roll < 94) return WorldProfileId.POLAR_WASTES;
            if (roll < 97) return WorldProfileId.PEACEFUL_GARDEN;
            if (roll < 99) return WorldProfileId.FLAT_DUNES;
            return WorldProfileId.STANDARD;
        }

        // Any other chevron count (9): most extreme terrains
        if (roll < 38) return WorldProfileId.ABERRANT;
        if (roll < 65) return WorldProfileId.FRACTURED_WORLD;
        if (roll < 77) return WorldProfileId.CHAOS_RANDOM;
        if (roll < 84) return WorldProfileId.VOID_EXOTIC;
        if (roll < 90) return WorldProfileId.MAGMA_INFERNO;
        if (roll < 94) return WorldProfileId.TECTONIC_CHAOS;
        if (roll < 98) return WorldProfileId.CRYSTAL_DEPTHS;
        return WorldProfileId.STORM_FRONTIER;
    }
}
