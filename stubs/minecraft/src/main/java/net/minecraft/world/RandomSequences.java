// Stand-in for Minecraft 1.20.1's net.minecraft.world.RandomSequences (stubs/, not the real class).
package net.minecraft.world;

public class RandomSequences {
    private final long seed;

    public RandomSequences(long seed) {
        this.seed = seed;
    }

    public long seed() {
        return seed;
    }
}
