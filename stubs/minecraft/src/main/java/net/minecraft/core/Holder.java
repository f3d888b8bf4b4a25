// Stand-in for Minecraft 1.20.1's net.minecraft.core.Holder (stubs/, not the real class).
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
    T value();

    /** unwrapKey. */
    Optional<ResourceKey<T>> m_203543_();

    /**
     * Is built straight from a key and a value and is always bound, unlike Minecraft's Reference,
     * whose value() throws until its registry binds it.
     */
    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;

        public Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public T value() {
            return value;
        }

        @Override
        public Optional<ResourceKey<T>> m_203543_() {
            return Optional.of(key);
        }

        @Override
        public String toString() {
            return "Reference{" + key + "}";
        }
    }
}
