/*
 * Keeps a persistent table of dial addresses, each with a generation state and metadata, stored as
 * saved data under DATA_NAME. get asks the server's data storage for the instance: it runs load
 * when saved data exists and the no-arg constructor when it does not. Callers find or add records
 * through getOrCreate and edit Entry fields directly. The save override writes each Entry as a
 * compound into an "entries" list, and load rebuilds them from the same keys, filling in defaults
 * for missing or unknown values.
 */
package com.brinetix.bridge.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class BridgeAddressData extends SavedData {
    public static final String DATA_NAME = "brinetix-address-data";
    // P + 1 digit + 1 lowercase letter + 3 digits
    public static final Pattern AGE_NAME_PATTERN = Pattern.compile("^P[0-9][a-z][0-9]{3}$");

    /**
     * These keys must match between save and load; a key that is renamed on only one side comes
     * back as its default.
     */
    private static final String ENTRIES = "entries";
    private static final String ADDRESS = "address";
    private static final String STATE = "state";
    private static final String AGE_NAME = "age_name";
    private static final String DIMENSION = "dimension";
    private static final String CREATED_BY = "created_by";
    private static final String CREATED_AT = "created_at";
    private static final String CHEVRONS = "chevrons";
    private static final String PROFILE_ID = "profile_id";
    private static final String SYMBOLS = "symbols";
    private static final String ATTEMPTS = "attempts";
    private static final String LAST_ERROR = "last_error";
    private static final String GATE_ADDRESS = "gate_address";
    private static final String GATE_POS = "gate_pos";

    /**
     * Keyed by address, so on load two saved entries with the same address collapse into the last
     * one read.
     */
    private final Map<String, Entry> entries = new HashMap<>();

    /**
     * PENDING is the starting state for new entries and the fallback for unknown state names on
     * load.
     */
    public enum State {
        PENDING,
        IN_PROGRESS,
        READY,
        FAILED
    }

    /**
     * Plain mutable record; the constructor sets every field except address to a non-null default,
     * and gatePos starts as null.
     */
    public static class Entry {
        public String address;
        public State state;
        public String ageName;
        public String dimension;
        public String createdBy;
        public long createdAtGameTime;

        public int chevrons;
        public String profileId;
        public List<String> symbols;
        public int attempts;
        public String lastError;
        public String gateAddress;
        /**
         * After load this is either null or a three-element array.
         */
        public int[] gatePos;

        public Entry(String address) {
            this.address = address;
            this.state = State.PENDING;
            this.ageName = "";
            this.dimension = "";
            this.createdBy = "";
            this.createdAtGameTime = 0L;
            this.chevrons = 7;
            this.profileId = "";
            this.symbols = new ArrayList<>();
            this.attempts = 0;
            this.lastError = "";
            this.gateAddress = "";
            this.gatePos = null;
        }
    }

    /**
     * Returns the live map rather than a copy, so caller changes flow straight into what save
     * writes.
     */
    public Map<String, Entry> getEntries() {
        return entries;
    }

    /**
     * Returns the existing entry unchanged, or inserts a new PENDING entry with constructor
     * defaults.
     */
    public Entry getOrCreate(String address) {
        return entries.computeIfAbsent(address, Entry::new);
    }

    /**
     * For example, "P3x123" matches, while "P3X123" and "p3x123" fail because the letter must be
     * lowercase and the P uppercase.
     */
    public static boolean isValidAgeName(String value) {
        return AGE_NAME_PATTERN.matcher(value).matches();
    }

    /**
     * For example, "P3x123" becomes "p3x123".
     */
    public static String toDimensionPath(String ageName) {
        return ageName.toLowerCase();
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        for (Entry entry : entries.values()) {
            CompoundTag e = new CompoundTag();
            e.m_128359_(ADDRESS, entry.address);
            e.m_128359_(STATE, entry.state.name());
            e.m_128359_(AGE_NAME, entry.ageName);
            e.m_128359_(DIMENSION, entry.dimension);
            e.m_128359_(CREATED_BY, entry.createdBy);
            e.m_128356_(CREATED_AT, entry.createdAtGameTime);
            e.m_128405_(CHEVRONS, entry.chevrons);
            e.m_128359_(PROFILE_ID, entry.profileId);

            ListTag symbols = new ListTag();
            for (String symbol : entry.symbols) {
                symbols.add(StringTag.m_129297_(symbol));
            }
            e.m_128365_(SYMBOLS, symbols);

            e.m_128405_(ATTEMPTS, entry.attempts);
            e.m_128359_(LAST_ERROR, entry.lastError);
            e.m_128359_(GATE_ADDRESS, entry.gateAddress);

            // A null position or one of any other length is left out, and load then leaves gatePos
            // null.
            if (entry.gatePos != null && entry.gatePos.length == 3) {
                e.m_128385_(GATE_POS, entry.gatePos);
            }

            list.add(e);
        }
        tag.m_128365_(ENTRIES, list);
        return tag;
    }

    public static BridgeAddressData load(CompoundTag tag) {
        BridgeAddressData data = new BridgeAddressData();
        // Type id 10 is the NBT compound type, so only compound elements are read; a missing list
        // gives zero entries.
        ListTag list = tag.m_128437_(ENTRIES, 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag e = list.m_128728_(i);
            String address = e.m_128461_(ADDRESS);
            Entry entry = new Entry(address);
            // An unrecognised or empty state name becomes PENDING through parseState.
            entry.state = parseState(e.m_128461_(STATE));
            entry.ageName = e.m_128461_(AGE_NAME);
            entry.dimension = e.m_128461_(DIMENSION);
            entry.createdBy = e.m_128461_(CREATED_BY);
            entry.createdAtGameTime = e.m_128454_(CREATED_AT);
            // Falls back to 7 only when the key is absent; any stored number is kept as is.
            entry.chevrons = e.m_128441_(CHEVRONS) ? e.m_128451_(CHEVRONS) : 7;
            entry.profileId = e.m_128461_(PROFILE_ID);

            entry.symbols = new ArrayList<>();
            // Type id 8 is the NBT string type.
            ListTag symbols = e.m_128437_(SYMBOLS, 8);
            for (int j = 0; j < symbols.size(); j++) {
                entry.symbols.add(symbols.m_128778_(j));
            }

            entry.attempts = e.m_128451_(ATTEMPTS);
            entry.lastError = e.m_128461_(LAST_ERROR);
            entry.gateAddress = e.m_128461_(GATE_ADDRESS);

            // A stored array of the wrong length is treated as absent.
            if (e.m_128441_(GATE_POS)) {
                int[] pos = e.m_128465_(GATE_POS);
                entry.gatePos = pos.length == 3 ? pos : null;
            }

            data.entries.put(address, entry);
        }
        return data;
    }

    /**
     * valueOf throws IllegalArgumentException for names that are not constants, including "", and
     * both cases map to PENDING.
     */
    private static State parseState(String raw) {
        try {
            return State.valueOf(raw);
        } catch (IllegalArgumentException ignored) {
            return State.PENDING;
        }
    }

    public static BridgeAddressData get(MinecraftServer server) {
        DimensionDataStorage storage = server.m_129783_().m_8895_();
        return storage.m_164861_(BridgeAddressData::load, BridgeAddressData::new, DATA_NAME);
    }
}
