// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.biome.BiomeSource (stubs/, not the real class).
package net.minecraft.world.level.biome;

public abstract class BiomeSource {
}
