/*
 * Stores age definitions and instances in AgeSavedData attached to one server level, and creates
 * their dimensions. Drafts go through the AgeParser, and the resulting definition is rebuilt with
 * a display name and creator before it is stored. ensureInstance reuses a stored instance or asks
 * MystDimensionManager for the dimension; for a new instance it then places a seeded spawn point
 * with a platform beneath it and records the instance. save calls m_77762_ on the saved data.
 */
package com.brinetix.bridge.mystcore.age;

import com.brinetix.bridge.mystcore.data.AgeSavedData;
import com.brinetix.bridge.mystcore.worldgen.MystDimensionManager;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;

public class AgeRegistryImpl implements AgeRegistry {
    /**
     * Every operation reads and writes the AgeSavedData fetched from this level, and dimension
     * lookups go through its server.
     */
    private final ServerLevel level;
    private final AgeParser parser;

    public AgeRegistryImpl(ServerLevel level, AgeParser parser) {
        this.level = level;
        this.parser = parser;
    }

    @Override
    public AgeDefinition createFromDraft(AgeDraft draft, UUID creator) {
        // The draft id becomes the age id, so the parser's seeded defaults depend on it. Parser
        // warnings are discarded here and are kept only by parseDraft.
        AgeParseResult result = parser.parse(draft.draftId(), draft.slots());
        AgeDefinition base = result.definition();
        // The name is generated before the new definition is stored, so with three stored
        // definitions an unnamed draft becomes Age4.
        String displayName = draft.proposedName() != null ? draft.proposedName() : generateName();
        AgeDefinition def = new AgeDefinition(
                base.id(),
                base.sourceSymbols(),
                base.settings(),
                displayName,
                creator,
                base.tags()
        );
        AgeSavedData data = AgeSavedData.get(level);
        data.putDefinition(def);
        return def;
    }

    @Override
    public AgeParseResult parseDraft(AgeDraft draft, UUID creator) {
        // Follows the same steps as createFromDraft, including storing the definition, but returns
        // the parser's warnings alongside it.
        AgeParseResult result = parser.parse(draft.draftId(), draft.slots());
        AgeDefinition base = result.definition();
        String displayName = draft.proposedName() != null ? draft.proposedName() : generateName();
        AgeDefinition def = new AgeDefinition(
                base.id(),
                base.sourceSymbols(),
                base.settings(),
                displayName,
                creator,
                base.tags()
        );
        AgeSavedData data = AgeSavedData.get(level);
        data.putDefinition(def);
        return new AgeParseResult(def, result.warnings());
    }

    @Override
    public Optional<AgeDefinition> getDefinition(AgeId id) {
        return AgeSavedData.get(level).getDefinition(id);
    }

    @Override
    public Optional<AgeInstance> getInstance(AgeId id) {
        return AgeSavedData.get(level).getInstance(id);
    }

    @Override
    public AgeInstance ensureInstance(AgeDefinition def) {
        // For a stored instance, the stored values are returned unchanged; the dimension is
        // ensured again only when the server lookup of its key returns null.
        return AgeSavedData.get(level).getInstance(def.id()).map(inst -> {
            MinecraftServer server = level.m_7654_();
            if (server.m_129880_(inst.dimensionKey()) == null) {
                MystDimensionManager.ensureDimension(level, def);
            }
            return inst;
        }).orElseGet(() -> {
            // For a new instance the dimension is ensured first. If the level for its key cannot
            // be looked up, the spawn falls back to this level's m_220360_ position and no
            // platform is placed.
            ResourceKey<Level> dimKey = MystDimensionManager.ensureDimension(level, def);
            ServerLevel target = level.m_7654_().m_129880_(dimKey);
            BlockPos spawn = level.m_220360_();
            if (target != null) {
                spawn = computeSpawn(target, def.id());
                spawn = ensurePlatform(target, spawn);
            }
            // The two floats and the long all start at zero, and the instance name copies the
            // definition's display name.
            AgeInstance inst = new AgeInstance(def.id(), dimKey, spawn, 0f, 0f, 0L, def.displayName());
            AgeSavedData.get(level).putInstance(inst);
            return inst;
        });
    }

