/*
 * Checks generate_dimension and list_generated through the console and the stored address data.
 * The first test matches the debug lines and the player's level against the single new entry. The
 * second test builds the expected listing from the stored entries sorted by address, so it does
 * not depend on which addresses were picked.
 */
package com.brinetix.bridge.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinetix.bridge.Game;
import com.brinetix.bridge.data.BridgeAddressData;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DebugCommandsTest {
    @Test
    void generateDimensionMakesAReadyAgeAndTakesThePlayerThere(@TempDir Path world) {
        Game game = Game.start(world);
        game.run("login Steve");

        List<String> out = game.run("/brinetix_debug generate_dimension peaceful_garden");

        // With only one entry, the first value is the age just made; the next line checks the
        // count.
        BridgeAddressData.Entry entry = game.addresses().getEntries().values().iterator().next();
        assertEquals(1, game.addresses().getEntries().size());
        assertEquals(BridgeAddressData.State.READY, entry.state);
        assertEquals("PEACEFUL_GARDEN", entry.profileId);
        // With no count given, peaceful_garden uses seven chevrons; the second test asks
        // storm_frontier for eight.
        assertEquals(7, entry.chevrons);
        // The dimension id is the age name in lower case under the brinetix namespace.
        assertEquals("brinetix:" + entry.ageName.toLowerCase(), entry.dimension);
        ServerLevel age = game.server().m_129880_(
                ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(entry.dimension)));
        assertNotNull(age);
        // The player's m_284548_ level is the same object as the age's level, which shows the
        // teleport happened.
        assertSame(age, game.host().player().m_284548_());
        // containsAll lets other lines surround these four; the em dash in the first line is part
        // of the expected text.
        assertTrue(out.containsAll(List.of(
                "[DEBUG] Generating dimension — chevrons=7 profile=peaceful_garden address=" + entry.address,
                "[DEBUG] Dimension: " + entry.dimension,
                "[DEBUG] Profile: PEACEFUL_GARDEN",
                "[DEBUG] Teleported to " + entry.dimension)), String.join("\n", out));
    }

    @Test
    void listGeneratedShowsOneLinePerAddress(@TempDir Path world) {
        Game game = Game.start(world);
        game.run("/brinetix_debug generate_dimension peaceful_garden");
        game.run("/brinetix_debug generate_dimension storm_frontier 8");

        List<String> out = game.run("/brinetix_debug list_generated");

        List<BridgeAddressData.Entry> entries = new ArrayList<>(game.addresses().getEntries().values());
        // Entries are sorted by address because the listing must appear in that order for the
        // comparison to pass.
        entries.sort(Comparator.comparing(e -> e.address));
        List<String> expected = new ArrayList<>(List.of("Brinetix addresses: 2"));
        for (BridgeAddressData.Entry e : entries) {
            // expected.size() before each add gives a 1-based number: 1 just after the header
            // line, then 2.
            expected.add(String.format("#%d state=READY profile=%s chevrons=%d addr=%s dim=%s age=%s err=-",
                    expected.size(), e.profileId, e.chevrons, e.address, e.dimension, e.ageName));
        }
        assertEquals(expected, out);
        assertEquals(List.of("PEACEFUL_GARDEN 7", "STORM_FRONTIER 8"),
                entries.stream().map(e -> e.profileId + " " + e.chevrons).sorted().toList());
    }
}
