// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.border.WorldBorder (stubs/, not the real class).
package net.minecraft.world.level.border;

public class WorldBorder {
    /** addListener: the stand-in's border never changes, so no listener is ever told anything. */
    public void m_61929_(BorderChangeListener listener) {
    }
}
