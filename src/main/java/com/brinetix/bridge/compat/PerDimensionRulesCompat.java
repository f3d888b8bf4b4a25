package com.brinetix.bridge.compat;

import com.brinetix.bridge.BrinetixMod;
import com.brinetix.bridge.config.BridgeServerConfig;
import com.brinetix.bridge.profile.WorldProfileId;

import net.minecraftforge.fml.ModList;

/**
 * Optional hook for per-dimension gamerules.
 *
 * Current scope: config toggle and mod detection only; when both pass, the preset is logged.
 */
public final class PerDimensionRulesCompat {
    private static final String MOD_ID = "perdimensiongamerules";

    private PerDimensionRulesCompat() {}

    public static void applyPresetIfAvailable(String dimensionId, WorldProfileId profile) {
        // The config toggle is checked before the mod list, and either failing returns without
        // logging. Only a log line is written; no gamerule is changed.
        if (!BridgeServerConfig.ENABLE_PER_DIMENSION_RULES.get()) return;
        if (!ModList.get().isLoaded(MOD_ID)) return;

        BrinetixMod.LOGGER.info("Per-dimension gamerules preset queued: dim={} profile={} via {}", dimensionId, profile, MOD_ID);
    }
}
