// SGJourney replacement (stubs/, not the real mod): the universe of galaxies and solar systems, saved data of the overworld.
package net.povstalec.sgjourney.common.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.povstalec.sgjourney.common.sgjourney.Address;
import net.povstalec.sgjourney.common.sgjourney.Galaxy;
import net.povstalec.sgjourney.common.sgjourney.SolarSystem;

public class Universe extends SavedData {
    public static final ResourceLocation MILKY_WAY = new ResourceLocation("sgjourney", "milky_way");

    private final Map<ResourceKey<Level>, SolarSystem.Serializable> dimensions = new HashMap<>();
    private final Map<Address.Immutable, SolarSystem.Serializable> solarSystems = new HashMap<>();
    private final Map<ResourceLocation, SolarSystem.Serializable> solarSystemLocations = new HashMap<>();
    private final HashMap<ResourceLocation, Galaxy.Serializable> galaxies = new HashMap<>();
    private final Random random = new Random();

    private Universe() {
        galaxies.put(MILKY_WAY, new Galaxy.Serializable(MILKY_WAY));
    }

    public static Universe get(MinecraftServer server) {
        return server.m_129783_().m_8895_().m_164861_(Universe::load, Universe::new, "sgjourney-universe");
    }

    public SolarSystem.Serializable getSolarSystemFromDimension(ResourceKey<Level> dimension) {
        return dimensions.get(dimension);
    }

    public SolarSystem.Serializable getSolarSystemInGalaxy(ResourceLocation galaxy, Address.Immutable address) {
        Galaxy.Serializable found = galaxies.get(galaxy);
        return found == null ? null : found.solarSystems().get(address);
    }

    public SolarSystem.Serializable getSolarSystemFromExtragalacticAddress(Address.Immutable address) {
        return solarSystems.get(address);
    }

    /** A new solar system for the dimension, with fresh extragalactic and Milky Way addresses. */
    private SolarSystem.Serializable generateNewSolarSystem(MinecraftServer server, ResourceKey<Level> dimension) {
        Galaxy.Serializable milkyWay = galaxies.get(MILKY_WAY);
        Address.Immutable galactic;
        do {
            galactic = randomAddress(6);
        } while (milkyWay.solarSystems().containsKey(galactic));
        Address.Immutable extragalactic;
        do {
            extragalactic = randomAddress(7);
        } while (solarSystems.containsKey(extragalactic));
        ResourceLocation location = new ResourceLocation("sgjourney",
                dimension.m_135782_().m_135827_() + "_" + dimension.m_135782_().m_135815_().replace('/', '_'));
        SolarSystem.Serializable system = new SolarSystem.Serializable(location, extragalactic, List.of(dimension));
        system.galacticAddresses().put(milkyWay, galactic);
        addSolarSystem(extragalactic, system);
        setDirty();
        return system;
    }

    private void addSolarSystem(Address.Immutable extragalactic, SolarSystem.Serializable system) {
        system.galacticAddresses().forEach((galaxy, address) -> galaxy.solarSystems().put(address, system));
        system.dimensions().forEach(dimension -> dimensions.put(dimension, system));
        solarSystems.put(extragalactic, system);
        solarSystemLocations.put(system.location(), system);
    }

    private Address.Immutable randomAddress(int length) {
        Set<Integer> used = new HashSet<>();
        int[] symbols = new int[length];
        for (int i = 0; i < length; i++) {
            do {
                symbols[i] = 1 + random.nextInt(38);
            } while (!used.add(symbols[i]));
        }
        return new Address.Immutable(symbols);
    }

    /** Marks the universe to be saved with the overworld's data. */
    public void setDirty() {
        m_77762_();
    }

    /** Each solar system: its location, extragalactic address, dimensions and address in each galaxy. */
    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag systems = new ListTag();
        solarSystems.forEach((extragalactic, system) -> {
            CompoundTag entry = new CompoundTag();
            entry.m_128359_("Location", system.location().toString());
            entry.m_128385_("ExtragalacticAddress", extragalactic.toArray());
            ListTag dimensionList = new ListTag();
            system.dimensions().forEach(dimension -> dimensionList.add(StringTag.m_129297_(dimension.m_135782_().toString())));
            entry.m_128365_("Dimensions", dimensionList);
            CompoundTag galactic = new CompoundTag();
            system.galacticAddresses().forEach((galaxy, address) -> galactic.m_128385_(galaxy.location().toString(), address.toArray()));
            entry.m_128365_("GalacticAddresses", galactic);
            systems.add(entry);
        });
        tag.m_128365_("SolarSystems", systems);
        return tag;
    }

    private static Universe load(CompoundTag tag) {
        Universe universe = new Universe();
        ListTag systems = tag.m_128437_("SolarSystems", 10);
        for (int i = 0; i < systems.size(); i++) {
            CompoundTag entry = systems.m_128728_(i);
            List<ResourceKey<Level>> dimensionKeys = new ArrayList<>();
            ListTag dimensionList = entry.m_128437_("Dimensions", 8);
            for (int j = 0; j < dimensionList.size(); j++) {
                dimensionKeys.add(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(dimensionList.m_128778_(j))));
            }
            Address.Immutable extragalactic = new Address.Immutable(entry.m_128465_("ExtragalacticAddress"));
            SolarSystem.Serializable system = new SolarSystem.Serializable(new ResourceLocation(entry.m_128461_("Location")), extragalactic, dimensionKeys);
            CompoundTag galactic = entry.m_128469_("GalacticAddresses");
            universe.galaxies.forEach((location, galaxy) -> {
                if (galactic.m_128441_(location.toString())) {
                    system.galacticAddresses().put(galaxy, new Address.Immutable(galactic.m_128465_(location.toString())));
                }
            });
            universe.addSolarSystem(extragalactic, system);
        }
        return universe;
    }
}
