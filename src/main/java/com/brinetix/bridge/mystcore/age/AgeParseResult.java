/*
 * Pairs a parsed age definition with the warnings collected while parsing it.
 */
package com.brinetix.bridge.mystcore.age;

import java.util.Collections;
import java.util.List;

public final class AgeParseResult {
    private final AgeDefinition definition;
    private final List<AgeParseWarning> warnings;

    public AgeParseResult(AgeDefinition definition, List<AgeParseWarning> warnings) {
        this.definition = definition;
        // A null warnings list becomes empty, so callers can iterate without a null check.
        this.warnings = warnings == null ? List.of() : List.copyOf(warnings);
    }

    public AgeDefinition definition() { return definition; }
    public List<AgeParseWarning> warnings() { return Collections.unmodifiableList(warnings); }
}
