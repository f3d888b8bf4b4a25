/*
 * Turns an ordered list of symbol ids into an AgeDefinition plus warnings. parse walks the symbols
 * once, resolves each through the registry or deriveSymbol, and files it under its category:
 * single-value categories keep the last symbol seen, while list categories keep all of them. Slots
 * left empty are then filled from a RandomSource seeded by the age id, through chooseWeighted and
 * the random* helpers. The same id, symbols and registry contents therefore give the same
 * settings. Defaults come only from mystcore ids the registry knows, so an unregistered default
 * becomes null.
 */
package com.brinetix.bridge.mystcore.age;

import com.brinetix.bridge.mystcore.symbol.SymbolCategory;
import com.brinetix.bridge.mystcore.symbol.SymbolDefinition;
import com.brinetix.bridge.mystcore.symbol.SymbolId;
import com.brinetix.bridge.mystcore.symbol.SymbolRegistries;
import com.brinetix.bridge.mystcore.symbol.SymbolRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.Set;

import net.minecraft.util.RandomSource;

/**
 * Deterministic parser. Produces an AgeSettings snapshot from the ordered symbol
 * slots while emitting warnings for conflicts or unknowns.
 */
public class AgeParserImpl implements AgeParser {
    /**
     * Looked up for every incoming symbol and every default id, so its contents decide which
     * defaults exist and which choices the fill steps can make.
     */
    private final SymbolRegistry registry;

    /**
     * When the given registry has no entries, bootstrap runs here before any parse; the field
     * keeps the reference that was passed in.
     */
    public AgeParserImpl(SymbolRegistry registry) {
        this.registry = registry;
        if (registry.all().isEmpty()) {
            SymbolRegistries.bootstrap();
        }
    }

