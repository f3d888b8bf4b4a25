// Stand-in for Minecraft 1.20.1's net.minecraft.server.level.ServerChunkCache (stubs/, not the real class).
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.Map;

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
    private final Map<Long, LevelChunk> chunks = new HashMap<>();

    public ServerChunkCache(ServerLevel level, ChunkGenerator generator) {
        this.level = level;
        this.generator = generator;
    }

    /** getChunk(x, z, status, load): null when the chunk is not loaded and load is false. */
    public ChunkAccess m_7587_(int x, int z, ChunkStatus status, boolean load) {
        LevelChunk chunk = chunks.get(ChunkPos.m_45589_(x, z));
        if (chunk == null && load) {
            chunk = new LevelChunk(level, new ChunkPos(x, z), generator);
            chunks.put(ChunkPos.m_45589_(x, z), chunk);
            MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(chunk, level));
        }
        return chunk;
    }

    /** getGenerator. */
    public ChunkGenerator m_8481_() {
        return generator;
    }
}
