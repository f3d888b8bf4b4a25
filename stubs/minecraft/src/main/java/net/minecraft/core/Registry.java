// Stand-in for Minecraft 1.20.1's net.minecraft.core.Registry (stubs/, not the real class): a plain keyed map.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;

/**
 * A class with its own register, unlike Minecraft's Registry interface, and never frozen, so
 * entries can be added at any time.
 */
public class Registry<T> {
    private final Map<ResourceKey<T>, Holder.Reference<T>> holders = new LinkedHashMap<>();

    public Holder.Reference<T> register(ResourceKey<T> key, T value) {
        Holder.Reference<T> holder = new Holder.Reference<>(key, value);
        holders.put(key, holder);
        return holder;
    }

    /** getHolder. */
    public Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> key) {
        return Optional.ofNullable(holders.get(key));
    }

    /** getHolderOrThrow. */
    public Holder.Reference<T> m_246971_(ResourceKey<T> key) {
        return m_203636_(key).orElseThrow(() -> new IllegalStateException("Missing key in registry: " + key));
    }
}
