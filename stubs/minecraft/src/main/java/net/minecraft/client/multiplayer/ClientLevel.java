// Stand-in for Minecraft 1.20.1's net.minecraft.client.multiplayer.ClientLevel (stubs/, not the real class): in a single-player game the
// client's level shows the server level of the same dimension.
package net.minecraft.client.multiplayer;

import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.Vec3;

public class ClientLevel extends Level {
    private final ServerLevel serverLevel;
    private final DimensionSpecialEffects effects;

    public ClientLevel(ServerLevel serverLevel, DimensionSpecialEffects effects) {
        super(serverLevel.m_46472_(), serverLevel.dimensionType(), serverLevel.m_6106_(), true);
        this.serverLevel = serverLevel;
        this.effects = effects;
    }

    public DimensionSpecialEffects effects() {
        return effects;
    }

    /** getCloudColor(partialTick): white clouds, as in clear weather at noon. */
    public Vec3 m_104808_(float partialTick) {
        return new Vec3(1.0D, 1.0D, 1.0D);
    }

    /** getCloudColor under the name the mods' mixins target (no refmap exists here). */
    public Vec3 getCloudColor(float partialTick) {
        return m_104808_(partialTick);
    }

    @Override
    public LevelChunk m_6325_(int chunkX, int chunkZ) {
        return serverLevel.m_6325_(chunkX, chunkZ);
    }

    @Override
    public MinecraftServer m_7654_() {
        return null;
    }

    @Override
    public RegistryAccess m_9598_() {
        return serverLevel.m_9598_();
    }

    @Override
    public long m_7328_() {
        return serverLevel.m_7328_();
    }
}
