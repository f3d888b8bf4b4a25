/*
 * Turns an age's settings into a LevelStem by pairing a dimension type with a chunk generator,
 * both looked up in the overworld's registries. build resolves the noise settings key first, then
 * the dimension type through a fixed chain of symbol checks, and last a generator. The generator
 * is either a flat source for void or layered flat terrain, or a noise generator fed by a biome
 * source. Biome symbols become registry keys through a fixed table and a name-based rule, and the
 * layout symbol chooses between a single biome, a checkerboard at some scale, or a multi-noise
 * source. Most misses fall back to climate, plains or default settings.
 */
package com.brinetix.bridge.mystcore.worldgen;

import com.mojang.datafixers.util.Pair;
import com.brinetix.bridge.mystcore.age.AgeDefinition;
import com.brinetix.bridge.mystcore.age.AgeSettings;
import com.brinetix.bridge.mystcore.symbol.SymbolId;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.CheckerboardColumnBiomeSource;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.biome.FixedBiomeSource;
import net.minecraft.world.level.biome.MultiNoiseBiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.flat.FlatLayerInfo;
import net.minecraft.world.level.levelgen.flat.FlatLevelGeneratorSettings;

public final class AgeLevelStemFactory {
    /**
     * Static helpers only, so no instances are created.
     */
    private AgeLevelStemFactory() {
    }

    /**
     * The overworld only supplies registry access and, for the all-overworld biome selection, its
     * chunk generator; nothing is written to it. The noise key is computed even for flat or void
     * terrain, and buildChunkGenerator then ignores it.
     */
    public static LevelStem build(ServerLevel overworld, AgeDefinition definition) {
        RegistryAccess access = overworld.m_9598_();
        AgeSettings settings = definition.settings();

        ResourceKey<NoiseGeneratorSettings> noiseKey = CaveTerrainResolver.resolve(settings.terrainShape(), settings.cavesSetting());

        Holder<DimensionType> dimensionType = resolveDimensionType(access, settings);

        ChunkGenerator generator = buildChunkGenerator(access, overworld, settings, noiseKey);
        return new LevelStem(dimensionType, generator);
    }

