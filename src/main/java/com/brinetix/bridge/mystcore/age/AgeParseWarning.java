/*
 * Describes one parsing problem and the symbol and position it concerns.
 */
package com.brinetix.bridge.mystcore.age;

import com.brinetix.bridge.mystcore.symbol.SymbolId;

public final class AgeParseWarning {
    private final String message;
    private final SymbolId relatedSymbol;
    /**
     * Position of the symbol in the parsed list; the constructor does not range-check it.
     */
    private final int symbolIndex;

    public AgeParseWarning(String message, SymbolId relatedSymbol, int symbolIndex) {
        this.message = message;
        this.relatedSymbol = relatedSymbol;
        this.symbolIndex = symbolIndex;
    }

    public String message() { return message; }
    public SymbolId relatedSymbol() { return relatedSymbol; }
    public int symbolIndex() { return symbolIndex; }
}
