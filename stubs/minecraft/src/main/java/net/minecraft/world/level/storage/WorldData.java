// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.storage.WorldData (stubs/, not the real class).
package net.minecraft.world.level.storage;

public interface WorldData {
    long seed();
}
