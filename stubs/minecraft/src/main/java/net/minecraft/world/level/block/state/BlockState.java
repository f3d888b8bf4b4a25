// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.state.BlockState (stubs/, not the real class).
package net.minecraft.world.level.block.state;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.Property;

public final class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    public Block getBlock() {
        return block;
    }

    /** canBeReplaced. */
    public boolean m_247087_() {
        // Any block that is not solid counts as replaceable here, unlike the real state, which
        // reads the block's own replaceable setting.
        return !block.solid();
    }

    /** isSolid. */
    public boolean m_280296_() {
        return block.solid();
    }

    /** isAir. */
    public boolean m_60795_() {
        // Only Blocks.AIR counts here, unlike the real check, which is also true for cave air and
        // void air.
        return block == Blocks.AIR;
    }

    /** setValue(property, value). */
    public BlockState m_61124_(Property<?> property, Comparable<?> value) {
        if (!values.containsKey(property) || !property.m_6908_().contains(value)) {
            throw new IllegalArgumentException("Cannot set property " + property.m_61708_() + " to " + value + " on " + block);
        }
        Map<Property<?>, Comparable<?>> copy = new LinkedHashMap<>(values);
        copy.put(property, value);
        return new BlockState(block, copy);
    }

    public <T extends Comparable<T>> T getValue(Property<T> property) {
        return property.type().cast(values.get(property));
    }

    /** getProperties. */
    public Collection<Property<?>> m_61147_() {
        return values.keySet();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockState s && s.block == block && s.values.equals(values);
    }

    @Override
    public int hashCode() {
        return block.hashCode() * 31 + values.hashCode();
    }

    @Override
    public String toString() {
        // Gives id or id[name=value,...], which LevelChunk.parseState reads back. The real state
        // prints the block as Block{id}.
        if (values.isEmpty()) {
            return block.id().toString();
        }
        StringBuilder sb = new StringBuilder(block.id().toString()).append('[');
        values.forEach((p, v) -> sb.append(sb.charAt(sb.length() - 1) == '[' ? "" : ",").append(p.m_61708_()).append('=').append(v));
        return sb.append(']').toString();
    }
}
