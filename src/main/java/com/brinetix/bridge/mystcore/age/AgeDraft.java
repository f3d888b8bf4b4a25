/*
 * Fixed-size symbol layout for an age not yet built, with a proposed name.
 */
package com.brinetix.bridge.mystcore.age;

import com.brinetix.bridge.mystcore.symbol.SymbolId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AgeDraft {
    public static final int MAX_SLOTS = 64;

    private final AgeId draftId;
    private final List<SymbolId> slots;
    private final String proposedName;

    public AgeDraft(AgeId draftId, List<SymbolId> slots, String proposedName) {
        this.draftId = draftId;
        List<SymbolId> copy = new ArrayList<>(slots);
        // The copy is checked, not the argument, so a 63-entry list fails with "Expected 64 slots,
        // got 63"; null entries pass this check.
        if (copy.size() != MAX_SLOTS) {
            throw new IllegalArgumentException("Expected " + MAX_SLOTS + " slots, got " + copy.size());
        }
        this.slots = copy;
        this.proposedName = proposedName;
    }

    public AgeId draftId() { return draftId; }
    /**
     * Read-only view over the private copy, so callers cannot resize it and break the 64-slot
     * rule.
     */
    public List<SymbolId> slots() { return Collections.unmodifiableList(slots); }
    public String proposedName() { return proposedName; }
}