    @Override
    public void save() {
        AgeSavedData.get(level).m_77762_();
    }

    private String generateName() {
        int count = AgeSavedData.get(level).definitions().size() + 1;
        return "Age" + count;
    }

    private BlockPos computeSpawn(ServerLevel level, AgeId id) {
        // Uses the same seed as AgeParserImpl.seededRandom, so an age's spawn column is fixed by
        // its id.
        long seed = id.uuid().getMostSignificantBits() ^ id.uuid().getLeastSignificantBits();
        RandomSource random = RandomSource.m_216335_(seed);
        int range = 2000;
        // Subtracting range centres each draw on zero, spreading x and z on both sides of the
        // origin.
        int x = random.m_188503_(range * 2) - range;
        int z = random.m_188503_(range * 2) - range;
        // x >> 4 and x & 15 split a block coordinate into a 16-block column index and an offset
        // within that column; x = -17 gives -2 and 15.
        int y = level.m_6325_(x >> 4, z >> 4).m_5885_(Heightmap.Types.MOTION_BLOCKING, x & 15, z & 15);
        int minY = level.m_141937_() + 1;
        int maxY = level.m_151558_() - 2;
        // Heights below the usable band, or within ten blocks of its top, are replaced by the
        // band's midpoint; with minY -63 and maxY 318 that is 127.
        if (y < minY || y >= maxY - 10) {
            y = (minY + maxY) / 2;
        }
        BlockPos pos = new BlockPos(x, y, z);
        return findSafeSpawn(level, pos);
    }

    /**
     * Writes a 5 by 5 square of one block type in the layer just under spawn, centred on it,
     * replacing whatever was there, with flag 2. The spawn itself is returned unchanged.
     */
    private BlockPos ensurePlatform(ServerLevel level, BlockPos spawn) {
        int y = spawn.m_123342_();
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                BlockPos pos = new BlockPos(spawn.m_123341_() + dx, y - 1, spawn.m_123343_() + dz);
                level.m_7731_(pos, Blocks.f_50470_.m_49966_(), 2);
            }
        }
        return spawn;
    }

    /**
     * Offsets run up to the full band height, so every y from minY to maxY is tried once whatever
     * the start height. If none passes isSafe, the unadjusted base is returned.
     */
    private BlockPos findSafeSpawn(ServerLevel level, BlockPos base) {
        int minY = level.m_141937_() + 1;
        int maxY = level.m_151558_() - 2;
        int startY = base.m_123342_();
        // Search outward from the start height, alternating up and down.
        for (int offset = 0; offset <= (maxY - minY); offset++) {
            int upY = startY + offset;
            if (upY <= maxY) {
                BlockPos pos = new BlockPos(base.m_123341_(), upY, base.m_123343_());
                if (isSafe(level, pos)) return pos;
            }
            // Skipping the downward check at offset 0 keeps the start height from being tested
            // twice.
            if (offset > 0) {
                int downY = startY - offset;
                if (downY >= minY) {
                    BlockPos pos = new BlockPos(base.m_123341_(), downY, base.m_123343_());
                    if (isSafe(level, pos)) return pos;
                }
            }
        }
        return base;
    }

    /**
     * All three checks must hold: one on the block under pos, and one shared check applied to pos
     * and to the block above it.
     */
    private boolean isSafe(ServerLevel level, BlockPos pos) {
        BlockPos below = pos.m_7495_();
        boolean ground = level.m_8055_(below).m_280296_();
        boolean space1 = level.m_46859_(pos);
        boolean space2 = level.m_46859_(pos.m_7494_());
        return ground && space1 && space2;
    }
}
