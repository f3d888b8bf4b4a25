/*
 * Queues chunks of one dimension as they load and, on later server ticks, buries a two-block
 * cartouche from the sgjourney mod under the ocean floor of each, then gives it a random
 * six-symbol address. onChunkLoad runs the checks, marks the chunk as processed in saved data and
 * makes the spawn-chance roll. Chunks that pass go into a static queue shared by every instance of
 * the handler. onServerTick takes at most one position per tick and rebuilds the same per-chunk
 * random, so its placement draws carry on from the chance roll. sgjourney types are reached only
 * through reflection, and failures there are logged instead of thrown; onServerStopped empties
 * both queues.
 */
package com.brinetix.bridge.hooks;

import com.brinetix.bridge.BrinetixMod;
import com.brinetix.bridge.config.BridgeServerConfig;
import com.brinetix.bridge.data.BuriedCartoucheChunkData;
import com.brinetix.bridge.service.DestinationGatePlacementService;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Spawns stargate-journey cartouches buried below the ocean floor
 * in freshly loaded Overworld chunks.
 *
 * <ul>
 *   <li>Trigger: ChunkEvent.Load (level-side).</li>
 *   <li>Placement: deferred to TickEvent.ServerTickEvent, one chunk per tick.</li>
 *   <li>Every server tick also lets DestinationGatePlacementService process
 *       its pending work.</li>
 * </ul>
 */
public class BuriedCartoucheSpawner {

    /**
     * Mod id checked in ModList before any work, and the namespace of every cartouche block id
     * below.
     */
    private static final String SGJ = "sgjourney";

    /**
     * pickCartoucheBlock picks one of these with equal chance; an id absent from the block
     * registry makes that placement return false instead of trying another entry.
     */
    private static final List<ResourceLocation> CARTOUCHE_BLOCKS = List.of(
            new ResourceLocation(SGJ, "stone_cartouche"),
            new ResourceLocation(SGJ, "sandstone_cartouche"),
            new ResourceLocation(SGJ, "red_sandstone_cartouche")
    );

    /**
     * Address length and the highest symbol value; symbols are drawn from 1 to SYMBOL_MAX
     * inclusive.
     */
    private static final int SYMBOL_COUNT = 6;
    private static final int SYMBOL_MAX   = 38;

    /** Chunks queued for placement on a later server tick. */
    private static final ConcurrentLinkedQueue<ChunkPos> pendingPlacements =
            new ConcurrentLinkedQueue<>();

    /**
     * Order matters: the checks before markProcessed leave the chunk unmarked, so it can still
     * qualify on a later load, while the distance and chance checks come after the marking, so a
     * chunk that fails them is never rolled again.
     */
    @SubscribeEvent
    public void onChunkLoad(ChunkEvent.Load event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (level.m_46472_() != Level.f_46428_) return;
        if (!BridgeServerConfig.BURIED_CARTOUCHE_SPAWN_ENABLED.get()) return;
        if (!ModList.get().isLoaded(SGJ)) return;

        if (!(event.getChunk() instanceof LevelChunk chunk)) return;

        if (level.m_7654_().m_6846_().m_11309_() == 0) return;

        // Skips chunks while this server value is below the configured startup grace ticks; like
        // the checks above, this leaves the chunk unmarked.
        if (level.m_7654_().m_129921_()
                < BridgeServerConfig.BURIED_CARTOUCHE_STARTUP_GRACE_TICKS.get()) return;

        if (chunk.m_6319_() > 0) return;

        // Packs the chunk's x and z into one long, used as the key of the processed set in saved
        // data.
        long chunkKey = ChunkPos.m_45589_(chunk.m_7697_().f_45578_, chunk.m_7697_().f_45579_);
        BuriedCartoucheChunkData data = BuriedCartoucheChunkData.get(level.m_7654_());
        // A repeated load of the same chunk stops here.
        if (data.wasProcessed(chunkKey)) return;
        data.markProcessed(chunkKey);

        if (isTooCloseToWorldSpawn(level, chunk.m_7697_())) return;

        // Seeded only from the level and the chunk, so the same chunk always gives the same
        // sequence; onServerTick relies on this.
        RandomSource random = chunkRandom(level, chunk.m_7697_());
        // The first draw is compared with the configured chance: with a chance of 0.05, a draw of
        // 0.03 queues the chunk and a draw of 0.20 drops it for good, since it is already marked.
        if (random.m_188500_() > BridgeServerConfig.BURIED_CARTOUCHE_SPAWN_CHANCE.get()) return;

        pendingPlacements.add(chunk.m_7697_());
    }

