/*
 * Drives the spawn script command to check that an age's mob-spawning symbol cancels one class of
 * spawn, and only inside that age. A peaceful age cancels the zombie but lets the cow through, a
 * hostile-only age does the reverse, and in minecraft:overworld the zombie spawns. The reported
 * dimension follows where the player stands, so goTo moves the player between levels.
 */
package com.brinetix.bridge.hooks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.brinetix.bridge.Game;
import com.brinetix.bridge.service.EmbeddedMystcoreWorldgenService;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MobSpawnHookTest {
    private static void goTo(Game game, ServerLevel level) {
        // Puts the host player at 0.5, 80, 0.5 in the given level with zero yaw and pitch; spawn
        // lines after this name that level.
        game.host().player().m_8999_(level, 0.5, 80, 0.5, 0, 0);
    }

    @Test
    void peacefulAgeCancelsMonstersOnlyAndTheOverworldKeepsBoth(@TempDir Path world) {
        Game game = Game.start(world);
        game.run("login Steve");
        game.run("/brinetix_debug generate_dimension peaceful_garden");
        // The generate command leaves the player inside the new age, so the first two spawns are
        // reported there without a goTo.
        String dim = game.addresses().getEntries().values().iterator().next().dimension;

        assertEquals(List.of("Zombie spawn cancelled in " + dim), game.run("spawn monster"));
        assertEquals(List.of("Cow spawned in " + dim), game.run("spawn animal"));
        goTo(game, game.server().m_129783_());
        assertEquals(List.of("Zombie spawned in minecraft:overworld"), game.run("spawn monster"));
    }

    @Test
    void hostileOnlyAgeCancelsAnimalsOnly(@TempDir Path world) {
        Game game = Game.start(world);
        game.run("login Steve");
        // Only the hostile-only symbol is given; the returned key is the dimension that the spawn
        // lines must then name.
        ResourceLocation dim = EmbeddedMystcoreWorldgenService.createAgeDimension(game.server().m_129783_(),
                "Grim", "3-1-4-15-9-26", List.of("mystcore:mobs_hostile_only"));
        goTo(game, game.server().m_129880_(ResourceKey.m_135785_(Registries.f_256858_, dim)));

        assertEquals(List.of("Cow spawn cancelled in " + dim), game.run("spawn animal"));
        assertEquals(List.of("Zombie spawned in " + dim), game.run("spawn monster"));
    }
}
