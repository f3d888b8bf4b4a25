/*
 * Generates an age from a debug profile, which also teleports the player there, and keeps only the
 * game-event packets sent to the player. A snow age must send start-rain, a rain level of 1.0 and
 * a thunder level of 0.0, while a normal-weather age sends none.
 */
package com.brinetix.bridge.hooks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinetix.bridge.Game;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WeatherEnforcerTest {
    private static List<String> enter(Path world, String profile) {
        Game game = Game.start(world);
        game.run("login Steve");
        List<String> out = game.run("/brinetix_debug generate_dimension " + profile);
        // Without the teleport line the packets would not show what entering the age sends, so the
        // whole output is printed on failure.
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[DEBUG] Teleported to brinetix:")), String.join("\n", out));
        return out.stream().filter(l -> l.contains("ClientboundGameEventPacket")).toList();
    }

    @Test
    void snowAgeSendsRainWithoutThunder(@TempDir Path world) {
        // polar_wastes always adds weather_snow
        assertEquals(List.of(
                "[packet -> Steve] ClientboundGameEventPacket{event=START_RAINING, param=0.0}",
                "[packet -> Steve] ClientboundGameEventPacket{event=RAIN_LEVEL_CHANGE, param=1.0}",
                "[packet -> Steve] ClientboundGameEventPacket{event=THUNDER_LEVEL_CHANGE, param=0.0}"),
                enter(world, "polar_wastes"));
    }

    @Test
    void normalWeatherAgeSendsNone(@TempDir Path world) {
        // void_exotic keeps the sampler's weather_normal
        assertEquals(List.of(), enter(world, "void_exotic"));
    }
}
