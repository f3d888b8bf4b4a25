// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.dimension.DimensionType (stubs/, not the real class):
// the fields the stand-in host reads from a dimension_type JSON file.
package net.minecraft.world.level.dimension;

import java.util.OptionalLong;

import net.minecraft.resources.ResourceLocation;

public record DimensionType(OptionalLong fixedTime, int minY, int height, ResourceLocation effectsLocation) {
    /** timeOfDay, as Minecraft computes the sun's angle from the day time. */
    public float timeOfDay(long dayTime) {
        long time = fixedTime.orElse(dayTime);
        double fraction = (time / 24000.0D - 0.25D) - Math.floor(time / 24000.0D - 0.25D);
        double curve = 0.5D - Math.cos(fraction * Math.PI) / 2.0D;
        return (float) (fraction * 2.0D + curve) / 3.0F;
    }
}
