// Stand-in for Minecraft 1.20.1's net.minecraft.world.RandomSequences (stubs/, not the real class): nothing draws from it here.
package net.minecraft.world;

public class RandomSequences {
    public RandomSequences(long seed) {
    }
}
