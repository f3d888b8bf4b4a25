package com.brinetix.bridge.hooks;

import com.brinetix.bridge.mystcore.age.AgeDefinition;
import com.brinetix.bridge.mystcore.data.AgeSavedData;
import com.brinetix.bridge.mystcore.symbol.SymbolId;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.monster.Monster;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Controls mob spawning in Brinetix dimensions based on the mob_spawning symbol.
 * <p>
 * Cancels hostile spawns for peaceful ages, and passive spawns for hostile-only ages,
 * using Forge's MobSpawnEvent. Only affects Brinetix dimensions — other dimensions
 * are unaffected.
 */
public class MobSpawnHook {

    @SubscribeEvent
    public void onFinalizeSpawn(MobSpawnEvent.FinalizeSpawn event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;

        // Fast path: non-Brinetix dimensions are unaffected
        if (!"brinetix".equals(level.m_46472_().m_135782_().m_135827_())) return;

        AgeSavedData data = AgeSavedData.get(level);
        AgeDefinition def = data.getDefinitionForDimension(level.m_46472_()).orElse(null);
        if (def == null || def.settings() == null) return;

        SymbolId mobSpawning = def.settings().mobSpawning();
        if (mobSpawning == null) return;

        // Anything that is not a Monster counts as passive, so under mobs_hostile_only every
        // non-Monster spawn is cancelled.
        boolean isHostile = event.getEntity() instanceof Monster;

        // Only the symbol path is compared, so a symbol with the same path in any namespace gives
        // the same filtering.
        switch (mobSpawning.path()) {
            case "mobs_peaceful":
                // No hostile mobs
                if (isHostile) event.setSpawnCancelled(true);
                break;

            case "mobs_hostile_only":
                // No passive mobs
                if (!isHostile) event.setSpawnCancelled(true);
                break;

            // anything else: no filtering
        }
    }
}
