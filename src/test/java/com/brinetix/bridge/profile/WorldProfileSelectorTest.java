/*
 * Pins the roll-to-profile table of WorldProfileSelector for 7, 8 and 9 chevrons. It replaces
 * Random with one whose nextInt returns a chosen roll and asserts the selector asks for a bound of
 * 100.
 */
package com.brinetix.bridge.profile;

import static com.brinetix.bridge.profile.WorldProfileId.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.Test;

class WorldProfileSelectorTest {
    static WorldProfileId select(int chevrons, int roll) {
        // Any call to nextInt with a bound other than 100 fails the test, so the selector must
        // draw a single roll from 0 to 99.
        return WorldProfileSelector.select(chevrons, new Random() {
            @Override
            public int nextInt(int bound) {
                assertEquals(100, bound);
                return roll;
            }
        });
    }

    /** bounds[i] is the first roll of pool[i + 1]; checks the first and last roll of each band. */
    static void check(int chevrons, int[] bounds, WorldProfileId... pool) {
        List<WorldProfileId> expected = new ArrayList<>(), actual = new ArrayList<>();
        // For 7 chevrons, bounds start 10, 17, so the rolls checked are 0 and 9 for STANDARD, then
        // 10 and 16 for FLAT_DUNES, and the last band runs up to 99.
        for (int i = 0, low = 0; i < pool.length; i++) {
            int high = i < bounds.length ? bounds[i] : 100;
            expected.addAll(List.of(pool[i], pool[i]));
            actual.addAll(List.of(select(chevrons, low), select(chevrons, high - 1)));
            low = high;
        }
        // Collecting every band before one comparison makes a failure show the whole table at
        // once.
        assertEquals(expected, actual, chevrons + " chevrons");
    }

    @Test
    void eachChevronPoolChangesProfileAtItsRollBoundaries() {
        // bounds must hold one entry fewer than the pool: here 10 boundaries split 11 profiles,
        // with the last band ending at 99.
        check(7, new int[] {10, 17, 30, 42, 49, 62, 74, 84, 91, 97}, STANDARD, FLAT_DUNES, PEACEFUL_GARDEN, STORM_FRONTIER,
                VOID_EXOTIC, CHAOS_RANDOM, POLAR_WASTES, CANYON_LANDS, MAGMA_INFERNO, TECTONIC_CHAOS, CRYSTAL_DEPTHS);
        check(8, new int[] {26, 42, 52, 61, 70, 78, 85, 90, 94, 97, 99}, FRACTURED_WORLD, CHAOS_RANDOM, MAGMA_INFERNO,
                VOID_EXOTIC, CRYSTAL_DEPTHS, TECTONIC_CHAOS, CANYON_LANDS, STORM_FRONTIER, POLAR_WASTES, PEACEFUL_GARDEN,
                FLAT_DUNES, STANDARD);
        check(9, new int[] {38, 65, 77, 84, 90, 94, 98}, ABERRANT, FRACTURED_WORLD, CHAOS_RANDOM, VOID_EXOTIC, MAGMA_INFERNO,
                TECTONIC_CHAOS, CRYSTAL_DEPTHS, STORM_FRONTIER);
    }
}
