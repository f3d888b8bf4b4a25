package com.brinetix.bridge.mystcore.age;

import java.util.UUID;

/**
 * A unique identifier for an Age, backed by a UUID.
 * Compared by value, not by reference.
 */
public record AgeId(UUID uuid) {
}
