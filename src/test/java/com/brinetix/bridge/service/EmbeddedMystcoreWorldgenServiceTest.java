/*
 * Checks how EmbeddedMystcoreWorldgenService.createAgeDimension records ages in AgeSavedData. The
 * age follows the address, not the display name or symbols, and a name that collides under another
 * address still gets its own dimension. The symbol list is also trimmed before it becomes the
 * definition's source symbols.
 */
package com.brinetix.bridge.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.brinetix.bridge.Game;
import com.brinetix.bridge.mystcore.age.AgeId;
import com.brinetix.bridge.mystcore.data.AgeSavedData;
import com.brinetix.bridge.mystcore.symbol.SymbolId;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.stream.IntStream;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EmbeddedMystcoreWorldgenServiceTest {
    @Test
    void theSameAddressGivesTheSameAge(@TempDir Path world) {
        ServerLevel overworld = Game.start(world).server().m_129783_();
        ResourceLocation first = EmbeddedMystcoreWorldgenService.createAgeDimension(overworld, "Alpha", "-1-2-3-4-5-6-",
                List.of("mystcore:terrain_flat"));
        // Same address with a different name and symbols returns the first dimension unchanged.
        assertEquals(first, EmbeddedMystcoreWorldgenService.createAgeDimension(overworld, "Beta", "-1-2-3-4-5-6-",
                List.of("mystcore:void_world")));
        assertNotEquals(first, EmbeddedMystcoreWorldgenService.createAgeDimension(overworld, "Gamma", "-6-5-4-3-2-1-", null));
        AgeSavedData data = AgeSavedData.get(overworld);
        // Three calls with two distinct addresses leave two definitions and two instances.
        assertEquals(List.of(2, 2), List.of(data.definitions().size(), data.instances().size()));
        // The AgeId is a name-based UUID of brinetix: plus the address in UTF-8, so it can be
        // recomputed from the address alone.
        AgeId id = new AgeId(UUID.nameUUIDFromBytes("brinetix:-1-2-3-4-5-6-".getBytes(StandardCharsets.UTF_8)));
        assertEquals(first, data.getInstance(id).orElseThrow().dimensionKey().m_135782_());
        // another address under a name that comes out the same gets a dimension of its own
        ResourceLocation namesake = EmbeddedMystcoreWorldgenService.createAgeDimension(overworld, "alpha", "-7-7-7-7-7-7-", null);
        assertNotEquals(first, namesake);
        assertNotNull(overworld.m_7654_().m_129880_(ResourceKey.m_135785_(Registries.f_256858_, namesake)));
    }

    @Test
    void slotsStopAtABlankSkipMalformedOnesAndHoldAtMost64(@TempDir Path world) {
        ServerLevel overworld = Game.start(world).server().m_129783_();
        // nocolon is skipped, and the blank " " ends the list, so sky_blue after it is never read.
        assertEquals(List.of("mystcore:sky_red", "mystcore:terrain_flat"), sources(overworld, "-1-1-1-1-1-1-",
                List.of("mystcore:sky_red", "nocolon", "mystcore:terrain_flat", " ", "mystcore:sky_blue")));
        // All 70 symbols are well formed, so only the 64-slot limit trims them.
        List<String> many = IntStream.range(0, 70).mapToObj(i -> "extra:s" + i).toList();
        assertEquals(many.subList(0, 64), sources(overworld, "-2-2-2-2-2-2-", many));
    }

    static List<String> sources(ServerLevel overworld, String address, List<String> symbols) {
        // The name comes from the address's second character, giving Age1 and Age2 here, so the
        // two calls use different names.
        ResourceLocation dim = EmbeddedMystcoreWorldgenService.createAgeDimension(overworld, "Age" + address.charAt(1), address, symbols);
        return AgeSavedData.get(overworld).getDefinitionForDimension(ResourceKey.m_135785_(Registries.f_256858_, dim))
                .orElseThrow().sourceSymbols().stream().map(SymbolId::toString).toList();
    }
}
