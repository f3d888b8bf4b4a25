/*
 * Launches a game, enters a polar_wastes age and ticks twice. It checks that the mixins load with
 * no error or warning lines and that the snow weather packets are sent twice between the teleport
 * and the end of the ticks. It also checks that the age's weather timers stand still while
 * minecraft:overworld's count down. A void_exotic age instead keeps counting like the overworld.
 */
package com.brinetix.bridge.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinetix.bridge.LaunchedGame;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServerLevelWeatherMixinIT {
    @Test
    void agesKeepTheirWeatherAndGetItAgainAfterTheOverworldsTick(@TempDir Path world) throws Exception {
        // polar_wastes always adds weather_snow: rain without thunder
        List<String> out = LaunchedGame.run(world, "login Steve", "/brinetix_debug generate_dimension polar_wastes", "tick 2");
        String all = String.join("\n", out);
        // The output must open with the mixin subsystem banner, and any mixin error or warning
        // line fails the test.
        assertTrue(out.get(0).contains("SpongePowered MIXIN Subsystem"), all);
        assertTrue(out.stream().noneMatch(l -> l.contains("mixin/ERROR") || l.contains("mixin/WARN")), all);
        // The window runs from the first teleport line up to the tick summary, so packets sent at
        // login are not counted.
        List<String> ticks = out.subList(out.indexOf(out.stream().filter(l -> l.startsWith("[DEBUG] Teleported to")).findFirst().orElseThrow()),
                out.indexOf("Ticked 2 (tick 2)"));
        assertEquals(2, ticks.stream().filter(l -> l.equals("[packet -> Steve] ClientboundGameEventPacket{event=START_RAINING, param=0.0}")).count(), all);
        assertEquals(2, ticks.stream().filter(l -> l.equals("[packet -> Steve] ClientboundGameEventPacket{event=THUNDER_LEVEL_CHANGE, param=0.0}")).count(), all);
        // Two ticks take the overworld from 12000 and 18000 to 11998 and 17998, while the snow age
        // stays at 12000 and 18000.
        assertTrue(out.contains("weather of minecraft:overworld: clear, rain turns in 11998 ticks, thunder in 17998"), all);
        assertTrue(out.stream().anyMatch(l -> l.matches("weather of brinetix:\\w+: clear, rain turns in 12000 ticks, thunder in 18000")), all);
    }

    @Test
    void anAgeWithNormalWeatherKeepsTheVanillaCycle(@TempDir Path world) throws Exception {
        // void_exotic keeps the sampler's weather_normal
        List<String> out = LaunchedGame.run(world, "login Steve", "/brinetix_debug generate_dimension void_exotic", "tick 2");
        assertTrue(out.stream().anyMatch(l -> l.matches("weather of brinetix:\\w+: clear, rain turns in 11998 ticks, thunder in 17998")),
                String.join("\n", out));
    }
}
