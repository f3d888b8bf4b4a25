/*
 * Lists the thirteen profiles that WorldProfileSelector picks by weighted roll.
 */
package com.brinetix.bridge.profile;

public enum WorldProfileId {

    STANDARD,
    FLAT_DUNES,
    PEACEFUL_GARDEN,
    STORM_FRONTIER,
    VOID_EXOTIC,
    CHAOS_RANDOM,
    FRACTURED_WORLD,
    /**
     * Only the fallback chevron pool returns this value.
     */
    ABERRANT,
    MAGMA_INFERNO,
    CANYON_LANDS,
    CRYSTAL_DEPTHS,
    TECTONIC_CHAOS,
    POLAR_WASTES
}
