// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.Mob (stubs/, not the real class).
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    public Mob(String name, Level level, double x, double y, double z) {
        super(name, level, x, y, z);
    }
}
