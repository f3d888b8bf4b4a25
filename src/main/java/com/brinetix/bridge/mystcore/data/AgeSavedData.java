/*
 * Persists age definitions, and the placed instances of those ages, as one named saved-data entry,
 * each kept in a map keyed by AgeId. Callers get the shared object through get, read it with the
 * Optional-returning lookups, and change it through putDefinition and putInstance, which call
 * m_77762_ after each write. On save, m_7176_ turns both maps into the "ages" and "instances"
 * lists through the serialize helpers, and load reverses this while skipping entries the
 * deserialize helpers reject. Symbols are stored as strings and split at the first colon on
 * reload. Optional fields that are absent come back as null.
 */
package com.brinetix.bridge.mystcore.data;

import com.brinetix.bridge.mystcore.age.AgeDefinition;
import com.brinetix.bridge.mystcore.age.AgeId;
import com.brinetix.bridge.mystcore.age.AgeInstance;
import com.brinetix.bridge.mystcore.age.AgeSettings;
import com.brinetix.bridge.mystcore.symbol.SymbolId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Overworld SavedData storing definitions and instances.
 */
public class AgeSavedData extends SavedData {

    /**
     * Storage name handed to the lookup in get. DimensionData uses a different name for its own
     * entry.
     */
    private static final String NAME = "mystcore_ages";

    /**
     * Both maps key on AgeId, so each id holds at most one definition and one instance. A put with
     * an existing id replaces the earlier value.
     */
    private final Map<AgeId, AgeDefinition> definitions = new HashMap<>();
    private final Map<AgeId, AgeInstance> instances = new HashMap<>();

    /**
     * Resolves storage through a level reached from the argument, held in overworld, rather than
     * through the argument itself. It passes load as the reader for a saved tag and the
     * no-argument constructor as the factory for an empty object. DimensionData.get instead
     * queries the passed level directly.
     */
    public static AgeSavedData get(ServerLevel level) {
        ServerLevel overworld = level.m_7654_().m_129783_();
        return overworld.m_8895_().m_164861_(
                AgeSavedData::load,
                AgeSavedData::new,
                NAME
        );
    }

    public Optional<AgeDefinition> getDefinition(AgeId id) {
        return Optional.ofNullable(definitions.get(id));
    }

    public Optional<AgeInstance> getInstance(AgeId id) {
        return Optional.ofNullable(instances.get(id));
    }

    /**
     * Scans all instances in turn. If several share dimKey, the one chosen follows HashMap
     * iteration order and is unspecified. The result is empty when no instance matches or when the
     * matching instance's ageId has no definition.
     */
    public Optional<AgeDefinition> getDefinitionForDimension(ResourceKey<Level> dimKey) {
        return instances.values().stream()
                .filter(inst -> inst.dimensionKey().equals(dimKey))
                .findFirst()
                .flatMap(inst -> getDefinition(inst.ageId()));
    }

    /**
     * Replaces any definition with the same id, then calls m_77762_, the same step putInstance
     * takes after its write.
     */
    public void putDefinition(AgeDefinition def) {
        definitions.put(def.id(), def);
        m_77762_();
    }

    public void putInstance(AgeInstance inst) {
        instances.put(inst.ageId(), inst);
        m_77762_();
    }

    /* ==== Accessors ==== */

    public Map<AgeId, AgeDefinition> definitions() {
        // Returns the backing map, not a copy. Writes through it change this object without the
        // m_77762_ call that the put methods make.
        return definitions;
    }

    public Map<AgeId, AgeInstance> instances() {
        return instances;
    }

    /* ==== Save/Load ==== */

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        // Definitions
        ListTag defs = new ListTag();
        // Entry order in the written list follows HashMap iteration and carries no meaning, since
        // load rebuilds the map by id.
        for (AgeDefinition def : definitions.values()) {
            defs.add(serializeDefinition(def));
        }
        // The "ages" and "instances" keys written here must match the ones load checks for.
        tag.m_128365_("ages", defs);

        // Instances
        ListTag insts = new ListTag();
        for (AgeInstance inst : instances.values()) {
            insts.add(serializeInstance(inst));
        }
        tag.m_128365_("instances", insts);

