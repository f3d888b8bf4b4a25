/*
 * Contract for storing symbol definitions by id and listing them, either all together or filtered
 * to one category.
 */
package com.brinetix.bridge.mystcore.symbol;

import java.util.Collection;
import java.util.Optional;

public interface SymbolRegistry {
    void register(SymbolDefinition definition);

    Optional<SymbolDefinition> get(SymbolId id);

    Collection<SymbolDefinition> all();

    Collection<SymbolDefinition> byCategory(SymbolCategory category);
}
