/*
 * Registers a set of operator debug commands under one root literal and implements each handler:
 * handing out or placing SGJourney cartouches, scanning nearby chunks for them, listing and
 * cleaning the mod's stored bridge-address entries, forcing generation of a dimension for a random
 * address, and re-running gate generation for every ready dimension. Each handler reads the
 * command source, checks that a server, a player or the SGJourney mod is present as needed, and
 * reports through source feedback. Most SGJourney access goes through reflection by class, field
 * and method name, so renamed members surface as caught exceptions, not compile errors. Gate
 * repair and cleanup both edit BridgeAddressData entries and then mark that data dirty.
 */
package com.brinetix.bridge.commands;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.brinetix.bridge.BrinetixMod;
import com.brinetix.bridge.data.BridgeAddressData;
import com.brinetix.bridge.profile.WorldProfileId;
import com.brinetix.bridge.service.AddressGenerationService;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Holds no instance state; onRegisterCommands is a non-static subscriber, so an instance of this
 * class must be registered on the event bus for the commands to appear.
 */
public class DebugCommands {

    /**
     * Namespace used for every SGJourney resource location built here and for the ModList loaded
     * check.
     */
    private static final String SGJ = "sgjourney";
    /**
     * Used both to load the cartouche class by name and as a class-name prefix when scanning block
     * entities in listNearbyCartouches.
     */
    private static final String CARTOUCHE_ENTITY_CLASS =
            "net.povstalec.sgjourney.common.block_entities.CartoucheEntity";
    /**
     * First address table tried when configuring a command-spawned cartouche; FALLBACK_TABLE is
     * tried only if generation under this one leaves the address empty.
     */
    private static final ResourceLocation CARTOUCHE_TABLE =
            new ResourceLocation(SGJ, "cartouche_buried_gate");
    private static final ResourceLocation FALLBACK_TABLE =
            new ResourceLocation(SGJ, "cartouche_overworld");

    /**
     * Lower-case names of every WorldProfileId constant; they feed the tab suggestions and the
     * list of valid values shown when generate_dimension gets an unknown profile.
     */
    private static final List<String> PROFILE_NAMES =
            Arrays.stream(WorldProfileId.values())
                    .map(p -> p.name().toLowerCase())
                    .collect(Collectors.toList());

    static {
        // Adds the pseudo-profile that generateDimension treats as "no hint", so it is suggested
        // alongside the real profiles.
        PROFILE_NAMES.add("random");
    }

    /**
     * Suggestion provider for the profile argument, built from the full PROFILE_NAMES list
     * including "random".
     */
    private static final SuggestionProvider<CommandSourceStack> SUGGEST_PROFILES =
            (ctx, builder) -> SharedSuggestionProvider.m_82970_(PROFILE_NAMES, builder);

    /**
     * Maps the command's type word to a registry id; the same ids are looked up as items in
     * giveCartouche and as blocks in spawnCartouche, and any word not listed here is rejected with
     * an error.
     */
    private static final Map<String, ResourceLocation> CARTOUCHE_ITEMS = Map.of(
            "stone", new ResourceLocation(SGJ, "stone_cartouche"),
            "sandstone", new ResourceLocation(SGJ, "sandstone_cartouche"),
            "red_sandstone", new ResourceLocation(SGJ, "red_sandstone_cartouche"));