    // ── Deferred placement handler ────────────────────────────────────────────

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // Both tick phases fire this event; acting only on END keeps the work to once per tick.
        if (event.phase != TickEvent.Phase.END) return;

        MinecraftServer server = event.getServer();
        if (server == null) return;

        // Process pending destination gate placements every server tick (even when
        // no cartouche pending)
        DestinationGatePlacementService.processPending(server);

        // At most one queued chunk per tick, so a burst of loads is spread over as many ticks; an
        // empty queue ends the handler here.
        ChunkPos pos = pendingPlacements.poll();
        if (pos == null) return;

        // The queue holds positions only, so placement uses this level from the server rather than
        // the level that fired the load event.
        ServerLevel level = server.m_129783_();
        RandomSource random = chunkRandom(level, pos);
        // Skip the spawn-chance roll so the sequence continues where onChunkLoad left it
        random.m_188500_();
        // tryPlaceCartouche keeps drawing from the rebuilt sequence, so block, columns, depth and
        // facing come out the same for a given chunk and world.
        boolean placed = tryPlaceCartouche(level, pos, random);
        if (placed) {
            BrinetixMod.LOGGER.info("Placed buried cartouche in chunk {}", pos);
        }
    }

    // The queues belong to the server that stopped: an integrated server may
    // open another world next.
    @SubscribeEvent
    public void onServerStopped(ServerStoppedEvent event) {
        pendingPlacements.clear();
        DestinationGatePlacementService.clearPending();
    }

    // ── Placement ─────────────────────────────────────────────────────────────

    private static RandomSource chunkRandom(ServerLevel level, ChunkPos chunkPos) {
        // XORs a per-level base value with each chunk coordinate times a large constant and a
        // fixed mask; the int coordinates are widened to long before multiplying, so they cannot
        // overflow as ints. Chunk (0, 0) reduces to base ^ 0x5F3759D5.
        long base = level.m_7328_();
        long mixed = base
                ^ (chunkPos.f_45578_ * 341873128712L)
                ^ (chunkPos.f_45579_ * 132897987541L)
                ^ 0x5F3759D5L;
        return RandomSource.m_216335_(mixed);
    }

    private static boolean tryPlaceCartouche(ServerLevel level, ChunkPos chunkPos, RandomSource random) {
        int minY = BridgeServerConfig.BURIED_CARTOUCHE_MIN_DEPTH.get();
        int maxY = BridgeServerConfig.BURIED_CARTOUCHE_MAX_DEPTH.get();
        // Swaps the bounds, so a config with min and max reversed still gives a valid range; both
        // are depths below the ocean floor, not absolute heights.
        if (minY > maxY) {
            int tmp = minY;
            minY = maxY;
            maxY = tmp;
        }

        // The block is drawn before any column, so a missing registry entry ends the call without
        // using any of the three tries.
        Block cartoucheBlock = pickCartoucheBlock(random);
        if (cartoucheBlock == null) return false;

        // Up to three random columns are tried; the first that passes both checks gets the block,
        // and false is returned when all three fail.
        for (int i = 0; i < 3; ++i) {
            int localX = random.m_188503_(16);
            int localZ = random.m_188503_(16);
            int x = chunkPos.m_45604_() + localX;
            int z = chunkPos.m_45605_() + localZ;

            int oceanFloorY = level.m_6924_(Heightmap.Types.OCEAN_FLOOR_WG, x, z);
            // Depth runs from minY to maxY inclusive: with bounds 3 and 8, nextInt(6) gives 0 to 5
            // and depth 3 to 8; when both bounds are equal the bound is 1 and depth is always
            // minY.
            int depth = minY + random.m_188503_(Math.max(1, maxY - minY + 1));
            // Example: an ocean floor at 60 and a depth of 5 put the lower half at y 55 and the
            // upper half at 56.
            int y = oceanFloorY - depth;

            BlockPos lower = new BlockPos(x, y, z);
            BlockPos upper = lower.m_7494_();

            // Both halves must pass this level check; a failing column uses up one of the three
            // tries.
            if (!level.m_46739_(lower) || !level.m_46739_(upper)) continue;
            // The lower half must also sit more than two blocks above the value this call returns.
            if (y <= level.m_141937_() + 2) continue;

            // Facing is drawn only after a column passes, so failed tries use no facing draw; both
            // halves share it.
            Direction facing = Direction.Plane.HORIZONTAL.m_235690_(random);
            BlockState lowerState = prepareState(cartoucheBlock.m_49966_(), facing, false);
            BlockState upperState  = prepareState(cartoucheBlock.m_49966_(), facing, true);
            level.m_7731_(lower, lowerState, 2);
            level.m_7731_(upper,  upperState,  2);

            // Only the lower half's block entity receives the address.
            configureCartoucheEntity(level, lower);
            return true;
        }

        return false;
    }

    private static boolean isTooCloseToWorldSpawn(ServerLevel level, ChunkPos chunkPos) {
        int minDistance = BridgeServerConfig.BURIED_CARTOUCHE_MIN_DISTANCE_FROM_WORLDSPAWN.get();
        // Zero or a negative value turns the check off. Squares are taken in long to avoid
        // overflow: a chunk middle 100 blocks east of spawn with a minimum of 128 gives 10000 <
        // 16384, so the chunk is too close.
        if (minDistance <= 0) return false;
        BlockPos spawn = level.m_220360_();
        int chunkMiddleX = chunkPos.m_151390_();
        int chunkMiddleZ = chunkPos.m_151393_();
        long dx = (long) chunkMiddleX - spawn.m_123341_();
        long dz = (long) chunkMiddleZ - spawn.m_123343_();
        long distanceSq = (dx * dx) + (dz * dz);
        long minDistanceSq = (long) minDistance * minDistance;
        return distanceSq < minDistanceSq;
    }

    private static Block pickCartoucheBlock(RandomSource random) {
        // Each of the three ids has a one-in-three chance.
        ResourceLocation id = CARTOUCHE_BLOCKS.get(random.m_188503_(CARTOUCHE_BLOCKS.size()));
        Block block = ForgeRegistries.BLOCKS.getValue(id);
        // Returns null when the registry gives null or the default state meets this check; the
        // caller treats null as no placement.
        if (block == null || block.m_49966_().m_60795_()) return null;
        return block;
    }

    /**
     * Sets properties found by name on the default state: a direction property named facing takes
     * the chosen facing, an enum named half takes upper or lower, and one named orientation takes
     * regular. A block without these properties keeps its default values for them.
     */
    private static BlockState prepareState(BlockState base, Direction facing, boolean upper) {
        BlockState state = base;
        for (Property<?> property : base.m_61147_()) {
            if (property instanceof DirectionProperty directionProperty
                    && "facing".equals(directionProperty.m_61708_())) {
                state = state.m_61124_(directionProperty, facing);
                continue;
            }
            if (property instanceof EnumProperty<?> enumProperty) {
                String name = enumProperty.m_61708_();
                if ("half".equals(name)) {
                    state = setEnumByName(state, enumProperty, upper ? "upper" : "lower");
                    continue;
                }
                if ("orientation".equals(name)) {
                    state = setEnumByName(state, enumProperty, "regular");
                }
            }
        }
        return state;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static BlockState setEnumByName(BlockState state, EnumProperty property, String valueName) {
        for (Object value : property.m_6908_()) {
            Enum<?> enumValue = (Enum<?>) value;
            if (enumValue.name().equalsIgnoreCase(valueName)
                    || enumValue.toString().equalsIgnoreCase(valueName)) {
                return state.m_61124_(property, enumValue);
            }
        }
        return state;
    }

    private static void configureCartoucheEntity(ServerLevel level, BlockPos pos) {
        // With no block entity at the lower half, the block gets no address and the method stops.
        BlockEntity be = level.m_7702_(pos);
        if (be == null) return;
        try {
            Class<?> cartoucheCls = Class.forName(
                    "net.povstalec.sgjourney.common.block_entities.CartoucheEntity");
            // isAssignableFrom also accepts subclasses of the cartouche entity; any other entity
            // is left alone.
            if (!cartoucheCls.isAssignableFrom(be.getClass())) return;

            // The seed combines the level value, the packed position and a constant, so the same
            // position in the same world always gets the same address.
            long seed = level.m_7328_() ^ pos.m_121878_() ^ 0xDEADBEEFCAFEL;
            Random rand = new Random(seed);
            int[] symbols = generateUniqueSymbols(rand);
            writeAddressToCartouche(be, symbols);
        } catch (Exception e) {
            // Any failure, including the class not being found, is logged as a warning; the placed
            // blocks stay in the world.
            BrinetixMod.LOGGER.warn("Could not configure spawned cartouche at {}: {}", pos, e.getMessage());
        }
    }

    /**
     * Fills six slots with values from 1 to 38, redrawing a repeat up to 200 draws per slot; after
     * the 200th draw the last value is kept even if it repeats.
     */
    private static int[] generateUniqueSymbols(Random rand) {
        int[] symbols = new int[SYMBOL_COUNT];
        Set<Integer> used = new HashSet<>();
        for (int i = 0; i < SYMBOL_COUNT; i++) {
            int sym;
            int attempts = 0;
            do {
                sym = 1 + rand.nextInt(SYMBOL_MAX);
                attempts++;
            } while (used.contains(sym) && attempts < 200);
            used.add(sym);
            symbols[i] = sym;
        }
        return symbols;
    }

    /**
     * Builds sgjourney's immutable address from the int array, looks setAddress up by the base
     * address type it is declared with, invokes it and then calls m_6596_ on the entity. Symbols
     * 4, 12 and 30 log as -4-12-30-, with leading and trailing dashes.
     */
    private static void writeAddressToCartouche(BlockEntity cartouche, int[] symbols) {
        try {
            Class<?> immutableCls = Class.forName(
                    "net.povstalec.sgjourney.common.sgjourney.Address$Immutable");
            Constructor<?> ctor = immutableCls.getConstructor(int[].class);
            // The Object cast passes the array as one constructor argument instead of spreading it
            // as varargs.
            Object addressObj = ctor.newInstance((Object) symbols);
            Class<?> addressBase = Class.forName(
                    "net.povstalec.sgjourney.common.sgjourney.Address");
            Method setAddress = cartouche.getClass().getMethod("setAddress", addressBase);
            setAddress.invoke(cartouche, addressObj);
            cartouche.m_6596_();
            StringBuilder sb = new StringBuilder();
            for (int s : symbols) sb.append('-').append(s);
            sb.append('-');
            BrinetixMod.LOGGER.info("[BuriedCartoucheSpawner] wrote address {} to cartouche at {}",
                    sb, cartouche.m_58899_());
        } catch (Exception e) {
            // Errors here are caught in this method, so configureCartoucheEntity's catch only sees
            // failures before the write.
            BrinetixMod.LOGGER.warn("[BuriedCartoucheSpawner] could not write address to cartouche: {}", e.toString());
        }
    }
}
