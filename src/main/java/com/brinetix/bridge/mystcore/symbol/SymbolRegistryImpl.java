/*
 * Keeps symbol definitions in a concurrent map keyed by id, so concurrent registration and lookup
 * need no extra locking.
 */
package com.brinetix.bridge.mystcore.symbol;

import java.util.Collection;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public class SymbolRegistryImpl implements SymbolRegistry {
    private final Map<SymbolId, SymbolDefinition> symbols = new ConcurrentHashMap<>();

    @Override
    public void register(SymbolDefinition definition) {
        // A later definition with the same id replaces the earlier one.
        symbols.put(definition.id(), definition);
    }

    @Override
    public Optional<SymbolDefinition> get(SymbolId id) {
        return Optional.ofNullable(symbols.get(id));
    }

    @Override
    public Collection<SymbolDefinition> all() {
        // Returns the map's live values view, so it reflects later registrations and clears.
        return symbols.values();
    }

    @Override
    public Collection<SymbolDefinition> byCategory(SymbolCategory category) {
        // Unlike all(), this builds a new list at call time.
        return symbols.values().stream()
            .filter(def -> def.category() == category)
            .collect(Collectors.toList());
    }

    public void clear() {
        symbols.clear();
    }
}
