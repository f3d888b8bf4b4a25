package com.brinetix.bridge.service;

import com.brinetix.bridge.BrinetixMod;
import com.brinetix.bridge.config.BridgeServerConfig;
import com.brinetix.bridge.data.BridgeAddressData;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraftforge.fml.ModList;

/**
 * Handles on-demand stargate placement in external dimensions using SG Journey
 * world-gen template structures.
 *
 * <h3>Entry points</h3>
 * <ul>
 *   <li>{@link #schedulePlacement} — tries to place a destination gate
 *       immediately; queues for retry if the dimension is not yet loaded.</li>
 *   <li>{@link #processPending} — called on server ticks to retry queued
 *       placements once the dimension becomes available.</li>
 * </ul>
 *
 * <h3>Placement strategy</h3>
 * <ol>
 *   <li>Load a random pedestal {@link StructureTemplate} from the pool matching
 *       the dial depth (7-chevron = Milky Way, 8 = Pegasus, 9 = Universe).</li>
 *   <li>Pick a random origin within the placement range of (0, 0) in the target dimension.</li>
 *   <li>Place the template there with a random rotation.</li>
 *   <li>Register the dimension in SG Journey's Universe and activate the placed
 *       stargate and DHD block entities.</li>
 *   <li>If MoreGates is loaded, the activated gate may receive a random MoreGates
 *       variant matching its category.</li>
 * </ol>
 */
public final class DestinationGatePlacementService {

    /**
     * This namespace also serves as the mod id checked through ModList.
     */
    private static final String SGJ        = "sgjourney";
    private static final String MOREGATES  = "moregates";

    // ── Template pools ──────────────────────────────────────────────────────

    /** Milky Way (7-chevron) pedestal templates. */
    private static final ResourceLocation[] MILKY_WAY_TEMPLATES = {
        new ResourceLocation(SGJ, "stargate/milky_way/pedestal/stargate_pedestal_1"),
        new ResourceLocation(SGJ, "stargate/milky_way/pedestal/stargate_pedestal_2"),
        new ResourceLocation(SGJ, "stargate/milky_way/pedestal/stargate_pedestal_3"),
        new ResourceLocation(SGJ, "stargate/milky_way/pedestal/stargate_pedestal_4"),
    };

    /** Pegasus (8-chevron) pedestal templates. */
    private static final ResourceLocation[] PEGASUS_TEMPLATES = {
        new ResourceLocation(SGJ, "stargate/pegasus/pegasus_stargate_grass"),
    };

    /** Universe (9-chevron) pedestal templates. */
    private static final ResourceLocation[] UNIVERSE_TEMPLATES = {
        new ResourceLocation(SGJ, "stargate/universe/pedestal/end/universe_stargate_pedestal_end_1"),
        new ResourceLocation(SGJ, "stargate/universe/pedestal/end/universe_stargate_pedestal_island_end_1"),
    };

    // ── MoreGates Milky Way variants ─────────────────────────────────────────

    private static final ResourceLocation[] MOREGATES_MILKY_WAY_VARIANTS = {
        new ResourceLocation(MOREGATES, "bloodgate"),
        new ResourceLocation(MOREGATES, "crafter"),
        new ResourceLocation(MOREGATES, "create_mw"),
        new ResourceLocation(MOREGATES, "end"),
        new ResourceLocation(MOREGATES, "forerunner"),
        new ResourceLocation(MOREGATES, "galifrey"),
        new ResourceLocation(MOREGATES, "icarus"),
        new ResourceLocation(MOREGATES, "industrial"),
        new ResourceLocation(MOREGATES, "jumpgate"),
        new ResourceLocation(MOREGATES, "mossy"),
        new ResourceLocation(MOREGATES, "nox"),
        new ResourceLocation(MOREGATES, "ori"),
        new ResourceLocation(MOREGATES, "silence"),
        new ResourceLocation(MOREGATES, "universe_mk2"),
    };

    // ── MoreGates Pegasus variants ───────────────────────────────────────────

    private static final ResourceLocation[] MOREGATES_PEGASUS_VARIANTS = {
        new ResourceLocation(MOREGATES, "andromeda"),
        new ResourceLocation(MOREGATES, "dark_ascension"),
        new ResourceLocation(MOREGATES, "galifrey_pg"),
        new ResourceLocation(MOREGATES, "horizon"),
        new ResourceLocation(MOREGATES, "quantum"),
        new ResourceLocation(MOREGATES, "retrogate"),
        new ResourceLocation(MOREGATES, "spatial"),
        new ResourceLocation(MOREGATES, "streamline"),
        new ResourceLocation(MOREGATES, "universe_mk3"),
        new ResourceLocation(MOREGATES, "warpgate"),
    };

    // ── MoreGates Universe variants ──────────────────────────────────────────

    private static final ResourceLocation[] MOREGATES_UNIVERSE_VARIANTS = {
        new ResourceLocation(MOREGATES, "ancient"),
        new ResourceLocation(MOREGATES, "create"),
        new ResourceLocation(MOREGATES, "nether"),
    };

