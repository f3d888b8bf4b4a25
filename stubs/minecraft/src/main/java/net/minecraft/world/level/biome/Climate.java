// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.biome.Climate (stubs/, not the real class).
package net.minecraft.world.level.biome;

import com.mojang.datafixers.util.Pair;

import java.util.List;

public final class Climate {
    private Climate() {
    }

    private static long quantize(float value) {
        return (long) (value * 10000.0F);
    }

    /** parameters(temperature, humidity, continentalness, erosion, depth, weirdness, offset) as points. */
    public static ParameterPoint m_186788_(float temperature, float humidity, float continentalness, float erosion,
                                           float depth, float weirdness, float offset) {
        return m_186798_(Parameter.m_186820_(temperature), Parameter.m_186820_(humidity), Parameter.m_186820_(continentalness),
                Parameter.m_186820_(erosion), Parameter.m_186820_(depth), Parameter.m_186820_(weirdness), offset);
    }

    /** parameters(Parameter x 6, offset). */
    public static ParameterPoint m_186798_(Parameter temperature, Parameter humidity, Parameter continentalness,
                                           Parameter erosion, Parameter depth, Parameter weirdness, float offset) {
        return new ParameterPoint(temperature, humidity, continentalness, erosion, depth, weirdness, quantize(offset));
    }

    public record Parameter(long min, long max) {
        /** point(value). */
        public static Parameter m_186820_(float value) {
            return new Parameter(quantize(value), quantize(value));
        }
    }

    public record ParameterPoint(Parameter temperature, Parameter humidity, Parameter continentalness,
                                 Parameter erosion, Parameter depth, Parameter weirdness, long offset) {
    }

    /**
     * This stub only holds the list. The real class also builds a search tree and can look up the
     * nearest point's value.
     */
    public static class ParameterList<T> {
        private final List<Pair<ParameterPoint, T>> values;

        public ParameterList(List<Pair<ParameterPoint, T>> values) {
            this.values = List.copyOf(values);
        }

        public List<Pair<ParameterPoint, T>> values() {
            return values;
        }
    }
}
