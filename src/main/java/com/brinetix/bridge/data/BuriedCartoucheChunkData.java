/*
 * Records which chunks have already been handled for buried-cartouche spawning, as a set of long
 * chunk keys held in saved data. get loads the instance or creates an empty one. Callers check a
 * key with wasProcessed and record it with markProcessed. The save override writes the set as one
 * long array, which load reads back.
 */
package com.brinetix.bridge.data;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.LongArrayTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class BuriedCartoucheChunkData extends SavedData {
    private static final String DATA_NAME = "brinetix_buried_cartouche_chunks";
    private static final String PROCESSED = "processed";

    private final Set<Long> processedChunks = new HashSet<>();

    public static BuriedCartoucheChunkData get(MinecraftServer server) {
        DimensionDataStorage storage = server.m_129783_().m_8895_();
        return storage.m_164861_(BuriedCartoucheChunkData::load, BuriedCartoucheChunkData::new, DATA_NAME);
    }

    public boolean wasProcessed(long chunkKey) {
        return processedChunks.contains(chunkKey);
    }

    public void markProcessed(long chunkKey) {
        // Only a newly added key calls m_77762_, so marking the same key again changes nothing.
        if (processedChunks.add(chunkKey)) {
            m_77762_();
        }
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        // Element order follows the HashSet and does not matter on reload.
        long[] values = new long[processedChunks.size()];
        int i = 0;
        for (Long value : processedChunks) {
            values[i++] = value;
        }
        tag.m_128365_(PROCESSED, new LongArrayTag(values));
        return tag;
    }

    public static BuriedCartoucheChunkData load(CompoundTag tag) {
        BuriedCartoucheChunkData data = new BuriedCartoucheChunkData();
        // Data saved without this key loads as an empty set.
        if (tag.m_128441_(PROCESSED)) {
            long[] values = tag.m_128467_(PROCESSED);
            for (long value : values) {
                data.processedChunks.add(value);
            }
        }
        return data;
    }
}
