// SGJourney replacement (stubs/, not the real mod): the stargate network, every generated gate by its 9-chevron address.
package net.povstalec.sgjourney.common.data;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.MinecraftServer;
import net.povstalec.sgjourney.common.sgjourney.Address;
import net.povstalec.sgjourney.common.sgjourney.stargate.Stargate;

public class StargateNetwork {
    private static final Map<MinecraftServer, StargateNetwork> NETWORKS = new WeakHashMap<>();
    private final Map<Address.Immutable, Stargate> stargates = new LinkedHashMap<>();

    public static StargateNetwork get(MinecraftServer server) {
        return NETWORKS.computeIfAbsent(server, s -> new StargateNetwork());
    }

    public void addStargate(Stargate stargate) {
        stargates.put(stargate.get9ChevronAddress(), stargate);
    }

    public void removeStargate(Address.Immutable id9) {
        stargates.remove(id9);
    }

    public Stargate getStargate(Address.Immutable id9) {
        return stargates.get(id9);
    }

    public Iterable<Stargate> stargates() {
        return stargates.values();
    }
}
