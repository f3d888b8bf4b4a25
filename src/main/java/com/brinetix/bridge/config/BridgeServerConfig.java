/*
 * Defines the bridge's server settings as one Forge config spec, built once in the static
 * initializer. Each public field is a typed handle that other code reads through get, as the
 * per-dimension rules hook does with ENABLE_PER_DIMENSION_RULES. The builder opens a "brinetix"
 * section, defines every value with its default and allowed range, then closes the section and
 * builds SPEC. All handles and SPEC are therefore assigned together before any other code can
 * touch the class.
 */
package com.brinetix.bridge.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Holds only static state; the private constructor means it is never instantiated.
 */
public final class BridgeServerConfig {
    /**
     * Built last, so it describes every value defined in the static block.
     */
    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.BooleanValue RANDOM_DIAL_ENABLED;
    /**
     * The three per-length chances are each clamped to 0.0–1.0; the defaults 0.010, 0.005 and
     * 0.001 work out to about 1 in 100, 1 in 200 and 1 in 1000.
     */
    public static final ForgeConfigSpec.DoubleValue RANDOM_DIAL_SUCCESS_CHANCE_7;
    public static final ForgeConfigSpec.DoubleValue RANDOM_DIAL_SUCCESS_CHANCE_8;
    public static final ForgeConfigSpec.DoubleValue RANDOM_DIAL_SUCCESS_CHANCE_9;
    public static final ForgeConfigSpec.IntValue RANDOM_DIAL_PLAYER_COOLDOWN_TICKS;
    public static final ForgeConfigSpec.IntValue RANDOM_DIAL_GLOBAL_MAX_PER_MINUTE;

    public static final ForgeConfigSpec.BooleanValue CARTOUCHE_PREGEN_ENABLED;

    public static final ForgeConfigSpec.BooleanValue BURIED_CARTOUCHE_SPAWN_ENABLED;
    public static final ForgeConfigSpec.DoubleValue BURIED_CARTOUCHE_SPAWN_CHANCE;
    public static final ForgeConfigSpec.IntValue BURIED_CARTOUCHE_MIN_DEPTH;
    public static final ForgeConfigSpec.IntValue BURIED_CARTOUCHE_MAX_DEPTH;
    public static final ForgeConfigSpec.IntValue BURIED_CARTOUCHE_STARTUP_GRACE_TICKS;
    public static final ForgeConfigSpec.IntValue BURIED_CARTOUCHE_COOLDOWN_TICKS;
    public static final ForgeConfigSpec.IntValue BURIED_CARTOUCHE_MIN_DISTANCE_FROM_WORLDSPAWN;

    public static final ForgeConfigSpec.BooleanValue USE_STRUCTURED_GATE_PLACEMENT;
    public static final ForgeConfigSpec.BooleanValue ENABLE_PER_DIMENSION_RULES;

    public static final ForgeConfigSpec.IntValue GENERATION_TIMEOUT_TICKS;
    public static final ForgeConfigSpec.IntValue MAX_GENERATION_RETRIES;
    public static final ForgeConfigSpec.IntValue GENERATED_ADDRESS_WEIGHT_7;
    public static final ForgeConfigSpec.IntValue GENERATED_ADDRESS_WEIGHT_8;
    public static final ForgeConfigSpec.IntValue GENERATED_ADDRESS_WEIGHT_9;

    /** Chance that a placed Brinetix gate uses a random MoreGates variant instead of the vanilla skin. */
    public static final ForgeConfigSpec.DoubleValue MOREGATES_VARIANT_CHANCE;

