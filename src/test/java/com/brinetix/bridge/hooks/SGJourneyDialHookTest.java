/*
 * Tests how the dial hook treats each address, reading SGJourney's result code for a dial from the
 * logged-in player's gate. A pending jackpot address stays cancelled, and a per-minute cap of one
 * stops a second address from becoming an age. The number of symbols picks which success chance
 * applies. A ready entry stored under an address minus its last symbol catches the full address
 * and redials into the age.
 */
package com.brinetix.bridge.hooks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinetix.bridge.Game;
import com.brinetix.bridge.data.BridgeAddressData;

import java.nio.file.Path;
import java.util.List;

import net.povstalec.sgjourney.common.block_entities.stargate.MilkyWayStargateEntity;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/** Each method dials its own addresses: pending jackpots and the per-minute count live on across the class's games. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SGJourneyDialHookTest {
    /** The settings sit in the config's [brinetix] section. */
    private static Game start(Path world, String... settings) {
        // Prepends the section header so callers pass only key = value lines; with no settings the
        // config holds just the header.
        String[] lines = new String[settings.length + 1];
        lines[0] = "[brinetix]";
        System.arraycopy(settings, 0, lines, 1, settings.length);
        return Game.start(world, lines);
    }

    private static Game login(Path world, String... config) {
        Game game = start(world, config);
        game.run("login Steve");
        return game;
    }

    /** SGJourney's feedback to dialing the address from the player's gate. */
    private static String dial(Game game, String address) {
        // The last output line is SGJourney's feedback and its result code follows the final ": ",
        // so a line ending in ": DIAL_CANCELED" gives DIAL_CANCELED.
        List<String> out = game.run("dial " + address);
        String last = out.get(out.size() - 1);
        // Fails with the whole line shown if the feedback does not echo the dialed address.
        assertTrue(last.startsWith("Dialing " + address + " from "), last);
        return last.substring(last.lastIndexOf(": ") + 2);
    }

    @Test
    @Order(1) // needs this minute's generation count at zero
    void aPendingJackpotCancelsItsRedialAndTheMinuteCapStopsGeneration(@TempDir Path world) throws InterruptedException {
        // In the last two seconds of a wall-clock minute, waits until 100 ms into the next one so
        // both generation attempts count against the same minute; at 59,500 ms past the minute it
        // sleeps 60,000 − 59,500 + 100 = 600 ms.
        if (System.currentTimeMillis() % 60_000L > 58_000L) {
            Thread.sleep(60_000L - System.currentTimeMillis() % 60_000L + 100L); // both dials in one minute
        }
        Game game = login(world, "randomDialSuccessChance7 = 1.0", "randomDialGlobalMaxPerMinute = 1");
        // The first dial queues the age and spends the minute's one allowed generation.
        assertEquals("DIAL_CANCELED", dial(game, "-11-12-13-14-15-16-"));
        assertEquals(BridgeAddressData.State.PENDING, game.addresses().getEntries().get("-11-12-13-14-15-16-").state);
        // Repeating a pending address is cancelled again and queues nothing new.
        assertEquals("DIAL_CANCELED", dial(game, "-11-12-13-14-15-16-"));
        // With the cap spent, this address is not turned into an age, SGJourney's own
        // INVALID_ADDRESS comes back and the entry count stays at one.
        assertEquals("INVALID_ADDRESS", dial(game, "-21-22-23-24-25-26-"));
        assertEquals(1, game.addresses().getEntries().size());
    }

    @Test
    void theAddressTypeChoosesTheChevronChance(@TempDir Path world) {
        Game game = login(world, "randomDialSuccessChance7 = 1.0", "randomDialSuccessChance8 = 0.0",
                "randomDialSuccessChance9 = 0.0");
        // Seven symbols fall under the eighth-chevron chance, here 0.0, so the dial goes to
        // SGJourney unchanged.
        assertEquals("INVALID_ADDRESS", dial(game, "-1-2-3-4-5-6-7-"));
        // Eight symbols fall under the ninth-chevron chance, also 0.0; SGJourney answers
        // NO_STARGATES here.
        assertEquals("NO_STARGATES", dial(game, "-1-2-3-4-5-6-7-8-"));
        assertEquals(List.of(), List.copyOf(game.addresses().getEntries().keySet()));
        // Only the six-symbol address, under the 1.0 chance, becomes an entry.
        assertEquals("DIAL_CANCELED", dial(game, "-1-2-3-4-5-6-"));
        assertEquals(List.of("-1-2-3-4-5-6-"), List.copyOf(game.addresses().getEntries().keySet()));
    }

    @Test
    void aReadyEntryIsFoundWithoutTheLastSymbolAndRedialed(@TempDir Path world) {
        // A zero seven-chevron chance rules out random jackpots, so only the stored entries below
        // can change a dial.
        Game game = start(world, "randomDialSuccessChance7 = 0.0");
        game.run("/brinetix_debug generate_dimension peaceful_garden");
        BridgeAddressData.Entry age = game.addresses().getEntries().values().iterator().next();
        assertEquals(BridgeAddressData.State.READY, age.state);
        // The ready age is stored under a five-symbol key as well as under its own gate address.
        game.addresses().getEntries().put("-31-32-33-34-35-", age);
        game.addresses().getEntries().put(age.gateAddress, age);
        game.run("login Steve");

        // the stripped key stands for the dial from then on: found under its own gate address, it is not redirected
        assertEquals("INVALID_ADDRESS", dial(game, age.gateAddress + "39-"));
        // The six-symbol address is unknown, but without its last symbol it matches the
        // five-symbol key, so the dial is cancelled and the age's gate address is dialed instead.
        assertEquals("DIAL_CANCELED", dial(game, "-31-32-33-34-35-36-"));
        // The gate is looked up at the player's block position; its connection must lead to the
        // age's dimension.
        MilkyWayStargateEntity gate = (MilkyWayStargateEntity) game.server().m_129783_()
                .m_7702_(game.host().player().m_20183_());
        assertEquals(age.dimension, gate.getConnection().getDimension().m_135782_().toString());
    }
}