    /**
     * Checks run in a fixed priority: cavern terrain, sky style, time mode, lighting, then
     * climate, and the first registered match wins. Example: sky_style_end with time_eternal_night
     * gives mystcore:sky_style_end if that type exists, otherwise mystcore:time_eternal_night,
     * otherwise lighting or climate.
     */
    private static Holder<DimensionType> resolveDimensionType(RegistryAccess access, AgeSettings settings) {
        Registry<DimensionType> registry = access.m_175515_(Registries.f_256787_);

        // For cavern terrain: use the mystcore:cavern dimension type if registered
        if (settings.terrainShape() != null && "cavern".equals(settings.terrainShape().path())) {
            // Only the path of the terrain symbol is compared, so any namespace with path cavern
            // takes this branch. When the cavern type is missing, the climate type is returned
            // directly and the sky, time and lighting checks are skipped.
            ResourceKey<DimensionType> cavernKey = ResourceKey.m_135785_(
                    Registries.f_256787_, new ResourceLocation("mystcore", "cavern"));
            Optional<Holder.Reference<DimensionType>> cavernRef = registry.m_203636_(cavernKey);
            // The cast widens Holder.Reference to Holder so orElseGet can supply the Holder that
            // ClimateResolver returns.
            return cavernRef.map(h -> (Holder<DimensionType>)h)
                    .orElseGet(() -> ClimateResolver.resolve(access, settings.climate()));
        }

        // Sky style: nether or end variants
        SymbolId skyStyle = settings.skyStyle();
        if (skyStyle != null) {
            String stylePath = skyStyle.path();
            // Sky style and time mode compare only the path, not the namespace, and the dimension
            // type id reuses that path verbatim under mystcore. An unregistered id falls through
            // to the next check rather than failing.
            if ("sky_style_nether".equals(stylePath) || "sky_style_end".equals(stylePath)) {
                ResourceKey<DimensionType> key = ResourceKey.m_135785_(Registries.f_256787_,
                        new ResourceLocation("mystcore", stylePath));
                Optional<Holder.Reference<DimensionType>> ref = registry.m_203636_(key);
                if (ref.isPresent()) {
                    return ref.get();
                }
            }
        }

        // Time mode: eternal day or eternal night variants
        SymbolId timeMode = settings.timeMode();
        if (timeMode != null) {
            String timePath = timeMode.path();
            if ("time_eternal_day".equals(timePath) || "time_eternal_night".equals(timePath)) {
                ResourceKey<DimensionType> key = ResourceKey.m_135785_(Registries.f_256787_,
                        new ResourceLocation("mystcore", timePath));
                Optional<Holder.Reference<DimensionType>> ref = registry.m_203636_(key);
                if (ref.isPresent()) {
                    return ref.get();
                }
            }
        }

        // Lighting config: special lighting dimension types
        SymbolId lighting = settings.lightingConfig();
        // Any lighting symbol other than mystcore:lighting_default is tried as mystcore:<path>, so
        // a new lighting option only needs a dimension type registered under that path.
        if (lighting != null && !isSymbol(lighting, "lighting_default")) {
            ResourceKey<DimensionType> key = ResourceKey.m_135785_(Registries.f_256787_,
                    new ResourceLocation("mystcore", lighting.path()));
            Optional<Holder.Reference<DimensionType>> ref = registry.m_203636_(key);
            if (ref.isPresent()) {
                return ref.get();
            }
        }

        // Fallback: climate-based dimension type
        return ClimateResolver.resolve(access, settings.climate());
    }

