// SGJourney replacement (stubs/, not the real mod): the stargate network, every generated gate by its 9-chevron address, saved data of the overworld.
package net.povstalec.sgjourney.common.data;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;
import net.povstalec.sgjourney.common.sgjourney.Address;
import net.povstalec.sgjourney.common.sgjourney.stargate.Stargate;

public class StargateNetwork extends SavedData {
    private final Map<Address.Immutable, Stargate> stargates = new LinkedHashMap<>();

    public static StargateNetwork get(MinecraftServer server) {
        return server.m_129783_().m_8895_().m_164861_(StargateNetwork::load, StargateNetwork::new, "sgjourney-stargate_network");
    }

    public void addStargate(Stargate stargate) {
        stargates.put(stargate.get9ChevronAddress(), stargate);
        m_77762_();
    }

    public void removeStargate(Address.Immutable id9) {
        stargates.remove(id9);
        m_77762_();
    }

    public Stargate getStargate(Address.Immutable id9) {
        return stargates.get(id9);
    }

    public Iterable<Stargate> stargates() {
        return stargates.values();
    }

    /** Each gate: its 9-chevron address, dimension and position. */
    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        for (Stargate stargate : stargates.values()) {
            CompoundTag entry = new CompoundTag();
            entry.m_128385_("Address", stargate.get9ChevronAddress().toArray());
            entry.m_128359_("Dimension", stargate.getDimension().m_135782_().toString());
            entry.m_128356_("Pos", stargate.getBlockPos().m_121878_());
            list.add(entry);
        }
        tag.m_128365_("Stargates", list);
        return tag;
    }

    private static StargateNetwork load(CompoundTag tag) {
        StargateNetwork network = new StargateNetwork();
        ListTag list = tag.m_128437_("Stargates", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            Stargate stargate = new Stargate(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(entry.m_128461_("Dimension"))),
                    BlockPos.of(entry.m_128454_("Pos")), new Address.Immutable(entry.m_128465_("Address")));
            network.stargates.put(stargate.get9ChevronAddress(), stargate);
        }
        return network;
    }
}
