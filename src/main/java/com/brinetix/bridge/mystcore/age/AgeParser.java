/*
 * Turns an age id and its ordered symbols into a parse result.
 */
package com.brinetix.bridge.mystcore.age;

import com.brinetix.bridge.mystcore.symbol.SymbolId;

import java.util.List;

public interface AgeParser {
    AgeParseResult parse(AgeId ageId, List<SymbolId> symbols);
}
