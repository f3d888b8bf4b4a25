// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.player.Inventory (stubs/, not the real class): 36 slots.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public static final int SIZE = 36;
    private final List<ItemStack> items = new ArrayList<>();

    /** add(stack): false when no slot is free. */
    public boolean m_36054_(ItemStack stack) {
        if (items.size() >= SIZE) {
            return false;
        }
        items.add(stack);
        return true;
    }

    public List<ItemStack> items() {
        return items;
    }
}