    @Override
    public AgeParseResult parse(AgeId id, List<SymbolId> symbols) {
        List<AgeParseWarning> warnings = new ArrayList<>();
        // Null ids are dropped before indexing, so the position stored in each warning counts only
        // non-null symbols: for [a, null, b], b gets index 1. A null list parses as empty and
        // yields only defaults.
        List<SymbolId> source = symbols == null ? List.of() : symbols.stream().filter(Objects::nonNull).toList();
        // Created before any filling, and every later draw comes from this one source in a fixed
        // order. Reordering, adding or removing a draw below changes the outcome for every
        // existing age id.
        RandomSource random = seededRandom(id);

        // Single-value slots start null, which is how the fill phase tells a missing category from
        // a given one; list slots start empty.
        SymbolId biomeLayout = null;
        List<SymbolId> biomeSelections = new ArrayList<>();
        SymbolId climate = null;
        SymbolId terrainShape = null;
        SymbolId seaLevel = null;
        SymbolId cavesSetting = null;
        SymbolId ravinesSetting = null;
        SymbolId timeMode = null;
        SymbolId timeSpeed = null;
        SymbolId weatherMode = null;
        SymbolId weatherIntensity = null;
        SymbolId skyStyle = null;
        SymbolId skyColor = null;
        SymbolId fogColor = null;
        SymbolId celestialConfig = null;
        SymbolId sunCount = null;
        SymbolId sunTexture = null;
        SymbolId moonCount = null;
        SymbolId moonTexture = null;
        SymbolId celestialSize = null;
        SymbolId lightingConfig = null;
        SymbolId grassColor = null;
        SymbolId foliageColor = null;
        SymbolId waterColor = null;
        SymbolId waterFogColor = null;
        SymbolId sandColor = null;
        SymbolId woodColor = null;
        SymbolId cloudColor = null;
        SymbolId cloudHeight = null;
        SymbolId globalOreDensity = null;
        SymbolId oreDistribution = null;
        SymbolId mobSpawning = null;
        List<SymbolId> resourceTweaks = new ArrayList<>();
        List<SymbolId> structures = new ArrayList<>();
        List<SymbolId> features = new ArrayList<>();
        List<SymbolId> linkingRules = new ArrayList<>();
        List<SymbolId> metaSymbols = new ArrayList<>();

        for (int i = 0; i < source.size(); i++) {
            SymbolId sid = source.get(i);
            // Registry entries take priority; only an unregistered id falls back to deriveSymbol,
            // and a null from there marks the symbol unknown and skips it.
            SymbolDefinition def = registry.get(sid).orElseGet(() -> deriveSymbol(sid));
            if (def == null) {
                warnings.add(new AgeParseWarning("Unknown symbol", sid, i));
                continue;
            }
            SymbolCategory cat = def.category();
            // Only layout and climate warn when overwritten; every other single-value category
            // silently keeps the last symbol seen, and list categories keep every symbol in order.
            switch (cat) {
                case BIOME_LAYOUT -> {
                    if (biomeLayout != null) {
                        warnings.add(new AgeParseWarning("Biome layout overridden by later symbol", sid, i));
                    }
                    biomeLayout = sid;
                }
                case BIOME_SELECTION -> biomeSelections.add(sid);
                case CLIMATE -> {
                    if (climate != null) {
                        warnings.add(new AgeParseWarning("Climate overridden by later symbol", sid, i));
                    }
                    climate = sid;
                }
                case TERRAIN_SHAPE -> terrainShape = sid;
                case SEA_LEVEL -> seaLevel = sid;
                case CAVES -> cavesSetting = sid;
                case RAVINES -> ravinesSetting = sid;
                case TIME_MODE -> timeMode = sid;
                case TIME_SPEED -> timeSpeed = sid;
                case WEATHER_MODE -> weatherMode = sid;
                case WEATHER_INTENSITY -> weatherIntensity = sid;
                case SKY_STYLE -> skyStyle = sid;
                case SKY_COLOR -> skyColor = sid;
                case FOG_COLOR -> fogColor = sid;
                case CELESTIAL -> celestialConfig = sid;
                case SUN_COUNT -> sunCount = sid;
                case SUN_TEXTURE -> sunTexture = sid;
                case MOON_COUNT -> moonCount = sid;
                case MOON_TEXTURE -> moonTexture = sid;
                case CELESTIAL_SIZE -> celestialSize = sid;
                case LIGHTING -> lightingConfig = sid;
                case GRASS_COLOR -> grassColor = sid;
                case FOLIAGE_COLOR -> foliageColor = sid;
                case WATER_COLOR -> waterColor = sid;
                case WATER_FOG_COLOR -> waterFogColor = sid;
                case CLOUD_COLOR -> cloudColor = sid;
                case CLOUD_HEIGHT -> cloudHeight = sid;
                case SAND_COLOR -> sandColor = sid;
                case WOOD_COLOR -> woodColor = sid;
                case GLOBAL_ORE_DENSITY -> globalOreDensity = sid;
                case ORE_DISTRIBUTION -> oreDistribution = sid;
                case MOB_SPAWNING -> mobSpawning = sid;
                case RESOURCE_TWEAK -> resourceTweaks.add(sid);
                case STRUCTURE -> structures.add(sid);
                case FEATURE -> features.add(sid);
                // Feature density and meta both land in metaSymbols, so AgeSettings receives them
                // together in the list passed as its last argument.
                case FEATURE_DENSITY -> metaSymbols.add(sid);
                case LINKING_RULE -> linkingRules.add(sid);
                case META -> metaSymbols.add(sid);
                // Reached for any category without a case above; the symbol is reported and
                // otherwise ignored.
                default -> warnings.add(new AgeParseWarning("Unhandled symbol category", sid, i));
            }
        }

        // These two warnings are recorded before the fill, so they appear even when a random
        // default is found; other missing categories are filled without any warning.
        if (biomeLayout == null) {
            warnings.add(new AgeParseWarning("No biome layout specified, default will be used", null, -1));
        }
        if (terrainShape == null) {
            warnings.add(new AgeParseWarning("No terrain shape specified, default will be used", null, -1));
        }

        // Weights add up to 100 when all six ids are registered. Unregistered options drop out and
        // the rest keep their relative odds; if none is registered, the fallback, which may itself
        // be null, is used.
        if (biomeLayout == null) {
            biomeLayout = chooseWeighted(random, List.of(
                    weighted(defaultSymbol("multiple_biomes"), 50),
                    weighted(defaultSymbol("single_biome"), 40),
                    weighted(defaultSymbol("checkerboard_biomes"), 5),
                    weighted(defaultSymbol("grid_biomes"), 3),
                    weighted(defaultSymbol("large_biomes"), 1),
                    weighted(defaultSymbol("tiny_biomes"), 1)
            ), defaultSymbol("multiple_biomes"));
        }
        // Runs after the layout is settled because pickBiomeSelections treats a single_biome
        // layout differently.
        if (biomeSelections.isEmpty()) {
            biomeSelections = pickBiomeSelections(random, biomeLayout);
        }
        // Climate, sky style, lighting and global ore density take a fixed default without
        // consuming a draw; the result is null if that id is not registered.
        if (climate == null) {
            climate = defaultSymbol("climate_temperate");
        }
        if (terrainShape == null) {
            terrainShape = chooseWeighted(random, List.of(
                    weighted(defaultSymbol("terrain_normal"), 60),
                    weighted(defaultSymbol("terrain_smooth"), 15),
                    weighted(defaultSymbol("terrain_flat"), 15),
                    weighted(defaultSymbol("terrain_extreme"), 5),
                    weighted(defaultSymbol("terrain_chaotic"), 3),
                    weighted(defaultSymbol("floating_islands"), 2)
            ), defaultSymbol("terrain_normal"));
        }
        if (cavesSetting == null) {
            cavesSetting = chooseWeighted(random, List.of(
                    weighted(defaultSymbol("caves_normal"), 70),
                    weighted(defaultSymbol("caves_dense"), 15),
                    weighted(defaultSymbol("caves_none"), 10),
                    weighted(defaultSymbol("caves_huge"), 5)
            ), defaultSymbol("caves_normal"));
        }
        if (ravinesSetting == null) {
            ravinesSetting = chooseWeighted(random, List.of(
                    weighted(defaultSymbol("ravines_normal"), 70),
                    weighted(defaultSymbol("ravines_none"), 30)
            ), defaultSymbol("ravines_normal"));
        }
        if (seaLevel == null) {
            seaLevel = chooseWeighted(random, List.of(
                    weighted(defaultSymbol("sea_level_normal"), 80),
                    weighted(defaultSymbol("sea_level_low"), 10),
                    weighted(defaultSymbol("sea_level_high"), 10)
            ), defaultSymbol("sea_level_normal"));
        }
        if (timeMode == null) {
            timeMode = chooseWeighted(random, List.of(
                    weighted(defaultSymbol("time_normal"), 80),
                    weighted(defaultSymbol("time_eternal_day"), 10),
                    weighted(defaultSymbol("time_eternal_night"), 10)
            ), defaultSymbol("time_normal"));
        }
        if (timeSpeed == null) {
            timeSpeed = chooseWeighted(random, List.of(
                    weighted(defaultSymbol("time_normal_speed"), 80),
                    weighted(defaultSymbol("time_slow"), 10),
                    weighted(defaultSymbol("time_fast"), 10)
            ), defaultSymbol("time_normal_speed"));
        }
        if (weatherMode == null) {
            weatherMode = chooseWeighted(random, List.of(
                    weighted(defaultSymbol("weather_normal"), 70),
                    weighted(defaultSymbol("weather_clear"), 20),
                    weighted(defaultSymbol("weather_stormy"), 10)
            ), defaultSymbol("weather_normal"));
        }
        if (weatherIntensity == null) {
            weatherIntensity = chooseWeighted(random, List.of(
                    weighted(defaultSymbol("weather_intensity_normal"), 80),
                    weighted(defaultSymbol("weather_intensity_heavy"), 20)
            ), defaultSymbol("weather_intensity_normal"));
        }
        if (skyStyle == null) {
            skyStyle = defaultSymbol("sky_style_overworld");
        }
        if (skyColor == null) {
            // The percentage roll is drawn whenever the colour is missing, whichever branch wins,
            // so it always advances the sequence; randomSkyColor may draw again, but only on the
            // coloured branch.
            skyColor = (random.m_188503_(100) < 50) ? randomSkyColor(random) : defaultSymbol("sky_default");
        }
        if (fogColor == null) {
            fogColor = (random.m_188503_(100) < 30) ? randomFogColor(random) : defaultSymbol("fog_default");
        }
        if (celestialConfig == null) {
            celestialConfig = (random.m_188503_(100) < 40) ? randomCelestial(random) : defaultSymbol("celestial_default");
        }
        if (lightingConfig == null) {
            lightingConfig = defaultSymbol("lighting_default");
        }
        if (globalOreDensity == null) {
            globalOreDensity = defaultSymbol("global_ores_default");
        }
        if (oreDistribution == null) {
            oreDistribution = chooseWeighted(random, List.of(
                    weighted(defaultSymbol("ores_normal"), 85),
                    weighted(defaultSymbol("ores_shallow"), 10),
                    weighted(defaultSymbol("ores_surface"), 5)
            ), defaultSymbol("ores_normal"));
        }
        if (mobSpawning == null) {
            mobSpawning = chooseWeighted(random, List.of(
                    weighted(defaultSymbol("mobs_normal"), 80),
                    weighted(defaultSymbol("mobs_peaceful"), 10),
                    weighted(defaultSymbol("mobs_hostile_only"), 5),
                    weighted(defaultSymbol("mobs_dense"), 5)
            ), defaultSymbol("mobs_normal"));
        }
        // Because && short-circuits, the roll is skipped entirely when features were given.
        // Otherwise a feature is added only when the roll passes and some feature other than
        // star_fissure is registered.
        if (features.isEmpty() && random.m_188503_(100) < 10) {
            SymbolId feature = randomFeature(random);
            if (feature != null) {
                features.add(feature);
            }
        }

        // The sun, moon, size, grass, foliage, water, sand, wood and cloud slots have no fill
        // step, so they pass through as given and stay null when absent.
        AgeSettings settings = new AgeSettings(
                biomeLayout,
                biomeSelections,
                climate,
                terrainShape,
                seaLevel,
                cavesSetting,
                ravinesSetting,
                timeMode,
                timeSpeed,
                weatherMode,
                weatherIntensity,
                skyStyle,
                skyColor,
                fogColor,
                celestialConfig,
                sunCount,
                sunTexture,
                moonCount,
                moonTexture,
                celestialSize,
                lightingConfig,
                grassColor,
                foliageColor,
                waterColor,
                waterFogColor,
                sandColor,
                woodColor,
                cloudColor,
                cloudHeight,
                globalOreDensity,
                oreDistribution,
                mobSpawning,
                resourceTweaks,
                structures,
                features,
                linkingRules,
                metaSymbols
        );

        // Display name and creator are left null and tags empty; AgeRegistryImpl rebuilds the
        // definition with a name and creator. source here is the null-filtered list, not the
        // caller's list.
        AgeDefinition def = new AgeDefinition(id, source, settings, null, null, Set.of());
        return new AgeParseResult(def, warnings);
    }

