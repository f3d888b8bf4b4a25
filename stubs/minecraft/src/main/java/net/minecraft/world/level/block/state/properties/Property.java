// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.state.properties.Property (stubs/, not the real class).
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;

/**
 * Concrete here and without a getValue(String) parser, unlike the real Property, which is
 * abstract.
 */
public class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> type;
    private final List<T> values;

    protected Property(String name, Class<T> type, Collection<T> values) {
        this.name = name;
        this.type = type;
        this.values = List.copyOf(values);
    }

    /** getName. */
    public String m_61708_() {
        return name;
    }

    /** getPossibleValues. */
    public Collection<T> m_6908_() {
        return values;
    }

    public Class<T> type() {
        return type;
    }
}
