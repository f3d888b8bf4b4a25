// SGJourney replacement (stubs/, not the real mod): Forge events about stargates.
package net.povstalec.sgjourney.common.events.custom;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.eventbus.api.Event;
import net.povstalec.sgjourney.common.sgjourney.Address;
import net.povstalec.sgjourney.common.sgjourney.stargate.Stargate;

public class StargateEvent extends Event {
    private final MinecraftServer server;
    private final Stargate stargate;

    public StargateEvent(MinecraftServer server, Stargate stargate) {
        this.server = server;
        this.stargate = stargate;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public Stargate getStargate() {
        return stargate;
    }

    /** Posted before a gate dials; canceling it stops the dial. */
    public static class Dial extends StargateEvent {
        private final Address dialedAddress;
        private final boolean doKawoosh;

        public Dial(MinecraftServer server, Stargate stargate, Address dialedAddress, boolean doKawoosh) {
            super(server, stargate);
            this.dialedAddress = dialedAddress;
            this.doKawoosh = doKawoosh;
        }

        public Address getDialedAddress() {
            return dialedAddress;
        }

        public boolean doKawoosh() {
            return doKawoosh;
        }
    }
}