    // ── Constants ────────────────────────────────────────────────────────────

    /** How many random origin candidates to try before giving up. */
    private static final int SEARCH_ATTEMPTS = 20;
    private static final int SEARCH_RADIUS   = 256;
    /** Radius around the placed gate origin to scan for stargate block entities. */
    private static final int ACTIVATION_RADIUS = 48;

    /** Max game ticks to retry a pending placement before it is dropped (30 s). */
    private static final int MAX_RETRY_TICKS = 600;

    // ── Pending placement retry queue ────────────────────────────────────────

    private record PendingPlacement(
        String dimensionId,
        String addressKey,
        long   randomSeed,
        int    enqueuedTick,
        int    chevrons
    ) {}

    /**
     * A concurrent queue allows adds and polls from different threads; entries are kept in
     * insertion order.
     */
    private static final ConcurrentLinkedQueue<PendingPlacement> pendingQueue =
        new ConcurrentLinkedQueue<>();

    /** Coordinate-space extent for random gate placement. */
    private static final int GATE_OFFSET_RANGE = 1500;

    /**
     * Only static members; no instances are created.
     */
    private DestinationGatePlacementService() {}

    // ─────────────────────────────────────────────────────────────────────────
    // Public API
    // ─────────────────────────────────────────────────────────────────────────

    public record PlacementResult(boolean success, String message,
                                   BlockPos origin, String gateAddress) {}

    /**
     * Schedules (or immediately attempts) placement of a destination gate for
     * {@code dimensionId}. Safe to call from the main server thread.
     *
     * @param server    the running Minecraft server
     * @param dimensionId  external dimension id
     * @param addressKey   the key used in {@link BridgeAddressData}
     * @param random       random seed source (e.g. server random)
     * @param chevrons     dial depth (7, 8, or 9); selects the template pool
     *                     and the MoreGates variant category.
     * @return the address assigned to the placed gate, or {@code null} on failure
     */
    public static String schedulePlacement(MinecraftServer server,
                                           String dimensionId,
                                           String addressKey,
                                           Random random,
                                           int chevrons) {
        // Whether a failure is queued below depends only on the message prefix, so rewording the
        // messages returned by placeDestinationGate changes which failures are retried.
        PlacementResult result = placeDestinationGate(server, dimensionId, addressKey, random, chevrons);
        if (result.success()) {
            storeGateAddress(server, addressKey, result.gateAddress(), result.origin());
            return result.gateAddress();
        }

        // If dimension isn't loaded or no spot was found, queue for retry
        if (result.message().startsWith("dimension not loaded")
                || result.message().startsWith("no safe placement")) {
            BrinetixMod.LOGGER.info(
                "Brinetix: scheduling gate placement retry for {} ({})",
                dimensionId, result.message());
            // The seed is drawn from the caller's Random here, so queuing a retry also advances
            // that generator by one long.
            pendingQueue.add(new PendingPlacement(
                dimensionId, addressKey, random.nextLong(),
                server.m_129921_(), chevrons));
        } else {
            BrinetixMod.LOGGER.warn(
                "Brinetix: gate placement skipped for {} — {}", dimensionId, result.message());
        }
        // Null covers both a queued retry and a dropped placement; a later success through
        // processPending is stored but not returned to this caller.
        return null;
    }

    /**
     * Called on server ticks. Retries the oldest queued placement once its
     * dimension has become loaded.
     */
    public static void processPending(MinecraftServer server) {
        // Only the head of the queue is examined per call, so later entries wait until the head is
        // placed, dropped or timed out.
        PendingPlacement pending = pendingQueue.peek();
        if (pending == null) return;

        // Timeout check
        if (server.m_129921_() - pending.enqueuedTick() > MAX_RETRY_TICKS) {
            pendingQueue.poll();
            BrinetixMod.LOGGER.warn(
                "Brinetix: gate placement timed out for {}", pending.dimensionId());
            return;
        }

        // Try to load the dimension
        ResourceLocation dimLoc = ResourceLocation.m_135820_(pending.dimensionId());
        // An id that does not parse can never load, so it is dropped at once rather than held
        // until timeout.
        if (dimLoc == null) { pendingQueue.poll(); return; }
        ResourceKey<Level> dimKey = ResourceKey.m_135785_(Registries.f_256858_, dimLoc);
        // The entry stays at the head, and the timeout check above eventually removes it if the
        // dimension never appears.
        if (server.m_129880_(dimKey) == null) return; // not loaded yet, keep waiting

        // Dimension is available — attempt placement now
        pendingQueue.poll();
        // The retry rebuilds its Random from the stored seed, so its template, origin, rotation
        // and variant draws follow from that seed alone, not from the caller's generator.
        Random random = new Random(pending.randomSeed());
        PlacementResult result = placeDestinationGate(
            server, pending.dimensionId(), pending.addressKey(), random, pending.chevrons());
        if (result.success()) {
            storeGateAddress(server, pending.addressKey(), result.gateAddress(), result.origin());
            BrinetixMod.LOGGER.info(
                "Brinetix: deferred gate placement succeeded for {} — gate address {}",
                pending.dimensionId(), result.gateAddress());
        } else {
            BrinetixMod.LOGGER.warn(
                "Brinetix: gate placement retry failed for {} — {}", pending.dimensionId(), result.message());
        }
    }

