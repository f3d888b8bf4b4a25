/*
 * Holds every symbol choice that configures one age: single SymbolId slots for terrain, time,
 * weather, sky, colour, cloud, ore and mob options, plus lists for biome selections, resource
 * tweaks, structures, features, linking rules and meta symbols. Values are fixed at construction
 * and afterwards only read through same-named accessors. The constructor copies each list, so
 * later changes to a caller's list never reach an instance. AgeSavedData writes each slot under
 * its own NBT key and rebuilds the object through the positional constructor when loading.
 */
package com.brinetix.bridge.mystcore.age;

import com.brinetix.bridge.mystcore.symbol.SymbolId;

import java.util.Collections;
import java.util.List;

public final class AgeSettings {
    /**
     * Scalar slots may be null. The constructor does not check them, AgeSavedData's writer leaves
     * null slots out, and its reader gives null back for keys that are absent or malformed.
     */
    private final SymbolId biomeLayout;
    /**
     * Never null after construction and never holds a null element, because List.copyOf rejects
     * both a null list and null entries.
     */
    private final List<SymbolId> biomeSelections;
    private final SymbolId climate;
    private final SymbolId terrainShape;
    /**
     * seaLevel is declared and passed among the core terrain slots but assigned later with the ore
     * settings. Only its parameter position matters to callers.
     */
    private final SymbolId seaLevel;
    private final SymbolId cavesSetting;
    private final SymbolId ravinesSetting;
    private final SymbolId timeMode;
    private final SymbolId timeSpeed;
    private final SymbolId weatherMode;
    private final SymbolId weatherIntensity;
    private final SymbolId skyStyle;
    private final SymbolId skyColor;
    private final SymbolId fogColor;
    private final SymbolId celestialConfig;
    private final SymbolId sunCount;
    private final SymbolId sunTexture;
    private final SymbolId moonCount;
    private final SymbolId moonTexture;
    private final SymbolId celestialSize;
    private final SymbolId lightingConfig;
    private final SymbolId grassColor;
    private final SymbolId foliageColor;
    private final SymbolId waterColor;
    private final SymbolId waterFogColor;
    private final SymbolId sandColor;
    private final SymbolId woodColor;
    private final SymbolId cloudColor;
    private final SymbolId cloudHeight;
    private final SymbolId globalOreDensity;
    private final SymbolId oreDistribution;
    private final SymbolId mobSpawning;
    /**
     * These list fields keep the same guarantee as biomeSelections: non-null, free of null
     * entries, and separate from the caller's original list.
     */
    private final List<SymbolId> resourceTweaks;
    private final List<SymbolId> structures;
    private final List<SymbolId> features;
    private final List<SymbolId> linkingRules;
    private final List<SymbolId> metaSymbols;

