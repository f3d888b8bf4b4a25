/*
 * Maps a climate symbol to a dimension type holder from the server's registry. resolveClimatePath
 * reduces the symbol to one of three accepted paths, and resolve builds a "mystcore" key from that
 * path and looks it up. If that entry is missing, a builtin dimension type is returned instead,
 * and an IllegalStateException is thrown only when that one is absent too.
 */
package com.brinetix.bridge.mystcore.worldgen;

import com.brinetix.bridge.mystcore.symbol.SymbolId;

import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.dimension.BuiltinDimensionTypes;
import net.minecraft.world.level.dimension.DimensionType;

public final class ClimateResolver {
    /**
     * Only the path is checked and the symbol's namespace is ignored, so "other:climate_hot"
     * resolves like "mystcore:climate_hot"; null or unknown paths become climate_temperate.
     */
    private static final Set<String> VALID_CLIMATES = Set.of(
        "climate_temperate",
        "climate_hot",
        "climate_cold"
    );
    private static final String DEFAULT_CLIMATE = "climate_temperate";

    private ClimateResolver() {
    }

    public static Holder<DimensionType> resolve(RegistryAccess access, SymbolId climate) {
        Registry<DimensionType> registry = access.m_175515_(Registries.f_256787_);
        String climatePath = resolveClimatePath(climate);
        ResourceKey<DimensionType> key = ResourceKey.m_135785_(Registries.f_256787_, new ResourceLocation("mystcore", climatePath));
        // The map call only widens the Optional's type to Holder<DimensionType> so that orElseGet
        // can supply the fallback holder.
        return registry.m_203636_(key)
            .<Holder<DimensionType>>map(holder -> holder)
            .orElseGet(() -> getOverworldFallback(registry));
    }
    
    private static String resolveClimatePath(SymbolId climate) {
        if (climate == null) {
            return DEFAULT_CLIMATE;
        }
        String path = climate.path();
        if (VALID_CLIMATES.contains(path)) {
            return path;
        }
        return DEFAULT_CLIMATE;
    }

    private static Holder<DimensionType> getOverworldFallback(Registry<DimensionType> registry) {
        return registry.m_203636_(BuiltinDimensionTypes.f_223538_)
            .<Holder<DimensionType>>map(holder -> holder)
            .orElseThrow(() -> new IllegalStateException("Missing overworld dimension type"));
    }
}