    /**
     * Terrain shape picks among three generators. void_world and terrain_flat return flat sources
     * and never read noiseKey. Every other shape, including a null one, gets a noise generator
     * over the selected biome source.
     */
    private static ChunkGenerator buildChunkGenerator(RegistryAccess access, ServerLevel overworld,
                                                     AgeSettings settings, ResourceKey<NoiseGeneratorSettings> noiseKey) {
        // The empty layer list leaves the flat source with no blocks, and the whole world carries
        // one fixed biome taken by key from the registry.
        if (settings.terrainShape() != null && "void_world".equals(settings.terrainShape().path())) {
            Registry<Biome> biomeRegistry = access.m_175515_(Registries.f_256952_);
            FlatLevelGeneratorSettings flatSettings = new FlatLevelGeneratorSettings(Optional.empty(),
                    biomeRegistry.m_246971_(Biomes.f_48173_), List.of());
            return new FlatLevelSource(flatSettings);
        }

        if (settings.terrainShape() != null && "terrain_flat".equals(settings.terrainShape().path())) {
            // Flat terrain holds a single biome, so only one selection is used and layout symbols
            // are ignored.
            Registry<Biome> biomeRegistry = access.m_175515_(Registries.f_256952_);

            // Select biome (first matching selection or default plains)
            Holder<Biome> primaryBiome = null;
            // The first selection that resolves and is registered wins, in list order. The
            // all-overworld marker is skipped because it cannot name one biome. Example:
            // [biome_all_overworld, biome_desert] gives desert.
            for (SymbolId sym : settings.biomeSelections()) {
                if (sym == null || isSymbol(sym, "biome_all_overworld")) continue;
                ResourceKey<Biome> bKey = resolveBiomeKey(sym);
                if (bKey == null) continue;
                Optional<Holder.Reference<Biome>> bHolder = biomeRegistry.m_203636_(bKey);
                if (bHolder.isPresent()) { primaryBiome = bHolder.get(); break; }
            }
            // Reached when no selection resolved, including when the list is empty.
            if (primaryBiome == null) primaryBiome = biomeRegistry.m_246971_(Biomes.f_48202_);

            // Only desert and badlands count as sandy. A holder without a key counts as not sandy.
            boolean isSandy = primaryBiome.m_203543_()
                    .map(k -> k.equals(Biomes.f_48203_) || k.equals(Biomes.f_48159_))
                    .orElse(false);

            FlatLevelGeneratorSettings flatSettings = new FlatLevelGeneratorSettings(Optional.empty(), primaryBiome, List.of());
            // Both stacks are 63 layers tall (1+59+3 and 1+58+3+1), so the surface lies at the
            // same height either way. Layers are listed from the bottom up, starting at bedrock.
            if (isSandy) {
                // Sandy biomes: sandstone and sand instead of stone, dirt and grass
                flatSettings.m_70401_().add(new FlatLayerInfo(1, Blocks.f_50752_));   // 1x bedrock
                flatSettings.m_70401_().add(new FlatLayerInfo(59, Blocks.f_50062_));  // 59x sandstone
                flatSettings.m_70401_().add(new FlatLayerInfo(3, Blocks.f_49992_));   // 3x sand
            } else {
                flatSettings.m_70401_().add(new FlatLayerInfo(1, Blocks.f_50752_));   // 1x bedrock
                flatSettings.m_70401_().add(new FlatLayerInfo(58, Blocks.f_50069_));  // 58x stone
                flatSettings.m_70401_().add(new FlatLayerInfo(3, Blocks.f_50493_));   // 3x dirt
                flatSettings.m_70401_().add(new FlatLayerInfo(1, Blocks.f_50440_));   // 1x grass_block (surface)
            }
            // Runs after the last layer is added, so it works on the complete stack.
            flatSettings.m_70403_(); // Apply layers

            return new FlatLevelSource(flatSettings);
        }

        // The biome source and the noise settings are resolved independently of each other.
        BiomeSource biomeSource = selectBiomeSource(access, overworld, settings);

        // Tries the key from CaveTerrainResolver first, then a fixed fallback key, and throws
        // IllegalStateException only when neither is registered.
        Holder<NoiseGeneratorSettings> noiseSettings = access.m_175515_(Registries.f_256932_)
                .m_203636_(noiseKey)
                .orElseGet(() -> access.m_175515_(Registries.f_256932_)
                        .m_203636_(NoiseGeneratorSettings.f_64432_)
                        .orElseThrow(() -> new IllegalStateException("Missing noise settings")));

        return new NoiseBasedChunkGenerator(biomeSource, noiseSettings);
    }

