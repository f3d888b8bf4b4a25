/*
 * Turns string tokens into rendering values: sky and fog colours, tints for grass, foliage, water,
 * water fog, sand, cloud and wood, cloud height, sun and moon settings, and texture locations.
 * Every method is a static, stateless lookup, so no call order or shared state matters. Keys are
 * matched exactly and case-sensitively by switch statements. A null or unmatched key never throws.
 * Sky and fog fall back to a default colour, the other colour resolvers return -1, cloud height
 * returns NaN, and celestial lookups fall back to the standard one-sun, one-moon values.
 */
package com.brinetix.bridge.client;

import net.minecraft.resources.ResourceLocation;

public final class VisualColorMaps {
    /**
     * The private constructor stops instances from being created, since every member is static.
     */
    private VisualColorMaps() {}

    /**
     * Sky colours that resolveSkyColor returns. Some of them are reached through more than one
     * key.
     */
    public static final int SKY_DEFAULT = 0x78A7FF;
    public static final int SKY_RED = 0xFF4444;
    public static final int SKY_GREEN = 0x44FF44;
    public static final int SKY_PURPLE = 0xAA44FF;
    public static final int SKY_DARK = 0x1A1A2E;
    public static final int SKY_ORANGE = 0xFF8844;
    public static final int SKY_BLACK = 0x0A0A0A;
    public static final int SKY_BLUE = 0x4488FF;
    public static final int SKY_YELLOW = 0xFFDD44;
    public static final int SKY_CYAN = 0x44FFFF;
    public static final int SKY_WHITE = 0xF0F0F0;

    /**
     * Fog colours for resolveFogColor. FOG_WHITE is returned for the key "fog_dense", and no
     * "fog_white" key exists.
     */
    public static final int FOG_DEFAULT = 0xC0D0FF;
    public static final int FOG_RED = 0xFF6666;
    public static final int FOG_GREEN = 0x66FF66;
    public static final int FOG_PURPLE = 0xBB66FF;
    public static final int FOG_DARK = 0x2A2A3E;
    public static final int FOG_WHITE = 0xEEEEEE;
    public static final int FOG_BLACK = 0x0A0A0A;
    public static final int FOG_YELLOW = 0xFFEE88;
    public static final int FOG_CYAN = 0x88FFFF;
    public static final int FOG_BLUE = 0x88BBFF;

    /**
     * Always returns a usable colour and never a sentinel, because null and unknown keys yield
     * SKY_DEFAULT. Several keys share a value: "void_sky" gives SKY_BLACK, and both "sunset_sky"
     * and "eternal_sunset" give SKY_ORANGE. "nether_sky" and "end_sky" use inline literals rather
     * than constants. Matching is case-sensitive, so "SKY_RED" falls through to SKY_DEFAULT.
     */
    public static int resolveSkyColor(String key) {
        // This guard is needed because a switch on a null String throws NullPointerException. The
        // same guard appears in every resolver below.
        if (key == null) return SKY_DEFAULT;

        return switch (key) {
            case "sky_red" -> SKY_RED;
            case "sky_green" -> SKY_GREEN;
            case "sky_purple" -> SKY_PURPLE;
            case "sky_dark" -> SKY_DARK;
            case "sky_orange" -> SKY_ORANGE;
            case "sky_black" -> SKY_BLACK;
            case "sky_blue" -> SKY_BLUE;
            case "sky_yellow" -> SKY_YELLOW;
            case "sky_cyan" -> SKY_CYAN;
            case "sky_white" -> SKY_WHITE;
            case "void_sky" -> SKY_BLACK;
            case "nether_sky" -> 0x330808;
            case "end_sky" -> 0x1A0A2E;
            case "sunset_sky" -> SKY_ORANGE;
            case "eternal_sunset" -> SKY_ORANGE;
            default -> SKY_DEFAULT;
        };
    }

    /**
     * Behaves like resolveSkyColor: null or unknown keys give FOG_DEFAULT. For example,
     * "fog_white" is not a case and so returns FOG_DEFAULT, not FOG_WHITE.
     */
    public static int resolveFogColor(String key) {
        if (key == null) return FOG_DEFAULT;

        return switch (key) {
            case "fog_red" -> FOG_RED;
            case "fog_green" -> FOG_GREEN;
            case "fog_purple" -> FOG_PURPLE;
            case "fog_dark" -> FOG_DARK;
            case "fog_dense" -> FOG_WHITE;
            case "fog_black" -> FOG_BLACK;
            case "fog_yellow" -> FOG_YELLOW;
            case "fog_cyan" -> FOG_CYAN;
            case "fog_blue" -> FOG_BLUE;
            default -> FOG_DEFAULT;
        };
    }

