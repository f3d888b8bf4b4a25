// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.monster.Zombie (stubs/, not the real class): the host's monster.
package net.minecraft.world.entity.monster;

import net.minecraft.world.level.Level;

public class Zombie extends Monster {
    public Zombie(Level level, double x, double y, double z) {
        super("Zombie", level, x, y, z);
    }
}
