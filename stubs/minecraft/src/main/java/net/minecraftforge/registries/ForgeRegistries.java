// Stand-in for Forge 47's net.minecraftforge.registries.ForgeRegistries (stubs/, not the real class): blocks and items by id.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = new Simple<>();
    public static final IForgeRegistry<Item> ITEMS = new Simple<>();

    private ForgeRegistries() {
    }

    private static final class Simple<V> implements IForgeRegistry<V> {
        private final Map<ResourceLocation, V> values = new LinkedHashMap<>();

        @Override
        public V getValue(ResourceLocation key) {
            // An unknown id gives null here, while Forge's block and item registries give their
            // default entry, air.
            return values.get(key);
        }

        @Override
        public ResourceLocation getKey(V value) {
            return values.entrySet().stream().filter(e -> e.getValue() == value).map(Map.Entry::getKey).findFirst().orElse(null);
        }

        @Override
        public void register(ResourceLocation key, V value) {
            values.put(key, value);
        }
    }
}