    /**
     * Decision order: with no usable selection the result is plains. The all-overworld marker
     * anywhere in the list overrides every other selection and the layout. Otherwise the layout
     * picks the source. Example: [biome_desert, biome_all_overworld] with checkerboard_biomes
     * ignores both the desert and the checkerboard.
     */
    private static BiomeSource selectBiomeSource(RegistryAccess access, ServerLevel overworld, AgeSettings settings) {
        LayoutMode layout = resolveLayout(settings.biomeLayout());

        // Resolve all selected biomes upfront
        List<Holder<Biome>> selections = resolveBiomeSelections(access, settings.biomeSelections());

        // Check if "all overworld biomes" is selected
        boolean hasAllOverworld = false;
        // Null entries are tolerated, and the marker only counts under the mystcore namespace.
        for (SymbolId symbol : settings.biomeSelections()) {
            if (symbol != null && isSymbol(symbol, "biome_all_overworld")) {
                hasAllOverworld = true;
                break;
            }
        }

        // If no biomes selected at all, use plains
        if (selections.isEmpty() && !hasAllOverworld) {
            // Without the all-overworld marker, resolveBiomeSelections returns an empty list only
            // when plains itself is not registered, so in that case this lookup throws the
            // IllegalStateException.
            Registry<Biome> biomeRegistry = access.m_175515_(Registries.f_256952_);
            Holder<Biome> plains = biomeRegistry.m_203636_(Biomes.f_48202_)
                    .orElseThrow(() -> new IllegalStateException("Missing plains biome"));
            return new FixedBiomeSource(plains);
        }

        if (hasAllOverworld) {
            // When the overworld's chunk generator is noise-based, its biome source is reused,
            // giving the age the overworld's own biome layout. Other generator types fall back to
            // the fixed biome list in createMultiSelectorAllOverworld.
            ChunkGenerator overworldGenerator = overworld.m_7726_().m_8481_();
            if (overworldGenerator instanceof NoiseBasedChunkGenerator noiseGen) {
                return noiseGen.m_62218_();
            }
            return createMultiSelectorAllOverworld(access);
        }

        // Layout mode determines how biomes are distributed in the world
        return switch (layout) {
            // selections has at least one entry here, since the empty case returned plains above,
            // so get(0) cannot fail.
            case SINGLE -> new FixedBiomeSource(selections.get(0));
            // By the cell-width rule on createCheckerboard, scale 4 gives 2^8 = 256-block cells, 8
            // gives 4096, 6 gives 1024 and 2 gives 64.
            case CHECKERBOARD -> createCheckerboard(selections, 4);
            case GRID -> createCheckerboard(selections, 8);
            case LARGE -> createCheckerboard(selections, 6);
            case TINY -> createCheckerboard(selections, 2);
            case MULTI -> createMultiSelector(selections);
        };
    }

    /**
     * Create a CheckerboardColumnBiomeSource that cycles through the selected biomes
     * in a checkerboard pattern with the given scale (a power of two: cells are
     * 2^(scale + 4) blocks wide).
     */
    @SuppressWarnings("unchecked")
    private static BiomeSource createCheckerboard(List<Holder<Biome>> selections, int scale) {
        // The only caller is the layout switch, which never passes an empty list, so get(0) always
        // has an entry.
        if (selections.size() < 2) {
            // Checkerboard needs at least 2 biomes; fallback to single
            return new FixedBiomeSource(selections.get(0));
        }
        // The list order is the order in which the checkerboard cycles through its cells.
        HolderSet<Biome> holderSet = HolderSet.m_205809_(selections.toArray(Holder[]::new));
        return new CheckerboardColumnBiomeSource(holderSet, scale);
    }

    /**
     * Returns an empty list when the all-overworld marker is present. Otherwise it returns the
     * registered biome for each resolvable symbol, in input order, with plains added only if none
     * resolved. Repeated symbols give repeated holders. Example: [biome_desert, null,
     * mystcore:biome_unknown] gives [desert] when no biome named unknown is registered.
     */
    private static List<Holder<Biome>> resolveBiomeSelections(RegistryAccess access, List<SymbolId> selectionSymbols) {
        Registry<Biome> biomeRegistry = access.m_175515_(Registries.f_256952_);
        List<Holder<Biome>> resolved = new ArrayList<>();

        // Check for "all overworld" sentinel — handled separately by caller
        boolean hasAllOverworld = false;
        for (SymbolId symbol : selectionSymbols) {
            if (symbol != null && isSymbol(symbol, "biome_all_overworld")) {
                hasAllOverworld = true;
                break;
            }
        }
        if (hasAllOverworld) {
            return List.of(); // signal: use overworld multi-noise biome source
        }

        for (SymbolId symbol : selectionSymbols) {
            if (symbol == null) continue;
            ResourceKey<Biome> key = resolveBiomeKey(symbol);
            if (key == null) continue;
            // Keys that parse but name no registered biome are dropped without error.
            biomeRegistry.m_203636_(key).ifPresent(resolved::add);
        }

        // Fallback: plains
        if (resolved.isEmpty()) {
            biomeRegistry.m_203636_(Biomes.f_48202_).ifPresent(resolved::add);
        }
        return resolved;
    }

