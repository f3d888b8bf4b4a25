// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate (stubs/, not the real class):
// a list of blocks at offsets, read from a plain text template (see StructureTemplateManager).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public class StructureTemplate {
    private final List<Placed> blocks;

    public StructureTemplate(List<Placed> blocks) {
        this.blocks = List.copyOf(blocks);
    }

    /** placeInWorld(level, pos, pivot, settings, random, flags): sets every block, turned by the settings' rotation about pivot. */
    public boolean m_230328_(ServerLevel level, BlockPos pos, BlockPos pivot, StructurePlaceSettings settings,
                             RandomSource random, int flags) {
        if (blocks.isEmpty()) {
            return false;
        }
        int px = pivot.m_123341_() - pos.m_123341_();
        int pz = pivot.m_123343_() - pos.m_123343_();
        for (Placed placed : blocks) {
            BlockPos relative = new BlockPos(placed.offset().m_123341_() - px, placed.offset().m_123342_(), placed.offset().m_123343_() - pz);
            BlockPos turned = settings.rotation().rotate(relative);
            level.m_7731_(pivot.m_7918_(turned.m_123341_(), turned.m_123342_(), turned.m_123343_()), placed.state(), flags);
        }
        return true;
    }

    public record Placed(BlockPos offset, BlockState state) {
    }
}
