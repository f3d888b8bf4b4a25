// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.Entity (stubs/, not the real class): a position in a level.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class Entity {
    private final String name;
    protected Level level;
    protected double x;
    protected double y;
    protected double z;
    protected float yRot;
    protected float xRot;

    public Entity(String name, Level level, double x, double y, double z) {
        this.name = name;
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Level level() {
        return level;
    }

    /** blockPosition. */
    public BlockPos m_20183_() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /** getServer. */
    public MinecraftServer m_20194_() {
        return level.m_7654_();
    }

    /** getDirection: the horizontal direction the entity faces. */
    public Direction m_6350_() {
        return Direction.fromYRot(yRot);
    }

    /** getName. */
    public Component m_7755_() {
        return Component.m_237113_(name);
    }

    /** getYRot. */
    public float m_146908_() {
        return yRot;
    }

    /** getXRot. */
    public float m_146909_() {
        return xRot;
    }

    /** sendSystemMessage: an entity that is no player ignores it. */
    public void m_213846_(Component message) {
    }
}
