// SGJourney replacement (stubs/, not the real mod): the universe of galaxies and solar systems, kept in memory for the running server.
package net.povstalec.sgjourney.common.data;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.povstalec.sgjourney.common.sgjourney.Address;
import net.povstalec.sgjourney.common.sgjourney.Galaxy;
import net.povstalec.sgjourney.common.sgjourney.SolarSystem;

public class Universe {
    public static final ResourceLocation MILKY_WAY = new ResourceLocation("sgjourney", "milky_way");
    private static final Map<MinecraftServer, Universe> UNIVERSES = new WeakHashMap<>();

    private final Map<ResourceKey<Level>, SolarSystem.Serializable> dimensions = new HashMap<>();
    private final Map<Address.Immutable, SolarSystem.Serializable> solarSystems = new HashMap<>();
    private final Map<ResourceLocation, SolarSystem.Serializable> solarSystemLocations = new HashMap<>();
    private final HashMap<ResourceLocation, Galaxy.Serializable> galaxies = new HashMap<>();
    private final Random random = new Random();

    private Universe() {
        galaxies.put(MILKY_WAY, new Galaxy.Serializable(MILKY_WAY));
    }

    public static Universe get(MinecraftServer server) {
        return UNIVERSES.computeIfAbsent(server, s -> new Universe());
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
        milkyWay.solarSystems().put(galactic, system);
        dimensions.put(dimension, system);
        solarSystems.put(extragalactic, system);
        solarSystemLocations.put(location, system);
        setDirty();
        return system;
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

    /** Marks the universe changed; the replacement keeps it in memory only, so there is nothing to write. */
    public void setDirty() {
    }
}