    /**
     * XORs the two 64-bit halves of the id's UUID into one seed. AgeRegistryImpl.computeSpawn
     * derives the same seed, so both start from the same sequence for a given age.
     */
    private RandomSource seededRandom(AgeId id) {
        long seed = id.uuid().getMostSignificantBits() ^ id.uuid().getLeastSignificantBits();
        return RandomSource.m_216335_(seed);
    }

    /**
     * Returns the mystcore id only if the registry holds it, otherwise null. chooseWeighted and
     * the random* helpers skip those nulls, so an unregistered symbol simply stops being a choice.
     */
    private SymbolId defaultSymbol(String path) {
        SymbolId id = new SymbolId("mystcore", path);
        if (registry.get(id).isEmpty()) {
            return null;
        }
        return id;
    }

    /**
     * Either a one-element list holding biome_all_overworld, or an empty list when that id is not
     * registered.
     */
    private List<SymbolId> defaultSelections() {
        SymbolId id = defaultSymbol("biome_all_overworld");
        if (id == null) {
            return List.of();
        }
        return List.of(id);
    }

    /**
     * Supplies a definition for ids the registry lacks. Any path beginning biome_ or any namespace
     * other than mystcore counts as a biome selection, so othermod:plains and mystcore:biome_x are
     * both accepted, while an unregistered mystcore:fog_x returns null.
     */
    private SymbolDefinition deriveSymbol(SymbolId sid) {
        if (sid == null) {
            return null;
        }
        String path = sid.path();
        if (path.startsWith("biome_")) {
            return new SymbolDefinition(sid, SymbolCategory.BIOME_SELECTION, true);
        }
        if (!sid.namespace().equals("mystcore")) {
            return new SymbolDefinition(sid, SymbolCategory.BIOME_SELECTION, true);
        }
        return null;
    }

