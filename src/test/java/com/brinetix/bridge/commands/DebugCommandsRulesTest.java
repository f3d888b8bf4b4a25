/*
 * Exercises repair_gates and cleanup_hijacked on address data edited by hand after ages are
 * generated. generate() finds the new entry by comparing the keys before and after one
 * generate_dimension call. The tests then change the live map returned by getEntries(), so the
 * commands see those edits.
 */
package com.brinetix.bridge.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinetix.bridge.Game;
import com.brinetix.bridge.data.BridgeAddressData;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DebugCommandsRulesTest {
    /** A new age with its gate; returns its entry. */
    private static BridgeAddressData.Entry generate(Game game) {
        // The keys are copied because the live key set would gain the new entry, and the filter
        // would then find nothing.
        Set<String> before = Set.copyOf(game.addresses().getEntries().keySet());
        game.run("/brinetix_debug generate_dimension peaceful_garden");
        BridgeAddressData.Entry entry = game.addresses().getEntries().entrySet().stream()
                .filter(e -> !before.contains(e.getKey())).findFirst().orElseThrow().getValue();
        // Fails, with the entry's address as the message, unless the age is READY and has a gate
        // address.
        assertTrue(entry.state == BridgeAddressData.State.READY && !entry.gateAddress.isBlank(), entry.address);
        return entry;
    }

    @Test
    void repairSkipsADimensionWithoutGateAndKeepsItOnlyUnderItsGateAddress(@TempDir Path world) {
        Game game = Game.start(world);
        BridgeAddressData.Entry gone = generate(game);
        generate(game);
        Map<String, BridgeAddressData.Entry> entries = game.addresses().getEntries();
        // The same entry object is put under one more key, so before the repair it is reachable
        // under two addresses.
        entries.put("-5-6-7-8-9-10-", gone);
        // Air is set one block above the recorded gate position in the age's own level, with flag
        // 3.
        game.server().m_129880_(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(gone.dimension)))
                .m_7731_(new BlockPos(gone.gatePos[0], gone.gatePos[1] + 1, gone.gatePos[2]), Blocks.AIR.m_49966_(), 3);

        List<String> out = game.run("/brinetix_debug repair_gates");
        // Of the two ages, the untouched one is repaired and the one without a gate is skipped;
        // the full output is the failure message.
        assertEquals("Repair complete: 1 repaired, 1 skipped, 0 failed", out.get(out.size() - 1), String.join("\n", out));
        // Afterwards the skipped entry is found only under its gate address. The added key is
        // gone, and only the two ages' entries remain.
        assertEquals(List.of(gone.gateAddress), entries.entrySet().stream().filter(e -> e.getValue() == gone)
                .map(Map.Entry::getKey).toList());
        assertEquals(2, entries.size());
    }

    @Test
    void cleanupAlsoRemovesTheEntryUnderAHijackedEntrysGateAddress(@TempDir Path world) {
        Game game = Game.start(world);
        BridgeAddressData.Entry age = generate(game);
        // an entry keyed by the age's real system address, stored under its own gate address too
        BridgeAddressData.Entry hijacked = new BridgeAddressData.Entry(age.gateAddress);
        hijacked.gateAddress = "-2-4-6-8-10-12-";
        // One object now sits under two keys: the age's gate address and the new entry's own
        // gateAddress.
        game.addresses().getEntries().put(age.gateAddress, hijacked);
        game.addresses().getEntries().put(hijacked.gateAddress, hijacked);

        List<String> out = game.run("/brinetix_debug cleanup_hijacked");
        // Both keys count as removed entries, which leaves only the age under its own address.
        assertEquals("Removed 2 hijacked entries:", out.get(0), String.join("\n", out));
        assertEquals(Set.of(age.address), game.addresses().getEntries().keySet());
    }
}
