/*
 * Checks that repair_gates and cleanup_hijacked keep the address map in step with the solar system
 * that the sgjourney Universe holds for each age's dimension. systemAddress() reads that system's
 * first galactic address, which the tests use as the expected key.
 */
package com.brinetix.bridge.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinetix.bridge.Game;
import com.brinetix.bridge.data.BridgeAddressData;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.povstalec.sgjourney.common.data.Universe;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** repair_gates and cleanup_hijacked on ages the mod made. */
class GateRepairCommandsTest {
    /**
     * Takes the first galactic address in iteration order, and throws if the system has none.
     */
    private static String systemAddress(Game game, String dimension) {
        return Universe.get(game.server()).getSolarSystemFromDimension(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(dimension)))
                .galacticAddresses().values().iterator().next().toString();
    }

    @Test
    void repairGatesReKeysTheAgeUnderItsNewSystemAddress(@TempDir Path world) {
        Game game = Game.start(world);
        game.run("login Steve");
        game.run("/brinetix_debug generate_dimension standard");
        Map<String, BridgeAddressData.Entry> entries = game.addresses().getEntries();
        // Only one age exists, so the first key is the one it was stored under at generation.
        String oldKey = entries.keySet().iterator().next();
        BridgeAddressData.Entry entry = entries.get(oldKey);
        String oldSystem = entry.gateAddress;

        List<String> out = game.run("/brinetix_debug repair_gates");

        String newSystem = systemAddress(game, entry.dimension);
        // After the repair the age belongs to a different system address than the one stored at
        // generation.
        assertNotEquals(oldSystem, newSystem);
        // Map equality shows the same entry now sits under the new system address alone, with the
        // old key removed.
        assertEquals(Map.of(newSystem, entry), entries);
        assertEquals(newSystem, entry.gateAddress);
        // The report line names the dimension, then the old value after old9=, the new system and
        // the removed keys.
        assertTrue(out.get(0).startsWith("[REPAIR] " + entry.dimension + " old9=-"), out.get(0));
        assertTrue(out.get(0).endsWith(" system=" + newSystem + " (removed keys: " + oldKey + ")"), out.get(0));
        assertEquals("Repair complete: 1 repaired, 0 skipped, 0 failed", out.get(1));
    }

    @Test
    void cleanupHijackedRemovesTheKeysThatNameASolarSystem(@TempDir Path world) {
        // With the seven-chevron random dial chance at 1.0, the dial and a tick leave the entry
        // under the dialled address and a second key naming its solar system.
        Game game = Game.start(world, "[brinetix]", "randomDialSuccessChance7 = 1.0");
        game.run("login Steve");
        game.run("dial -1-2-3-4-5-6-");
        game.run("tick");
        Map<String, BridgeAddressData.Entry> entries = game.addresses().getEntries();
        String system = systemAddress(game, entries.get("-1-2-3-4-5-6-").dimension);
        assertEquals(Set.of("-1-2-3-4-5-6-", system), entries.keySet());

        // cleanup removes only the key named by the solar system and prints its galaxy; a second
        // run finds nothing.
        assertEquals(List.of("Removed 1 hijacked entries:", "  - " + system + " (galaxy: sgjourney:milky_way)"),
                game.run("/brinetix_debug cleanup_hijacked"));
        assertEquals(Set.of("-1-2-3-4-5-6-"), entries.keySet());
        assertEquals(List.of("No hijacked entries found — data is clean."), game.run("/brinetix_debug cleanup_hijacked"));
    }
}
