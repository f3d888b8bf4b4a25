/*
 * Produces random age names made of "P", one digit, one lowercase letter and three zero-padded
 * digits, avoiding every name already stored in the address data; collectUsedNames builds the set
 * that next checks against.
 */
package com.brinetix.bridge.service;

import com.brinetix.bridge.data.BridgeAddressData;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public final class AgeNameGenerator {
    private static final char[] LETTERS = "abcdefghijklmnopqrstuvwxyz".toCharArray();

    private AgeNameGenerator() {
    }

    public static String next(Random random, Set<String> usedNames) {
        // There are 26,000 possible names and at most 10,000 random draws, after which the method
        // throws instead of looping forever.
        for (int i = 0; i < 10_000; i++) {
            String candidate = "P"
                    + random.nextInt(10)
                    + LETTERS[random.nextInt(LETTERS.length)]
                    + String.format("%03d", random.nextInt(1000));
            // A candidate must also pass the data class's own name check.
            if (BridgeAddressData.isValidAgeName(candidate) && !usedNames.contains(candidate)) {
                return candidate;
            }
        }
        throw new IllegalStateException("Could not generate unique age name");
    }

    public static Set<String> collectUsedNames(BridgeAddressData data) {
        Set<String> names = new HashSet<>();
        data.getEntries().values().forEach(entry -> {
            if (entry.ageName != null && !entry.ageName.isBlank()) {
                names.add(entry.ageName);
            }
        });
        return names;
    }
}
