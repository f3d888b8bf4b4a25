// SGJourney replacement (stubs/, not the real mod): a gate of the network: where it stands and its 9-chevron address.
package net.povstalec.sgjourney.common.sgjourney.stargate;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.povstalec.sgjourney.common.block_entities.stargate.MilkyWayStargateEntity;
import net.povstalec.sgjourney.common.sgjourney.Address;

public class Stargate {
    private final ResourceKey<Level> dimension;
    private final BlockPos pos;
    private final Address.Immutable id9ChevronAddress;

    public Stargate(ResourceKey<Level> dimension, BlockPos pos, Address.Immutable id9ChevronAddress) {
        this.dimension = dimension;
        this.pos = pos;
        this.id9ChevronAddress = id9ChevronAddress;
    }

    public ResourceKey<Level> getDimension() {
        return dimension;
    }

    public BlockPos getBlockPos() {
        return pos;
    }

    public Address.Immutable get9ChevronAddress() {
        return id9ChevronAddress;
    }

    /** The gate's block entity, or null when the gate is gone. */
    public MilkyWayStargateEntity getStargateEntity(MinecraftServer server) {
        ServerLevel level = server.m_129880_(dimension);
        return level != null && level.m_7702_(pos) instanceof MilkyWayStargateEntity entity ? entity : null;
    }

    public boolean isValid(MinecraftServer server) {
        return getStargateEntity(server) != null;
    }

    public boolean isConnected(MinecraftServer server) {
        MilkyWayStargateEntity entity = getStargateEntity(server);
        return entity != null && entity.getConnection() != null;
    }

    @Override
    public String toString() {
        return "Stargate" + id9ChevronAddress + " at " + pos + " in " + dimension.m_135782_();
    }

    public enum Feedback {
        CONNECTION_ESTABLISHED, DIAL_CANCELED, INVALID_ADDRESS, NO_STARGATES, SELF_DIAL, ALREADY_CONNECTED, TARGET_OCCUPIED
    }
}
