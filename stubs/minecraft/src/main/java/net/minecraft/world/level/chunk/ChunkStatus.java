// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.chunk.ChunkStatus (stubs/, not the real class).
package net.minecraft.world.level.chunk;

public final class ChunkStatus {
    public static final ChunkStatus f_62326_ = new ChunkStatus();

    private ChunkStatus() {
    }
}
