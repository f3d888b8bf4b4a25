/*
 * Re-creates saved Age dimensions when the server loads its levels: on the load of the level whose
 * key equals Level.f_46428_, it reads AgeSavedData, and for each stored AgeInstance looks up its
 * AgeDefinition and hands it to MystDimensionManager.ensureDimension. Instances without a
 * definition are skipped, and a count of restored and failed instances is logged at the end.
 */
package com.brinetix.bridge.hooks;

import com.brinetix.bridge.BrinetixMod;
import com.brinetix.bridge.mystcore.age.AgeDefinition;
import com.brinetix.bridge.mystcore.age.AgeInstance;
import com.brinetix.bridge.mystcore.data.AgeSavedData;
import com.brinetix.bridge.mystcore.worldgen.MystDimensionManager;

import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Restores Brinetix Age dimensions on world load.
 * <p>
 * Subscribes to LevelEvent.Load and checks whether we're in the overworld
 * with active Age instances. If so, ensures their dimensions exist.
 */
public class DimensionRestoreHook {

    @SubscribeEvent
    public void onLevelLoad(LevelEvent.Load event) {
        // Client-side levels also fire this event; only a ServerLevel can supply the saved Age
        // data read below.
        if (!(event.getLevel() instanceof ServerLevel level)) return;

        // Only check on the overworld
        if (!level.m_46472_().equals(Level.f_46428_)) return;

        AgeSavedData data = AgeSavedData.get(level);
        if (data.instances().isEmpty()) return;

        int restored = 0;
        int failed = 0;
        for (AgeInstance inst : data.instances().values()) {
            // Skip instances whose definition is missing (can't build properties)
            Optional<AgeDefinition> defOpt = data.getDefinition(inst.ageId());
            if (defOpt.isEmpty()) {
                BrinetixMod.LOGGER.warn(
                        "DimensionRestoreHook: no definition for age {} (dim {}), skipping",
                        inst.ageId().uuid(), inst.dimensionKey().m_135782_());
                failed++;
                continue;
            }

            // The try sits inside the loop, so an exception from ensureDimension for one Age is
            // logged and counted as a failure, and the remaining Ages are still attempted.
            try {
                MystDimensionManager.ensureDimension(level, defOpt.get());
                BrinetixMod.LOGGER.info(
                        "DimensionRestoreHook: restored dimension {}", inst.dimensionKey().m_135782_());
                restored++;
            } catch (Exception e) {
                BrinetixMod.LOGGER.warn(
                        "DimensionRestoreHook: failed to restore dimension {}: {}",
                        inst.dimensionKey().m_135782_(), e.getMessage());
                failed++;
            }
        }

        if (restored > 0 || failed > 0) {
            BrinetixMod.LOGGER.info("DimensionRestoreHook: restored={} failed={}", restored, failed);
        }
    }
}
