// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.chunk.LevelChunk (stubs/, not the real class).
// The generator gives each height its block; blocks set since are kept per position, and saved with the block entities.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.registries.ForgeRegistries;

public class LevelChunk extends ChunkAccess {
    private final Level level;
    private final ChunkGenerator generator;
    private final Map<Long, BlockState> changed = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private boolean unsaved;

    public LevelChunk(Level level, ChunkPos pos, ChunkGenerator generator) {
        super(pos);
        this.level = level;
        this.generator = generator;
    }

    public BlockState getBlockState(BlockPos pos) {
        BlockState state = changed.get(pos.m_121878_());
        // A block never set comes from the generator by height alone, so every column starts
        // alike. The real chunk stores every block in its sections.
        return state != null ? state : generator.baseState(pos.m_123342_(), level.m_141937_());
    }

    public void setBlockState(BlockPos pos, BlockState state) {
        // Nothing is returned, unlike the real setBlockState, which returns the old state. Setting
        // a state that is already there still marks the chunk unsaved and makes its block entity
        // anew, which the real chunk skips.
        changed.put(pos.m_121878_(), state);
        unsaved = true;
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

    public boolean isUnsaved() {
        return unsaved;
    }

    public void setUnsaved(boolean unsaved) {
        this.unsaved = unsaved;
    }

    /** The blocks set since generation (as id[property=value,...]) and the block entities with their data. */
    public CompoundTag save() {
        // The Blocks and BlockEntities layout belongs to this stub alone and does not match the
        // real chunk format.
        ListTag blocks = new ListTag();
        changed.forEach((pos, state) -> {
            CompoundTag block = new CompoundTag();
            block.m_128356_("Pos", pos);
            block.m_128359_("State", state.toString());
            blocks.add(block);
        });
        ListTag entities = new ListTag();
        blockEntities.forEach((pos, entity) -> {
            CompoundTag data = entity.saveWithoutMetadata();
            data.m_128356_("Pos", pos.m_121878_());
            entities.add(data);
        });
        CompoundTag tag = new CompoundTag();
        tag.m_128365_("Blocks", blocks);
        tag.m_128365_("BlockEntities", entities);
        return tag;
    }

    /** Gives back what save wrote: the blocks (which make their block entities), then the entities' data. */
    public void load(CompoundTag tag) {
        ListTag blocks = tag.m_128437_("Blocks", 10);
        for (int i = 0; i < blocks.size(); i++) {
            setBlockState(BlockPos.of(blocks.m_128728_(i).m_128454_("Pos")), parseState(blocks.m_128728_(i).m_128461_("State")));
        }
        ListTag entities = tag.m_128437_("BlockEntities", 10);
        for (int i = 0; i < entities.size(); i++) {
            BlockEntity entity = blockEntities.get(BlockPos.of(entities.m_128728_(i).m_128454_("Pos")));
            if (entity != null) {
                entity.load(entities.m_128728_(i));
            }
        }
        unsaved = false;
    }

    private static BlockState parseState(String text) {
        int open = text.indexOf('[');
        Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(open < 0 ? text : text.substring(0, open)));
        BlockState state = block.m_49966_();
        for (String pair : open < 0 ? new String[0] : text.substring(open + 1, text.length() - 1).split(",")) {
            String[] nameValue = pair.split("=", 2);
            for (Property<?> property : block.m_49966_().m_61147_()) {
                for (Comparable<?> value : property.m_6908_()) {
                    if (property.m_61708_().equals(nameValue[0]) && value.toString().equals(nameValue[1])) {
                        state = state.m_61124_(property, value);
                    }
                }
            }
        }
        return state;
    }

    @Override
    public int m_5885_(Heightmap.Types type, int localX, int localZ) {
        int x = m_7697_().m_45604_() + localX;
        int z = m_7697_().m_45605_() + localZ;
        // Scans the column from the top on every call instead of reading a stored heightmap. An
        // empty column gives minY - 1.
        for (int y = level.m_151558_() - 1; y >= level.m_141937_(); y--) {
            if (type.counts(getBlockState(new BlockPos(x, y, z)))) {
                return y;
            }
        }
        return level.m_141937_() - 1;
    }
}
