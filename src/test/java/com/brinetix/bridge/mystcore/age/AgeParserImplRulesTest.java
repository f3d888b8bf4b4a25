/*
 * Checks the parser's ordering rules and its id-based defaults. Each parse bootstraps the symbol
 * registries and reads them through a new AgeParserImpl. values reads every AgeSettings field by
 * reflection so that two settings can be compared as a whole. One test feeds known, unknown, null
 * and foreign symbols to check overriding, skipping and warnings. The other checks that defaults
 * depend only on the AgeId yet differ between ids.
 */
package com.brinetix.bridge.mystcore.age;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinetix.bridge.mystcore.symbol.SymbolId;
import com.brinetix.bridge.mystcore.symbol.SymbolRegistries;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class AgeParserImplRulesTest {
    static SymbolId m(String path) {
        return new SymbolId("mystcore", path);
    }

    static AgeParser parser() {
        SymbolRegistries.bootstrap();
        return new AgeParserImpl(SymbolRegistries.CORE);
    }

    static List<Object> values(AgeSettings settings) throws IllegalAccessException {
        List<Object> out = new ArrayList<>();
        // Every declared field is read, private ones included, so a newly added setting is
        // compared without changing this helper.
        for (Field f : AgeSettings.class.getDeclaredFields()) {
            f.setAccessible(true);
            out.add(f.get(settings));
        }
        return out;
    }

    @Test
    void laterSymbolsOverrideUnknownOnesAreSkippedAndForeignOnesSelectBiomes() {
        SymbolId volcano = m("biome_volcano"), foreign = new SymbolId("othermod", "thing");
        // The last symbol of a single-valued category wins, nulls are dropped, the unknown symbol
        // only warns, and both the volcano and the othermod symbol become biome selections.
        AgeParseResult result = parser().parse(new AgeId(new UUID(1, 2)), Arrays.asList(m("single_biome"), m("climate_hot"),
                null, m("no_such_symbol"), m("multiple_biomes"), volcano, m("climate_cold"), null, foreign));
        AgeSettings s = result.definition().settings();
        assertEquals(List.of(m("multiple_biomes"), m("climate_cold"), List.of(volcano, foreign)),
                List.of(s.biomeLayout(), s.climate(), s.biomeSelections()));
        // indices count only the non-null slots
        assertEquals(List.of("Unknown symbol no_such_symbol 2", "Biome layout overridden by later symbol multiple_biomes 3",
                        "Climate overridden by later symbol climate_cold 5", "No terrain shape specified, default will be used - -1"),
                result.warnings().stream().map(w -> w.message() + " " + (w.relatedSymbol() == null ? "-" : w.relatedSymbol().path())
                        + " " + w.symbolIndex()).toList());
        // Source symbols keep every non-null input in its original order, the unknown one
        // included.
        assertEquals(List.of(m("single_biome"), m("climate_hot"), m("no_such_symbol"), m("multiple_biomes"), volcano,
                m("climate_cold"), foreign), result.definition().sourceSymbols());
    }

    @Test
    void theSameAgeIdAlwaysGivesTheSameDefaults() throws IllegalAccessException {
        Set<List<Object>> distinct = new HashSet<>();
        for (int i = 0; i < 20; i++) {
            // Multiplying by 7919 and taking ~i gives each of the twenty ids a different UUID.
            AgeId id = new AgeId(new UUID(i * 7919L, ~i));
            List<Object> first = values(parser().parse(id, List.of()).definition().settings());
            // An empty list and null must give identical settings for the same id, so null is
            // parsed as no symbols.
            assertEquals(first, values(parser().parse(new AgeId(new UUID(i * 7919L, ~i)), null).definition().settings()));
            distinct.add(first);
        }
        assertTrue(distinct.size() > 1, "defaults should vary between ages");
    }
}
