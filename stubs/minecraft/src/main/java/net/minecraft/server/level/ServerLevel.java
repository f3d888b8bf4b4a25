// Stand-in for Minecraft 1.20.1's net.minecraft.server.level.ServerLevel (stubs/, not the real class).
package net.minecraft.server.level;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.progress.ChunkProgressListener;
import net.minecraft.world.RandomSequences;
import net.minecraft.world.level.CustomSpawner;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.ServerLevelData;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource;
    private final DimensionDataStorage dataStorage;
    private final List<ServerPlayer> players = new ArrayList<>();
    private BlockPos spawnPos;
    private boolean raining;
    private boolean thundering;
    private int rainTime = 12000;
    private int thunderTime = 18000;

    /**
     * Of the arguments, only server, storageAccess, levelData, dimension and stem are used. The
     * executor, progress listener, debug flag, zoom seed, spawners, tickTime and random sequences
     * are ignored in this stub.
     */
    public ServerLevel(MinecraftServer server, Executor executor, LevelStorageSource.LevelStorageAccess storageAccess,
                       ServerLevelData levelData, ResourceKey<Level> dimension, LevelStem stem,
                       ChunkProgressListener progressListener, boolean isDebug, long biomeZoomSeed,
                       List<CustomSpawner> customSpawners, boolean tickTime, RandomSequences randomSequences) {
        super(dimension, stem.type().value(), levelData, false);
        this.server = server;
        // Every level other than the overworld is stored under dimensions/<namespace>/<path>,
        // unlike the real game, which keeps the nether in DIM-1 and the end in DIM1.
        File folder = dimension == Level.f_46428_ ? storageAccess.worldFolder()
                : new File(storageAccess.worldFolder(), "dimensions/" + dimension.m_135782_().m_135827_() + "/" + dimension.m_135782_().m_135815_());
        this.chunkSource = new ServerChunkCache(this, stem.f_63976_(), new File(folder, "region"));
        this.dataStorage = new DimensionDataStorage(new File(folder, "data"));
        this.spawnPos = dimension == Level.f_46428_ ? null : server.m_129783_().m_220360_();
    }

    @Override
    public LevelChunk m_6325_(int chunkX, int chunkZ) {
        return (LevelChunk) chunkSource.m_7587_(chunkX, chunkZ, ChunkStatus.f_62326_, true);
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    @Override
    public RegistryAccess m_9598_() {
        return server.registryAccess();
    }

    @Override
    public long m_7328_() {
        return server.m_129910_().seed();
    }

    /** The weather tick, under the name the mods' mixins give it; every server tick, for every level. A plain cycle: rain and
     *  thunder each turn on or off when their time runs out. */
    public void tickWeather() {
        // Fixed lengths make the cycle repeat exactly, unlike the real game, which draws rain and
        // thunder durations at random.
        if (--rainTime <= 0) {
            raining = !raining;
            rainTime = raining ? 12000 : 24000;
        }
        if (--thunderTime <= 0) {
            thundering = !thundering;
            thunderTime = thundering ? 6000 : 36000;
        }
    }

    /** The weather, as the console's tick line shows it. */
    public String weather() {
        return (raining ? thundering ? "thunderstorm" : "rain" : "clear") + ", rain turns in " + rainTime + " ticks, thunder in " + thunderTime;
    }

    /** players. */
    public List<ServerPlayer> m_6907_() {
        return players;
    }

    /** getChunkSource. */
    public ServerChunkCache m_7726_() {
        return chunkSource;
    }

    /** getDataStorage. */
    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    /** getSharedSpawnPos; the overworld's starts on the ground at 0, 0. */
    public BlockPos m_220360_() {
        // The spawn is worked out on first call from the height at 0, 0. The real level reads it
        // from the level data instead.
        if (spawnPos == null) {
            spawnPos = new BlockPos(0, m_6924_(Heightmap.Types.MOTION_BLOCKING, 0, 0), 0);
        }
        return spawnPos;
    }

    /** setDefaultSpawnPos. */
    public void m_8733_(BlockPos pos, float angle) {
        // The angle is dropped, and the position lives only in this object. The real method writes
        // both into the level data.
        spawnPos = pos;
    }
}
