// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.chunk.ChunkAccess (stubs/, not the real class).
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.Heightmap;

public abstract class ChunkAccess {
    private final ChunkPos pos;

    protected ChunkAccess(ChunkPos pos) {
        this.pos = pos;
    }

    /** getPos. */
    public ChunkPos m_7697_() {
        return pos;
    }

    /** getInhabitedTime: nobody stays in a stand-in chunk. */
    public long m_6319_() {
        return 0L;
    }

    /** getHeight(type, localX, localZ): the highest block the heightmap counts. */
    public abstract int m_5885_(Heightmap.Types type, int localX, int localZ);
}
