// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.border.BorderChangeListener (stubs/, not the real class).
package net.minecraft.world.level.border;

public interface BorderChangeListener {
    class DelegateBorderChangeListener implements BorderChangeListener {
        public DelegateBorderChangeListener(WorldBorder worldBorder) {
        }
    }
}
