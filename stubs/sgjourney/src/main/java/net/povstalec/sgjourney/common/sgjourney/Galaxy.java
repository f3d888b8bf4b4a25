// SGJourney replacement (stubs/, not the real mod): galaxies, each holding solar systems by their galactic address.
package net.povstalec.sgjourney.common.sgjourney;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class Galaxy {
    private Galaxy() {
    }

    public static class Serializable {
        private final ResourceLocation location;
        private final Map<Address.Immutable, SolarSystem.Serializable> solarSystems = new HashMap<>();

        public Serializable(ResourceLocation location) {
            this.location = location;
        }

        public ResourceLocation location() {
            return location;
        }

        public Map<Address.Immutable, SolarSystem.Serializable> solarSystems() {
            return solarSystems;
        }

        public void removeSolarSystem(Address address) {
            solarSystems.remove(new Address.Immutable(address.toArray()));
        }
    }
}
