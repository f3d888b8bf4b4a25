package com.brinetix.bridge.service;

import com.brinetix.bridge.mystcore.age.AgeDefinition;
import com.brinetix.bridge.mystcore.age.AgeDraft;
import com.brinetix.bridge.mystcore.age.AgeId;
import com.brinetix.bridge.mystcore.age.AgeInstance;
import com.brinetix.bridge.mystcore.age.AgeParser;
import com.brinetix.bridge.mystcore.age.AgeParserImpl;
import com.brinetix.bridge.mystcore.age.AgeRegistry;
import com.brinetix.bridge.mystcore.age.AgeRegistryImpl;
import com.brinetix.bridge.mystcore.symbol.SymbolId;
import com.brinetix.bridge.mystcore.symbol.SymbolRegistries;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;

/**
 * Cliente del módulo {@code brinetix-mystcore} embebido en el bridge: crea la era
 * a partir de una dirección y sus símbolos y devuelve la dimensión resultante.
 */
public final class EmbeddedMystcoreWorldgenService {

    private EmbeddedMystcoreWorldgenService() {
    }

    /**
     * Crea (o retorna) la era.
     *
     * @param overworld   nivel principal del servidor
     * @param displayName nombre legible de la era
     * @param address     clave canónica para la UUID v3
     * @param symbolIds   símbolos con forma {@code namespace:path}; puede ser {@code null}
     * @return identificador de la dimensión de la instancia de la era
     */
    public static ResourceLocation createAgeDimension(ServerLevel overworld, String displayName, String address,
            List<String> symbolIds) {
        // Registries are bootstrapped on every call, before the parser reads
        // SymbolRegistries.CORE.
        SymbolRegistries.bootstrap();
        AgeParser parser = new AgeParserImpl(SymbolRegistries.CORE);
        AgeRegistry ageRegistry = new AgeRegistryImpl(overworld, parser);
        // UUID estable derivada de la dirección: la misma dirección da siempre la misma era.
        UUID draftUuid = UUID.nameUUIDFromBytes(("brinetix:" + address).getBytes(StandardCharsets.UTF_8));
        AgeId ageId = new AgeId(draftUuid);
        List<SymbolId> slots = buildSlots(symbolIds);
        AgeDraft draft = new AgeDraft(ageId, slots, displayName);
        AgeDefinition definition = ageRegistry.createFromDraft(draft, null);
        AgeInstance instance = ageRegistry.ensureInstance(definition);
        return instance.dimensionKey().m_135782_();
    }

    /**
     * Rellena {@link AgeDraft#MAX_SLOTS} huecos; los no usados quedan a {@code null}. Un símbolo
     * nulo o en blanco termina la lista y los que no tienen forma {@code namespace:path} se saltan.
     */
    private static List<SymbolId> buildSlots(List<String> symbolIds) {
        List<SymbolId> slots = new ArrayList<>(AgeDraft.MAX_SLOTS);
        // Slots are pre-filled with null because set() below needs existing positions, and the
        // capacity given to the ArrayList does not create them.
        for (int i = 0; i < AgeDraft.MAX_SLOTS; i++) {
            slots.add(null);
        }
        if (symbolIds == null) {
            return slots;
        }
        int index = 0;
        for (String raw : symbolIds) {
            // A null or blank entry ends the list even if valid symbols follow it, and entries
            // past MAX_SLOTS are dropped.
            if (index >= AgeDraft.MAX_SLOTS || raw == null || raw.isBlank()) {
                break;
            }
            // Limit 2 splits only at the first colon, so "a:b:c" gives namespace "a" and path
            // "b:c".
            String[] parts = raw.split(":", 2);
            if (parts.length != 2) {
                // An entry without a colon takes no slot, so the symbols after it each move up one
                // position.
                continue;
            }
            slots.set(index++, new SymbolId(parts[0], parts[1]));
        }
        return slots;
    }
}