    /**
     * Returns -1 for null or unknown keys, and callers detect "no match" by comparing against -1.
     * Only the prefix-first form matches: "grass_teal" gives 0x29A98A, but "teal_grass" gives -1.
     */
    public static int resolveGrassColor(String key) {
        if (key == null) return -1;
        return switch (key) {
            case "grass_green" -> 0x55AA33;
            case "grass_dark" -> 0x2E5A2E;
            case "grass_bright" -> 0x7CFC00;
            case "grass_yellow" -> 0xE6D11A;
            case "grass_blue" -> 0x3A7BD5;
            case "grass_purple" -> 0x7A3DB8;
            case "grass_white" -> 0xF0F0F0;
            case "grass_red" -> 0xC03A3A;
            case "grass_black" -> 0x1A1A1A;
            case "grass_orange" -> 0xE28A2E;
            case "grass_cyan" -> 0x22B7B7;
            case "grass_rose" -> 0xE85FA8;
            case "grass_magenta" -> 0xD12BD6;
            case "grass_lavender" -> 0xB28CFF;
            case "grass_turquoise" -> 0x2EC9B3;
            case "grass_mint" -> 0x8FE7B5;
            case "grass_lime" -> 0x5FE045;
            case "grass_gold" -> 0xCDB82A;
            case "grass_teal" -> 0x29A98A;
            case "grass_indigo" -> 0x4848B0;
            case "grass_pink" -> 0xE87AAE;
            case "grass_coral" -> 0xE66060;
            case "grass_olive" -> 0x7A8C30;
            case "grass_brown" -> 0x8B5C3C;
            case "grass_aqua" -> 0x30C8D8;
            case "grass_silver" -> 0xB0B8B0;
            case "grass_crimson" -> 0xAA1530;
            case "grass_amber" -> 0xD4920C;
            default -> -1;
        };
    }

    /**
     * Accepts the same 28 suffixes as resolveGrassColor, but every colour value is its own. Null
     * or unknown keys return -1.
     */
    public static int resolveFoliageColor(String key) {
        if (key == null) return -1;
        return switch (key) {
            case "foliage_green" -> 0x50A050;
            case "foliage_dark" -> 0x2E4A2E;
            case "foliage_bright" -> 0x6EDC3F;
            case "foliage_yellow" -> 0xE3C81A;
            case "foliage_blue" -> 0x3A6EDC;
            case "foliage_purple" -> 0x6E3ADC;
            case "foliage_white" -> 0xE8E8E8;
            case "foliage_red" -> 0xB83232;
            case "foliage_black" -> 0x1E1E1E;
            case "foliage_orange" -> 0xE07C24;
            case "foliage_cyan" -> 0x1FB3B3;
            case "foliage_rose" -> 0xE255A0;
            case "foliage_magenta" -> 0xC233D0;
            case "foliage_lavender" -> 0xA884F2;
            case "foliage_turquoise" -> 0x2CBCA7;
            case "foliage_mint" -> 0x7EDFB0;
            case "foliage_lime" -> 0x5AD040;
            case "foliage_gold" -> 0xC4B020;
            case "foliage_teal" -> 0x2AAA88;
            case "foliage_indigo" -> 0x4040A8;
            case "foliage_pink" -> 0xE078AA;
            case "foliage_coral" -> 0xE05858;
            case "foliage_olive" -> 0x728028;
            case "foliage_brown" -> 0x804830;
            case "foliage_aqua" -> 0x28BED4;
            case "foliage_silver" -> 0xA8B0A8;
            case "foliage_crimson" -> 0xA01028;
            case "foliage_amber" -> 0xCC8808;
            default -> -1;
        };
    }

    /**
     * Water tints. Null or unknown keys return -1.
     */
    public static int resolveWaterColor(String key) {
        if (key == null) return -1;
        return switch (key) {
            case "water_blue" -> 0x3F76E4;
            case "water_dark" -> 0x1C2E52;
            case "water_green" -> 0x2E8B57;
            case "water_purple" -> 0x6A3FB5;
            case "water_red" -> 0x8B2E2E;
            case "water_cyan" -> 0x2EB5B5;
            case "water_white" -> 0xE6F2FF;
            case "water_black" -> 0x0B0B0B;
            case "water_orange" -> 0xE08A2E;
            case "water_rose" -> 0xFF5FA2;
            case "water_neon_blue" -> 0x00B8FF;
            case "water_neon_green" -> 0x00FF7A;
            case "water_amber" -> 0xF2A93B;
            case "water_abyss" -> 0x05070D;
            case "water_teal" -> 0x20B5A0;
            case "water_lime" -> 0x40E058;
            case "water_gold" -> 0xD4A820;
            case "water_pink" -> 0xFF70AA;
            case "water_maroon" -> 0x6E1520;
            case "water_jade" -> 0x2AAE70;
            case "water_silver" -> 0xA8C8E8;
            case "water_magenta" -> 0xCC30C0;
            case "water_lava" -> 0xE05010;
            default -> -1;
        };
    }

