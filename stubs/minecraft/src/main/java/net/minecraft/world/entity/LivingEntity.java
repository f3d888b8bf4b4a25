// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.LivingEntity (stubs/, not the real class).
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    public LivingEntity(String name, Level level, double x, double y, double z) {
        super(name, level, x, y, z);
    }
}
