// SGJourney replacement (stubs/, not the real mod): a dial-home device, bound to the nearest stargate.
package net.povstalec.sgjourney.common.block_entities.dhd;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;
import net.povstalec.sgjourney.common.block_entities.StructureGenEntity;
import net.povstalec.sgjourney.common.block_entities.stargate.MilkyWayStargateEntity;

public class MilkyWayDHDEntity extends StructureGenEntity {
    private static final int SEARCH_RADIUS = 16;
    private boolean isProtected;
    private BlockPos stargatePos;

    public MilkyWayDHDEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    public void setProtected(boolean isProtected) {
        this.isProtected = isProtected;
    }

    public void generate() {
        if (generationStep == Step.READY) {
            generationStep = Step.GENERATED;
            m_6596_();
        }
    }

    @Override
    public void load(CompoundTag tag) {
        super.load(tag);
        isProtected = tag.m_128451_("Protected") != 0;
        stargatePos = tag.m_128441_("StargatePos") ? BlockPos.of(tag.m_128454_("StargatePos")) : null;
    }

    @Override
    protected void saveAdditional(CompoundTag tag) {
        super.saveAdditional(tag);
        tag.m_128344_("Protected", (byte) (isProtected ? 1 : 0));
        if (stargatePos != null) {
            tag.m_128356_("StargatePos", stargatePos.m_121878_());
        }
    }

    /** Binds the DHD to the nearest stargate within 16 blocks. */
    public void setStargate() {
        MilkyWayStargateEntity stargate = MilkyWayStargateEntity.nearest(level, m_58899_(), SEARCH_RADIUS);
        stargatePos = stargate == null ? null : stargate.m_58899_();
    }
}