    /**
     * Keys take the prefix "water_fog_". The suffixes are those of resolveWaterColor minus silver,
     * magenta and lava. So "water_silver" resolves to a colour while "water_fog_silver" returns
     * -1.
     */
    public static int resolveWaterFogColor(String key) {
        if (key == null) return -1;
        return switch (key) {
            case "water_fog_blue" -> 0x050533;
            case "water_fog_dark" -> 0x05030A;
            case "water_fog_green" -> 0x002E12;
            case "water_fog_purple" -> 0x2B0F3F;
            case "water_fog_red" -> 0x3F0F0F;
            case "water_fog_cyan" -> 0x0F3F3F;
            case "water_fog_white" -> 0xC8D8FF;
            case "water_fog_black" -> 0x050505;
            case "water_fog_orange" -> 0x3A1C0A;
            case "water_fog_rose" -> 0x3F1028;
            case "water_fog_neon_blue" -> 0x02203A;
            case "water_fog_neon_green" -> 0x022A14;
            case "water_fog_amber" -> 0x2B1604;
            case "water_fog_abyss" -> 0x020308;
            case "water_fog_teal" -> 0x042820;
            case "water_fog_lime" -> 0x082810;
            case "water_fog_gold" -> 0x281804;
            case "water_fog_pink" -> 0x280810;
            case "water_fog_maroon" -> 0x1A0204;
            case "water_fog_jade" -> 0x061A0C;
            default -> -1;
        };
    }

    /**
     * Sand tints. Null or unknown keys return -1.
     */
    public static int resolveSandColor(String key) {
        if (key == null) return -1;
        return switch (key) {
            case "sand_white" -> 0xF2F2E8;
            case "sand_red" -> 0xC46A4B;
            case "sand_black" -> 0x1C1C1C;
            case "sand_orange" -> 0xE49A42;
            case "sand_cyan" -> 0x5FCBCB;
            case "sand_rose" -> 0xE492B8;
            case "sand_yellow" -> 0xE8D046;
            case "sand_green" -> 0x9ACB57;
            case "sand_blue" -> 0x6A9BD6;
            case "sand_dark" -> 0x4B4B3A;
            case "sand_bright" -> 0xFFF2A8;
            case "sand_ash" -> 0x8F8F8F;
            // The comma labels accept both word orders for teal and purple: "teal_sand" and
            // "sand_teal" both give 0x4FB6A9. The other sand colours accept only the "sand_"
            // prefix form.
            case "sand_teal", "teal_sand" -> 0x4FB6A9;
            case "sand_purple", "purple_sand" -> 0x9A6AD6;
            case "sand_magenta" -> 0xD44CC8;
            case "sand_lavender" -> 0xC0A0E0;
            case "sand_gold" -> 0xD4A020;
            case "sand_silver" -> 0xC0C0C8;
            case "sand_coral" -> 0xE87560;
            case "sand_mint" -> 0x8FDEC8;
            case "sand_crimson" -> 0xA01030;
            case "sand_ivory" -> 0xF5F0DC;
            default -> -1;
        };
    }

    /**
     * "cloud_none" and the "cloud_height_" tokens are not colour keys, so they return -1 here.
     * They are handled by isCloudsDisabled and resolveCloudHeight.
     */
    public static int resolveCloudColor(String key) {
        if (key == null) return -1;
        return switch (key) {
            case "cloud_white" -> 0xFFFFFF;
            case "cloud_dark" -> 0x3A3A3A;
            case "cloud_orange" -> 0xE79B3B;
            case "cloud_purple" -> 0xB07CFF;
            case "cloud_cyan" -> 0x7EDBFF;
            case "cloud_green" -> 0x8BE087;
            case "cloud_red" -> 0xE16A6A;
            case "cloud_black" -> 0x101010;
            case "cloud_blue" -> 0x6FA8FF;
            case "cloud_yellow" -> 0xFFE08A;
            case "cloud_rose" -> 0xFF9AC8;
            default -> -1;
        };
    }

