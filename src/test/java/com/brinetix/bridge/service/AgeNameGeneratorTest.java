/*
 * Checks AgeNameGenerator.next in three ways: 500 names from a seeded Random all match
 * BridgeAddressData.AGE_NAME_PATTERN, a name already in the used set is not returned again, and a
 * Random that can yield only one name ends in IllegalStateException once that name is taken.
 */
package com.brinetix.bridge.service;

import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinetix.bridge.data.BridgeAddressData;

import java.util.Random;
import java.util.Set;

import org.junit.jupiter.api.Test;

class AgeNameGeneratorTest {
    @Test
    void namesMatchThePatternAvoidUsedOnesAndGiveUpWhenNoneIsLeft() {
        Random random = new Random(42);
        for (int i = 0; i < 500; i++) {
            String name = AgeNameGenerator.next(random, Set.of());
            assertTrue(BridgeAddressData.AGE_NAME_PATTERN.matcher(name).matches(), name);
        }
        String first = AgeNameGenerator.next(new Random(7), Set.of());
        // The same seed would reproduce first, so a different result shows the used set is
        // consulted.
        assertNotEquals(first, AgeNameGenerator.next(new Random(7), Set.of(first)));
        // With nextInt always 0, every draw is identical; the test expects that single name to be
        // P0a000, which the used set already holds, so next must give up instead of looping.
        Random stuck = new Random() {
            @Override
            public int nextInt(int bound) {
                return 0;
            }
        };
        assertThrows(IllegalStateException.class, () -> AgeNameGenerator.next(stuck, Set.of("P0a000")));
    }
}