    /**
     * Parameters are positional and nearly all have the type SymbolId, so two swapped arguments
     * still compile and silently land in the wrong slot. Callers such as
     * AgeSavedData.deserializeSettings must follow this exact order, in which seaLevel comes
     * fifth, right after terrainShape.
     */
    public AgeSettings(
            SymbolId biomeLayout,
            List<SymbolId> biomeSelections,
            SymbolId climate,
            SymbolId terrainShape,
            SymbolId seaLevel,
            SymbolId cavesSetting,
            SymbolId ravinesSetting,
            SymbolId timeMode,
            SymbolId timeSpeed,
            SymbolId weatherMode,
            SymbolId weatherIntensity,
            SymbolId skyStyle,
            SymbolId skyColor,
            SymbolId fogColor,
            SymbolId celestialConfig,
            SymbolId sunCount,
            SymbolId sunTexture,
            SymbolId moonCount,
            SymbolId moonTexture,
            SymbolId celestialSize,
            SymbolId lightingConfig,
            SymbolId grassColor,
            SymbolId foliageColor,
            SymbolId waterColor,
            SymbolId waterFogColor,
            SymbolId sandColor,
            SymbolId woodColor,
            SymbolId cloudColor,
            SymbolId cloudHeight,
            SymbolId globalOreDensity,
            SymbolId oreDistribution,
            SymbolId mobSpawning,
            List<SymbolId> resourceTweaks,
            List<SymbolId> structures,
            List<SymbolId> features,
            List<SymbolId> linkingRules,
            List<SymbolId> metaSymbols
    ) {
        // Core terrain and world settings
        this.biomeLayout = biomeLayout;
        // List.copyOf takes an unmodifiable snapshot and throws NullPointerException for a null
        // list or element. Callers with nothing to pass must hand in an empty list, not null.
        this.biomeSelections = List.copyOf(biomeSelections);
        this.climate = climate;
        this.terrainShape = terrainShape;
        this.cavesSetting = cavesSetting;
        this.ravinesSetting = ravinesSetting;

        // Time and weather
        this.timeMode = timeMode;
        this.timeSpeed = timeSpeed;
        this.weatherMode = weatherMode;
        this.weatherIntensity = weatherIntensity;

        // Sky and lighting
        this.skyStyle = skyStyle;
        this.skyColor = skyColor;
        this.fogColor = fogColor;
        this.celestialConfig = celestialConfig;
        this.sunCount = sunCount;
        this.sunTexture = sunTexture;
        this.moonCount = moonCount;
        this.moonTexture = moonTexture;
        this.celestialSize = celestialSize;
        this.lightingConfig = lightingConfig;

        // Biome colors and clouds
        this.grassColor = grassColor;
        this.foliageColor = foliageColor;
        this.waterColor = waterColor;
        this.waterFogColor = waterFogColor;
        this.sandColor = sandColor;
        this.woodColor = woodColor;
        this.cloudColor = cloudColor;
        this.cloudHeight = cloudHeight;

        // Ore generation and sea level
        this.globalOreDensity = globalOreDensity;
        // Assignment order inside the constructor has no effect on behaviour. Reordering these
        // lines is harmless, unlike reordering the parameters.
        this.seaLevel = seaLevel;
        this.oreDistribution = oreDistribution;

        // Mob spawning
        this.mobSpawning = mobSpawning;

        // Tweaks and custom content
        this.resourceTweaks = List.copyOf(resourceTweaks);
        this.structures = List.copyOf(structures);
        this.features = List.copyOf(features);
        this.linkingRules = List.copyOf(linkingRules);
        this.metaSymbols = List.copyOf(metaSymbols);
    }

    // Core getters
    public SymbolId biomeLayout() { return biomeLayout; }
    /**
     * Wraps the snapshot taken in the constructor. The caller gets a read-only view, and add, set
     * or remove on it throw UnsupportedOperationException.
     */
    public List<SymbolId> biomeSelections() { return Collections.unmodifiableList(biomeSelections); }
    public SymbolId climate() { return climate; }
    public SymbolId terrainShape() { return terrainShape; }
    public SymbolId cavesSetting() { return cavesSetting; }
    public SymbolId ravinesSetting() { return ravinesSetting; }

    // Time/weather getters
    public SymbolId timeMode() { return timeMode; }
    public SymbolId timeSpeed() { return timeSpeed; }
    public SymbolId weatherMode() { return weatherMode; }
    public SymbolId weatherIntensity() { return weatherIntensity; }

    // Sky/lighting getters
    public SymbolId skyStyle() { return skyStyle; }
    public SymbolId skyColor() { return skyColor; }
    public SymbolId fogColor() { return fogColor; }
    public SymbolId celestialConfig() { return celestialConfig; }
    public SymbolId sunCount() { return sunCount; }
    public SymbolId sunTexture() { return sunTexture; }
    public SymbolId moonCount() { return moonCount; }
    public SymbolId moonTexture() { return moonTexture; }
    public SymbolId celestialSize() { return celestialSize; }
    public SymbolId lightingConfig() { return lightingConfig; }

    // Color and cloud getters
    public SymbolId grassColor() { return grassColor; }
    public SymbolId foliageColor() { return foliageColor; }
    public SymbolId waterColor() { return waterColor; }
    public SymbolId waterFogColor() { return waterFogColor; }
    public SymbolId sandColor() { return sandColor; }
    public SymbolId woodColor() { return woodColor; }
    public SymbolId cloudColor() { return cloudColor; }
    public SymbolId cloudHeight() { return cloudHeight; }

    // Resource/ore and sea level getters
    public SymbolId globalOreDensity() { return globalOreDensity; }
    public SymbolId seaLevel() { return seaLevel; }
    public SymbolId oreDistribution() { return oreDistribution; }

    // Mob spawning getter
    public SymbolId mobSpawning() { return mobSpawning; }

    // Tweaks/content getters
    public List<SymbolId> resourceTweaks() { return Collections.unmodifiableList(resourceTweaks); }
    public List<SymbolId> structures() { return Collections.unmodifiableList(structures); }
    public List<SymbolId> features() { return Collections.unmodifiableList(features); }
    public List<SymbolId> linkingRules() { return Collections.unmodifiableList(linkingRules); }
    public List<SymbolId> metaSymbols() { return Collections.unmodifiableList(metaSymbols); }
}
