/*
 * Runs a launched game that renders once after login and once after each of twelve storm_frontier
 * ages. Each render's cloud colour is checked against the cloudSymbol of the latest
 * PacketDimensionVisuals line: it must be FFFFFF when there is no symbol or it is empty, and
 * anything else when one is set.
 */
package com.brinetix.bridge.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinetix.bridge.LaunchedGame;

import java.util.ArrayList;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BridgeLevelRendererMixinIT {
    @Test
    void cloudsAreTintedOnlyInAnAgeWithACloudColour(@TempDir Path world) throws Exception {
        // a storm_frontier age draws cloud_dark, _red, _black or _orange 55 times in 100, else no cloud colour
        List<String> lines = new ArrayList<>(List.of("login Steve", "render"));
        // At 55 in 100 per age, all twelve ages coming out untinted has a chance of 0.45^12, about
        // 7 in 100,000, so the tinted count is very likely above zero.
        for (int i = 0; i < 12; i++) {
            lines.addAll(List.of("/brinetix_debug generate_dimension storm_frontier", "render"));
        }
        List<String> out = LaunchedGame.run(world, lines.toArray(new String[0]));
        String all = String.join("\n", out);
        String cloudSymbol = null;
        int tinted = 0;
        for (String line : out) {
            if (line.contains("PacketDimensionVisuals")) {
                // Keeps the word after cloudSymbol=, which may be empty; before the first packet
                // it stays null and counts as no colour.
                cloudSymbol = line.replaceAll(".*cloudSymbol=(\\w*).*", "$1");
            } else if (line.startsWith("cloud colour")) {
                if (cloudSymbol == null || cloudSymbol.isEmpty()) {
                    assertEquals("cloud colour FFFFFF", line, all);
                } else {
                    assertNotEquals("cloud colour FFFFFF", line, all);
                    tinted++;
                }
            }
        }
        // Thirteen renders: the one after login plus one for each of the twelve ages.
        assertEquals(13, out.stream().filter(l -> l.startsWith("cloud colour")).count(), all);
        assertTrue(tinted > 0, all);
    }
}