    /**
     * Upper limit enforced by listNearbyCartouches; the radius argument itself accepts up to 512,
     * so values from 161 to 512 parse but are refused.
     */
    private static final int MAX_SAFE_SCAN_RADIUS = 160;
    /**
     * Block radius around world spawn scanned by findStargateInDimension; with spawn at x=0 it
     * covers chunk columns -3 through 3 on each axis, a 7 by 7 grid.
     */
    private static final int REPAIR_SCAN_RADIUS = 48;

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        // Builds the brinetix_debug tree, gated by the requires predicate with argument 2.
        // Defaults where arguments are omitted: give_cartouche uses stone and count 1,
        // spawn_cartouche uses stone, list_cartouches uses radius 128, and generate_dimension uses
        // 7 chevrons; chevrons is bounded to 7 through 9 and count to 1 through 64 by the argument
        // types. cleanup_hijacked is still chained on the root despite its indentation.
        LiteralArgumentBuilder<CommandSourceStack> root = Commands.m_82127_("brinetix_debug")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("give_cartouche")
                    .executes(ctx -> giveCartouche(ctx.getSource(), "stone", 1))
                    .then(Commands.m_82129_("type", StringArgumentType.word())
                        .executes(ctx -> giveCartouche(ctx.getSource(), StringArgumentType.getString(ctx, "type"), 1))
                        .then(Commands.m_82129_("count", IntegerArgumentType.integer(1, 64))
                            .executes(ctx -> giveCartouche(ctx.getSource(),
                                    StringArgumentType.getString(ctx, "type"),
                                    IntegerArgumentType.getInteger(ctx, "count"))))))
            .then(Commands.m_82127_("spawn_cartouche")
                    .executes(ctx -> spawnCartouche(ctx.getSource(), "stone"))
                    .then(Commands.m_82129_("type", StringArgumentType.word())
                        .executes(ctx -> spawnCartouche(ctx.getSource(), StringArgumentType.getString(ctx, "type")))))
            .then(Commands.m_82127_("list_cartouches")
                    .executes(ctx -> listNearbyCartouches(ctx.getSource(), 128))
                    .then(Commands.m_82129_("radius", IntegerArgumentType.integer(8, 512))
                        .executes(ctx -> listNearbyCartouches(ctx.getSource(), IntegerArgumentType.getInteger(ctx, "radius")))))
            .then(Commands.m_82127_("list_generated")
                    .executes(ctx -> listGenerated(ctx.getSource())))
            .then(Commands.m_82127_("repair_gates")
                    .executes(ctx -> repairGates(ctx.getSource())))
                .then(Commands.m_82127_("cleanup_hijacked")
                    .executes(ctx -> cleanupHijackedEntries(ctx.getSource())))
            .then(Commands.m_82127_("generate_dimension")
                    .then(Commands.m_82129_("profile", StringArgumentType.word())
                        .suggests(SUGGEST_PROFILES)
                        .executes(ctx -> generateDimension(ctx.getSource(),
                                StringArgumentType.getString(ctx, "profile"), 7))
                        .then(Commands.m_82129_("chevrons", IntegerArgumentType.integer(7, 9))
                            .executes(ctx -> generateDimension(ctx.getSource(),
                                    StringArgumentType.getString(ctx, "profile"),
                                    IntegerArgumentType.getInteger(ctx, "chevrons"))))));

        // Registration happens once per command registration event; every subcommand above is
        // attached through the single root builder.
        event.getDispatcher().register(root);
    }

    /**
     * Resolves the profile hint, builds a random address key, asks AddressGenerationService to
     * make the dimension ready, reports the resulting entry, and teleports the executing player to
     * the new level if it is already loaded. Returns 1 on success even when no teleport happens, 0
     * on any failure.
     */
    private int generateDimension(CommandSourceStack source, String profileArg, int chevrons) {
        MinecraftServer server = source.m_81377_();
        if (server == null) {
            source.m_81352_(Component.m_237113_("Server unavailable."));
            return 0;
        }

        // A null hint is what "random" maps to; it is passed through to ensureReady unchanged.
        WorldProfileId profileHint = null;
        // The "random" check is case-insensitive and runs before valueOf, so "Random" never
        // reaches the enum lookup and cannot raise the unknown-profile error.
        if (!"random".equalsIgnoreCase(profileArg)) {
            try {
                profileHint = WorldProfileId.valueOf(profileArg.toUpperCase());
            } catch (IllegalArgumentException e) {
                source.m_81352_(Component.m_237113_("Unknown profile: " + profileArg + ". Valid values: "
                        + String.join(", ", PROFILE_NAMES)));
                return 0;
            }
        }

        // Unseeded, so repeated runs produce different addresses.
        Random random = new Random();
        // One symbol fewer than the chevron count goes into the key: the default 7 chevrons gives
        // 6 symbols, such as "5-17-2-30-11-24", and 9 chevrons gives 8.
        String addressKey = generateRandomAddress(chevrons - 1, random);

        source.m_288197_(
                () -> Component.m_237113_("[DEBUG] Generating dimension — chevrons=" + chevrons
                        + " profile=" + profileArg + " address=" + addressKey),
                false);

        // Any exception from generation, the lookups or the teleport lands in the catch below,
        // which logs it and reports its message to the source.
        try {
            AddressGenerationService.GenerationResult result =
                    AddressGenerationService.ensureReady(server, addressKey,
                            AddressGenerationService.TriggerType.COMMAND, profileHint);

            var entry = result.entry();
            // A null entry or a FAILED state both count as failure; lastError is shown only when
            // an entry exists.
            if (entry == null || entry.state == BridgeAddressData.State.FAILED) {
                source.m_81352_(Component.m_237113_("Dimension generation failed: "
                        + (entry != null ? entry.lastError : "unknown")));
                return 0;
            }

            // Prefers the gate address stored on the entry and falls back to the generated key
            // when that is null or blank, so the reported dial address is never empty.
            String dialAddress = (entry.gateAddress != null && !entry.gateAddress.isBlank())
                    ? entry.gateAddress : addressKey;
            String dimStr = entry.dimension;

            source.m_288197_(() -> Component.m_237113_("[DEBUG] Dimension: " + dimStr), false);
            source.m_288197_(() -> Component.m_237113_("[DEBUG] Profile: " + safe(entry.profileId)), false);
            source.m_288197_(() -> Component.m_237113_("[DEBUG] Dial address: " + dialAddress), false);

            // Teleport the executing player to the new dimension
            ServerPlayer player = null;
            // The player lookup throws when the source is not a player, for example from the
            // console; that is swallowed, and the dimension is still generated, only without a
            // teleport.
            try { player = source.m_81375_(); } catch (Exception ignored) {}
            if (player != null && dimStr != null) {
                ResourceLocation dimLoc =
                        ResourceLocation.m_135820_(dimStr);
                if (dimLoc != null) {
                    ServerLevel targetLevel = null;
                    // Linear search over the server's loaded levels, matching each level key's
                    // location against the parsed dimension id; a level not loaded yet leaves
                    // targetLevel null and takes the "gate placement pending" branch.
                    for (ServerLevel lvl : server.m_129785_()) {
                        if (lvl.m_46472_().m_135782_().equals(dimLoc)) {
                            targetLevel = lvl;
                            break;
                        }
                    }
                    if (targetLevel != null) {
                        // Lands the player on the target level's spawn position, offset by 0.5 on
                        // x and z to stand at the block's centre, keeping the current rotation
                        // values.
                        BlockPos spawnPos = targetLevel.m_220360_();
                        player.m_8999_(targetLevel,
                                spawnPos.m_123341_() + 0.5,
                                spawnPos.m_123342_(),
                                spawnPos.m_123343_() + 0.5,
                                player.m_146908_(), player.m_146909_());
                        source.m_288197_(() -> Component.m_237113_("[DEBUG] Teleported to " + dimLoc), false);
                    } else {
                        source.m_288197_(() -> Component.m_237113_("[DEBUG] Dimension loading — gate placement pending. Dial: " + dialAddress), false);
                    }
                }
            }
            return 1;
        } catch (Exception e) {
            BrinetixMod.LOGGER.error("Debug generate_dimension failed", e);
            source.m_81352_(Component.m_237113_("Error: " + e.getMessage()));
            return 0;
        }
    }

    /**
     * Builds a dash-joined string of symbolCount distinct numbers, each drawn from 1 to 38. The
     * do/while redraws until HashSet.add reports a new value, so symbolCount must stay at or below
     * 38 or the loop never ends; with 0 it returns an empty string.
     */
    private static String generateRandomAddress(int symbolCount, Random random) {
        Set<Integer> picked = new HashSet<>();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < symbolCount; i++) {
            int symbol;
            do { symbol = 1 + random.nextInt(38); } while (!picked.add(symbol));
            // The dash goes before every symbol except the first, giving "a-b-c" with no leading
            // or trailing separator.
            if (sb.length() > 0) sb.append('-');
            sb.append(symbol);
        }
        return sb.toString();
    }

    /**
     * Re-runs SGJourney gate generation for the dimension of every READY entry.
     *
     * <p>The old SolarSystem is removed from the Universe registry, the gate's
     * 9-chevron address is cleared and regenerated, the dimension is registered
     * again, and the entry is re-keyed under the resulting 7-symbol system
     * address.</p>
     */
    private int repairGates(CommandSourceStack source) {
        // Returns the count of repaired dimensions as the command result, so it is 0 when every
        // dimension is skipped or fails.
        MinecraftServer server = source.m_81377_();
        if (server == null) {
            source.m_81352_(Component.m_237113_("Server unavailable."));
            return 0;
        }
        // Every later step reflects into SGJourney classes, so the command stops here when the mod
        // is absent.
        if (!ModList.get().isLoaded(SGJ)) {
            source.m_81352_(Component.m_237113_("SGJourney is not loaded."));
            return 0;
        }

        // The counters below are reported together at the end; skipped covers unparseable ids,
        // unloaded levels and dimensions where no gate was found.
        BridgeAddressData data = BridgeAddressData.get(server);
        int repaired = 0;
        int skipped = 0;
        int failed = 0;

        // Group entries by dimension — a dimension may be indexed by multiple
        // keys. We process each unique dimension once, finding the gate and
        // re-running generation.
        Map<String, List<String>> dimToKeys = new LinkedHashMap<>();
        // Keeps the first READY entry seen for each dimension as its representative; LinkedHashMap
        // preserves the order entries were first met, so repairs run in that order.
        Map<String, BridgeAddressData.Entry> dimToEntry = new LinkedHashMap<>();
        // Iterates over a copied list of the entry set, so this grouping pass reads a snapshot of
        // the stored map.
        for (Map.Entry<String, BridgeAddressData.Entry> mapEntry : new ArrayList<>(data.getEntries().entrySet())) {
            BridgeAddressData.Entry entry = mapEntry.getValue();
            // Only READY entries with a non-blank dimension take part; entries in any other state
            // keep all of their keys untouched by this command.
            if (entry.state != BridgeAddressData.State.READY || entry.dimension == null || entry.dimension.isBlank()) {
                continue;
            }
            dimToKeys.computeIfAbsent(entry.dimension, k -> new ArrayList<>()).add(mapEntry.getKey());
            // putIfAbsent means later entries for the same dimension only add their keys to
            // dimToKeys; the first entry is the one re-keyed and updated below.
            dimToEntry.putIfAbsent(entry.dimension, entry);
        }

        for (Map.Entry<String, BridgeAddressData.Entry> dimEntry : dimToEntry.entrySet()) {
            String dimStr = dimEntry.getKey();
            BridgeAddressData.Entry entry = dimEntry.getValue();
            List<String> allKeys = dimToKeys.get(dimStr);

            // An id that does not parse yields null and the dimension counts as skipped without
            // any data change.
            ResourceLocation dimLoc = ResourceLocation.m_135820_(dimStr);
            if (dimLoc == null) {
                skipped++;
                continue;
            }

            ResourceKey<Level> dimKey = ResourceKey.m_135785_(Registries.f_256858_, dimLoc);
            // Only levels the server already has are repaired; a missing level is skipped and its
            // keys stay as they were.
            ServerLevel level = server.m_129880_(dimKey);
            if (level == null) {
                skipped++;
                continue;
            }

            // Searches the cached gate position first, then chunks near world spawn; a null result
            // means no SGJourney stargate block entity was found in either area.
            Object gateEntity = findStargateInDimension(level, entry);
            if (gateEntity == null) {
                // No gate found: drop every key of this dimension and keep the
                // entry only under its gate address, if it has one.
                String existingSystem = entry.gateAddress;
                // Example: keys A and B both map to this dimension and gateAddress is B; both are
                // removed, then the entry is put back under B only. With a blank gateAddress the
                // entry is dropped from the data entirely.
                for (String oldKey : allKeys) {
                    data.getEntries().remove(oldKey);
                }
                if (existingSystem != null && !existingSystem.isBlank()) {
                    data.getEntries().put(existingSystem, entry);
                }
                data.m_77762_();
                String dimName = dimLoc.toString();
                String removedKeys = String.join(", ", allKeys);
                // This case is still counted as skipped, not repaired, even though stored keys
                // were changed.
                source.m_288197_(
                        () -> Component.m_237113_("[REPAIR] " + dimName
                                + " — no stargate found, cleaned "
                                + allKeys.size() + " stale keys (" + removedKeys + ")"),
                        false);
                skipped++;
                continue;
            }

            try {
                // Captured before the regeneration only for the report line; a reflection failure
                // yields null, shown as "-".
                String oldAddr = readGateAddress9(gateEntity);

                // Step 1: remove the old SolarSystem from the Universe registry
                removeSolarSystemFromUniverse(server, dimKey);

                // Step 2: remove from network
                try {
                    // Looked up as a public method on the runtime class; if it is absent or
                    // throws, only a debug line is logged and the repair continues.
                    Method removeFromNetwork = gateEntity.getClass().getMethod("removeStargateFromNetwork");
                    removeFromNetwork.invoke(gateEntity);
                } catch (Exception e) {
                    BrinetixMod.LOGGER.debug("Brinetix: removeStargateFromNetwork skipped for {}: {}", dimLoc, e.getMessage());
                }

                // Builds an empty immutable address from a zero-length symbol array and writes it
                // into the gate's 9-chevron field, found by walking superclasses, so the field
                // holds no address when generate() runs.
                Class<?> addrCls = Class.forName("net.povstalec.sgjourney.common.sgjourney.Address$Immutable");
                Object emptyAddr = addrCls.getConstructor(int[].class).newInstance(new Object[]{new int[0]});
                Field id9Field = findFieldInHierarchy(gateEntity.getClass(), "id9ChevronAddress");
                id9Field.setAccessible(true);
                id9Field.set(gateEntity, emptyAddr);

                // Forces the gate's generation step back to READY before generate() is invoked;
                // the enum constant is resolved by name, so a missing constant throws and counts
                // as a failed repair.
                Class<?> stepClass = Class.forName("net.povstalec.sgjourney.common.block_entities.StructureGenEntity$Step");
                @SuppressWarnings({"unchecked", "rawtypes"})
                Object ready = Enum.valueOf(stepClass.asSubclass(Enum.class), "READY");
                Field generationStep = findFieldInHierarchy(gateEntity.getClass(), "generationStep");
                generationStep.setAccessible(true);
                generationStep.set(gateEntity, ready);

                // Public method lookup on the runtime class; its effect on the 9-chevron field is
                // read back right after and reported as new9.
                Method generate = gateEntity.getClass().getMethod("generate");
                generate.invoke(gateEntity);

                // Step 3: read new 9-chevron address
                String newAddr = readGateAddress9(gateEntity);

                // Step 4: re-register with fresh SolarSystem
                reRegisterInUniverse(server, dimKey);

                // Step 5: get new system address (7 symbols)
                String systemAddr = readSystemAddress7(server, dimKey);

                // Update BridgeAddressData — remove ALL old keys of this dimension,
                // then re-add under only the new system address.
                for (String oldKey : allKeys) {
                    // Key changes happen only after every reflective step above succeeded; an
                    // exception earlier leaves BridgeAddressData as it was, while the Universe
                    // removal may already have taken effect.
                    data.getEntries().remove(oldKey);
                }
                // On success the entry is stored under the new system address alone and its
                // gateAddress is updated to match, so listGenerated afterwards shows one key for
                // this dimension.
                if (systemAddr != null && !systemAddr.isBlank()) {
                    entry.gateAddress = systemAddr;
                    data.getEntries().put(systemAddr, entry);
                } else {
                    // Fallback: re-add under original address if system lookup failed
                    data.getEntries().put(entry.address, entry);
                }
                // Marks the saved data dirty so the re-keyed map is written out.
                data.m_77762_();

                String dimName = dimLoc.toString();
                String removedKeys = String.join(", ", allKeys);
                source.m_288197_(
                        () -> Component.m_237113_("[REPAIR] " + dimName
                                + " old9=" + safe(oldAddr)
                                + " new9=" + safe(newAddr)
                                + " system=" + safe(systemAddr)
                                + " (removed keys: " + removedKeys + ")"),
                        false);
                repaired++;
            } catch (Exception e) {
                // Only the exception message is logged, at warn level, and the loop moves on to
                // the next dimension.
                BrinetixMod.LOGGER.warn("Brinetix: repair failed for gate in {}: {}", dimLoc, e.getMessage());
                failed++;
            }
        }

        // Copies into effectively final locals so the feedback lambda can capture the counters.
        int r = repaired;
        int s = skipped;
        int f = failed;
        source.m_288197_(
                () -> Component.m_237113_("Repair complete: " + r + " repaired, "
                        + s + " skipped, " + f + " failed"),
                true);
        return repaired;
    }

    /**
     * Removes the SolarSystem for a given dimension from the SGJourney Universe
     * registry using reflection.
     *
     * <p>Mutates the raw map fields directly via {@code setAccessible(true)}
     * on {@code dimensions}, {@code solarSystems}, and {@code solarSystemLocations},
     * then calls {@code Galaxy.removeSolarSystem} to clean the milky_way
     * galaxy's solar system map.</p>
     *
     * @param server   the Minecraft server
     * @param dimKey   the dimension key whose SolarSystem should be removed
     */
    @SuppressWarnings("unchecked")
    private static void removeSolarSystemFromUniverse(MinecraftServer server, ResourceKey<Level> dimKey) {
        // Every reflective failure below ends in the outer catch, which logs a warning and returns
        // normally; callers cannot tell whether the removal happened.
        try {
            Class<?> universeCls = Class.forName("net.povstalec.sgjourney.common.data.Universe");
            Method getUniverse = universeCls.getMethod("get", MinecraftServer.class);
            Object universe = getUniverse.invoke(null, server);

            // Get the SolarSystem we're about to remove
            Method getSolarSystem = universeCls.getMethod("getSolarSystemFromDimension", ResourceKey.class);
            // A null solar system means the dimension is not indexed, so nothing is removed and no
            // dirty marking is attempted.
            Object solarSystem = getSolarSystem.invoke(universe, dimKey);
            if (solarSystem == null) return; // already gone

            // Get extragalactic address (used as key in solarSystems map)
            Class<?> solarSystemCls = Class.forName("net.povstalec.sgjourney.common.sgjourney.SolarSystem$Serializable");
            // Read with getDeclaredField on SolarSystem$Serializable itself, so the field must be
            // declared on that exact class, not inherited.
            Field extragalacticField = solarSystemCls.getDeclaredField("extragalacticAddress");
            extragalacticField.setAccessible(true);
            Object extragalacticAddr = extragalacticField.get(solarSystem);

            // Get ResourceLocation from SolarSystem for solarSystemLocations cleanup
            Method getLocation = solarSystemCls.getMethod("location");
            Object solarSystemLocation = getLocation.invoke(solarSystem);

            // 1. Remove from dimensions register
            Field dimensionsField = universeCls.getDeclaredField("dimensions");
            dimensionsField.setAccessible(true);
            Map<Object, Object> dimensions = (Map<Object, Object>) dimensionsField.get(universe);
            // The map is mutated in place through the reflected reference; the removals below
            // follow the same pattern on the other Universe maps.
            dimensions.remove(dimKey);

            // 2. Remove from solarSystems (keyed by extragalactic Address)
            if (extragalacticAddr != null) {
                Field solarSystemsField = universeCls.getDeclaredField("solarSystems");
                solarSystemsField.setAccessible(true);
                Map<Object, Object> solarSystems = (Map<Object, Object>) solarSystemsField.get(universe);
                solarSystems.remove(extragalacticAddr);
            }

            // 3. Remove from solarSystemLocations (keyed by SolarSystem location ResourceLocation)
            if (solarSystemLocation != null) {
                Field locationsField = universeCls.getDeclaredField("solarSystemLocations");
                locationsField.setAccessible(true);
                Map<Object, Object> locations = (Map<Object, Object>) locationsField.get(universe);
                locations.remove(solarSystemLocation);
            }

            // 4. Remove from the milky_way Galaxy's solarSystems map
            Field galaxiesField = universeCls.getDeclaredField("galaxies");
            galaxiesField.setAccessible(true);
            Map<Object, Object> galaxies = (Map<Object, Object>) galaxiesField.get(universe);
            ResourceLocation milkyWay = new ResourceLocation(SGJ, "milky_way");
            Object galaxy = galaxies.get(milkyWay);
            // Only the milky_way galaxy is cleaned; solar systems registered in other galaxies
            // keep their entries.
            if (galaxy != null) {
                Class<?> galaxyCls = Class.forName("net.povstalec.sgjourney.common.sgjourney.Galaxy$Serializable");
                Field galSolarSystems = galaxyCls.getDeclaredField("solarSystems");
                galSolarSystems.setAccessible(true);
                Map<Object, Object> galMap = (Map<Object, Object>) galSolarSystems.get(galaxy);
                // Find the address key that maps to our solarSystem (same object reference)
                Object addressToRemove = null;
                // Matches by object identity, not equals, because the galaxy map is keyed by
                // address and only the value is known here; the first matching key wins.
                for (Map.Entry<Object, Object> e : galMap.entrySet()) {
                    if (e.getValue() == solarSystem) {
                        addressToRemove = e.getKey();
                        break;
                    }
                }
                // Removal goes through the galaxy's own removeSolarSystem method rather than
                // mutating galMap directly; if no identical value was found, the galaxy is left as
                // is.
                if (addressToRemove != null) {
                    Method removeSolarSystem = galaxyCls.getMethod("removeSolarSystem",
                            Class.forName("net.povstalec.sgjourney.common.sgjourney.Address"));
                    removeSolarSystem.invoke(galaxy, addressToRemove);
                }
            }

            // 5. Mark universe dirty so it saves on next cycle
            // Try both the mapped and the obfuscated method name
            boolean markedDirty = false;
            // Tries each listed name in turn, and for each walks from the Universe class up
            // through its superclasses, moving upward only on NoSuchMethodException. Once one call
            // succeeds, markedDirty stops further attempts. Any other exception from the invoke
            // escapes to the outer catch after the map removals have already been applied.
            for (String methodName : new String[]{"setDirty", "m_6413_"}) {
                for (Class<?> c = universeCls; c != null && !markedDirty; c = c.getSuperclass()) {
                    try {
                        c.getDeclaredMethod(methodName).invoke(universe);
                        markedDirty = true;
                    } catch (NoSuchMethodException ignored) {
                    }
                }
            }
            if (!markedDirty) {
                BrinetixMod.LOGGER.debug("Brinetix: could not call setDirty on Universe, relying on map mutation");
            }

            // Reached only when no exception occurred, whether or not a dirty marker was found.
            BrinetixMod.LOGGER.info("Brinetix: removed SolarSystem for {} from Universe", dimKey.m_135782_());
        } catch (Exception e) {
            BrinetixMod.LOGGER.warn("Brinetix: could not remove SolarSystem for {}: {}",
                    dimKey.m_135782_(), e.getMessage());
        }
    }

    /**
     * Finds a SGJourney stargate block entity inside the entry's dimension.
     *
     * <p>Strategy:
     * <ol>
     *   <li>If the entry has a cached {@code gatePos}, check that chunk and its
     *       neighbours first.</li>
     *   <li>Then scan the chunks within {@link #REPAIR_SCAN_RADIUS} blocks of the
     *       world spawn for any block entity whose class name starts with the
     *       SGJourney stargate package prefix.</li>
     * </ol>
     *
     * @param level the server level to search
     * @param entry bridge-address data for the dimension
     * @return the block entity, or {@code null} if not found
     */
    private static Object findStargateInDimension(ServerLevel level, BridgeAddressData.Entry entry) {
        // Try cached position first
        if (entry.gatePos != null && entry.gatePos.length == 3) {
            // Uses the cached position only when exactly three coordinates are stored; anything
            // else goes straight to the spawn scan.
            BlockPos gatePos = new BlockPos(entry.gatePos[0], entry.gatePos[1], entry.gatePos[2]);
            // An arithmetic shift by 4 turns a block coordinate into its chunk coordinate and
            // rounds toward negative infinity: x=-1 gives chunk -1 and x=33 gives chunk 2.
            int cx = gatePos.m_123341_() >> 4;
            int cz = gatePos.m_123343_() >> 4;
            // Check the target chunk plus adjacent
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    // Checks the 3 by 3 chunk block around the cached position. The final true
                    // argument differs from listNearbyCartouches, which passes false and skips
                    // chunks that are not ready; here a result that is not a LevelChunk is simply
                    // ignored.
                    LevelChunk chunk = level.m_7726_().m_7587_(cx + dx, cz + dz, ChunkStatus.f_62326_, true)
                            instanceof LevelChunk lc ? lc : null;
                    if (chunk != null) {
                        for (Map.Entry<BlockPos, BlockEntity> beEntry : chunk.m_62954_().entrySet()) {
                            Object be = beEntry.getValue();
                            // Matches by class-name prefix, so any block entity class in
                            // SGJourney's stargate package counts, and the first one met in map
                            // iteration order is returned even if the chunk holds several.
                            if (be != null && be.getClass().getName().startsWith("net.povstalec.sgjourney.common.block_entities.stargate.")) {
                                return be;
                            }
                        }
                    }
                }
            }
        }

        // Scan around world spawn
        BlockPos spawn = level.m_220360_();
        // Example with spawn x=-1: -49 >> 4 is -4 and 47 >> 4 is 2, so seven chunk columns are
        // scanned on that axis.
        int minCX = ((spawn.m_123341_() - REPAIR_SCAN_RADIUS) >> 4);
        int maxCX = ((spawn.m_123341_() + REPAIR_SCAN_RADIUS) >> 4);
        int minCZ = ((spawn.m_123343_() - REPAIR_SCAN_RADIUS) >> 4);
        int maxCZ = ((spawn.m_123343_() + REPAIR_SCAN_RADIUS) >> 4);

        for (int cx = minCX; cx <= maxCX; cx++) {
            for (int cz = minCZ; cz <= maxCZ; cz++) {
                LevelChunk chunk = level.m_7726_().m_7587_(cx, cz, ChunkStatus.f_62326_, true)
                        instanceof LevelChunk lc ? lc : null;
                if (chunk != null) {
                    for (Map.Entry<BlockPos, BlockEntity> beEntry : chunk.m_62954_().entrySet()) {
                        Object be = beEntry.getValue();
                        if (be != null && be.getClass().getName().startsWith("net.povstalec.sgjourney.common.block_entities.stargate.")) {
                            return be;
                        }
                    }
                }
            }
        }
        // Reached when neither the cached area nor the spawn area held a matching block entity;
        // the repair caller then counts the dimension as skipped.
        return null;
    }

    /**
     * Registers a dimension in the SGJourney {@code Universe} again after its
     * SolarSystem was removed, by invoking {@code generateNewSolarSystem}
     * reflectively.
     *
     * @param server   the Minecraft server
     * @param dimKey   the dimension key to re-register
     * @throws IllegalStateException if the dimension could not be registered again
     */
    private static void reRegisterInUniverse(MinecraftServer server, ResourceKey<Level> dimKey) {
        // Unlike the other reflective helpers here, failures are rethrown as
        // IllegalStateException, so repairGates catches them and counts the dimension as failed.
        try {
            Class<?> universeCls = Class.forName("net.povstalec.sgjourney.common.data.Universe");
            Method getUniverse = universeCls.getMethod("get", MinecraftServer.class);
            Object universe = getUniverse.invoke(null, server);

            // getDeclaredMethod plus setAccessible lets this call a method that is not public, but
            // it must be declared on the Universe class itself.
            Method genSystem = universeCls.getDeclaredMethod("generateNewSolarSystem", MinecraftServer.class, ResourceKey.class);
            genSystem.setAccessible(true);
            genSystem.invoke(universe, server, dimKey);
        } catch (Exception e) {
            throw new IllegalStateException("could not re-register dimension " + dimKey.m_135782_() + " in Universe: "
                    + e.getMessage(), e);
        }
    }

    /**
     * Reads the current 9-chevron address from a gate.
     */
    private static String readGateAddress9(Object stargateEntity) {
        // Uses the hierarchy search because the 9-chevron field may be declared on a superclass of
        // the concrete gate class.
        try {
            Field id9Field = findFieldInHierarchy(stargateEntity.getClass(), "id9ChevronAddress");
            id9Field.setAccessible(true);
            Object addressObj = id9Field.get(stargateEntity);
            // Returns the address object's toString text; any reflection failure, or a null field,
            // yields null, which callers show as "-".
            return addressObj != null ? addressObj.toString() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads the first galactic address of the dimension's SolarSystem from the
     * Universe solar-system index.
     */
    private static String readSystemAddress7(MinecraftServer server, ResourceKey<Level> dimKey) {
        // Must run after reRegisterInUniverse in the repair flow; before that, the solar system
        // was just removed and this would return null.
        try {
            Class<?> universeCls = Class.forName("net.povstalec.sgjourney.common.data.Universe");
            Method getUniverse = universeCls.getMethod("get", MinecraftServer.class);
            Object universe = getUniverse.invoke(null, server);
            Method getSolarSystem = universeCls.getMethod("getSolarSystemFromDimension", ResourceKey.class);
            Object solarSystem = getSolarSystem.invoke(universe, dimKey);
            if (solarSystem == null) return null;
            Class<?> solarSystemCls = Class.forName("net.povstalec.sgjourney.common.sgjourney.SolarSystem$Serializable");
            Field galacticAddressesField = solarSystemCls.getDeclaredField("galacticAddresses");
            galacticAddressesField.setAccessible(true);
            Map<?, ?> galacticAddresses = (Map<?, ?>) galacticAddressesField.get(solarSystem);
            // An empty map gives null, and the repair then falls back to the entry's own address
            // as its key.
            if (galacticAddresses.isEmpty()) return null;
            // Takes the first value in the map's iteration order; when several galactic addresses
            // exist, which one is returned depends on that map's ordering.
            return galacticAddresses.values().iterator().next().toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Finds a field by name walking the class hierarchy (handles superclass fields).
     */
    private static Field findFieldInHierarchy(Class<?> cls, String name) throws NoSuchFieldException {
        // Searches declared fields from the given class upward, returning the first match, so a
        // subclass field hides a superclass field with the same name.
        Class<?> c = cls;
        while (c != null) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
            }
        }
        // Reached only after Object's superclass, null, ends the walk.
        throw new NoSuchFieldException(name + " not found in hierarchy of " + cls.getName());
    }

    /**
     * Player-only; builds a stack of the chosen cartouche item, pre-fills a fallback address tag,
     * and puts it into the player's inventory.
     */
    private int giveCartouche(CommandSourceStack source, String type, int count) {
        ServerPlayer player;
        try {
            // The lookup throws for non-player sources; that is turned into a user-facing error
            // and result 0.
            player = source.m_81375_();
        } catch (Exception e) {
            source.m_81352_(Component.m_237113_("Player-only command."));
            return 0;
        }
        if (!ModList.get().isLoaded(SGJ)) {
            source.m_81352_(Component.m_237113_("SGJourney is not loaded."));
            return 0;
        }

        ResourceLocation itemId = CARTOUCHE_ITEMS.get(type);
        if (itemId == null) {
            source.m_81352_(Component.m_237113_("Invalid type. Valid types: stone, sandstone, red_sandstone"));
            return 0;
        }

        // The id comes from CARTOUCHE_ITEMS, so it is always in SGJourney's namespace; the null
        // check guards against a registry with no such item.
        Item item = ForgeRegistries.ITEMS.getValue(itemId);
        if (item == null) {
            source.m_81352_(Component.m_237113_("Item not found: " + itemId));
            return 0;
        }

        // count is already bounded to 1 through 64 by the argument type, or 1 when omitted.
        ItemStack stack = new ItemStack(item, count);
        // Tag seeded from the player's level and current block position; see
        // createFallbackAddressArray for how the symbols are chosen.
        attachFallbackAddressTag(stack, player.m_284548_(), player.m_20183_());
        // The boolean result decides whether the stack is passed to the second call on the player
        // instead.
        boolean inserted = player.m_150109_().m_36054_(stack);
        if (!inserted) {
            player.m_36176_(stack, false);
        }
        source.m_288197_(() -> Component.m_237113_("Gave " + count + "x " + itemId + " to " + player.m_7755_().getString()), true);
        return 1;
    }

    /**
     * Player-only; places a two-block cartouche on the surface one block ahead of the player and
     * then configures its block entity so it carries an address.
     */
    private int spawnCartouche(CommandSourceStack source, String type) {
        ServerPlayer player;
        try {
            player = source.m_81375_();
        } catch (Exception e) {
            source.m_81352_(Component.m_237113_("Player-only command."));
            return 0;
        }
        if (!ModList.get().isLoaded(SGJ)) {
            source.m_81352_(Component.m_237113_("SGJourney is not loaded."));
            return 0;
        }

        ResourceLocation blockId = CARTOUCHE_ITEMS.get(type);
        if (blockId == null) {
            source.m_81352_(Component.m_237113_("Invalid type. Valid types: stone, sandstone, red_sandstone"));
            return 0;
        }

        Block block = ForgeRegistries.BLOCKS.getValue(blockId);
        // Rejects a missing block and also any block whose default state fails the check on the
        // state, reporting both the same way.
        if (block == null || block.m_49966_().m_60795_()) {
            source.m_81352_(Component.m_237113_("Block not found: " + blockId));
            return 0;
        }

        ServerLevel level = player.m_284548_();
        Direction facing = player.m_6350_();
        // The target column is the block next to the player's position in the player's facing
        // direction; y comes from the WORLD_SURFACE heightmap at that column, so the cartouche
        // stands on top of whatever is there.
        BlockPos ahead = player.m_20183_().m_121945_(facing);
        int x = ahead.m_123341_();
        int z = ahead.m_123343_();
        int y = level.m_6924_(Heightmap.Types.WORLD_SURFACE, x, z);

        BlockPos lowerPos = new BlockPos(x, y, z);
        BlockPos upperPos = lowerPos.m_7494_();

        // Both the lower and the upper cell must pass the state check, otherwise nothing is placed
        // and the command returns 0.
        if (!level.m_8055_(lowerPos).m_247087_() || !level.m_8055_(upperPos).m_247087_()) {
            source.m_81352_(Component.m_237113_("Not enough space in front of the player."));
            return 0;
        }

        // The two halves differ only in the half property, lower and upper; facing follows the
        // player's direction.
        BlockState lower = prepareState(block.m_49966_(), facing, false);
        BlockState upper = prepareState(block.m_49966_(), facing, true);
        // The lower half is placed first, and configureCartoucheEntity then reads the block entity
        // at lowerPos only.
        level.m_7731_(lowerPos, lower, 3);
        level.m_7731_(upperPos, upper, 3);
        configureCartoucheEntity(level, lowerPos);
        source.m_288197_(() -> Component.m_237113_("Cartouche placed at x=" + x + " y=" + y + " z=" + z), true);
        return 1;
    }

    /**
     * Player-only; scans loaded chunks around the player for cartouche block entities within
     * radius and prints up to 30 of them, nearest first.
     */
    private int listNearbyCartouches(CommandSourceStack source, int radius) {
        ServerPlayer player;
        try {
            player = source.m_81375_();
        } catch (Exception e) {
            source.m_81352_(Component.m_237113_("Player-only command."));
            return 0;
        }
        if (!ModList.get().isLoaded(SGJ)) {
            source.m_81352_(Component.m_237113_("SGJourney is not loaded."));
            return 0;
        }
        // The argument type already forces at least 8, so the usable range is 8 through 160.
        if (radius > MAX_SAFE_SCAN_RADIUS) {
            source.m_81352_(Component.m_237113_("Radius too large for a synchronous scan. Max: " + MAX_SAFE_SCAN_RADIUS));
            return 0;
        }

        ServerLevel level = player.m_284548_();
        BlockPos center = player.m_20183_();

        // The chunk range covers a square around the player; with x=0 and the default radius 128
        // it spans chunks -8 through 8, 17 per axis and 289 chunks in total.
        int minChunkX = (center.m_123341_() - radius) >> 4;
        int maxChunkX = (center.m_123341_() + radius) >> 4;
        int minChunkZ = (center.m_123343_() - radius) >> 4;
        int maxChunkZ = (center.m_123343_() + radius) >> 4;

        List<CartoucheInfo> found = new ArrayList<>();
        for (int cx = minChunkX; cx <= maxChunkX; cx++) {
            for (int cz = minChunkZ; cz <= maxChunkZ; cz++) {
                // The false argument means chunks not available as full LevelChunk instances are
                // skipped, so far-away unloaded areas are not searched.
                ChunkAccess chunk = level.m_7726_().m_7587_(cx, cz, ChunkStatus.f_62326_, false);
                if (!(chunk instanceof LevelChunk levelChunk)) {
                    continue;
                }
                levelChunk.m_62954_().forEach((pos, be) -> {
                    // Prefix match on the class name, so the cartouche class and any class whose
                    // name starts with it are accepted.
                    if (be == null || !be.getClass().getName().startsWith(CARTOUCHE_ENTITY_CLASS)) {
                        return;
                    }
                    double dist = Math.sqrt(pos.m_123331_(center));
                    // The square chunk area reaches beyond radius at its corners; this distance
                    // test drops those hits.
                    if (dist <= radius) {
                        found.add(new CartoucheInfo(pos.m_7949_(), dist, readAddress(be)));
                    }
                });
            }
        }

        if (found.isEmpty()) {
            source.m_288197_(() -> Component.m_237113_("No cartouche found within " + radius + " blocks."), false);
            return 1;
        }

        // Sorted ascending by distance so the first 30 lines are the closest cartouches.
        found.sort(Comparator.comparingDouble(CartoucheInfo::distance));
        source.m_288197_(() -> Component.m_237113_("Cartouches found: " + found.size()), false);
        int shown = Math.min(found.size(), 30);
        for (int i = 0; i < shown; i++) {
            CartoucheInfo info = found.get(i);
            String line = String.format("#%d x=%d y=%d z=%d dist=%.1f addr=%s", i + 1,
                    info.pos().m_123341_(), info.pos().m_123342_(), info.pos().m_123343_(),
                    info.distance(), info.address());
            source.m_288197_(() -> Component.m_237113_(line), false);
        }
        // Reports how many results were cut off, for example "... 12 more" when 42 were found.
        if (found.size() > shown) {
            source.m_288197_(() -> Component.m_237113_("... " + (found.size() - shown) + " more"), false);
        }
        return 1;
    }

    /**
     * Lists every stored entry, sorted by address and capped at 50 lines; returns 1 even when
     * nothing is stored.
     */
    private int listGenerated(CommandSourceStack source) {
        if (source.m_81377_() == null) {
            source.m_81352_(Component.m_237113_("Server unavailable."));
            return 0;
        }

        BridgeAddressData data = BridgeAddressData.get(source.m_81377_());
        if (data.getEntries().isEmpty()) {
            source.m_288197_(() -> Component.m_237113_("No Brinetix address registered."), false);
            return 1;
        }

        // Built from the map's values, so an entry stored under several keys is listed once per
        // key and counted each time.
        List<BridgeAddressData.Entry> entries = new ArrayList<>(data.getEntries().values());
        entries.sort(Comparator.comparing(e -> e.address));
        source.m_288197_(() -> Component.m_237113_("Brinetix addresses: " + entries.size()), false);

        // Example: 63 entries print lines #1 through #50 followed by "... 13 more".
        int shown = Math.min(entries.size(), 50);
        for (int i = 0; i < shown; i++) {
            BridgeAddressData.Entry e = entries.get(i);
            String line = String.format(
                    "#%d state=%s profile=%s chevrons=%d addr=%s dim=%s age=%s err=%s",
                    i + 1,
                    e.state.name(),
                    safe(e.profileId),
                    e.chevrons,
                    safe(e.address),
                    safe(e.dimension),
                    safe(e.ageName),
                    safe(e.lastError));
            source.m_288197_(() -> Component.m_237113_(line), false);
        }
        if (entries.size() > shown) {
            source.m_288197_(() -> Component.m_237113_("... " + (entries.size() - shown) + " more"), false);
        }
        return 1;
    }

    /**
     * Removes BridgeAddressData entries whose key address resolves to a
     * SolarSystem in any SGJourney galaxy, together with the entries stored
     * under the gate addresses of those removed entries.
     */
    private int cleanupHijackedEntries(CommandSourceStack source) {
        // Drops every stored entry whose key, read as dash-separated symbols, names a solar system
        // in any SGJourney galaxy, plus entries stored under those entries' gate addresses.
        MinecraftServer server = source.m_81377_();
        if (server == null) {
            source.m_81352_(Component.m_237113_("Server unavailable."));
            return 0;
        }
        if (!ModList.get().isLoaded(SGJ)) {
            source.m_81352_(Component.m_237113_("SGJourney is not loaded."));
            return 0;
        }

        BridgeAddressData data = BridgeAddressData.get(server);
        if (data.getEntries().isEmpty()) {
            source.m_288197_(() -> Component.m_237113_("No Brinetix entries to check."), false);
            return 1;
        }

        Object universe;
        HashMap<ResourceLocation, ?> galaxies;
        Class<?> immutableCls;
        Method getSolarSystemInGalaxy;
        // All reflective setup happens once, before the loop; any failure here aborts the command
        // without touching data.
        try {
            Class<?> universeCls = Class.forName("net.povstalec.sgjourney.common.data.Universe");
            Method getUniverse = universeCls.getMethod("get", MinecraftServer.class);
            universe = getUniverse.invoke(null, server);

            Field galaxiesField = universeCls.getDeclaredField("galaxies");
            galaxiesField.setAccessible(true);
            @SuppressWarnings("unchecked")
            HashMap<ResourceLocation, ?> galaxyMap = (HashMap<ResourceLocation, ?>) galaxiesField.get(universe);
            galaxies = galaxyMap;

            // The immutable address class is needed both to build addresses from keys and to
            // resolve getSolarSystemInGalaxy's parameter types.
            immutableCls = Class.forName("net.povstalec.sgjourney.common.sgjourney.Address$Immutable");
            getSolarSystemInGalaxy = universeCls.getMethod("getSolarSystemInGalaxy", ResourceLocation.class, immutableCls);
        } catch (Exception e) {
            source.m_81352_(Component.m_237113_("Could not access SGJourney Universe: " + e.getMessage()));
            return 0;
        }

        List<String> removed = new ArrayList<>();
        List<String> keysToRemove = new ArrayList<>();

        for (Map.Entry<String, BridgeAddressData.Entry> mapEntry : data.getEntries().entrySet()) {
            String key = mapEntry.getKey();
            try {
                // Parse "1-2-3-4" into int[]
                String[] parts = key.split("-");
                // Empty parts are skipped, so "--5" yields one symbol; an empty key gives no
                // symbols and is passed over.
                int count = 0;
                for (String p : parts) if (!p.isEmpty()) count++;
                if (count == 0) continue;

                int[] symbols = new int[count];
                int idx = 0;
                for (String p : parts) {
                    // A non-numeric part throws NumberFormatException, which the catch below
                    // ignores silently, so keys like "abc" are never removed.
                    if (!p.isEmpty()) symbols[idx++] = Integer.parseInt(p);
                }

                Object addressObj = immutableCls.getConstructor(int[].class).newInstance(new Object[]{symbols});

                // Check if any SolarSystem exists under this key across all galaxies.
                for (ResourceLocation galaxyId : galaxies.keySet()) {
                    // Every galaxy is tried in the map's key order; the loop stops at the first
                    // galaxy that returns a solar system for this address.
                    Object solarSystem = getSolarSystemInGalaxy.invoke(universe, galaxyId, addressObj);
                    if (solarSystem == null) continue;

                    // Found a SolarSystem registered under this address.
                    keysToRemove.add(key);
                    removed.add(key + " (galaxy: " + galaxyId + ")");
                    break;
                }
            } catch (NumberFormatException ignored) {
            } catch (Exception e) {
                // Other reflection errors are logged per key and the loop continues with the next
                // entry.
                BrinetixMod.LOGGER.warn("[cleanup] error checking key {}: {}", key, e.getMessage());
            }
        }

        // Collect the gate addresses of the removed entries, then also remove
        // any entries stored under those gate addresses.
        Set<String> hijackedGateAddresses = new HashSet<>();
        // Gate addresses are read while the flagged entries are still present; removing them first
        // would lose this lookup.
        for (String key : keysToRemove) {
            BridgeAddressData.Entry entry = data.getEntries().get(key);
            if (entry != null && entry.gateAddress != null && !entry.gateAddress.isBlank()) {
                hijackedGateAddresses.add(entry.gateAddress);
            }
        }
        for (String gateAddr : hijackedGateAddresses) {
            // Adds a gate address only if it is stored as its own key and not already flagged, so
            // no key is listed twice.
            if (data.getEntries().containsKey(gateAddr) && !keysToRemove.contains(gateAddr)) {
                keysToRemove.add(gateAddr);
                removed.add(gateAddr + " (dual-key of hijacked entry)");
            }
        }

        for (String key : keysToRemove) {
            data.getEntries().remove(key);
        }
        // Dirty marking happens only when at least one key was removed.
        if (!keysToRemove.isEmpty()) {
            data.m_77762_(); // setDirty
        }

        if (removed.isEmpty()) {
            source.m_288197_(() -> Component.m_237113_("No hijacked entries found — data is clean."), false);
        } else {
            source.m_288197_(() -> Component.m_237113_("Removed " + removed.size() + " hijacked entries:"), false);
            for (String r : removed) {
                source.m_288197_(() -> Component.m_237113_("  - " + r), false);
            }
        }
        // Returns 1 whether or not anything was removed; only setup failures return 0.
        return 1;
    }

    /**
     * Text for a cartouche's address: "none" when getAddress returns null and "unknown" when the
     * reflective call fails.
     */
    private static String readAddress(Object cartoucheEntity) {
        try {
            Method getAddress = cartoucheEntity.getClass().getMethod("getAddress");
            Object address = getAddress.invoke(cartoucheEntity);
            return address == null ? "none" : address.toString();
        } catch (Exception e) {
            BrinetixMod.LOGGER.debug("Unable to read cartouche address: {}", e.getMessage());
            return "unknown";
        }
    }

    /**
     * Starts from the block's default state and adjusts only properties with the listed names; any
     * other property keeps its default value.
     */
    private static BlockState prepareState(BlockState state, Direction facing, boolean upper) {
        BlockState out = state;
        for (Property<?> property : state.m_61147_()) {
            // Only a direction property named "facing" is set, to the player's direction.
            if (property instanceof DirectionProperty dir && "facing".equals(dir.m_61708_())) {
                out = out.m_61124_(dir, facing);
                continue;
            }
            // Enum values are chosen by name through setEnumByName, so a property lacking the
            // wanted value is left at its default instead of throwing.
            if (property instanceof EnumProperty<?> enumProp) {
                String name = enumProp.m_61708_();
                if ("half".equals(name)) {
                    out = setEnumByName(out, enumProp, upper ? "upper" : "lower");
                } else if ("orientation".equals(name)) {
                    out = setEnumByName(out, enumProp, "regular");
                }
            }
        }
        return out;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static BlockState setEnumByName(BlockState state, EnumProperty property, String valueName) {
        // Compares the wanted name against both the enum constant name and its toString text,
        // ignoring case, and applies the first value that matches.
        for (Object raw : property.m_6908_()) {
            Enum<?> value = (Enum<?>) raw;
            if (value.name().equalsIgnoreCase(valueName) || value.toString().equalsIgnoreCase(valueName)) {
                return (BlockState) state.m_61124_(property, value);
            }
        }
        // No matching value leaves the state unchanged.
        return state;
    }

    /**
     * Gives the block entity at pos an address by trying up to four steps in turn, each only when
     * the address is still empty: generation with CARTOUCHE_TABLE, generation with FALLBACK_TABLE,
     * address generation from the level's dimension, and finally a random 7-symbol address.
     */
    private static void configureCartoucheEntity(ServerLevel level, BlockPos pos) {
        BlockEntity be = level.m_7702_(pos);
        if (be == null) {
            return;
        }
        try {
            Class<?> cartoucheCls = Class.forName(CARTOUCHE_ENTITY_CLASS);
            // A block entity of any other class is left alone, for example if the placed block did
            // not create a cartouche entity.
            if (!cartoucheCls.isAssignableFrom(be.getClass())) {
                return;
            }
            Field addressTableField = cartoucheCls.getDeclaredField("addressTable");
            addressTableField.setAccessible(true);
            addressTableField.set(be, CARTOUCHE_TABLE);

            // The step is set to READY once here, before the first generate call.
            Field generationStepField = cartoucheCls.getDeclaredField("generationStep");
            generationStepField.setAccessible(true);
            Class<?> stepClass = Class.forName("net.povstalec.sgjourney.common.block_entities.StructureGenEntity$Step");
            @SuppressWarnings({"unchecked", "rawtypes"})
            Object ready = Enum.valueOf(stepClass.asSubclass(Enum.class), "READY");
            generationStepField.set(be, ready);

            Method generate = cartoucheCls.getMethod("generate");
            generate.invoke(be);

            // isAddressEmpty also reports true when getAddress cannot be called, so a reflection
            // failure moves on to the next fallback step.
            if (isAddressEmpty(cartoucheCls, be)) {
                addressTableField.set(be, FALLBACK_TABLE);
                generate.invoke(be);
            }

            if (isAddressEmpty(cartoucheCls, be)) {
                Method setDimensionFromLevel = cartoucheCls.getMethod("setDimensionFromLevel", Level.class);
                Method generateAddress = cartoucheCls.getMethod("generateAddress");
                setDimensionFromLevel.invoke(be, level);
                generateAddress.invoke(be);
            }

            if (isAddressEmpty(cartoucheCls, be)) {
                Method setAddress = cartoucheCls.getMethod("setAddress", Class.forName("net.povstalec.sgjourney.common.sgjourney.Address"));
                Method setSymbolsFromLevel = cartoucheCls.getMethod("setSymbolsFromLevel", Level.class);
                Class<?> immutableCls = Class.forName("net.povstalec.sgjourney.common.sgjourney.Address$Immutable");
                // Last fallback: a random 7-symbol address built from the level and position,
                // after which the symbols are set from the level.
                Object immutable = immutableCls.getConstructor(int[].class).newInstance(new Object[]{createFallbackAddressArray(level, pos)});
                setAddress.invoke(be, immutable);
                setSymbolsFromLevel.invoke(be, level);
            }

            // Called on the block entity after whichever step produced an address; an exception
            // anywhere above skips it and only logs a warning.
            be.m_6596_();
        } catch (Exception e) {
            BrinetixMod.LOGGER.warn("Could not configure command-spawned cartouche: {}", e.getMessage());
        }
    }

    /**
     * Treats a null address, blank toString text, or any reflection failure as empty.
     */
    private static boolean isAddressEmpty(Class<?> cartoucheCls, Object be) {
        try {
            Method getAddress = cartoucheCls.getMethod("getAddress");
            Object address = getAddress.invoke(be);
            if (address == null) {
                return true;
            }
            String text = address.toString();
            return text == null || text.isBlank();
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Display helper: null or blank becomes "-", so feedback lines never show "null".
     */
    private static String safe(String value) {
        return value == null || value.isBlank() ? "-" : value;
    }

    /**
     * One scan hit: block position, distance from the player, and the address text from
     * readAddress.
     */
    private record CartoucheInfo(BlockPos pos, double distance, String address) {}

    /**
     * Writes into the stack's BlockEntityTag compound: an Address int array only when none is
     * present, and generation_step as a byte with value 1 every time.
     */
    private static void attachFallbackAddressTag(ItemStack stack, ServerLevel level, BlockPos origin) {
        CompoundTag blockEntityTag = stack.m_41698_("BlockEntityTag");
        if (!blockEntityTag.m_128441_("Address")) {
            blockEntityTag.m_128385_("Address", createFallbackAddressArray(level, origin));
        }
        blockEntityTag.m_128344_("generation_step", (byte) 1);
    }

    private static int[] createFallbackAddressArray(ServerLevel level, BlockPos origin) {
        // System.nanoTime is folded into the seed by XOR, so two calls for the same level and
        // position still give different addresses.
        long seed = level.m_7328_() ^ origin.m_121878_() ^ System.nanoTime();
        Random random = new Random(seed);
        Set<Integer> picked = new HashSet<>();
        int[] out = new int[7];
        // Fills exactly 7 slots with distinct symbols from 1 to 38, redrawing whenever HashSet.add
        // reports a repeat.
        for (int i = 0; i < out.length; i++) {
            int symbol;
            do {
                symbol = 1 + random.nextInt(38);
            } while (!picked.add(symbol));
            out[i] = symbol;
        }
        return out;
    }
}
