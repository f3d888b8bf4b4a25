package com.brinetix.bridge.mystcore.age;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

/**
 * Registry abstraction for AgeDefinitions and instances. Implementations are responsible
 * for persisting AgeDefinitions and driving dimension creation/loading for instances.
 */
public interface AgeRegistry {
    AgeDefinition createFromDraft(AgeDraft draft, UUID creator);

    /**
     * The default persists through createFromDraft and reports no warnings, dropping whatever the
     * parse produced.
     */
    default AgeParseResult parseDraft(AgeDraft draft, UUID creator) {
        AgeDefinition def = createFromDraft(draft, creator);
        return new AgeParseResult(def, List.of());
    }

    Optional<AgeDefinition> getDefinition(AgeId id);

    Optional<AgeInstance> getInstance(AgeId id);

    /**
     * Ensure a dimension exists for the definition. Implementations should make this
     * cheap if already present, and create it if missing.
     */
    AgeInstance ensureInstance(AgeDefinition def);

    void save();
}