    /**
     * Wood tints. Null or unknown keys return -1.
     */
    public static int resolveWoodColor(String key) {
        if (key == null) return -1;
        return switch (key) {
            case "wood_oak" -> 0xA06030;
            case "wood_spruce" -> 0x6B3E2C;
            case "wood_birch" -> 0xD0B878;
            case "wood_dark" -> 0x1E1008;
            case "wood_red" -> 0xA02020;
            case "wood_blue" -> 0x204090;
            case "wood_purple" -> 0x6030A0;
            case "wood_green" -> 0x306820;
            case "wood_cyan" -> 0x108870;
            case "wood_white" -> 0xE8E0D0;
            case "wood_black" -> 0x101010;
            case "wood_orange" -> 0xC05510;
            case "wood_gold" -> 0xC8962A;
            case "wood_teal" -> 0x20987A;
            case "wood_pink" -> 0xD87098;
            case "wood_neon" -> 0x20E060;
            case "wood_ice" -> 0xB0D8F0;
            case "wood_magenta" -> 0xB030A0;
            case "wood_crimson" -> 0x8C1020;
            case "wood_amber" -> 0xC88010;
            case "wood_silver" -> 0xA8B0B8;
            default -> -1;
        };
    }

    public static boolean isCloudsDisabled(String key) {
        // Calling equals on the literal keeps this null-safe: a null key returns false and does
        // not throw.
        return "cloud_none".equals(key);
    }

    /** Resolves a cloud height token to a height in blocks, or NaN if not a height token. */
    public static float resolveCloudHeight(String key) {
        // NaN marks "not a height token". Callers must test with Float.isNaN, because NaN never
        // compares equal to itself, so a check like key result == Float.NaN is always false.
        if (key == null) return Float.NaN;
        return switch (key) {
            case "cloud_height_low" -> 96.0f;
            case "cloud_height_normal" -> 128.0f;
            case "cloud_height_high" -> 192.0f;
            default -> Float.NaN;
        };
    }

    /**
     * Returns true for exactly the two tokens that resolveCelestialRender maps to useCustomSky =
     * true. If either method gains or loses such a token, the other must change to match.
     */
    public static boolean useCustomSky(String celestialSymbol) {
        if (celestialSymbol == null) return false;
        return "celestial_no_celestials".equals(celestialSymbol) || "celestial_no_sun".equals(celestialSymbol);
    }

    /**
     * Settings for one celestial token. "celestial_two_suns" sets extraSuns to 1 and
     * "celestial_three_moons" sets extraMoons to 2, while moonScale stays 1.0 unless a token
     * changes it.
     */
    public record CelestialRenderConfig(boolean hideSun, boolean hideMoon, boolean hideStars, int extraSuns, int extraMoons, float moonScale, boolean useCustomSky) {
        /**
         * One shared default instance is returned for null, default and unknown tokens. Sharing it
         * is possible because record fields are final.
         */
        public static final CelestialRenderConfig DEFAULT = new CelestialRenderConfig(false, false, false, 0, 0, 1.0f, false);
    }

    public static CelestialRenderConfig resolveCelestialRender(String celestialSymbol) {
        // Without the null check the switch would throw. The explicit "celestial_default" test
        // returns the same value the default branch would.
        if (celestialSymbol == null || "celestial_default".equals(celestialSymbol)) return CelestialRenderConfig.DEFAULT;
        return switch (celestialSymbol) {
            // Each matched token builds a new record, so two calls with the same token return
            // equal but distinct objects.
            case "celestial_no_celestials" -> new CelestialRenderConfig(true, true, true, 0, 0, 1.0f, true);
            case "celestial_no_sun" -> new CelestialRenderConfig(true, false, false, 0, 0, 1.0f, true);
            // This moonScale of 1.8 is separate from the multiplier from resolveCelestialSize.
            // Nothing here combines the two.
            case "celestial_large_moon" -> new CelestialRenderConfig(false, false, false, 0, 0, 1.8f, false);
            case "celestial_two_suns" -> new CelestialRenderConfig(false, false, false, 1, 0, 1.0f, false);
            case "celestial_three_moons" -> new CelestialRenderConfig(false, false, false, 0, 2, 1.0f, false);
            default -> CelestialRenderConfig.DEFAULT;
        };
    }

    /**
     * These built-in textures are the fallback for null, empty, "vanilla" and unrecognised texture
     * tokens.
     */
    private static final ResourceLocation SUN_VANILLA =
            new ResourceLocation("minecraft", "textures/environment/sun.png");
    private static final ResourceLocation MOON_VANILLA =
            new ResourceLocation("minecraft", "textures/environment/moon_phases.png");

