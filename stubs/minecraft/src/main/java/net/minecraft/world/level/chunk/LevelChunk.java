// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.chunk.LevelChunk (stubs/, not the real class).
// The generator gives each height its block; blocks set since are kept per position.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public class LevelChunk extends ChunkAccess {
    private final Level level;
    private final ChunkGenerator generator;
    private final Map<Long, BlockState> changed = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();

    public LevelChunk(Level level, ChunkPos pos, ChunkGenerator generator) {
        super(pos);
        this.level = level;
        this.generator = generator;
    }

    public BlockState getBlockState(BlockPos pos) {
        BlockState state = changed.get(pos.m_121878_());
        return state != null ? state : generator.baseState(pos.m_123342_(), level.m_141937_());
    }

    public void setBlockState(BlockPos pos, BlockState state) {
        changed.put(pos.m_121878_(), state);
        blockEntities.remove(pos);
        if (state.getBlock() instanceof EntityBlock entityBlock) {
            BlockEntity entity = entityBlock.newBlockEntity(pos, state);
            if (entity != null) {
                entity.setLevel(level);
                blockEntities.put(pos, entity);
            }
        }
    }

    /** getBlockEntities. */
    public Map<BlockPos, BlockEntity> m_62954_() {
        return blockEntities;
    }

    @Override
    public int m_5885_(Heightmap.Types type, int localX, int localZ) {
        int x = m_7697_().m_45604_() + localX;
        int z = m_7697_().m_45605_() + localZ;
        for (int y = level.m_151558_() - 1; y >= level.m_141937_(); y--) {
            if (type.counts(getBlockState(new BlockPos(x, y, z)))) {
                return y;
            }
        }
        return level.m_141937_() - 1;
    }
}
