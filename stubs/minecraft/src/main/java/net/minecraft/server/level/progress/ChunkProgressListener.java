// Stand-in for Minecraft 1.20.1's net.minecraft.server.level.progress.ChunkProgressListener (stubs/, not the real class).
package net.minecraft.server.level.progress;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkStatus;

public interface ChunkProgressListener {
    /** updateSpawnPos. */
    void m_7647_(ChunkPos pos);

    /** onStatusChange. */
    void m_5511_(ChunkPos pos, ChunkStatus status);

    /** start. */
    void m_9662_();

    /** stop. */
    void m_7646_();
}
