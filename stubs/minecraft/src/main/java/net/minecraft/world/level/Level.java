// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.Level (stubs/, not the real class).
// Blocks live in the level's chunks; a level has no lighting, physics or entities' AI.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.LevelData;

public abstract class Level implements BlockAndTintGetter {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));

    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    private final LevelData levelData;
    private final boolean clientSide;
    private final WorldBorder worldBorder = new WorldBorder();

    protected Level(ResourceKey<Level> dimension, DimensionType dimensionType, LevelData levelData, boolean clientSide) {
        this.dimension = dimension;
        this.dimensionType = dimensionType;
        this.levelData = levelData;
        this.clientSide = clientSide;
    }

    /** getChunk(chunkX, chunkZ), made on first use. */
    public abstract LevelChunk m_6325_(int chunkX, int chunkZ);

    /** getServer. */
    public abstract MinecraftServer m_7654_();

    /** registryAccess. */
    public abstract RegistryAccess m_9598_();

    /** getSeed. */
    public abstract long m_7328_();

    public DimensionType dimensionType() {
        return dimensionType;
    }

    /** dimension. */
    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    /** getGameTime. */
    public long m_46467_() {
        return levelData.getGameTime();
    }

    /** getTimeOfDay(partialTick). */
    public float m_46942_(float partialTick) {
        // Reads the game time, unlike the real level, which uses the day time; the two differ once
        // the day time is set or stops. partialTick is unused, as in the real level.
        return dimensionType.timeOfDay(levelData.getGameTime());
    }

    /** isClientSide. */
    public boolean m_5776_() {
        return clientSide;
    }

    /** getLevelData. */
    public LevelData m_6106_() {
        return levelData;
    }

    /** getWorldBorder. */
    public WorldBorder m_6857_() {
        return worldBorder;
    }

    /** getMinBuildHeight. */
    public int m_141937_() {
        return dimensionType.minY();
    }

    /** getMaxBuildHeight. */
    public int m_151558_() {
        return dimensionType.minY() + dimensionType.height();
    }

    /** isInWorldBounds. */
    public boolean m_46739_(BlockPos pos) {
        // The horizontal test is abs(x) < 30,000,000, so -30,000,000 itself is out, unlike the
        // real check, which accepts it.
        return pos.m_123342_() >= m_141937_() && pos.m_123342_() < m_151558_()
                && Math.abs(pos.m_123341_()) < 30_000_000 && Math.abs(pos.m_123343_()) < 30_000_000;
    }

    public LevelChunk chunkAt(BlockPos pos) {
        return m_6325_(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
    }

    /** getBlockState. */
    public BlockState m_8055_(BlockPos pos) {
        return chunkAt(pos).getBlockState(pos);
    }

    /** isEmptyBlock. */
    public boolean m_46859_(BlockPos pos) {
        return m_8055_(pos).m_60795_();
    }

    /** setBlock(pos, state, flags). */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // flags is ignored: no neighbour updates or client sync happen. True comes back even when
        // the state was already there, unlike the real method, which then returns false.
        if (!m_46739_(pos)) {
            return false;
        }
        chunkAt(pos).setBlockState(pos, state);
        return true;
    }

    /** getBlockEntity. */
    public BlockEntity m_7702_(BlockPos pos) {
        return chunkAt(pos).m_62954_().get(pos);
    }

    /** getHeight(type, x, z): one above the highest block the heightmap counts. */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        return chunkAt(new BlockPos(x, 0, z)).m_5885_(type, x & 15, z & 15) + 1;
    }
}
