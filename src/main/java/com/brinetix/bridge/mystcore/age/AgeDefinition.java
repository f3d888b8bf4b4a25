/*
 * Immutable description of an age built from its source symbols, with settings, display name,
 * creator and tags; both collections are copied on construction, so later changes by the caller
 * never reach it.
 */
package com.brinetix.bridge.mystcore.age;

import com.brinetix.bridge.mystcore.symbol.SymbolId;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public final class AgeDefinition {
    private final AgeId id;
    private final List<SymbolId> sourceSymbols;
    private final AgeSettings settings;
    private final String displayName;
    private final UUID creator;
    private final Set<String> tags;

    public AgeDefinition(AgeId id, List<SymbolId> sourceSymbols, AgeSettings settings,
                         String displayName, UUID creator, Set<String> tags) {
        this.id = id;
        // List.copyOf throws NullPointerException on a null list or a null symbol, so every stored
        // symbol is non-null.
        this.sourceSymbols = List.copyOf(sourceSymbols);
        this.settings = settings;
        this.displayName = displayName;
        this.creator = creator;
        // A null tag set becomes empty; Set.copyOf drops duplicate tags and throws on a null tag.
        this.tags = tags == null ? Set.of() : Set.copyOf(tags);
    }

    public AgeId id() { return id; }
    public List<SymbolId> sourceSymbols() { return Collections.unmodifiableList(sourceSymbols); }
    /**
     * Settings are not null-checked here, and WeatherEnforcer returns early when they are null.
     */
    public AgeSettings settings() { return settings; }
    public String displayName() { return displayName; }
    public UUID creator() { return creator; }
    public Set<String> tags() { return Collections.unmodifiableSet(tags); }
}
