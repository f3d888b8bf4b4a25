/*
 * With randomDialSuccessChance7 at 1.0, dialing an unknown six-symbol address from the player's
 * gate is cancelled while an age is queued under that address. After one tick the entry is ready,
 * and the hook dials the entry's gate address, which reaches SGJourney and connects the gate to
 * the entry's dimension. Dials collects each Dial event that reaches listeners, so it shows which
 * dials got through. Dialing the old address again is also cancelled and replaced by a dial of the
 * gate address.
 */
package com.brinetix.bridge.hooks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinetix.bridge.Game;
import com.brinetix.bridge.data.BridgeAddressData;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.povstalec.sgjourney.common.block_entities.stargate.MilkyWayStargateEntity;
import net.povstalec.sgjourney.common.events.custom.StargateEvent;
import net.povstalec.sgjourney.common.sgjourney.stargate.Stargate;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SGJourneyDialHookJackpotTest {
    /** The dials that got through to SGJourney (not cancelled). */
    public static final class Dials {
        /**
         * Filled in event order; the test clears it between phases so each phase is checked on its
         * own.
         */
        final List<String> passed = new ArrayList<>();

        @SubscribeEvent
        public void onDial(StargateEvent.Dial event) {
            passed.add(event.getDialedAddress().toString());
        }
    }

    @Test
    void aJackpotDialQueuesAnAgeThenRedialsItsRealAddress(@TempDir Path world) {
        // The extra lines form the config's [brinetix] section; a chance of 1.0 makes the
        // six-symbol dial below a jackpot.
        Game game = Game.start(world, "[brinetix]", "randomDialSuccessChance7 = 1.0");
        game.run("login Steve");
        Dials dials = new Dials();
        MinecraftForge.EVENT_BUS.register(dials);

        // The hook cancels this dial before SGJourney acts on it, which is why the gate stays
        // unconnected and Dials stays empty below.
        assertTrue(game.run("dial -1-2-3-4-5-6-").get(1).endsWith(": DIAL_CANCELED"));
        Stargate gate = ((MilkyWayStargateEntity) game.server().m_129783_().m_7702_(new BlockPos(0, 64, 0))).getStargate();
        BridgeAddressData.Entry entry = game.addresses().getEntries().get("-1-2-3-4-5-6-");
        assertEquals(BridgeAddressData.State.PENDING, entry.state);
        assertFalse(gate.isConnected(game.server()));
        assertEquals(List.of(), dials.passed);

        // One tick finishes the pending age and triggers the dial of its gate address, the only
        // dial Dials then holds.
        game.run("tick");
        assertEquals(BridgeAddressData.State.READY, entry.state);
        assertEquals(List.of(entry.gateAddress), dials.passed);
        assertTrue(gate.isConnected(game.server()));
        assertEquals(entry.dimension, gate.getStargateEntity(game.server()).getConnection().getDimension().m_135782_().toString());

        dials.passed.clear();
        // A ready jackpot address is still cancelled, but the dial that reaches SGJourney is the
        // entry's gate address.
        assertTrue(game.run("dial -1-2-3-4-5-6-").get(0).endsWith(": DIAL_CANCELED"));
        assertEquals(List.of(entry.gateAddress), dials.passed);
    }
}
