// SGJourney replacement (stubs/, not the real mod): a block entity that a structure places and that generates itself once it is READY.
package net.povstalec.sgjourney.common.block_entities;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public abstract class StructureGenEntity extends BlockEntity {
    protected Step generationStep = Step.SETUP;

    protected StructureGenEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    public void setGenerationStep(Step step) {
        generationStep = step;
    }

    @Override
    public void load(CompoundTag tag) {
        generationStep = Step.valueOf(tag.m_128461_("GenerationStep"));
    }

    @Override
    protected void saveAdditional(CompoundTag tag) {
        tag.m_128359_("GenerationStep", generationStep.name());
    }

    public enum Step {
        SETUP, READY, GENERATED
    }
}
