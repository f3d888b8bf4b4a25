// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.dimension.BuiltinDimensionTypes (stubs/, not the real class).
package net.minecraft.world.level.dimension;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class BuiltinDimensionTypes {
    public static final ResourceKey<DimensionType> f_223538_ = ResourceKey.m_135785_(Registries.f_256787_, new ResourceLocation("overworld"));

    private BuiltinDimensionTypes() {
    }
}
