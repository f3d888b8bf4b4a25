/*
 * Checks that a restart keeps what was made before it. The cartouche listing must match the one
 * taken earlier, and a dial to the generated age's address must still connect.
 */
package com.brinetix.bridge;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A restart keeps the world: the age's gate and the cartouche placed before it. */
class WorldRestartTest {
    @Test
    void anAgeAndACartoucheOutliveARestart(@TempDir Path world) {
        Game game = Game.start(world);
        game.run("login Steve");
        game.run("/brinetix_debug spawn_cartouche");
        List<String> cartouches = game.run("/brinetix_debug list_cartouches");
        String dialAddress = game.run("/brinetix_debug generate_dimension standard").stream()
                .filter(line -> line.startsWith("[DEBUG] Dial address: ")).findFirst().orElseThrow().substring(22);

        game = game.restart();
        // Steve logs in again because the restarted world starts with no player.
        game.run("login Steve");

        assertEquals(cartouches, game.run("/brinetix_debug list_cartouches"));
        List<String> dial = game.run("dial " + dialAddress);
        // Everything up to the last ": " is stripped from the final dial line, so only the result
        // word is compared; the full dial output is the failure message.
        assertEquals("CONNECTION_ESTABLISHED", dial.get(dial.size() - 1).replaceAll(".*: ", ""), dial.toString());
    }
}
