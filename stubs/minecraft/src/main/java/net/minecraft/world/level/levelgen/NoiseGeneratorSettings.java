// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.levelgen.NoiseGeneratorSettings (stubs/, not the real class):
// plain solid ground up to a fixed height instead of noise.
package net.minecraft.world.level.levelgen;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * One ground height only; Minecraft's record holds noise settings, default block and fluid, noise
 * router, surface rule, sea level and more.
 */
public record NoiseGeneratorSettings(int groundTop) {
    public static final ResourceKey<NoiseGeneratorSettings> f_64432_ = key("overworld");
    public static final ResourceKey<NoiseGeneratorSettings> f_64433_ = key("amplified");
    public static final ResourceKey<NoiseGeneratorSettings> f_64434_ = key("nether");
    public static final ResourceKey<NoiseGeneratorSettings> f_64435_ = key("end");
    public static final ResourceKey<NoiseGeneratorSettings> f_64436_ = key("caves");
    public static final ResourceKey<NoiseGeneratorSettings> f_64437_ = key("floating_islands");
    public static final ResourceKey<NoiseGeneratorSettings> f_188869_ = key("large_biomes");
    public static final List<ResourceKey<NoiseGeneratorSettings>> ALL =
            List.of(f_64432_, f_64433_, f_64434_, f_64435_, f_64436_, f_64437_, f_188869_);

    private static ResourceKey<NoiseGeneratorSettings> key(String name) {
        return ResourceKey.m_135785_(Registries.f_256932_, new ResourceLocation(name));
    }
}
