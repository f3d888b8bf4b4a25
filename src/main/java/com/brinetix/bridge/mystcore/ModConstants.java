/*
 * Holds the mod id string; the private constructor blocks instantiation.
 */
package com.brinetix.bridge.mystcore;

public final class ModConstants {
    public static final String MODID = "mystcore";

    private ModConstants() {}
}
