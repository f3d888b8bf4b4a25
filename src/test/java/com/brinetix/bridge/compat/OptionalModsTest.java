/*
 * Checks the behaviour that appears when optional integrations are present, each seen in the
 * console or in standard output after one age is generated. dimension() reads the dimension of the
 * first stored entry, so it is only meaningful when exactly one age exists.
 */
package com.brinetix.bridge.compat;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinetix.bridge.Game;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The branches that run only with MoreGates, Immersive Portals or Per-Dimension Gamerules loaded (their stand-ins, stubs/optional). */
class OptionalModsTest {
    private static Game loginSteve(Path world, String... config) {
        Game game = Game.start(world, config);
        game.run("login Steve");
        return game;
    }

    private static String dimension(Game game) {
        return game.addresses().getEntries().values().iterator().next().dimension;
    }

    @Test
    void moregatesGivesTheNewGateAVariantOfItsCategory(@TempDir Path world) {
        // With the variant chance at 1.0, the last dial line must name a moregates variant:
        // ancient, create or nether.
        Game game = loginSteve(world, "moregatesVariantChance = 1.0");
        game.run("/brinetix_debug generate_dimension standard 9");
        List<String> out = game.run("dial -1-2-3-4-5-6-");
        String last = out.get(out.size() - 1);
        assertTrue(last.matches("Dialing .* in " + dimension(game) + " variant moregates:(ancient|create|nether): .*"), last);
    }

    @Test
    void immersivePortalsGetsTheNewAgeInItsRecordAndDimSyncReachesThePlayer(@TempDir Path world) {
        Game game = loginSteve(world);
        List<String> out = game.run("/brinetix_debug generate_dimension standard");
        // The Dim_Sync line must list the overworld at 0 and the new age at 1.
        assertTrue(out.contains("[packet -> Steve] Dim_Sync{minecraft:overworld=0, " + dimension(game) + "=1}"), String.join("\n", out));
    }

    @Test
    void perDimensionGamerulesGetsThePresetQueued(@TempDir Path world) {
        Game game = loginSteve(world);
        PrintStream out = System.out; // the stand-in host sends the mod's log lines there
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Standard output goes to a buffer only while the command runs and is restored in finally,
        // so a failure cannot leave later tests writing into it.
        System.setOut(new PrintStream(log, true));
        try {
            game.run("/brinetix_debug generate_dimension standard");
        } finally {
            System.setOut(out);
        }
        // log::toString builds the failure message only when the assertion fails.
        assertTrue(log.toString().contains("Per-dimension gamerules preset queued: dim=" + dimension(game)
                + " profile=STANDARD via perdimensiongamerules"), log::toString);
    }
}
