/*
 * Immutable record tying a symbol id to its category and a flag saying whether it is duplicable.
 */
package com.brinetix.bridge.mystcore.symbol;

public record SymbolDefinition(SymbolId id, SymbolCategory category, boolean duplicable) {
}