    /**
     * Each biome is paired with the climate point at the same index, since BiomeClimateMapper
     * returns one point per biome in input order. Known vanilla biomes get fixed points, and the
     * rest are spread over a grid. Example: for three unknown biomes the grid is ceil(sqrt 3) = 2
     * wide, so the third lands at temperature -1, humidity 0.
     */
    private static BiomeSource createMultiSelector(List<Holder<Biome>> selections) {
        // With one biome every climate point would select it anyway, so a fixed source is used.
        if (selections.size() == 1) {
            return new FixedBiomeSource(selections.get(0));
        }

        // Create parameter list mapping biomes to climate parameters
        List<Pair<Climate.ParameterPoint, Holder<Biome>>> parameters = new ArrayList<>();

        // Get climate parameters from BiomeClimateMapper (fixed parameters for known biomes)
        List<Climate.ParameterPoint> points = BiomeClimateMapper.createParameterPoints(selections);

        for (int i = 0; i < selections.size(); i++) {
            parameters.add(Pair.of(points.get(i), selections.get(i)));
        }

        return MultiNoiseBiomeSource.m_274596_(new Climate.ParameterList<>(parameters));
    }
    
    /**
     * Only called when the overworld generator is not noise-based. Collects those of the 24 listed
     * keys that exist in the registry, in array order. createMultiSelector then gives the known
     * ones fixed climate points and the others grid points.
     */
    private static BiomeSource createMultiSelectorAllOverworld(RegistryAccess access) {
        Registry<Biome> biomeRegistry = access.m_175515_(Registries.f_256952_);
        List<Holder<Biome>> allOverworldBiomes = new ArrayList<>();
        
        // Add all main overworld biomes
        ResourceKey<Biome>[] overworldBiomes = new ResourceKey[]{
            Biomes.f_48202_,   // plains
            Biomes.f_48205_,   // forest
            Biomes.f_48203_,   // desert
            Biomes.f_48222_,   // jungle
            Biomes.f_48207_,   // swamp
            Biomes.f_48206_,   // taiga
            Biomes.f_186761_,  // snowy_plains
            Biomes.f_48157_,   // savanna
            Biomes.f_48159_,   // badlands
            Biomes.f_48149_,   // birch_forest
            Biomes.f_48151_,   // dark_forest
            Biomes.f_48179_,   // old_growth_birch_forest
            Biomes.f_48176_,   // old_growth_pine_taiga
            Biomes.f_186765_,  // windswept_hills
            Biomes.f_48217_,
            Biomes.f_48208_,
            Biomes.f_48174_,   // ocean
            Biomes.f_186754_,  // meadow
            Biomes.f_186755_,  // grove
            Biomes.f_186756_,  // snowy_slopes
            Biomes.f_186757_,  // frozen_peaks
            Biomes.f_186758_,  // jagged_peaks
            Biomes.f_186759_,  // stony_peaks
            Biomes.f_271432_
        };

        for (ResourceKey<Biome> biomeKey : overworldBiomes) {
            biomeRegistry.m_203636_(biomeKey).ifPresent(allOverworldBiomes::add);
        }

        return createMultiSelector(allOverworldBiomes);
    }

    /**
     * Internal names for the layout symbols; selectBiomeSource maps each one to a source kind or a
     * checkerboard scale.
     */
    private enum LayoutMode {
        SINGLE,
        MULTI,        // Layered/multi-noise biome placement
        CHECKERBOARD,
        GRID,
        LARGE,
        TINY
    }

    /**
     * A null or unrecognised layout, or a known path under another namespace, resolves to MULTI.
     */
    private static LayoutMode resolveLayout(SymbolId layout) {
        if (isSymbol(layout, "single_biome")) return LayoutMode.SINGLE;
        if (isSymbol(layout, "checkerboard_biomes")) return LayoutMode.CHECKERBOARD;
        if (isSymbol(layout, "grid_biomes")) return LayoutMode.GRID;
        if (isSymbol(layout, "large_biomes")) return LayoutMode.LARGE;
        if (isSymbol(layout, "tiny_biomes")) return LayoutMode.TINY;
        return LayoutMode.MULTI;
    }

