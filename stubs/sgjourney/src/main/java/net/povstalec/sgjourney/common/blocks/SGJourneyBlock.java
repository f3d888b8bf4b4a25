// SGJourney replacement (stubs/, not the real mod): a block of the mod, with its state properties and, for some, a block entity.
package net.povstalec.sgjourney.common.blocks;

import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class SGJourneyBlock extends Block implements EntityBlock {
    private final BiFunction<BlockPos, BlockState, BlockEntity> entityFactory;

    public SGJourneyBlock(String name, BiFunction<BlockPos, BlockState, BlockEntity> entityFactory, Property<?>... properties) {
        super(new ResourceLocation("sgjourney", name), true, properties);
        this.entityFactory = entityFactory;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return entityFactory.apply(pos, state);
    }
}
