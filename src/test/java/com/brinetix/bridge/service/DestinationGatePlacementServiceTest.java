/*
 * Exercises DestinationGatePlacementService through a running Game. Generating an age with the
 * debug command must register its solar system in the Universe, store that system's address on the
 * entry, and put a MilkyWayStargateEntity at the stored gate position that joins the
 * StargateNetwork. A placement scheduled for a dimension that does not exist yet happens on a
 * later tick, and a queue from a stopped server is not carried into the next world.
 */
package com.brinetix.bridge.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinetix.bridge.Game;
import com.brinetix.bridge.data.BridgeAddressData;

import java.nio.file.Path;
import java.util.List;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.povstalec.sgjourney.common.block_entities.stargate.MilkyWayStargateEntity;
import net.povstalec.sgjourney.common.data.StargateNetwork;
import net.povstalec.sgjourney.common.data.Universe;
import net.povstalec.sgjourney.common.sgjourney.SolarSystem;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DestinationGatePlacementServiceTest {
    @Test
    void generatingAnAgePlacesAnActiveGateUnderItsSpawnAndStoresItsSystemAddress(@TempDir Path world) {
        Game game = Game.start(world);
        // Logs a player in; that player's position is checked at the end.
        game.run("login Steve");
        List<String> out = game.run("/brinetix_debug generate_dimension standard");

        // The fresh world holds only the entry the command just made, so the first value is that
        // entry.
        BridgeAddressData.Entry entry = game.addresses().getEntries().values().iterator().next();
        ResourceKey<Level> key = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(entry.dimension));
        SolarSystem.Serializable system = Universe.get(game.server()).getSolarSystemFromDimension(key);
        assertNotNull(system, "the age is registered in the Universe");
        // The first of the system's galactic addresses, as a string.
        String systemAddress = system.galacticAddresses().values().iterator().next().toString();
        assertEquals(systemAddress, entry.gateAddress);
        // Six dash-led numbers and a closing dash, for example -1-2-3-4-5-6-.
        assertTrue(systemAddress.matches("(-\\d+){6}-"), systemAddress);
        // The command's output must include the dial line carrying that same address.
        assertTrue(out.contains("[DEBUG] Dial address: " + systemAddress), out::toString);

        ServerLevel age = game.server().m_129880_(key);
        // gatePos holds three ints, read here as x, y and z.
        BlockPos origin = new BlockPos(entry.gatePos[0], entry.gatePos[1], entry.gatePos[2]);
        // The block entity at origin.m_7494_() must be a MilkyWayStargateEntity; assertInstanceOf
        // returns it already cast.
        MilkyWayStargateEntity gate = assertInstanceOf(MilkyWayStargateEntity.class, age.m_7702_(origin.m_7494_()));
        // The network is queried by the gate's own 9-chevron address.
        assertNotNull(StargateNetwork.get(game.server()).getStargate(gate.get9ChevronAddress()), "the gate joined the network");
        // The age's m_220360_ must equal origin.m_6630_(2), and the player's m_20183_ must equal
        // that same value.
        assertEquals(origin.m_6630_(2), age.m_220360_());
        assertEquals(age.m_220360_(), game.host().player().m_20183_());
    }

    @Test
    void aGateForAnAgeNotYetLoadedIsPlacedOnATickOnceItIs(@TempDir Path world) {
        Game game = Game.start(world);
        // The dimension does not exist yet, so scheduling returns null and the placement is
        // queued.
        assertNull(DestinationGatePlacementService.schedulePlacement(game.server(), "brinetix:later", "-1-2-3-4-5-6-", new Random(1), 7));
        // Creating the dimension alone does not place the gate, as the next assertion shows.
        ResourceLocation dim = EmbeddedMystcoreWorldgenService.createAgeDimension(game.server().m_129783_(), "later", "-1-2-3-4-5-6-", null);
        ResourceKey<Level> key = ResourceKey.m_135785_(Registries.f_256858_, dim);
        assertNull(Universe.get(game.server()).getSolarSystemFromDimension(key));

        // A single tick is enough to place the queued gate.
        game.run("tick");
        assertNotNull(Universe.get(game.server()).getSolarSystemFromDimension(key), "the queued gate was placed");
    }

    @Test
    void aGateQueuedInAWorldThatStoppedIsNotPlacedInTheNextOne(@TempDir Path first, @TempDir Path second) {
        Game left = Game.start(first);
        // The placement is queued in the first game, and that server is then stopped.
        DestinationGatePlacementService.schedulePlacement(left.server(), "brinetix:later", "-1-2-3-4-5-6-", new Random(1), 7);
        left.run("stop");

        Game next = Game.start(second);
        // The second world creates a dimension of the same name under another address; if the old
        // queue survived, this tick would register a system for it.
        ResourceLocation dim = EmbeddedMystcoreWorldgenService.createAgeDimension(next.server().m_129783_(), "later", "-9-9-9-9-9-9-", null);
        next.run("tick");
        assertNull(Universe.get(next.server()).getSolarSystemFromDimension(ResourceKey.m_135785_(Registries.f_256858_, dim)));
    }
}
