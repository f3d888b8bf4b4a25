/*
 * Records which dimension key belongs to each age, in its own named saved-data entry found through
 * the storage of the level passed to get. put replaces any earlier key for the same id and calls
 * m_77762_, while get and holds only read the map. Saving writes one compound per pair, holding
 * "age" and "dim". Loading skips pairs that lack the age or whose dimension string does not parse.
 */
package com.brinetix.bridge.mystcore.data;

import com.brinetix.bridge.mystcore.age.AgeId;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Tracks AgeId -> DimensionKey mapping.
 */
public class DimensionData extends SavedData {

    private static final String NAME = "mystcore_dims";

    /**
     * Keys are unique but values are not, so nothing here stops two ages from mapping to the same
     * dimension key.
     */
    private final Map<AgeId, ResourceKey<Level>> dims = new HashMap<>();

    public static DimensionData get(ServerLevel level) {
        return level.m_8895_().m_164861_(
                DimensionData::load,
                DimensionData::new,
                NAME
        );
    }

    public void put(AgeId id, ResourceKey<Level> levelKey) {
        dims.put(id, levelKey);
        m_77762_();
    }

    public Optional<ResourceKey<Level>> get(AgeId id) {
        return Optional.ofNullable(dims.get(id));
    }

    /** Whether some age already has this dimension key. */
    public boolean holds(ResourceKey<Level> levelKey) {
        // containsValue checks every entry, so its cost grows with the number of recorded ages.
        return dims.containsValue(levelKey);
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        // List order follows HashMap iteration. On load, a repeated age keeps the last dimension
        // read for it.
        dims.forEach((ageId, key) -> {
            CompoundTag t = new CompoundTag();
            t.m_128362_("age", ageId.uuid());
            t.m_128359_("dim", key.m_135782_().toString());
            list.add(t);
        });
        tag.m_128365_("dims", list);
        return tag;
    }

    public static DimensionData load(CompoundTag tag) {
        DimensionData data = new DimensionData();
        // NBT type ids: 9 = list, 10 = compound
        if (tag.m_128425_("dims", 9)) {
            ListTag list = tag.m_128437_("dims", 10);
            list.forEach(raw -> {
                CompoundTag t = (CompoundTag) raw;
                if (!t.m_128403_("age")) return;
                String dimStr = t.m_128461_("dim");
                ResourceLocation loc = ResourceLocation.m_135820_(dimStr);
                if (loc == null) return;
                ResourceKey<Level> key = ResourceKey.m_135785_(Registries.f_256858_, loc);
                data.dims.put(new AgeId(t.m_128342_("age")), key);
            });
        }
        return data;
    }
}