    /** Drops the placements queued by a server that has stopped. */
    public static void clearPending() {
        // The queue is static, so without this call entries from a stopped server would carry over
        // to the next server in the same process.
        pendingQueue.clear();
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Internal
    // ─────────────────────────────────────────────────────────────────────────

    private static void storeGateAddress(MinecraftServer server,
                                          String addressKey,
                                          String gateAddress,
                                          BlockPos origin) {
        // A null or blank address is never stored. An addressKey with no existing entry is skipped
        // without logging, so nothing new is created here.
        if (gateAddress == null || gateAddress.isBlank()) return;
        BridgeAddressData data = BridgeAddressData.get(server);
        BridgeAddressData.Entry entry = data.getEntries().get(addressKey);
        if (entry != null) {
            entry.gateAddress = gateAddress;
            if (origin != null) {
                // Stored as {x, y, z}; the previous position is kept when origin is null.
                entry.gatePos = new int[]{ origin.m_123341_(), origin.m_123342_(), origin.m_123343_() };
            }
            data.m_77762_();
        }
    }

    /**
     * Core placement routine. Returns a {@link PlacementResult} describing
     * success/failure and the assigned gate address.
     */
    public static PlacementResult placeDestinationGate(MinecraftServer server,
                                                        String dimensionId,
                                                        String addressKey,
                                                        Random random,
                                                        int chevrons) {
        // ── 1. Sanity checks ────────────────────────────────────────────────
        if (!ModList.get().isLoaded(SGJ)) {
            return new PlacementResult(false, "sgjourney not loaded", null, null);
        }

        ResourceLocation dimLoc = ResourceLocation.m_135820_(dimensionId);
        if (dimLoc == null) {
            return new PlacementResult(false, "invalid dimension id: " + dimensionId, null, null);
        }
        ResourceKey<Level> dimKey = ResourceKey.m_135785_(Registries.f_256858_, dimLoc);
        ServerLevel level = server.m_129880_(dimKey);
        if (level == null) {
            // This message prefix is what makes schedulePlacement queue a retry instead of giving
            // up.
            return new PlacementResult(false, "dimension not loaded: " + dimensionId, null, null);
        }

        // ── 2. Select template pool based on dial depth ────────────────────
        ResourceLocation[] templatePool;
        // Anything below 8 chevrons, including values under 7, falls through to the Milky Way
        // pool. The MoreGates variant pool uses the same thresholds and must stay in step with
        // this one.
        if (chevrons >= 9) {
            templatePool = UNIVERSE_TEMPLATES;
        } else if (chevrons >= 8) {
            templatePool = PEGASUS_TEMPLATES;
        } else {
            templatePool = MILKY_WAY_TEMPLATES;
        }
        // The draws on random happen in a fixed order: template index, then the origin search,
        // then rotation, then the MoreGates roll and variant. Reordering them changes every result
        // produced from a stored seed.
        ResourceLocation templateId = templatePool[random.nextInt(templatePool.length)];

        // ── 3. Load the template ───────────────────────────────────────────
        StructureTemplate template = loadTemplate(server, templateId);
        if (template == null) {
            return new PlacementResult(false, "template not found: " + templateId, null, null);
        }

        // ── 4. Find a placement origin ─────────────────────────────────────
        BlockPos origin = findPlacementOrigin(level, random);

        // ── 5. Place the template ──────────────────────────────────────────
        Rotation rotation = switch (random.nextInt(4)) {
            case 1 -> Rotation.CLOCKWISE_90;
            case 2 -> Rotation.CLOCKWISE_180;
            case 3 -> Rotation.COUNTERCLOCKWISE_90;
            default -> Rotation.NONE;
        };

        if (!placeTemplate(level, template, origin, rotation)) {
            return new PlacementResult(false, "template placement failed", origin, null);
        }

        // ── 6. Register the dimension in SGJourney's Universe ──
        registerDimensionInUniverse(server, dimKey);

        // ── 7. Activate the placed stargate block entities ─────────────────
        String gateAddress = activatePlacedGate(level, origin, chevrons, random);
        // The template is already in the world when this fails; only the address lookup is
        // reported as failed, and the placed blocks stay.
        if (gateAddress == null) {
            return new PlacementResult(false, "no stargate entities activated after placement", origin, null);
        }

        // ── 8. Read the 7-chevron system address assigned by generateNewSolarSystem ──
        String systemAddress = readSystemAddress(server, dimKey);
        BrinetixMod.LOGGER.info(
            "Brinetix: destination gate placed for {} in {} at {} — 9-chevron {} — 7-chevron system {}",
            addressKey, dimensionId, origin, gateAddress, systemAddress);

        // ── 9. Set the level's default spawn position just above the gate ──
        level.m_8733_(origin.m_6630_(2), 0.0F);

        // The returned address is the 7-chevron system address when one could be read, otherwise
        // the 9-chevron gate address, so callers and stored entries may hold either form.
        return new PlacementResult(true, "ok", origin, systemAddress != null ? systemAddress : gateAddress);
    }

    // ── Template loading ─────────────────────────────────────────────────────

    private static StructureTemplate loadTemplate(MinecraftServer server,
                                                   ResourceLocation templateId) {
        try {
            // An empty Optional and a thrown exception both come back as null, which the caller
            // reports as "template not found".
            StructureTemplateManager manager = server.m_236738_();
            Optional<StructureTemplate> optional = manager.m_230407_(templateId);
            return optional.orElse(null);
        } catch (Exception e) {
            BrinetixMod.LOGGER.warn(
                "Brinetix: failed to load template {} ({})", templateId, e.getMessage());
            return null;
        }
    }

    // ── Placement origin ─────────────────────────────────────────────────────

    /**
     * Finds a random ground-level position around a random point within
     * ±{@link #GATE_OFFSET_RANGE} of the world origin. Tries up to
     * {@link #SEARCH_ATTEMPTS} random candidates.
     * <p>
     * Three dimension types are handled:
     * <ul>
     *   <li><strong>Normal surface worlds</strong> — uses the WORLD_SURFACE heightmap.</li>
     *   <li><strong>Cave worlds</strong> — the WORLD_SURFACE heightmap lies in the upper
     *       half of the build range. The cave floor is found by scanning up from the
     *       bottom of the world.</li>
     *   <li><strong>Void / flat worlds</strong> — when no candidate is usable, the gate
     *       is placed at a fixed height (y=64, or mid-build-range in cave worlds).</li>
     * </ul>
     */
    private static BlockPos findPlacementOrigin(ServerLevel level, Random random) {
        // Anchor trials around a random point in the world
        int centreX = random.nextInt(GATE_OFFSET_RANGE * 2 + 1) - GATE_OFFSET_RANGE;
        // nextInt(3001) − 1500 gives a centre from −1500 to 1500 inclusive on each axis.
        int centreZ = random.nextInt(GATE_OFFSET_RANGE * 2 + 1) - GATE_OFFSET_RANGE;

        // Force-load the 3×3 chunk grid around the centre so heightmap and
        // block data are available for the probes below.
        int centreCX = centreX >> 4;
        // Shifting right by 4 floors toward negative infinity, so x = −1 lands in chunk −1, where
        // dividing by 16 would give chunk 0.
        int centreCZ = centreZ >> 4;
        for (int dcx = -1; dcx <= 1; dcx++) {
            for (int dcz = -1; dcz <= 1; dcz++) {
                level.m_6325_(centreCX + dcx, centreCZ + dcz);
            }
        }

        // Detect a cave dimension: the WORLD_SURFACE heightmap at the centre
        // lies in the upper half of the build range.
        int minY = level.m_141937_();
        int maxY = level.m_151558_();
        int buildRange  = maxY - minY;
        // Half of the build height below the top. For minY = -64 and maxY = 320 the range is 384,
        // so the threshold is 128 and a centre surface at y ≥ 128 marks a cave world.
        int ceilingThreshold = maxY - buildRange / 2;
        int centreH = level.m_6924_(Heightmap.Types.WORLD_SURFACE, centreX, centreZ);
        // The decision is made once, from the centre column only, and applies to every probe and
        // to the fallback.
        boolean isCaveWorld = centreH >= ceilingThreshold;

        if (isCaveWorld) {
            BrinetixMod.LOGGER.info(
                "Brinetix: cave world detected in {} — scanning upward for floor",
                level.m_46472_().m_135782_());
        }

        // Reject floors within five blocks of the bottom of the world.
        final int MIN_SAFE_Y = minY + 5;

        // Probe random columns within ±24 blocks of the centre.
        for (int i = 0; i < SEARCH_ATTEMPTS; i++) {
            // nextInt(49) − 24 gives offsets from −24 to 24 inclusive.
            int x = centreX + random.nextInt(49) - 24;
            int z = centreZ + random.nextInt(49) - 24;

            int y;
            if (isCaveWorld) {
                y = findCaveFloor(level, x, z);
                // Integer.MIN_VALUE is the no-floor sentinel; it would also fail the MIN_SAFE_Y
                // test below, but skipping here makes the intent explicit.
                if (y == Integer.MIN_VALUE) continue; // no clear cave floor here
            } else {
                y = level.m_6924_(Heightmap.Types.WORLD_SURFACE, x, z);
            }

            // A candidate counts only if it is at least five blocks above the world's bottom and
            // then passes the full footprint check.
            if (y < MIN_SAFE_Y) continue;

            BlockPos origin = new BlockPos(x, y, z);
            if (isPlacementSpotUsable(level, origin)) {
                return origin;
            }
        }

        // Fallback — try the trial point itself.
        int centreY;
        if (isCaveWorld) {
            centreY = findCaveFloor(level, centreX, centreZ);
        } else {
            centreY = level.m_6924_(Heightmap.Types.WORLD_SURFACE, centreX, centreZ);
        }
        // The centre fallback checks only the minimum height, not the 5×5 footprint, so it can
        // return a spot that the probes above would have rejected.
        if (centreY != Integer.MIN_VALUE && centreY >= MIN_SAFE_Y) {
            return new BlockPos(centreX, centreY, centreZ);
        }

        // Void / flat / floorless dimension — place at a fixed height.
        int fixedY = isCaveWorld ? minY + buildRange / 2 : 64;
        BrinetixMod.LOGGER.info(
            "Brinetix: using fixed-height gate placement in {} at y={} (void/flat/cave dimension)",
            level.m_46472_().m_135782_(), fixedY);
        return new BlockPos(centreX, fixedY, centreZ);
    }

    /**
     * Finds the lowest position in a column that sits on a solid block and has
     * {@code REQUIRED_FLOOR_CLEARANCE} replaceable blocks of headroom. Used for
     * cave dimensions where the WORLD_SURFACE heightmap is not meaningful.
     *
     * @return the floor Y (one above the solid floor block), or
     *         {@link Integer#MIN_VALUE} if no suitable floor was found
     */
    private static int findCaveFloor(ServerLevel level, int x, int z) {
        final int REQUIRED_FLOOR_CLEARANCE = 8;
        int minY = level.m_141937_();
        int maxY = level.m_151558_();
        // Starting at minY + 1 keeps y − 1 inside the world, and stopping below maxY − 8 keeps the
        // topmost clearance block (y + 7) below the build limit.
        for (int y = minY + 1; y < maxY - REQUIRED_FLOOR_CLEARANCE; y++) {
            BlockPos below = new BlockPos(x, y - 1, z);
            BlockPos at    = new BlockPos(x, y,     z);
            // Need a solid floor at y-1, then REQUIRED_FLOOR_CLEARANCE contiguous
            // replaceable blocks starting at y.
            if (level.m_8055_(below).m_280296_() && level.m_8055_(at).m_247087_()) {
                boolean clear = true;
                for (int dy = 0; dy < REQUIRED_FLOOR_CLEARANCE; dy++) {
                    if (!level.m_8055_(new BlockPos(x, y + dy, z)).m_247087_()) {
                        clear = false;
                        break;
                    }
                }
                // The scan runs upward, so the lowest qualifying floor in the column wins.
                if (clear) return y;
            }
        }
        return Integer.MIN_VALUE;
    }

    /**
     * Returns {@code true} if the 5×5 footprint centred on {@code origin} has a
     * solid floor and two replaceable blocks above it.
     */
    private static boolean isPlacementSpotUsable(ServerLevel level, BlockPos origin) {
        // All 25 columns must pass; the first failing block returns false, so a bad spot costs at
        // most 75 block reads.
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                BlockPos below = origin.m_7918_(dx, -1, dz);
                BlockPos at    = origin.m_7918_(dx,  0, dz);
                BlockPos above = origin.m_7918_(dx,  1, dz);
                if (!level.m_8055_(below).m_280296_()) return false;
                if (!level.m_8055_(at).m_247087_())    return false;
                if (!level.m_8055_(above).m_247087_())  return false;
            }
        }
        return true;
    }

    // ── Template placement + stargate activation ──────────────────────────────

    /**
     * Places {@code template} at {@code origin} with the given {@code rotation}.
     *
     * @return {@code true} if the template placement call succeeded
     */
    private static boolean placeTemplate(ServerLevel level,
                                          StructureTemplate template,
                                          BlockPos origin,
                                          Rotation rotation) {
        try {
            // The template's RandomSource depends only on the level and the origin, not on the
            // Random passed into placement, so the same spot in the same level places the same
            // way.
            RandomSource random = RandomSource.m_216335_(level.m_7328_() ^ origin.m_121878_());
            StructurePlaceSettings settings = new StructurePlaceSettings()
                .m_74377_(Mirror.NONE)
                .m_74379_(rotation)
                .m_74392_(false);
            // Flag 3 is the standard block-update flag combining neighbour notification with
            // sending the change to clients.
            return template.m_230328_(level, origin, origin, settings, random, 3);
        } catch (Exception e) {
            BrinetixMod.LOGGER.warn(
                "Brinetix: template placement failed at {} ({})", origin, e.getMessage());
            return false;
        }
    }

    /**
     * Scans a region around {@code origin} for SG Journey stargate and DHD block
     * entities and triggers their generation.
     *
     * <p>Also applies a MoreGates stargate variant if the mod is loaded and the
     * roll against {@link BridgeServerConfig#MOREGATES_VARIANT_CHANCE} passes.
     *
     * @param level      the server level containing the newly placed structure.
     * @param origin     the block position the structure was placed at.
     * @param chevrons   dial depth (7/8/9). Used to select category-matched MoreGates
     *                   variants.
     * @param moregatesRng RNG used for the variant roll and variant choice.
     * @return the 9-chevron address string of the first activated gate, or
     *         {@code null} if no valid stargate entity was found/activated.
     */
    private static String activatePlacedGate(ServerLevel level, BlockPos origin,
            int chevrons, Random moregatesRng) {
        // The chunk range spans the activation square. For origin x = 100: (100 − 48) >> 4 = 3 and
        // (100 + 48) >> 4 = 9, so seven chunks per axis and up to 49 chunks loaded for one
        // activation.
        int minChunkX = (origin.m_123341_() - ACTIVATION_RADIUS) >> 4;
        int maxChunkX = (origin.m_123341_() + ACTIVATION_RADIUS) >> 4;
        int minChunkZ = (origin.m_123343_() - ACTIVATION_RADIUS) >> 4;
        int maxChunkZ = (origin.m_123343_() + ACTIVATION_RADIUS) >> 4;

        // Decide once per activation whether this gate wears a MoreGates variant.
        boolean applyMoregatesVariant = ModList.get().isLoaded(MOREGATES)
            && moregatesRng.nextDouble() < BridgeServerConfig.MOREGATES_VARIANT_CHANCE.get();
        // The roll above draws from moregatesRng only when MoreGates is loaded, because &&
        // short-circuits. A variant index is drawn later only for the first gate that yields an
        // address.
        ResourceLocation[] variantPool = chevrons >= 9
            ? MOREGATES_UNIVERSE_VARIANTS
            : (chevrons >= 8 ? MOREGATES_PEGASUS_VARIANTS : MOREGATES_MILKY_WAY_VARIANTS);

        String gateAddress = null;
        for (int cx = minChunkX; cx <= maxChunkX; cx++) {
            for (int cz = minChunkZ; cz <= maxChunkZ; cz++) {
                LevelChunk chunk = level.m_6325_(cx, cz);
                for (Map.Entry<BlockPos, BlockEntity> entry :
                        chunk.m_62954_().entrySet()) {
                    // The bound is a square on X and Z only; Y is not limited, so block entities
                    // at any height within the square are activated.
                    BlockPos pos = entry.getKey();
                    // Skip block entities that are outside the activation radius
                    // (chunk boundaries can extend beyond it)
                    if (Math.abs(pos.m_123341_() - origin.m_123341_()) > ACTIVATION_RADIUS) continue;
                    if (Math.abs(pos.m_123343_() - origin.m_123343_()) > ACTIVATION_RADIUS) continue;

                    Object be = entry.getValue();
                    if (be == null) continue;

                    // Matching is by package prefix of the runtime class, so every block entity
                    // class in that package qualifies, whatever its name.
                    String className = be.getClass().getName();
                    if (className.startsWith(
                            "net.povstalec.sgjourney.common.block_entities.stargate.")) {
                        // Stargate block entity found — activate it and capture address.
                        String addr = activateStargateEntity(be);
                        // Every stargate found is activated, but only the first one to return an
                        // address supplies the result and receives a variant. Which one is first
                        // depends on chunk scan order and the map's iteration order.
                        if (addr != null && gateAddress == null) {
                            gateAddress = addr;

                            // Apply MoreGates variant if enabled.
                            if (applyMoregatesVariant) {
                                applyMoregatesVariant(be,
                                    variantPool[moregatesRng.nextInt(variantPool.length)]);
                            }
                        }
                    } else if (className.startsWith(
                            "net.povstalec.sgjourney.common.block_entities.dhd.")) {
                        // DHDs are activated whenever found and do not affect the returned
                        // address.
                        activateDhdEntity(be);
                    }
                }
            }
        }
        return gateAddress;
    }

    // ── MoreGates integration ─────────────────────────────────────────────────

    private static void applyMoregatesVariant(Object gateEntity, ResourceLocation variant) {
        try {
            // getMethod finds only public methods, inherited ones included; a gate class without a
            // public setVariant(ResourceLocation) just logs a warning.
            Method setVariant = gateEntity.getClass().getMethod("setVariant", ResourceLocation.class);
            setVariant.invoke(gateEntity, variant);
            BrinetixMod.LOGGER.info("Brinetix: applied MoreGates variant {} to gate", variant);
        } catch (Exception e) {
            BrinetixMod.LOGGER.warn("Brinetix: could not apply MoreGates variant {}: {}",
                variant, e.getMessage());
        }
    }

    // ── SGJourney Universe registration ──────────────────────────────────────

    /**
     * Registers the external dimension with SGJourney's {@code Universe} server
     * data by invoking its {@code generateNewSolarSystem} method.
     *
     * <p>Uses reflection because {@code generateNewSolarSystem} is not public.
     * Failure is logged and not fatal.
     */
    private static void registerDimensionInUniverse(MinecraftServer server, ResourceKey<Level> dimKey) {
        try {
            Class<?> universeCls = Class.forName("net.povstalec.sgjourney.common.data.Universe");
            Method getUniverse = universeCls.getMethod("get", MinecraftServer.class);
            Object universe = getUniverse.invoke(null, server);
            Method genSystem = universeCls.getDeclaredMethod(
                "generateNewSolarSystem",
                MinecraftServer.class,
                ResourceKey.class);
            // The method is not public, so it must be made accessible before invoke; any failure
            // to find or call it is caught below.
            genSystem.setAccessible(true);
            genSystem.invoke(universe, server, dimKey);
            BrinetixMod.LOGGER.info(
                "Brinetix: registered dimension {} in SGJourney Universe", dimKey.m_135782_());
        } catch (Exception e) {
            BrinetixMod.LOGGER.warn(
                "Brinetix: could not register dimension in Universe: {}", e.toString());
        }
    }

    /**
     * Returns the 7-chevron system address that {@code generateNewSolarSystem}
     * assigned to {@code dimKey}, or {@code null} if it cannot be determined.
     *
     * <p>Uses reflection to read the {@code galacticAddresses} field of
     * {@code SolarSystem.Serializable}.
     */
    private static String readSystemAddress(MinecraftServer server, ResourceKey<Level> dimKey) {
        try {
            Class<?> universeCls = Class.forName("net.povstalec.sgjourney.common.data.Universe");
            Method getUniverse = universeCls.getMethod("get", MinecraftServer.class);
            Object universe = getUniverse.invoke(null, server);
            Method getSolarSystem = universeCls.getMethod(
                "getSolarSystemFromDimension", ResourceKey.class);
            Object solarSystem = getSolarSystem.invoke(universe, dimKey);
            // No solar system means registration did not take effect for this dimension; the
            // caller then falls back to the gate address.
            if (solarSystem == null) {
                BrinetixMod.LOGGER.warn("Brinetix: no solar system found for dimension {}", dimKey.m_135782_());
                return null;
            }

            Class<?> solarSystemCls = Class.forName(
                "net.povstalec.sgjourney.common.sgjourney.SolarSystem$Serializable");
            Field galacticAddressesField = solarSystemCls.getDeclaredField("galacticAddresses");
            galacticAddressesField.setAccessible(true);
            // A null map throws at isEmpty and falls into the catch, giving null. A solarSystem of
            // another class makes get throw and is handled the same way.
            Map<?, ?> galacticAddresses = (Map<?, ?>) galacticAddressesField.get(solarSystem);
            if (galacticAddresses.isEmpty()) {
                BrinetixMod.LOGGER.warn("Brinetix: solar system for {} has no galactic addresses", dimKey.m_135782_());
                return null;
            }
            // Use the first galactic address
            String addrStr = galacticAddresses.values().iterator().next().toString();
            BrinetixMod.LOGGER.info("Brinetix: 7-chevron system address for {} is {}", dimKey.m_135782_(), addrStr);
            return addrStr;
        } catch (Exception e) {
            BrinetixMod.LOGGER.warn("Brinetix: could not read system address: {}", e.toString());
            return null;
        }
    }

    // ── SG Journey generation triggers ───────────────────────────────────────

    /**
     * Walks {@code cls} and its superclasses looking for a declared field named
     * {@code name}. Uses {@code getDeclaredField} (not {@code getField}) so
     * private inherited fields are found — {@code getField} only returns public fields.
     *
     * @throws NoSuchFieldException if no field with the given name exists in
     *         the inheritance chain.
     */
    private static Field findFieldInHierarchy(
            Class<?> cls, String name) throws NoSuchFieldException {
        Class<?> c = cls;
        while (c != null) {
            try {
                // The nearest declaration wins, so a field in a subclass shadows one of the same
                // name further up.
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
            }
        }
        throw new NoSuchFieldException(name + " not found in hierarchy of " + cls.getName());
    }

    /**
     * Runs the SG Journey generation flow for a stargate block entity:
     * flips {@code generationStep} to {@code READY}, clears the template's
     * {@code id9ChevronAddress}, then calls {@code setPrimary()},
     * {@code localPointOfOrigin()}, {@code setProtected(true)} and
     * {@code generate()}.
     *
     * <p>Uses reflection for every call; any failure is logged and yields
     * {@code null}.
     *
     * @return the gate's 9-chevron address after generation, or {@code null}
     */
    private static String activateStargateEntity(Object be) {
        try {
            Class<?> cls = be.getClass();
            // 1. Flip generationStep to READY so generate() doesn't early-return.
            Class<?> stepClass = Class.forName(
                "net.povstalec.sgjourney.common.block_entities.StructureGenEntity$Step");
            // Enum.valueOf throws if the Step enum has no READY constant; the catch below turns
            // that into a null result.
            Object ready = Enum.valueOf(stepClass.asSubclass(Enum.class), "READY");
            Field generationStep = findFieldInHierarchy(cls, "generationStep");
            generationStep.setAccessible(true);
            generationStep.set(be, ready);

            // 2. Reset the template's 9-chevron address before generate().
            resetTemplateAddress(be, cls);

            // 3. setPrimary runs before generate().
            Method setPrimary = cls.getMethod("setPrimary");
            // 4. Calculate the local point of origin, protect the gate, then generate.
            Method localPointOfOrigin = cls.getMethod("localPointOfOrigin");
            Method setProtected = cls.getMethod("setProtected", boolean.class);
            Method generate = cls.getMethod("generate");

            // The calls run in this order: setPrimary, then localPointOfOrigin, then
            // setProtected(true), and generate last.
            setPrimary.invoke(be);
            localPointOfOrigin.invoke(be);
            setProtected.invoke(be, true);
            generate.invoke(be);

            // Read 9-chevron address now that generate() has run.
            String gateAddress = readGateAddress(be);
            if (gateAddress != null) {
                BrinetixMod.LOGGER.info(
                    "Brinetix: stargate activated with 9-chevron address {}", gateAddress);
            }
            return gateAddress;
        } catch (Exception e) {
            BrinetixMod.LOGGER.warn(
                "Brinetix: stargate activation failed ({})", e.getMessage());
            return null;
        }
    }

    /**
     * Resets the template-baked {@code id9ChevronAddress} field on the given
     * stargate entity to an empty {@code Address.Immutable} via reflection.
     *
     * <p>Failures are logged but not thrown.
     */
    private static void resetTemplateAddress(Object gateEntity, Class<?> cls) {
        try {
            Field id9Field = findFieldInHierarchy(cls, "id9ChevronAddress");
            id9Field.setAccessible(true);
            Class<?> addrCls = Class.forName(
                "net.povstalec.sgjourney.common.sgjourney.Address$Immutable");
            // The (Object) cast passes the empty int[] as the constructor's single argument.
            Object emptyAddr = addrCls.getConstructor(int[].class).newInstance((Object) new int[0]);
            id9Field.set(gateEntity, emptyAddr);
        } catch (Exception e) {
            BrinetixMod.LOGGER.warn(
                "Brinetix: could not reset template address: {}", e.getMessage());
        }
    }

    /**
     * Reads the {@code id9ChevronAddress} field from a stargate block entity and
     * returns its string representation, or {@code null} if the field cannot be
     * accessed.
     */
    private static String readGateAddress(Object stargateEntity) {
        try {
            // The field may be declared on a superclass of the concrete block entity.
            Field id9Field = null;
            Class<?> c = stargateEntity.getClass();
            while (c != null) {
                try {
                    id9Field = c.getDeclaredField("id9ChevronAddress");
                    break;
                } catch (NoSuchFieldException e) {
                    c = c.getSuperclass();
                }
            }
            // Reached only when no class in the hierarchy declares the field.
            if (id9Field == null) {
                BrinetixMod.LOGGER.warn(
                    "Brinetix: could not find id9ChevronAddress field on {}", stargateEntity.getClass().getName());
                return null;
            }
            id9Field.setAccessible(true);
            Object addressObj = id9Field.get(stargateEntity);
            // A null field value yields null, which activatePlacedGate treats as a gate that was
            // not activated.
            return addressObj != null ? addressObj.toString() : null;
        } catch (Exception e) {
            BrinetixMod.LOGGER.warn("Brinetix: could not read gate address ({})", e.getMessage());
            return null;
        }
    }

    /**
     * Runs the SG Journey generation flow for a DHD block entity:
     * flip {@code generationStep} to {@code READY}, then
     * {@code setProtected(true)} → {@code generate()} → {@code setStargate()}.
     */
    private static void activateDhdEntity(Object be) {
        try {
            Class<?> cls = be.getClass();
            Class<?> stepClass = Class.forName(
                "net.povstalec.sgjourney.common.block_entities.StructureGenEntity$Step");
            Object ready = Enum.valueOf(stepClass.asSubclass(Enum.class), "READY");
            Field generationStep = findFieldInHierarchy(cls, "generationStep");
            generationStep.setAccessible(true);
            generationStep.set(be, ready);

            Method setProtected = cls.getMethod("setProtected", boolean.class);
            Method generate     = cls.getMethod("generate");
            Method setStargate  = cls.getMethod("setStargate");

            // The DHD order is setProtected(true), then generate, then setStargate; any failure
            // stops the remaining calls and is only logged.
            setProtected.invoke(be, true);
            generate.invoke(be);
            setStargate.invoke(be);
        } catch (Exception e) {
            BrinetixMod.LOGGER.warn("Brinetix: DHD activation failed ({})", e.getMessage());
        }
    }
}
