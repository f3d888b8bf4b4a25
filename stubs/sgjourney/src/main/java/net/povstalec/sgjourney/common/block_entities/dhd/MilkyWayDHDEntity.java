// SGJourney replacement (stubs/, not the real mod): a dial-home device, bound to the nearest stargate.
package net.povstalec.sgjourney.common.block_entities.dhd;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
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
        }
    }

    /** Binds the DHD to the nearest stargate within 16 blocks. */
    public void setStargate() {
        BlockPos pos = m_58899_();
        double best = Double.MAX_VALUE;
        for (int cx = (pos.m_123341_() - SEARCH_RADIUS) >> 4; cx <= (pos.m_123341_() + SEARCH_RADIUS) >> 4; cx++) {
            for (int cz = (pos.m_123343_() - SEARCH_RADIUS) >> 4; cz <= (pos.m_123343_() + SEARCH_RADIUS) >> 4; cz++) {
                for (BlockEntity entity : level.m_6325_(cx, cz).m_62954_().values()) {
                    double distance = entity.m_58899_().m_123331_(pos);
                    if (entity instanceof MilkyWayStargateEntity && distance <= SEARCH_RADIUS * SEARCH_RADIUS && distance < best) {
                        best = distance;
                        stargatePos = entity.m_58899_();
                    }
                }
            }
        }
    }
}
