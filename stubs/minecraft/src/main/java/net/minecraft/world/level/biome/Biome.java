// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.biome.Biome (stubs/, not the real class): no climate or features.
package net.minecraft.world.level.biome;

public class Biome {
}
