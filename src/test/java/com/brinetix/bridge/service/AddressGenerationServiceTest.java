/*
 * Drives AddressGenerationService against a started Game. A new address is queued as a PENDING
 * entry whose chevron count follows the address length, and it becomes READY after processing.
 * READY, IN_PROGRESS and named PENDING entries come back with no field changed. A listener that
 * throws during level load leaves the entry FAILED with the thrown message.
 */
package com.brinetix.bridge.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinetix.bridge.Game;
import com.brinetix.bridge.data.BridgeAddressData;
import com.brinetix.bridge.data.BridgeAddressData.Entry;
import com.brinetix.bridge.data.BridgeAddressData.State;
import com.brinetix.bridge.service.AddressGenerationService.GenerationResult;
import com.brinetix.bridge.service.AddressGenerationService.TriggerType;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AddressGenerationServiceTest {
    /**
     * Snapshots every public field of Entry by reflection, copying lists so that later changes to
     * the live list cannot alter the snapshot.
     */
    static List<Object> fields(Entry e) throws IllegalAccessException {
        List<Object> out = new ArrayList<>();
        for (Field f : Entry.class.getFields()) {
            out.add(f.get(e) instanceof List<?> l ? List.copyOf(l) : f.get(e));
        }
        return out;
    }

    @Test
    void queuedCreationsInferTheirChevronsAndCompleteOnProcessing(@TempDir Path world) {
        Game game = Game.start(world);
        List<Entry> entries = new ArrayList<>();
        // Six numbers give 7 chevrons, and each extra number adds one. Map.of has no fixed
        // iteration order, so nothing below depends on the order of the entries.
        Map.of("-1-2-3-4-5-6-", 7, "-1-2-3-4-5-6-7-", 8, "-1-2-3-4-5-6-7-8-", 9).forEach((address, chevrons) -> {
            GenerationResult r = AddressGenerationService.ensureReady(game.server(), address, TriggerType.CARTOUCHE);
            assertTrue(r.created());
            // A freshly queued entry has no dimension yet, only an empty string.
            assertEquals(List.of(State.PENDING, chevrons, ""), List.of(r.entry().state, r.entry().chevrons, r.entry().dimension));
            entries.add(r.entry());
        });
        // Calls processPendingCreation once per queued entry, which must be enough to drain the
        // queue.
        for (int i = 0; i < entries.size(); i++) {
            AddressGenerationService.processPendingCreation();
        }
        assertFalse(AddressGenerationService.hasPendingCreations());
        for (Entry e : entries) {
            assertEquals(State.READY, e.state, e.address);
            // After processing, the stored dimension string parses as a ResourceLocation, and the
            // server's m_129880_ returns something for that key.
            assertNotNull(game.server().m_129880_(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(e.dimension))));
        }
    }

    @Test
    void readyInProgressAndNamedPendingEntriesAreReturnedUntouched(@TempDir Path world) throws IllegalAccessException {
        Game game = Game.start(world);
        BridgeAddressData data = game.addresses();
        for (State state : List.of(State.READY, State.IN_PROGRESS, State.PENDING)) {
            // ordinal + 10 gives each state its own last number, so getOrCreate makes a separate
            // entry each time.
            Entry e = data.getOrCreate("-1-2-3-4-5-" + (state.ordinal() + 10) + "-");
            e.state = state;
            // Only the PENDING entry gets an age name; unlike the unnamed pending entries of the
            // first test, a named one must be returned without being processed.
            e.ageName = state == State.PENDING ? "P1a001" : "";
            List<Object> before = fields(e);
            GenerationResult r = AddressGenerationService.ensureReady(game.server(), e.address, TriggerType.COMMAND);
            assertFalse(r.created(), state.name());
            assertSame(e, r.entry());
            // Every field, including list contents, is equal before and after the call.
            assertEquals(before, fields(e), state.name());
        }
    }

    /** Another mod's listener that fails while a new level loads. */
    public static class FailingLevelLoad {
        /**
         * Registered on the Forge event bus, this handler throws on each level load, so any
         * dimension creation after registration fails.
         */
        @SubscribeEvent
        public void onLoad(LevelEvent.Load event) {
            throw new IllegalStateException("level refused");
        }
    }

    @Test
    void aFailedCreationLeavesTheEntryFailedWithItsError(@TempDir Path world) {
        Game game = Game.start(world);
        // Registered before ensureReady so that the creation's level load hits the failing
        // listener.
        MinecraftForge.EVENT_BUS.register(new FailingLevelLoad());
        GenerationResult r = AddressGenerationService.ensureReady(game.server(), "-3-1-4-1-5-9-", TriggerType.COMMAND);
        // A failed creation reports created as false, and the entry records the exception message
        // as lastError with one attempt.
        assertFalse(r.created());
        assertEquals(List.of(State.FAILED, "level refused", 1), List.of(r.entry().state, r.entry().lastError, r.entry().attempts));
    }
}
