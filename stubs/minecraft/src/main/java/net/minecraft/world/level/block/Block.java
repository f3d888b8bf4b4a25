// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.Block (stubs/, not the real class).
// A block is its id, its state properties and whether it is solid or replaceable.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class Block {
    private final ResourceLocation id;
    private final boolean solid;
    private final BlockState defaultState;

    public Block(ResourceLocation id, boolean solid, Property<?>... properties) {
        this.id = id;
        this.solid = solid;
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (Property<?> property : properties) {
            values.put(property, property.m_6908_().iterator().next());
        }
        this.defaultState = new BlockState(this, values);
    }

    /** defaultBlockState. */
    public BlockState m_49966_() {
        return defaultState;
    }

    public ResourceLocation id() {
        return id;
    }

    public boolean solid() {
        return solid;
    }

    @Override
    public String toString() {
        return "Block{" + id + "}";
    }
}
