// Stand-in for Minecraft 1.20.1's net.minecraft.server.level.ServerChunkCache (stubs/, not the real class).
// A chunk made again gives back what was saved of it in <level folder>/region/c.<x>.<z>.dat.
package net.minecraft.server.level;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ChunkEvent;

public class ServerChunkCache {
    private final ServerLevel level;
    private final ChunkGenerator generator;
    private final File folder;
    private final Map<Long, LevelChunk> chunks = new HashMap<>();

    public ServerChunkCache(ServerLevel level, ChunkGenerator generator, File folder) {
        this.level = level;
        this.generator = generator;
        this.folder = folder;
    }

    /** getChunk(x, z, status, load): null when the chunk is not loaded and load is false. */
    public ChunkAccess m_7587_(int x, int z, ChunkStatus status, boolean load) {
        // The status argument is ignored in this stub: a missing chunk is made whole at once from
        // the generator, unlike the real cache, which generates a chunk up to the status asked
        // for.
        LevelChunk chunk = chunks.get(ChunkPos.m_45589_(x, z));
        if (chunk == null && load) {
            chunk = new LevelChunk(level, new ChunkPos(x, z), generator);
            chunks.put(ChunkPos.m_45589_(x, z), chunk);
            try {
                CompoundTag saved = NbtIo.read(file(x, z));
                if (saved != null) {
                    chunk.load(saved);
                }
            } catch (IOException e) {
                throw new UncheckedIOException("Could not load chunk " + x + ", " + z, e);
            }
            MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(chunk, level));
        }
        return chunk;
    }

    private File file(int x, int z) {
        // Each chunk gets its own NBT file here, unlike the real game, which packs 32 by 32 chunks
        // into one region file named r.<x>.<z>.mca.
        return new File(folder, "c." + x + "." + z + ".dat");
    }

    /** Writes each chunk changed since it was made or loaded. */
    public void save() {
        folder.mkdirs();
        for (LevelChunk chunk : chunks.values()) {
            ChunkPos pos = chunk.m_7697_();
            if (chunk.isUnsaved()) {
                try {
                    NbtIo.write(chunk.save(), file(pos.f_45578_, pos.f_45579_));
                } catch (IOException e) {
                    throw new UncheckedIOException("Could not save chunk " + pos, e);
                }
                chunk.setUnsaved(false);
            }
        }
    }

    /** getGenerator. */
    public ChunkGenerator m_8481_() {
        return generator;
    }
}
