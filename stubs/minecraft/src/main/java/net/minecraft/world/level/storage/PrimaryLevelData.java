// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.storage.PrimaryLevelData (stubs/, not the real class).
package net.minecraft.world.level.storage;

public class PrimaryLevelData implements ServerLevelData, WorldData {
    private final long seed;
    private long gameTime;

    /**
     * Minecraft builds it from level settings and world options.
     */
    public PrimaryLevelData(long seed) {
        this.seed = seed;
    }

    @Override
    public long seed() {
        return seed;
    }

    @Override
    public long getGameTime() {
        return gameTime;
    }

    @Override
    public void setGameTime(long time) {
        gameTime = time;
    }
}
