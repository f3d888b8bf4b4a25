// SGJourney replacement (stubs/, not the real mod): dialing: the Dial event, then a connection to the gate the address names.
package net.povstalec.sgjourney.common.sgjourney;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.MinecraftForge;
import net.povstalec.sgjourney.common.block_entities.stargate.MilkyWayStargateEntity;
import net.povstalec.sgjourney.common.data.StargateNetwork;
import net.povstalec.sgjourney.common.data.Universe;
import net.povstalec.sgjourney.common.events.custom.StargateEvent;
import net.povstalec.sgjourney.common.sgjourney.stargate.Stargate;

public final class Dialing {
    private Dialing() {
    }

    public static Stargate.Feedback dialStargate(MinecraftServer server, Stargate dialingGate, Address address, boolean doKawoosh) {
        if (MinecraftForge.EVENT_BUS.post(new StargateEvent.Dial(server, dialingGate, address, doKawoosh))) {
            return Stargate.Feedback.DIAL_CANCELED;
        }
        MilkyWayStargateEntity from = dialingGate.getStargateEntity(server);
        if (from == null || from.getConnection() != null) {
            return Stargate.Feedback.ALREADY_CONNECTED;
        }
        Address.Immutable dialed = new Address.Immutable(address.toArray());
        StargateNetwork network = StargateNetwork.get(server);
        Stargate target = null;
        if (dialed.getType() == Address.Type.ADDRESS_9_CHEVRON) {
            target = network.getStargate(dialed);
        } else {
            SolarSystem.Serializable system = solarSystem(Universe.get(server), dialingGate, dialed);
            if (system == null) {
                return Stargate.Feedback.INVALID_ADDRESS;
            }
            for (Stargate gate : network.stargates()) {
                if (target == null && system.dimensions().contains(gate.getDimension())) {
                    target = gate;
                }
            }
        }
        if (target == null) {
            return Stargate.Feedback.NO_STARGATES;
        }
        if (target.get9ChevronAddress().equals(dialingGate.get9ChevronAddress())) {
            return Stargate.Feedback.SELF_DIAL;
        }
        MilkyWayStargateEntity to = target.getStargateEntity(server);
        if (to == null || to.getConnection() != null) {
            return Stargate.Feedback.TARGET_OCCUPIED;
        }
        from.connectTo(target);
        to.connectTo(dialingGate);
        return Stargate.Feedback.CONNECTION_ESTABLISHED;
    }

    /** A 7-chevron address names a system in the dialing gate's galaxy (the Milky Way when it has none), an 8-chevron one a system anywhere. */
    private static SolarSystem.Serializable solarSystem(Universe universe, Stargate dialingGate, Address.Immutable address) {
        if (address.getType() == Address.Type.ADDRESS_8_CHEVRON) {
            return universe.getSolarSystemFromExtragalacticAddress(address);
        }
        if (address.getType() != Address.Type.ADDRESS_7_CHEVRON) {
            return null;
        }
        SolarSystem.Serializable own = universe.getSolarSystemFromDimension(dialingGate.getDimension());
        return universe.getSolarSystemInGalaxy(own == null || own.galacticAddresses().isEmpty() ? Universe.MILKY_WAY
                : own.galacticAddresses().keySet().iterator().next().location(), address);
    }
}
