// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.monster.Monster (stubs/, not the real class).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public abstract class Monster extends Mob {
    protected Monster(String name, Level level, double x, double y, double z) {
        super(name, level, x, y, z);
    }
}
