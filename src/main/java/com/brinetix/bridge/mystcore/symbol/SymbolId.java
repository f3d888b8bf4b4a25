/*
 * Two-part symbol identifier whose toString renders as namespace:path, for example
 * mystcore:biome_plains.
 */
package com.brinetix.bridge.mystcore.symbol;

public record SymbolId(String namespace, String path) {
    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
