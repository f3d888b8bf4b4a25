/*
 * Checks that using a cartouche whose address leads nowhere queues an age under that address and
 * reports it as being prepared. One tick later the entry is ready with its own gate address. A
 * second use then reports that gate address as the one to dial and rewrites the cartouche to it,
 * and the same entry object is stored under both the old and the new address.
 */
package com.brinetix.bridge.hooks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinetix.bridge.Game;
import com.brinetix.bridge.data.BridgeAddressData;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.povstalec.sgjourney.common.block_entities.CartoucheEntity;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CartoucheReadHookTest {
    @Test
    void readingACartoucheThatLeadsNowherePreparesAnAgeAndWritesItsGateAddress(@TempDir Path world) {
        Game game = Game.start(world);
        game.run("login Steve");
        game.run("/brinetix_debug spawn_cartouche");
        // The cartouche's address is read before any use, because the second use rewrites it, as
        // the assertion after it shows.
        CartoucheEntity cartouche = (CartoucheEntity) game.server().m_129783_().m_7702_(new BlockPos(0, 64, 1));
        String address = cartouche.getAddress().toString();

        List<String> first = game.run("use 0 65 1");
        BridgeAddressData.Entry entry = game.addresses().getEntries().get(address);
        assertEquals(BridgeAddressData.State.PENDING, entry.state);
        // Index 1 of the command output holds the feedback. The §r after the age name is
        // Minecraft's formatting reset code.
        assertTrue(first.get(1).contains(entry.ageName + "§r is being prepared"), first::toString);

        game.run("tick");
        assertEquals(BridgeAddressData.State.READY, entry.state);
        String gateAddress = entry.gateAddress;
        List<String> second = game.run("use 0 65 1");
        assertTrue(second.get(1).contains(entry.ageName + "§r prepared\n§7Dial: §f" + gateAddress + " "), second::toString);
        assertEquals(gateAddress, cartouche.getAddress().toString());
        assertSame(entry, game.addresses().getEntries().get(gateAddress));
        assertSame(entry, game.addresses().getEntries().get(address));
    }
}
