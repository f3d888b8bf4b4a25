/*
 * Parses twelve symbols covering eleven categories, two of them biomes, and checks that each lands
 * in its own AgeSettings field, with list fields keeping input order. None of the symbols sets a
 * biome layout, and that is the only warning.
 */
package com.brinetix.bridge.mystcore.age;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.brinetix.bridge.mystcore.symbol.SymbolId;
import com.brinetix.bridge.mystcore.symbol.SymbolRegistries;

import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

class AgeParserImplTest {
    private static SymbolId sym(String path) {
        return new SymbolId("mystcore", path);
    }

    @Test
    void bootstrappedSymbolsLandInTheSettingsOfTheirCategory() {
        SymbolRegistries.bootstrap();
        List<SymbolId> symbols = Stream.of("sky_red", "terrain_flat", "biome_desert", "biome_jungle", "weather_snow",
                "mobs_hostile_only", "fog_green", "sun_2", "moon_redplanet", "cloud_none", "spikes", "rich_in_gold")
                .map(AgeParserImplTest::sym).toList();

        // A random id is enough here because every asserted setting comes from a symbol rather
        // than from the id-based defaults.
        AgeParseResult result = new AgeParserImpl(SymbolRegistries.CORE).parse(new AgeId(UUID.randomUUID()), symbols);

        assertEquals(List.of("No biome layout specified, default will be used"),
                result.warnings().stream().map(AgeParseWarning::message).toList());
        AgeSettings s = result.definition().settings();
        assertEquals(sym("sky_red"), s.skyColor());
        assertEquals(sym("terrain_flat"), s.terrainShape());
        assertEquals(List.of(sym("biome_desert"), sym("biome_jungle")), s.biomeSelections());
        assertEquals(sym("weather_snow"), s.weatherMode());
        assertEquals(sym("mobs_hostile_only"), s.mobSpawning());
        assertEquals(sym("fog_green"), s.fogColor());
        assertEquals(sym("sun_2"), s.sunCount());
        assertEquals(sym("moon_redplanet"), s.moonTexture());
        assertEquals(sym("cloud_none"), s.cloudColor());
        // Features and resource tweaks are lists even when a single symbol fills them.
        assertEquals(List.of(sym("spikes")), s.features());
        assertEquals(List.of(sym("rich_in_gold")), s.resourceTweaks());
    }
}
