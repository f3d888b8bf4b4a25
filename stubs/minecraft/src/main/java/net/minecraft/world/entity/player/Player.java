// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.player.Player (stubs/, not the real class).
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();
    private final List<ItemStack> dropped = new ArrayList<>();

    public Player(String name, Level level, double x, double y, double z) {
        super(name, level, x, y, z);
    }

    /** getInventory. */
    public Inventory m_150109_() {
        return inventory;
    }

    /** drop(stack, includeThrowerName): the stack lands at the player's feet. */
    public Object m_36176_(ItemStack stack, boolean includeThrowerName) {
        dropped.add(stack);
        return null;
    }

    public List<ItemStack> dropped() {
        return dropped;
    }
}
