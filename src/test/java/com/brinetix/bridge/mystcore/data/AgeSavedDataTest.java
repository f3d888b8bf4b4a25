/*
 * Round-trips AgeSavedData and DimensionData through a CompoundTag by saving with m_7176_ and
 * rebuilding with the static load. def and inst flatten a definition or instance into a list,
 * reading each AgeSettings field by reflection, so whole records compare by value. The settings
 * are also built by reflection, giving every constructor parameter a distinct value. A named age
 * and a bare one cover a set display name, creator and tags as well as null and empty ones.
 */
package com.brinetix.bridge.mystcore.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.brinetix.bridge.mystcore.age.AgeDefinition;
import com.brinetix.bridge.mystcore.age.AgeId;
import com.brinetix.bridge.mystcore.age.AgeInstance;
import com.brinetix.bridge.mystcore.age.AgeSettings;
import com.brinetix.bridge.mystcore.symbol.SymbolId;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class AgeSavedDataTest {
    static ResourceKey<Level> dim(String path) {
        return ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("brinetix", path));
    }

    static List<Object> def(AgeDefinition d) throws IllegalAccessException {
        List<Object> settings = new ArrayList<>();
        for (Field f : AgeSettings.class.getDeclaredFields()) {
            f.setAccessible(true);
            settings.add(f.get(d.settings()));
        }
        return Arrays.asList(d.id(), d.sourceSymbols(), settings, d.displayName(), d.creator(), d.tags());
    }

    static List<Object> inst(AgeInstance i) {
        // Lists every value an instance is built from, so any one lost in saving fails the
        // comparison.
        return Arrays.asList(i.ageId(), i.dimensionKey(), i.spawnPos(), i.spawnYaw(), i.spawnPitch(), i.visits(), i.displayName());
    }

    @Test
    void definitionsWithEverySettingAndInstancesSurviveSaveAndLoad() throws Exception {
        // Fills the first public constructor's parameters by type: a List parameter gets two ids,
        // one in mystcore and one in other, and any other parameter gets one id, so parameter 3
        // becomes v3 or [v3, w3].
        Constructor<?> ctor = AgeSettings.class.getConstructors()[0];
        Object[] args = new Object[ctor.getParameterCount()];
        for (int i = 0; i < args.length; i++) {
            SymbolId value = new SymbolId("mystcore", "v" + i);
            args[i] = ctor.getParameterTypes()[i] == List.class ? List.of(value, new SymbolId("other", "w" + i)) : value;
        }
        AgeSettings settings = (AgeSettings) ctor.newInstance(args);
        AgeId named = new AgeId(new UUID(3, 4)), bare = new AgeId(new UUID(5, 6));
        AgeSavedData data = new AgeSavedData();
        // A symbol path containing a colon has to come back unchanged through the round trip.
        data.putDefinition(new AgeDefinition(named, List.of(new SymbolId("mystcore", "sky_red"), new SymbolId("mod", "a:b")),
                settings, "Alpha", new UUID(7, 8), Set.of("t1", "t2")));
        data.putDefinition(new AgeDefinition(bare, List.of(), settings, null, null, Set.of()));
        // Negative coordinates, a z of 300000, fractional angles and a visit count of 2^40, too
        // large for an int, all have to survive saving.
        data.putInstance(new AgeInstance(named, dim("alpha"), new BlockPos(-12, -60, 300000), 90.5f, -12.25f, 1L << 40, "Alpha"));
        data.putInstance(new AgeInstance(bare, dim("bare"), new BlockPos(1, 2, 3), 0f, 0f, 0L, null));

        AgeSavedData back = AgeSavedData.load(data.m_7176_(new CompoundTag()));
        // Two definitions and two instances come back, so neither age was dropped or merged.
        assertEquals(List.of(2, 2), List.of(back.definitions().size(), back.instances().size()));
        for (AgeId id : List.of(named, bare)) {
            assertEquals(def(data.getDefinition(id).orElseThrow()), def(back.getDefinition(id).orElseThrow()));
            assertEquals(inst(data.getInstance(id).orElseThrow()), inst(back.getInstance(id).orElseThrow()));
        }
    }

    @Test
    void dimensionKeysSurviveSaveAndLoad() {
        DimensionData data = new DimensionData();
        AgeId a = new AgeId(new UUID(1, 1)), b = new AgeId(new UUID(-2, 2));
        data.put(a, dim("p1a001"));
        // A key taken from Level sits beside a brinetix one, and id b has a negative high UUID
        // half.
        data.put(b, Level.f_46428_);
        DimensionData back = DimensionData.load(data.m_7176_(new CompoundTag()));
        // An id that was never stored comes back as an empty Optional rather than failing.
        assertEquals(List.of(Optional.of(dim("p1a001")), Optional.of(Level.f_46428_), Optional.empty()),
                List.of(back.get(a), back.get(b), back.get(new AgeId(new UUID(9, 9)))));
    }
}