    /**
     * Chooses from registered biome selections other than biome_all_overworld. A single_biome
     * layout gets exactly one option. Otherwise a roll below 65 of 100 returns biome_all_overworld
     * when it is registered; when that roll fails or the id is missing, a shuffled subset is
     * returned. With five options and a count draw of 1, count is min(5, 3) = 3.
     */
    private List<SymbolId> pickBiomeSelections(RandomSource random, SymbolId layout) {
        List<SymbolId> options = registry.byCategory(SymbolCategory.BIOME_SELECTION).stream()
                .map(SymbolDefinition::id)
                .filter(Objects::nonNull)
                .filter(id -> !"biome_all_overworld".equals(id.path()))
                .toList();
        // With no candidates, even a single_biome layout gets the default list, which may be
        // empty.
        if (options.isEmpty()) {
            return defaultSelections();
        }
        if (layout != null && "single_biome".equals(layout.path())) {
            return List.of(options.get(random.m_188503_(options.size())));
        }
        if (random.m_188503_(100) < 65) {
            SymbolId all = defaultSymbol("biome_all_overworld");
            if (all != null) {
                return List.of(all);
            }
        }
        // min caps the subset at the number of options, so two options and a computed count of 4
        // yield both.
        int count = Math.min(options.size(), 2 + random.m_188503_(3));
        List<SymbolId> shuffled = new ArrayList<>(options);
        // The shuffle uses a java.util.Random seeded from the age's RandomSource, which keeps the
        // order reproducible for the same id.
        Collections.shuffle(shuffled, new Random(random.m_188505_()));
        return shuffled.subList(0, count);
    }

