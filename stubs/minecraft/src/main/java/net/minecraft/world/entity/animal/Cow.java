// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.animal.Cow (stubs/, not the real class): the host's passive mob
// (Minecraft's Animal and AgeableMob layers are left out).
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Cow extends Mob {
    public Cow(Level level, double x, double y, double z) {
        super("Cow", level, x, y, z);
    }
}