        return tag;
    }

    public static AgeSavedData load(CompoundTag tag) {
        // Starts from an empty object, so a tag lacking either list still yields valid, empty
        // maps.
        AgeSavedData data = new AgeSavedData();

        // NBT type ids: 9 = list, 10 = compound
        if (tag.m_128425_("ages", 9)) {
            ListTag defs = tag.m_128437_("ages", 10);
            defs.forEach(t -> {
                // Elements are requested with type 10 (compound), and this cast relies on that.
                CompoundTag c = (CompoundTag) t;
                AgeDefinition def = deserializeDefinition(c);
                // Entries that deserializeDefinition rejects, because they have no id, are
                // dropped. A later entry with a repeated id overwrites an earlier one.
                if (def != null) {
                    data.definitions.put(def.id(), def);
                }
            });
        }

        // Instances load after definitions, but nothing here checks that an instance's ageId has a
        // matching definition.
        if (tag.m_128425_("instances", 9)) {
            ListTag insts = tag.m_128437_("instances", 10);
            insts.forEach(t -> {
                CompoundTag c = (CompoundTag) t;
                AgeInstance inst = deserializeInstance(c);
                if (inst != null) {
                    data.instances.put(inst.ageId(), inst);
                }
            });
        }

        return data;
    }

    /* ==== Serialization: AgeDefinition ==== */

    private static CompoundTag serializeDefinition(AgeDefinition def) {
        CompoundTag tag = new CompoundTag();
        // The id is stored as a UUID. If this key is missing on reload, deserializeDefinition
        // returns null and the definition is skipped.
        tag.m_128362_("id", def.id().uuid());

        // Source symbols
        ListTag src = new ListTag();
        // Symbols are stored through toString and parsed back by splitting at the first colon, so
        // only forms containing a colon survive a reload. For example, "ns:a:b" comes back as the
        // pair (ns, a:b).
        def.sourceSymbols().forEach(sym -> src.add(StringTag.m_129297_(sym.toString())));
        tag.m_128365_("symbols", src);

        // Settings
        tag.m_128365_("settings", serializeSettings(def.settings()));

        // Optional metadata
        if (def.displayName() != null) tag.m_128359_("displayName", def.displayName());
        if (def.creator() != null) tag.m_128362_("creator", def.creator());

        // Tags are always written, even when empty. On load they go into a HashSet, so duplicates
        // collapse and their order is lost.
        ListTag tags = new ListTag();
        def.tags().forEach(s -> tags.add(StringTag.m_129297_(s)));
        tag.m_128365_("tags", tags);

        return tag;
    }

    private static CompoundTag serializeSettings(AgeSettings settings) {
        CompoundTag tag = new CompoundTag();

        // Core
        putSym(tag, "biomeLayout", settings.biomeLayout());
        putList(tag, "biomeSelections", settings.biomeSelections());
        putSym(tag, "climate", settings.climate());
        putSym(tag, "terrainShape", settings.terrainShape());
        putSym(tag, "seaLevel", settings.seaLevel());
        putSym(tag, "cavesSetting", settings.cavesSetting());
        putSym(tag, "ravinesSetting", settings.ravinesSetting());

        // Time / Weather
        putSym(tag, "timeMode", settings.timeMode());
        putSym(tag, "timeSpeed", settings.timeSpeed());
        putSym(tag, "weatherMode", settings.weatherMode());
        putSym(tag, "weatherIntensity", settings.weatherIntensity());

        // Sky / Lighting
        putSym(tag, "skyStyle", settings.skyStyle());
        putSym(tag, "skyColor", settings.skyColor());
        putSym(tag, "fogColor", settings.fogColor());
        putSym(tag, "celestialConfig", settings.celestialConfig());
        putSym(tag, "sunCount", settings.sunCount());
        putSym(tag, "sunTexture", settings.sunTexture());
        putSym(tag, "moonCount", settings.moonCount());
        putSym(tag, "moonTexture", settings.moonTexture());
        putSym(tag, "celestialSize", settings.celestialSize());
        putSym(tag, "lightingConfig", settings.lightingConfig());

        // Biome Colors
        putSym(tag, "grassColor", settings.grassColor());
        putSym(tag, "foliageColor", settings.foliageColor());
        putSym(tag, "waterColor", settings.waterColor());
        putSym(tag, "waterFogColor", settings.waterFogColor());
        putSym(tag, "sandColor", settings.sandColor());
        putSym(tag, "woodColor", settings.woodColor());
        putSym(tag, "cloudColor", settings.cloudColor());
        putSym(tag, "cloudHeight", settings.cloudHeight());

        // Resources / Ores
        putSym(tag, "globalOreDensity", settings.globalOreDensity());
        putSym(tag, "oreDistribution", settings.oreDistribution());

        // Mob spawning
        putSym(tag, "mobSpawning", settings.mobSpawning());

        // Lists/tweaks/content
        putList(tag, "resourceTweaks", settings.resourceTweaks());
        putList(tag, "structures", settings.structures());
        putList(tag, "features", settings.features());
        putList(tag, "linkingRules", settings.linkingRules());
        putList(tag, "metaSymbols", settings.metaSymbols());

        return tag;
    }

    private static void putSym(CompoundTag tag, String key, SymbolId id) {
        // Skipping null leaves the key absent in the tag, and symOrNull turns an absent key back
        // into null.
        if (id != null) {
            tag.m_128359_(key, id.toString());
        }
    }

    private static void putList(CompoundTag tag, String key, List<SymbolId> list) {
        ListTag l = new ListTag();
        // Expects a non-null list whose elements are non-null. The AgeSettings accessors satisfy
        // both.
        list.forEach(sym -> l.add(StringTag.m_129297_(sym.toString())));
        tag.m_128365_(key, l);
    }

    private static AgeDefinition deserializeDefinition(CompoundTag tag) {
        // Without an id there is no map key, so the entry is rejected and load skips it.
        if (!tag.m_128403_("id")) return null;
        AgeId id = new AgeId(tag.m_128342_("id"));

        // NBT type ids: 8 = string, 10 = compound
        ListTag src = tag.m_128437_("symbols", 8);
        List<SymbolId> symbols = new ArrayList<>();
        src.forEach(t -> {
            String raw = t.m_7916_();
            // The limit of 2 splits only at the first colon. "x:y:z" gives x and y:z, while a
            // string with no colon yields one part and is dropped silently.
            String[] parts = raw.split(":", 2);
            if (parts.length == 2) {
                symbols.add(new SymbolId(parts[0], parts[1]));
            }
        });

        // settings stays null when the "settings" compound is missing, so the definition is then
        // built without settings.
        AgeSettings settings = null;
        if (tag.m_128425_("settings", 10)) {
            settings = deserializeSettings(tag.m_128469_("settings"));
        }

        // Absent optional fields become null, mirroring serializeDefinition, which leaves them out
        // when they are null.
        String displayName = tag.m_128441_("displayName") ? tag.m_128461_("displayName") : null;
        UUID creator = tag.m_128403_("creator") ? tag.m_128342_("creator") : null;

        Set<String> tags = new HashSet<>();
        ListTag ltags = tag.m_128437_("tags", 8);
        ltags.forEach(t -> tags.add(t.m_7916_()));

        return new AgeDefinition(id, symbols, settings, displayName, creator, tags);
    }

    private static AgeSettings deserializeSettings(CompoundTag tag) {
        // Core
        SymbolId biomeLayout = symOrNull(tag, "biomeLayout");
        List<SymbolId> biomeSelections = symList(tag.m_128437_("biomeSelections", 8));
        SymbolId climate = symOrNull(tag, "climate");
        SymbolId terrainShape = symOrNull(tag, "terrainShape");
        SymbolId seaLevel = symOrNull(tag, "seaLevel");
        SymbolId cavesSetting = symOrNull(tag, "cavesSetting");
        SymbolId ravinesSetting = symOrNull(tag, "ravinesSetting");

        // Time / Weather
        SymbolId timeMode = symOrNull(tag, "timeMode");
        SymbolId timeSpeed = symOrNull(tag, "timeSpeed");
        SymbolId weatherMode = symOrNull(tag, "weatherMode");
        SymbolId weatherIntensity = symOrNull(tag, "weatherIntensity");

        // Sky / Lighting
        SymbolId skyStyle = symOrNull(tag, "skyStyle");
        SymbolId skyColor = symOrNull(tag, "skyColor");
        SymbolId fogColor = symOrNull(tag, "fogColor");
        SymbolId celestialConfig = symOrNull(tag, "celestialConfig");
        SymbolId sunCount = symOrNull(tag, "sunCount");
        SymbolId sunTexture = symOrNull(tag, "sunTexture");
        SymbolId moonCount = symOrNull(tag, "moonCount");
        SymbolId moonTexture = symOrNull(tag, "moonTexture");
        SymbolId celestialSize = symOrNull(tag, "celestialSize");
        SymbolId lightingConfig = symOrNull(tag, "lightingConfig");

        // Colors
        SymbolId grassColor = symOrNull(tag, "grassColor");
        SymbolId foliageColor = symOrNull(tag, "foliageColor");
        SymbolId waterColor = symOrNull(tag, "waterColor");
        SymbolId waterFogColor = symOrNull(tag, "waterFogColor");
        SymbolId sandColor = symOrNull(tag, "sandColor");
        SymbolId woodColor = symOrNull(tag, "woodColor");
        SymbolId cloudColor = symOrNull(tag, "cloudColor");
        SymbolId cloudHeight = symOrNull(tag, "cloudHeight");

        // Resources / Ores
        SymbolId globalOreDensity = symOrNull(tag, "globalOreDensity");
        SymbolId oreDistribution = symOrNull(tag, "oreDistribution");

        // Mob spawning
        SymbolId mobSpawning = symOrNull(tag, "mobSpawning");

        // Lists/tweaks/content
        List<SymbolId> resourceTweaks = symList(tag.m_128437_("resourceTweaks", 8));
        List<SymbolId> structures = symList(tag.m_128437_("structures", 8));
        List<SymbolId> features = symList(tag.m_128437_("features", 8));
        List<SymbolId> linkingRules = symList(tag.m_128437_("linkingRules", 8));
        List<SymbolId> metaSymbols = symList(tag.m_128437_("metaSymbols", 8));

        // Arguments follow the AgeSettings constructor order exactly. Because nearly all are
        // SymbolId, a reordering would compile and silently swap slots.
        return new AgeSettings(
                biomeLayout, biomeSelections, climate, terrainShape, seaLevel, cavesSetting, ravinesSetting,
                timeMode, timeSpeed, weatherMode, weatherIntensity,
                skyStyle, skyColor, fogColor, celestialConfig, sunCount, sunTexture, moonCount, moonTexture,
                celestialSize, lightingConfig,
                grassColor, foliageColor, waterColor, waterFogColor, sandColor, woodColor, cloudColor, cloudHeight,
                globalOreDensity, oreDistribution, mobSpawning, resourceTweaks, structures, features, linkingRules, metaSymbols
        );
    }

    /**
     * Returns null both for an absent key and for a value with no colon, so a malformed stored
     * symbol cannot be told apart from an unset one.
     */
    private static SymbolId symOrNull(CompoundTag tag, String key) {
        if (tag.m_128441_(key)) {
            String raw = tag.m_128461_(key);
            String[] parts = raw.split(":", 2);
            if (parts.length == 2) {
                return new SymbolId(parts[0], parts[1]);
            }
        }
        return null;
    }

    /**
     * Uses the same first-colon rule as symOrNull and drops malformed entries, so the result can
     * be shorter than the stored list. The AgeSettings constructor then copies the returned
     * mutable list.
     */
    private static List<SymbolId> symList(ListTag list) {
        List<SymbolId> out = new ArrayList<>();
        list.forEach(t -> {
            String raw = t.m_7916_();
            String[] parts = raw.split(":", 2);
            if (parts.length == 2) out.add(new SymbolId(parts[0], parts[1]));
        });
        return out;
    }

    private static CompoundTag serializeInstance(AgeInstance inst) {
        CompoundTag tag = new CompoundTag();
        tag.m_128362_("ageId", inst.ageId().uuid());
        // The dimension key is stored as the string form of its location and parsed back in
        // deserializeInstance.
        tag.m_128359_("dimension", inst.dimensionKey().m_135782_().toString());
        // The coordinates are read back as long values and cast to int when the BlockPos is
        // rebuilt.
        tag.m_128356_("spawnX", inst.spawnPos().m_123341_());
        tag.m_128356_("spawnY", inst.spawnPos().m_123342_());
        tag.m_128356_("spawnZ", inst.spawnPos().m_123343_());
        tag.m_128350_("yaw", inst.spawnYaw());
        tag.m_128350_("pitch", inst.spawnPitch());
        tag.m_128356_("visits", inst.visits());
        // A null name is stored as an empty string, and deserializeInstance turns an empty string
        // back into null. A name that really was empty therefore also reloads as null.
        tag.m_128359_("name", inst.displayName() == null ? "" : inst.displayName());
        return tag;
    }

    private static AgeInstance deserializeInstance(CompoundTag tag) {
        // Returns null, which makes load skip the entry, when ageId is missing or the dimension
        // string does not parse into a location.
        if (!tag.m_128403_("ageId")) return null;
        AgeId id = new AgeId(tag.m_128342_("ageId"));
        String dimStr = tag.m_128461_("dimension");
        ResourceLocation loc = ResourceLocation.m_135820_(dimStr);
        if (loc == null) return null;
        ResourceKey<Level> dimKey = ResourceKey.m_135785_(Registries.f_256858_, loc);

        long x = tag.m_128454_("spawnX");
        long y = tag.m_128454_("spawnY");
        long z = tag.m_128454_("spawnZ");
        float yaw = tag.m_128457_("yaw");
        float pitch = tag.m_128457_("pitch");
        long visits = tag.m_128454_("visits");
        String name = tag.m_128441_("name") ? tag.m_128461_("name") : null;
        if (name != null && name.isEmpty()) name = null;

        // The int casts restore the coordinates that were written from the BlockPos. yaw, pitch
        // and visits pass through unchanged.
        return new AgeInstance(id, dimKey, new BlockPos((int) x, (int) y, (int) z), yaw, pitch, visits, name);
    }
}