    /**
     * Returns how many suns to render. 1 = standard, 2 = two suns, 3 = three suns.
     */
    public static int resolveSunCount(String countToken) {
        // Null, empty and unknown tokens all give 1, so the result is always 1, 2 or 3.
        if (countToken == null || countToken.isEmpty()) return 1;
        return switch (countToken) {
            case "sun_1" -> 1;
            case "sun_2" -> 2;
            case "sun_3" -> 3;
            default -> 1;
        };
    }

    /**
     * Returns the sun texture for the given token.
     */
    public static ResourceLocation resolveSunTexture(String texToken) {
        if (texToken == null || texToken.isEmpty() || "sun_vanilla".equals(texToken))
            return SUN_VANILLA;
        // The switch maps a token to a file name, or to null when the token is unknown. The null
        // then triggers the fallback to the built-in sun.
        String file = switch (texToken) {
            case "sun_blue" -> "bluesun.png";
            case "sun_cyan" -> "cyansun.png";
            case "sun_lime" -> "limesun.png";
            case "sun_pink" -> "pinksun.png";
            case "sun_purple" -> "purplesun.png";
            case "sun_red" -> "redsun.png";
            case "sun_yellow" -> "yellowsun.png";
            default -> null;
        };
        if (file == null) return SUN_VANILLA;
        // Builds a location in the "brinetix" namespace. For example, "sun_red" becomes
        // brinetix:textures/environment/customcelestials/sun/redsun.png.
        return new ResourceLocation("brinetix",
                "textures/environment/customcelestials/sun/" + file);
    }

    /**
     * Returns how many moons to render. 1 = standard, 2 = two moons, etc.
     */
    public static int resolveMoonCount(String countToken) {
        // The result is always between 1 and 4. Null, empty and unknown tokens give 1.
        if (countToken == null || countToken.isEmpty()) return 1;
        return switch (countToken) {
            case "moon_1" -> 1;
            case "moon_2" -> 2;
            case "moon_3" -> 3;
            case "moon_4" -> 4;
            default -> 1;
        };
    }

    /**
     * Returns the moon texture for the given token.
     */
    public static ResourceLocation resolveMoonTexture(String texToken) {
        if (texToken == null || texToken.isEmpty() || "moon_vanilla".equals(texToken))
            return MOON_VANILLA;
        // Several tokens differ only by a numeric suffix, such as "moon_blueplanet2" and
        // "moon_blueplanet3", and each one maps to its own file.
        String file = switch (texToken) {
            case "moon_blueplanet" -> "blueplanet.png";
            case "moon_blueplanet2" -> "blueplanet2.png";
            case "moon_blueplanet3" -> "blueplanet3.png";
            case "moon_greenplanet" -> "greenplanet.png";
            case "moon_lightredplanet" -> "lightredplanet.png";
            case "moon_limeplanet" -> "limeplanet.png";
            case "moon_orangeplanet" -> "orangeplanet.png";
            case "moon_pinkplanet" -> "pinkplanet.png";
            case "moon_purpleplanet" -> "purpleplanet.png";
            case "moon_purpleplanet2" -> "purpleplanet2.png";
            case "moon_redplanet" -> "redplanet.png";
            case "moon_yellowplanet" -> "yellowplanet.png";
            default -> null;
        };
        if (file == null) return MOON_VANILLA;
        // Moon textures come from the planet folder, not a moon folder. For example,
        // "moon_redplanet" becomes
        // brinetix:textures/environment/customcelestials/planet/redplanet.png.
        return new ResourceLocation("brinetix",
                "textures/environment/customcelestials/planet/" + file);
    }

    /**
     * Returns the scale multiplier for sun/moon size.
     * 0.5 = Tiny, 0.75 = Small, 1.0 = Normal, 1.2 = Large, 1.5 = Huge, 2.0 = Massive.
     */
    public static float resolveCelestialSize(String sizeToken) {
        // The result always lies between 0.5 and 2.0. Null, empty and unknown tokens give 1.0, the
        // same as "size_normal".
        if (sizeToken == null || sizeToken.isEmpty()) return 1.0f;
        return switch (sizeToken) {
            case "size_tiny" -> 0.5f;
            case "size_small" -> 0.75f;
            case "size_normal" -> 1.0f;
            case "size_large" -> 1.2f;
            case "size_huge" -> 1.5f;
            case "size_massive" -> 2.0f;
            default -> 1.0f;
        };
    }
}
