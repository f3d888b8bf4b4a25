// Stand-in for Forge 47's net.minecraftforge.common.ForgeConfigSpec (stubs/, not the real class): values with defaults and ranges,
// filled by the host from "key = value" lines; a missing or out-of-range value keeps its default.
package net.minecraftforge.common;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
    }

    /** Sets every value from the given entries, found by path (the pushed sections and the key, dot-joined) or by key alone. */
    public void load(Map<String, String> entries) {
        // The fallback to the key alone exists only in this stub; Forge finds a value by its full
        // path.
        values.forEach(value -> value.load(entries.getOrDefault(value.path, entries.get(value.path.substring(value.path.lastIndexOf('.') + 1)))));
    }

    public static class Builder {
        private final Deque<String> sections = new ArrayDeque<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        /**
         * The comment text is dropped here, while Forge writes it above the value in the config
         * file.
         */
        public Builder comment(String comment) {
            return this;
        }

        public Builder push(String section) {
            sections.addLast(section);
            return this;
        }

        public Builder pop() {
            sections.removeLast();
            return this;
        }

        public BooleanValue define(String key, boolean defaultValue) {
            return add(new BooleanValue(path(key), defaultValue));
        }

        public IntValue defineInRange(String key, int defaultValue, int min, int max) {
            return add(new IntValue(path(key), defaultValue, min, max));
        }

        public DoubleValue defineInRange(String key, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(key), defaultValue, min, max));
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(values);
        }

        private String path(String key) {
            return sections.isEmpty() ? key : String.join(".", sections) + "." + key;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T extends Comparable<T>> {
        private final String path;
        private final T defaultValue;
        private final T min;
        private final T max;
        private final Function<String, T> parser;
        private T value;

        ConfigValue(String path, T defaultValue, T min, T max, Function<String, T> parser) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.min = min;
            this.max = max;
            this.parser = parser;
            this.value = defaultValue;
        }

        /**
         * This gives the default before any load, where Forge throws IllegalStateException because
         * no config is loaded yet.
         */
        public T get() {
            return value;
        }

        void load(String text) {
            value = defaultValue;
            if (text == null) {
                return;
            }
            try {
                T parsed = parser.apply(text.trim());
                if (min == null || (parsed.compareTo(min) >= 0 && parsed.compareTo(max) <= 0)) {
                    value = parsed;
                }
            } catch (RuntimeException ignored) {
                // unreadable: the default stays, as Forge corrects a bad entry
            }
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean defaultValue) {
            super(path, defaultValue, null, null, text -> switch (text) {
                case "true" -> true;
                case "false" -> false;
                default -> throw new IllegalArgumentException(text);
            });
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String path, int defaultValue, int min, int max) {
            super(path, defaultValue, min, max, Integer::valueOf);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(String path, double defaultValue, double min, double max) {
            super(path, defaultValue, min, max, Double::valueOf);
        }
    }
}