    /**
     * Requires both the mystcore namespace and an exact path match. A null symbol gives false, so
     * callers can pass optional settings directly.
     */
    private static boolean isSymbol(SymbolId symbol, String path) {
        return symbol != null && "mystcore".equals(symbol.namespace()) && path.equals(symbol.path());
    }

    /**
     * Resolve a symbol to a biome ResourceKey.
     * Handles the mapping: biome_ocean -> minecraft:ocean, etc.
     */
    private static ResourceKey<Biome> resolveBiomeKey(SymbolId symbol) {
        // Three attempts, in order. Example traces: mystcore:biome_plains hits the table,
        // mystcore:biome_cherry_grove becomes minecraft:cherry_grove, othermod:biome_x becomes
        // othermod:x, and mystcore:plains skips the prefix rule and is parsed as mystcore:plains
        // itself. The returned key may still be unregistered, so callers check the registry.
        if (symbol == null) return null;

        // Direct symbol -> biome key mapping (mystcore:biome_X -> minecraft:X)
        ResourceKey<Biome> key = BIOME_SYMBOLS.get(symbol.path());
        // The table is keyed by path alone, so othermod:biome_plains also maps to vanilla plains.
        if (key != null) return key;

        // Try mystcore:biome_X -> namespace:X mapping (for mod-added biomes)
        if (symbol.path().startsWith("biome_")) {
            // Only the mystcore namespace is redirected to minecraft, while other namespaces keep
            // their own.
            String biomeId = symbol.path().substring("biome_".length());
            String namespace = symbol.namespace().equals("mystcore") ? "minecraft" : symbol.namespace();
            // A null parse result drops through to the last attempt instead of returning.
            ResourceLocation loc = ResourceLocation.m_135820_(namespace + ":" + biomeId);
            if (loc != null) {
                return ResourceKey.m_135785_(Registries.f_256952_, loc);
            }
        }

        // Fallback
        ResourceLocation direct = ResourceLocation.m_135820_(symbol.toString());
        // The whole symbol, as namespace:path, is parsed as a biome id, and null is returned only
        // when that also fails to parse.
        if (direct != null) {
            return ResourceKey.m_135785_(Registries.f_256952_, direct);
        }

        return null;
    }

    /**
     * Keyed by symbol path only. Map.ofEntries makes it immutable and would throw on a duplicate
     * key when the class initialises. Paths not listed here fall back to the biome_ prefix rule in
     * resolveBiomeKey.
     */
    private static final Map<String, ResourceKey<Biome>> BIOME_SYMBOLS = Map.ofEntries(
        Map.entry("biome_plains", Biomes.f_48202_),
        Map.entry("biome_desert", Biomes.f_48203_),
        Map.entry("biome_forest", Biomes.f_48205_),
        Map.entry("biome_savanna", Biomes.f_48157_),
        Map.entry("biome_badlands", Biomes.f_48159_),
        Map.entry("biome_meadow", Biomes.f_186754_),
        Map.entry("biome_snowy_plains", Biomes.f_186761_),
        Map.entry("biome_windswept_hills", Biomes.f_186765_),
        Map.entry("biome_deep_dark", Biomes.f_220594_),
        Map.entry("biome_jungle", Biomes.f_48222_),
        Map.entry("biome_swamp", Biomes.f_48207_),
        Map.entry("biome_taiga", Biomes.f_48206_),
        Map.entry("biome_birch_forest", Biomes.f_48149_),
        Map.entry("biome_dark_forest", Biomes.f_48151_),
        Map.entry("biome_ocean", Biomes.f_48174_),
        Map.entry("biome_mushroom_fields", Biomes.f_48215_)
    );
}
