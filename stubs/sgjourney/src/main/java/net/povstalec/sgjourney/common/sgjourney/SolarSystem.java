// SGJourney replacement (stubs/, not the real mod): solar systems: one or more dimensions with an extragalactic address and an address in each galaxy.
package net.povstalec.sgjourney.common.sgjourney;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public final class SolarSystem {
    private SolarSystem() {
    }

    public static class Serializable {
        private final ResourceLocation location;
        private final Address.Immutable extragalacticAddress;
        private final Map<Galaxy.Serializable, Address.Immutable> galacticAddresses = new LinkedHashMap<>();
        private final List<ResourceKey<Level>> dimensions;

        public Serializable(ResourceLocation location, Address.Immutable extragalacticAddress, List<ResourceKey<Level>> dimensions) {
            this.location = location;
            this.extragalacticAddress = extragalacticAddress;
            this.dimensions = List.copyOf(dimensions);
        }

        public ResourceLocation location() {
            return location;
        }

        public Map<Galaxy.Serializable, Address.Immutable> galacticAddresses() {
            return galacticAddresses;
        }

        public List<ResourceKey<Level>> dimensions() {
            return dimensions;
        }
    }
}
