/*
 * Checks that an age's client visual config appears only once the player enters it. Logging in
 * sends no brinetix:visuals line, and a freshly created age has no DimensionVisualState config.
 * After a teleport into the age, the config holds the sky, fog and grass colours and the
 * clouds-off flag that its four symbols select.
 */
package com.brinetix.bridge.hooks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinetix.bridge.Game;
import com.brinetix.bridge.client.DimensionVisualState;
import com.brinetix.bridge.service.EmbeddedMystcoreWorldgenService;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlayerDimensionHookTest {
    @Test
    void enteringAnAgeGivesTheClientItsResolvedColours(@TempDir Path world) {
        Game game = Game.start(world);
        // Login output is scanned for the visuals channel so that nothing may be sent before an
        // age is entered.
        assertTrue(game.run("login Steve").stream().noneMatch(l -> l.contains("brinetix:visuals")));
        ResourceLocation dim = EmbeddedMystcoreWorldgenService.createAgeDimension(game.server().m_129783_(), "Rubra",
                "2-7-18-28-18-28", List.of("mystcore:sky_red", "mystcore:fog_green", "mystcore:grass_blue", "mystcore:cloud_none"));
        // Creating the dimension alone leaves the config empty; the teleport below is what fills
        // it.
        assertNull(DimensionVisualState.getConfig(dim));

        game.host().player().m_8999_(game.server().m_129880_(ResourceKey.m_135785_(Registries.f_256858_, dim)), 0.5, 80, 0.5, 0, 0);

        DimensionVisualState.EffectConfig config = DimensionVisualState.getConfig(dim);
        assertNotNull(config);
        assertEquals(0xFF4444, config.skyColor());
        assertEquals(0x66FF66, config.fogColor());
        assertEquals(0x3A7BD5, config.grassColor());
        assertTrue(config.cloudsDisabled());
    }
}
