/*
 * Builds LevelStems from parsed mystcore symbol lists through AgeLevelStemFactory and checks the
 * chunk generator, biome source, noise settings and dimension type they select. Each test starts a
 * game in a fresh world to get the server level that build reads, and it bootstraps the symbol
 * registries that the parser uses. Helpers turn a space-separated symbol string into a stem, read
 * a holder's registry key as text, and list flat layers as block x height.
 */
package com.brinetix.bridge.mystcore.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.mojang.datafixers.util.Pair;
import com.brinetix.bridge.Game;
import com.brinetix.bridge.mystcore.age.AgeId;
import com.brinetix.bridge.mystcore.age.AgeParserImpl;
import com.brinetix.bridge.mystcore.symbol.SymbolId;
import com.brinetix.bridge.mystcore.symbol.SymbolRegistries;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.CheckerboardColumnBiomeSource;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.biome.FixedBiomeSource;
import net.minecraft.world.level.biome.MultiNoiseBiomeSource;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AgeLevelStemFactoryTest {
    private ServerLevel overworld;

    @BeforeEach
    void start(@TempDir Path world) {
        SymbolRegistries.bootstrap();
        overworld = Game.start(world).server().m_129783_();
    }

    /** Builds the stem of an age written with the given mystcore symbols. */
    private LevelStem stem(String symbols) {
        // Splits on single spaces, so a leading space would yield an empty path; the
        // dimension-type keys below are trimmed for this reason.
        List<SymbolId> ids = Arrays.stream(symbols.split(" ")).map(s -> new SymbolId("mystcore", s)).toList();
        return AgeLevelStemFactory.build(overworld,
                new AgeParserImpl(SymbolRegistries.CORE).parse(new AgeId(UUID.randomUUID()), ids).definition());
    }

    private static String key(Holder<?> holder) {
        // Fails unless the holder is bound to a registry key; the desert biome, for instance,
        // gives minecraft:desert.
        return holder.m_203543_().orElseThrow().m_135782_().toString();
    }

    /** "block x height" of each layer of a flat stem. */
    private String layers(LevelStem stem) {
        // Joins each layer in the flat settings' list order, so no layers gives an empty string.
        return ((FlatLevelSource) stem.f_63976_()).settings().m_70401_().stream()
                .map(l -> l.block().id().m_135815_() + "x" + l.height()).collect(Collectors.joining(" "));
    }

    @Test
    void voidAndFlatTerrainsAreFlatLevels() {
        LevelStem voidStem = stem("void_world biome_desert");
        // void_world ignores the desert selection, giving no layers and the_void biome.
        assertEquals("", layers(voidStem));
        assertEquals("minecraft:the_void", key(((FlatLevelSource) voidStem.f_63976_()).settings().biome()));

        String sandy = "bedrockx1 sandstonex59 sandx3";
        // Desert and badlands share sandstone and sand layers of 1 + 59 + 3 = 63 blocks; forest's
        // stone, dirt and grass also add up to 1 + 58 + 3 + 1 = 63.
        Map<String, String> byBiome = Map.of("biome_desert", sandy, "biome_badlands", sandy,
                "biome_forest", "bedrockx1 stonex58 dirtx3 grass_blockx1");
        byBiome.forEach((biome, expected) -> {
            LevelStem flat = stem("terrain_flat " + biome);
            assertEquals(expected, layers(flat), biome);
            // The expected key drops the six-character biome_ prefix, so biome_forest gives
            // minecraft:forest.
            assertEquals("minecraft:" + biome.substring(6), key(((FlatLevelSource) flat.f_63976_()).settings().biome()));
        });
    }

    @Test
    void layoutAndSelectionsPickTheBiomeSource() {
        // single_biome keeps only the first selection, jungle, and ignores desert.
        assertEquals("minecraft:jungle", key(((FixedBiomeSource) stem("terrain_normal single_biome biome_jungle biome_desert")
                .f_63976_().m_62218_()).biome()));

        // With two selections the checkerboard holds both in input order.
        CheckerboardColumnBiomeSource board = assertInstanceOf(CheckerboardColumnBiomeSource.class,
                stem("terrain_normal checkerboard_biomes biome_desert biome_forest").f_63976_().m_62218_());
        assertEquals(List.of("minecraft:desert", "minecraft:forest"),
                board.allowedBiomes().holders().stream().map(AgeLevelStemFactoryTest::key).toList());
        assertEquals(4, board.size());
        // large biomes: cells four times as wide as the checkerboard's (the size is a power of two)
        assertEquals(board.size() + 2, assertInstanceOf(CheckerboardColumnBiomeSource.class,
                stem("terrain_normal large_biomes biome_desert biome_forest").f_63976_().m_62218_()).size());
        // With a single selection the checkerboard layout falls back to a fixed source of that
        // biome.
        assertEquals("minecraft:ocean", key(assertInstanceOf(FixedBiomeSource.class,
                stem("terrain_normal checkerboard_biomes biome_ocean").f_63976_().m_62218_()).biome()));

        // biome_all_overworld reuses the very biome source object the overworld already has,
        // checked by identity rather than equality.
        assertSame(overworld.m_7726_().m_8481_().m_62218_(),
                stem("terrain_normal multiple_biomes biome_all_overworld biome_desert").f_63976_().m_62218_());
    }

    @Test
    void eachBiomeOfAMultiBiomeAgeHasItsOwnClimatePoint() {
        MultiNoiseBiomeSource source = assertInstanceOf(MultiNoiseBiomeSource.class, stem("terrain_normal multiple_biomes "
                + "biome_plains biome_desert biome_forest biome_taiga biome_snowy_plains biome_jungle biome_savanna biome_swamp "
                + "biome_badlands biome_mushroom_fields biome_birch_forest biome_dark_forest").f_63976_().m_62218_());
        // Each parameter entry pairs a climate point with a biome, and all twelve selected biomes
        // must get distinct points.
        List<Climate.ParameterPoint> points = source.parameters().values().stream().map(Pair::getFirst).toList();
        assertEquals(12, points.stream().distinct().count(), points::toString);
    }

    @Test
    void onlyHugeCavesSwapInTheCavesNoiseOutsideSpecialTerrains() {
        // caves_huge brings in the caves noise only on normal terrain, nether and floating-island
        // terrain keep their own noise, other cave symbols leave the terrain's noise, and smooth
        // terrain maps to large_biomes.
        Map<String, String> noise = Map.of(
                "terrain_normal caves_huge", "minecraft:caves",
                "terrain_nether caves_huge", "minecraft:nether",
                "floating_islands caves_huge", "minecraft:floating_islands",
                "terrain_amplified caves_dense", "minecraft:amplified",
                "terrain_smooth caves_normal", "minecraft:large_biomes");
        noise.forEach((symbols, expected) -> assertEquals(expected,
                key(((NoiseBasedChunkGenerator) stem(symbols + " biome_plains").f_63976_()).settings()), symbols));
    }

    @Test
    void symbolsPickTheMystcoreDimensionTypes() {
        // The leading space lets plain be appended to other symbols; trim removes it where plain
        // stands alone.
        String plain = " terrain_normal time_normal sky_style_overworld lighting_default";
        // The expected types imply a precedence of cavern over sky style, sky style over time,
        // time over lighting and lighting over climate, with only the default symbols giving
        // climate_temperate.
        Map<String, String> types = Map.of(
                "cavern sky_style_nether time_eternal_day lighting_dim", "cavern",
                plain + " sky_style_nether time_eternal_day", "sky_style_nether",
                plain + " sky_style_end", "sky_style_end",
                plain + " time_eternal_night lighting_dark", "time_eternal_night",
                plain + " time_eternal_day", "time_eternal_day",
                plain + " lighting_glow climate_hot", "lighting_glow",
                plain + " climate_cold", "climate_cold",
                plain, "climate_temperate");
        types.forEach((symbols, expected) -> assertEquals("mystcore:" + expected,
                key(stem(symbols.trim()).type()), symbols));
    }
}