    /**
     * Weights add up to 95 when every colour is registered. Each missing colour shrinks the total,
     * and sky_default is returned when none remain.
     */
    private SymbolId randomSkyColor(RandomSource random) {
        return chooseWeighted(random, List.of(
                weighted(defaultSymbol("sky_red"), 10),
                weighted(defaultSymbol("sky_green"), 10),
                weighted(defaultSymbol("sky_purple"), 10),
                weighted(defaultSymbol("sky_orange"), 10),
                weighted(defaultSymbol("sky_dark"), 8),
                weighted(defaultSymbol("sky_black"), 8),
                weighted(defaultSymbol("sky_blue"), 10),
                weighted(defaultSymbol("sky_yellow"), 8),
                weighted(defaultSymbol("sky_cyan"), 8),
                weighted(defaultSymbol("sky_white"), 8),
                weighted(defaultSymbol("eternal_sunset"), 5)
        ), defaultSymbol("sky_default"));
    }

    /**
     * Unlike the sky, fog is picked uniformly among the registered colours, so with three of the
     * five registered each has one chance in three.
     */
    private SymbolId randomFogColor(RandomSource random) {
        List<SymbolId> colors = List.of(
                defaultSymbol("fog_red"),
                defaultSymbol("fog_green"),
                defaultSymbol("fog_purple"),
                defaultSymbol("fog_dark"),
                defaultSymbol("fog_dense")
        ).stream().filter(Objects::nonNull).toList();
        return colors.isEmpty() ? defaultSymbol("fog_default") : colors.get(random.m_188503_(colors.size()));
    }

    /**
     * Uses the same uniform scheme as the fog colours; filtering out nulls first keeps the index
     * within the registered options.
     */
    private SymbolId randomCelestial(RandomSource random) {
        List<SymbolId> options = List.of(
                defaultSymbol("celestial_two_suns"),
                defaultSymbol("celestial_three_moons"),
                defaultSymbol("celestial_large_moon"),
                defaultSymbol("celestial_no_sun"),
                defaultSymbol("celestial_no_celestials")
        ).stream().filter(Objects::nonNull).toList();
        return options.isEmpty() ? defaultSymbol("celestial_default") : options.get(random.m_188503_(options.size()));
    }

    /**
     * Returns null when no feature besides star_fissure is registered, and the caller then adds
     * nothing.
     */
    private SymbolId randomFeature(RandomSource random) {
        List<SymbolId> options = registry.byCategory(SymbolCategory.FEATURE).stream()
                .map(SymbolDefinition::id)
                .filter(Objects::nonNull)
                .filter(id -> !"star_fissure".equals(id.path()))
                .toList();
        if (options.isEmpty()) {
            return null;
        }
        return options.get(random.m_188503_(options.size()));
    }

    /**
     * Pairs a candidate id with its relative weight; chooseWeighted ignores any pair with a null
     * id or a weight of zero or less.
     */
    private static record Weighted(SymbolId id, int weight) {}

    private Weighted weighted(SymbolId id, int weight) {
        return new Weighted(id, weight);
    }

    /**
     * Sums the usable weights, draws one roll against that total and returns the first entry whose
     * running sum exceeds the roll. With weights 70, 20, 10 and a roll of 85, the sums go 70 then
     * 90, so the second entry wins. No draw happens when the total is zero, so the fallback comes
     * back without advancing the random sequence.
     */
    private SymbolId chooseWeighted(RandomSource random, List<Weighted> weights, SymbolId fallback) {
        int total = 0;
        for (Weighted w : weights) {
            if (w.id != null && w.weight > 0) {
                total += w.weight;
            }
        }
        if (total <= 0) return fallback;
        int roll = random.m_188503_(total);
        int sum = 0;
        for (Weighted w : weights) {
            if (w.id == null || w.weight <= 0) continue;
            sum += w.weight;
            if (roll < sum) {
                return w.id;
            }
        }
        return fallback;
    }
}
