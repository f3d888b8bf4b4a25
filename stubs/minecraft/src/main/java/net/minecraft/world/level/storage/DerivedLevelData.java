// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.storage.DerivedLevelData (stubs/, not the real class):
// another dimension's view of the overworld's data; its setters change nothing, as in Minecraft.
package net.minecraft.world.level.storage;

public class DerivedLevelData implements ServerLevelData {
    private final ServerLevelData wrapped;

    public DerivedLevelData(WorldData worldData, ServerLevelData wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public long getGameTime() {
        return wrapped.getGameTime();
    }

    @Override
    public void setGameTime(long time) {
    }
}
