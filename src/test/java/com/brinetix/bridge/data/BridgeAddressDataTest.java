/*
 * Round-trips the saved data classes through their CompoundTag form. fields() turns every public
 * Entry field into name=value, with int arrays printed element by element, so one list comparison
 * covers every field. A hand-written tag is added before loading to show how unknown or missing
 * values are read back.
 */
package com.brinetix.bridge.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

import org.junit.jupiter.api.Test;

class BridgeAddressDataTest {
    /**
     * getFields returns public fields only. Arrays.toString is needed because an int array's own
     * toString shows identity, which differs after a load.
     */
    static List<String> fields(BridgeAddressData.Entry e) throws IllegalAccessException {
        List<String> out = new ArrayList<>();
        for (Field f : BridgeAddressData.Entry.class.getFields()) {
            Object v = f.get(e);
            out.add(f.getName() + "=" + (v instanceof int[] a ? Arrays.toString(a) : String.valueOf(v)));
        }
        return out;
    }

    @Test
    void entriesSurviveSaveAndLoadWithTheirDefaults() throws IllegalAccessException {
        BridgeAddressData data = new BridgeAddressData();
        BridgeAddressData.Entry full = data.getOrCreate("-1-2-3-4-5-6-7-8-");
        full.state = BridgeAddressData.State.READY;
        full.ageName = "P1a234";
        full.dimension = "brinetix:p1a234";
        full.createdBy = "COMMAND";
        // 1L << 35 is outside the int range, so it survives only if the save keeps it as a long.
        full.createdAtGameTime = 1L << 35;
        full.chevrons = 9;
        full.profileId = "ABERRANT";
        full.symbols = new ArrayList<>(List.of("mystcore:sky_red", "mystcore:void_world"));
        full.attempts = 3;
        full.lastError = "boom";
        full.gateAddress = "-9-8-7-6-5-4-";
        full.gatePos = new int[] {1, -60, 3};
        // A two-element gatePos is not saved: gate_pos is left out, and load gives null.
        data.getOrCreate("short").gatePos = new int[] {4, 5};

        // m_7176_ writes into the fresh tag. The entries list is then fetched as compound tags
        // (type 10) and extended in place before loading.
        CompoundTag tag = data.m_7176_(new CompoundTag());
        ListTag list = tag.m_128437_("entries", 10);
        assertTrue(list.stream().map(CompoundTag.class::cast).filter(c -> c.m_128461_("address").equals("short"))
                .noneMatch(c -> c.m_128441_("gate_pos")));
        CompoundTag legacy = new CompoundTag(); // written by another version: no chevrons, a state this one lacks
        legacy.m_128359_("address", "legacy");
        legacy.m_128359_("state", "ARCHIVED");
        legacy.m_128385_("gate_pos", new int[] {7, 8});
        list.add(legacy);

        Map<String, BridgeAddressData.Entry> back = BridgeAddressData.load(tag).getEntries();
        assertEquals(fields(full), fields(back.get(full.address)));
        assertNull(back.get("short").gatePos);
        BridgeAddressData.Entry old = back.get("legacy");
        // The unknown ARCHIVED state loads as PENDING and the missing chevrons as 7; the
        // two-element gate_pos loads as null.
        assertEquals(List.of(BridgeAddressData.State.PENDING, 7), List.of(old.state, old.chevrons));
        assertNull(old.gatePos);
    }

    @Test
    void processedChunksSurviveSaveAndLoad() {
        BuriedCartoucheChunkData data = new BuriedCartoucheChunkData();
        // The keys cover a negative value, zero and Long.MAX_VALUE, so the sign and the full 64
        // bits must both survive.
        long[] keys = {-123456789012L, 0L, Long.MAX_VALUE};
        for (long key : keys) {
            data.markProcessed(key);
        }
        BuriedCartoucheChunkData back = BuriedCartoucheChunkData.load(data.m_7176_(new CompoundTag()));
        for (long key : keys) {
            assertTrue(back.wasProcessed(key));
        }
        // A key never marked reads as unprocessed.
        assertFalse(back.wasProcessed(42L));
    }
}