    static {
        // One builder collects every definition in order; its comment text is attached to the
        // value defined right after it.
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

        // Keys defined before pop are nested under this section, so the stored key becomes
        // brinetix.randomDialEnabled, and so on.
        b.push("brinetix");

        RANDOM_DIAL_ENABLED = b
                .comment("Enable random address jackpot generation on unknown dial attempts.")
                .define("randomDialEnabled", true);

        RANDOM_DIAL_SUCCESS_CHANCE_7 = b
                .comment("Success chance for unknown 7-chevron addresses.")
                .defineInRange("randomDialSuccessChance7", 0.010D, 0.0D, 1.0D);

        RANDOM_DIAL_SUCCESS_CHANCE_8 = b
                .comment("Success chance for unknown 8-chevron addresses.")
                .defineInRange("randomDialSuccessChance8", 0.005D, 0.0D, 1.0D);

        RANDOM_DIAL_SUCCESS_CHANCE_9 = b
                .comment("Success chance for unknown 9-chevron addresses.")
                .defineInRange("randomDialSuccessChance9", 0.001D, 0.0D, 1.0D);

        // The default of 200 ticks is ten seconds at Minecraft's usual 20 ticks per second; 0 is
        // also accepted.
        RANDOM_DIAL_PLAYER_COOLDOWN_TICKS = b
                .comment("Cooldown per player between random dial checks.")
                .defineInRange("randomDialPlayerCooldownTicks", 200, 0, Integer.MAX_VALUE);

        // The range starts at 0, so a cap of zero is accepted.
        RANDOM_DIAL_GLOBAL_MAX_PER_MINUTE = b
                .comment("Global cap for successful random dial generations per minute.")
                .defineInRange("randomDialGlobalMaxPerMinute", 5, 0, Integer.MAX_VALUE);

        CARTOUCHE_PREGEN_ENABLED = b
                .comment("Enable cartouche-driven pre-generation.")
                .define("cartouchePreGenEnabled", true);

        BURIED_CARTOUCHE_SPAWN_ENABLED = b
            .comment("Spawn rare buried SGJourney cartouches in the overworld.")
            .define("buriedCartoucheSpawnEnabled", true);

        // The default of 0.02 works out to roughly one new chunk in fifty.
        BURIED_CARTOUCHE_SPAWN_CHANCE = b
            .comment("Per-new-chunk spawn chance for buried cartouches (0.02 = 2%).")
            .defineInRange("buriedCartoucheSpawnChance", 0.02D, 0.0D, 1.0D);

        // The minimum depth accepts 1–64 and the maximum depth accepts 1–128, each checked against
        // its own range; the defaults are 5 and 14.
        BURIED_CARTOUCHE_MIN_DEPTH = b
            .comment("Minimum burial depth under local surface (OCEAN_FLOOR).")
            .defineInRange("buriedCartoucheMinDepth", 5, 1, 64);

        BURIED_CARTOUCHE_MAX_DEPTH = b
            .comment("Maximum burial depth under local surface (OCEAN_FLOOR).")
            .defineInRange("buriedCartoucheMaxDepth", 14, 1, 128);

        // The default of 600 ticks is 30 seconds at 20 ticks per second.
        BURIED_CARTOUCHE_STARTUP_GRACE_TICKS = b
            .comment("Delay after world start before buried-cartouche spawning begins.")
            .defineInRange("buriedCartoucheStartupGraceTicks", 600, 0, Integer.MAX_VALUE);

        // With the default of 4, attempts are at least 4 ticks apart.
        BURIED_CARTOUCHE_COOLDOWN_TICKS = b
            .comment("Minimum ticks between two buried-cartouche spawn attempts.")
            .defineInRange("buriedCartoucheCooldownTicks", 4, 0, Integer.MAX_VALUE);

        // The default of 384 blocks is clamped to the range 0–100000.
        BURIED_CARTOUCHE_MIN_DISTANCE_FROM_WORLDSPAWN = b
            .comment("Do not spawn buried cartouches within this horizontal distance of world spawn.")
            .defineInRange("buriedCartoucheMinDistanceFromWorldSpawn", 384, 0, 100000);

        USE_STRUCTURED_GATE_PLACEMENT = b
                .comment("Use SGJourney structure-based gate placement (pedestal/ramp) when available.")
                .define("useStructuredGatePlacement", true);

        ENABLE_PER_DIMENSION_RULES = b
                .comment("Apply per-dimension gamerule presets when a compatible mod is present.")
                .define("enablePerDimensionRules", true);

        // 20 * 60 * 10 = 12000 ticks, which is ten minutes at 20 ticks per second; the lower bound
        // of 20 keeps the timeout at least one second.
        GENERATION_TIMEOUT_TICKS = b
                .comment("Timeout for IN_PROGRESS generation entries.")
                .defineInRange("generationTimeoutTicks", 20 * 60 * 10, 20, Integer.MAX_VALUE);

        // The default of 2 retries; 0 is in range.
        MAX_GENERATION_RETRIES = b
                .comment("Maximum retries for FAILED entries.")
                .defineInRange("maxGenerationRetries", 2, 0, Integer.MAX_VALUE);

        // The defaults 84, 14 and 2 add up to 100, so each one reads as a percentage of the total;
        // every weight accepts 0.
        GENERATED_ADDRESS_WEIGHT_7 = b
                .comment("Weight for 7-chevron generated addresses.")
                .defineInRange("generatedAddressWeight7", 84, 0, Integer.MAX_VALUE);

        GENERATED_ADDRESS_WEIGHT_8 = b
                .comment("Weight for 8-chevron generated addresses.")
                .defineInRange("generatedAddressWeight8", 14, 0, Integer.MAX_VALUE);

        GENERATED_ADDRESS_WEIGHT_9 = b
                .comment("Weight for 9-chevron generated addresses.")
                .defineInRange("generatedAddressWeight9", 2, 0, Integer.MAX_VALUE);

        MOREGATES_VARIANT_CHANCE = b
                .comment("Chance (0.0\u20131.0) that a placed gate receives a random MoreGates visual variant. "
                        + "Requires MoreGates mod. 0 = always vanilla skin, 1 = always a variant.")
                .defineInRange("moregatesVariantChance", 0.30D, 0.0D, 1.0D);

        // The section must be closed before build, and build must come after every define so SPEC
        // includes them all.
        b.pop();
        SPEC = b.build();
    }

    private BridgeServerConfig() {
    }
}
