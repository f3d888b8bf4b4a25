// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.storage.LevelData (stubs/, not the real class).
package net.minecraft.world.level.storage;

public interface LevelData {
    long getGameTime();
}
