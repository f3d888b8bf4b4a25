/*
 * Starts a fresh world and runs two debug commands from the console: the address list is empty,
 * and a player-only command is refused because no player is logged in.
 */
package com.brinetix.bridge;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    @Test
    void startsWithTheModAndAnswersItsCommands(@TempDir Path world) {
        Game game = Game.start(world);
        assertEquals(List.of("No Brinetix address registered."), game.run("/brinetix_debug list_generated"));
        assertEquals(List.of("Player-only command."), game.run("/brinetix_debug give_cartouche"));
    }
}
