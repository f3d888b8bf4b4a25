// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.border.WorldBorder (stubs/, not the real class): keeps its listeners.
package net.minecraft.world.level.border;

import java.util.ArrayList;
import java.util.List;

public class WorldBorder {
    private final List<BorderChangeListener> listeners = new ArrayList<>();

    /** addListener. */
    public void m_61929_(BorderChangeListener listener) {
        listeners.add(listener);
    }
}
