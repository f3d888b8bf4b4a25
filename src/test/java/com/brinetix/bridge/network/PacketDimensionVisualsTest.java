/*
 * Round-trips a PacketDimensionVisuals through encode, decode and handle, then reads back what
 * DimensionVisualState holds for one dimension. The tests check three things: symbol tokens
 * survive the wire, colours, cloud height, counts and textures are derived from those tokens, and
 * unknown or missing tokens fall back to defaults. The send helper passes its seventeen strings by
 * position after the dimension and the flag, so each test's array order must follow that
 * constructor's parameter order. Every send targets the same key, so each assertion reads the
 * config left by the most recent send.
 */
package com.brinetix.bridge.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.brinetix.bridge.client.DimensionVisualState;
import com.brinetix.bridge.client.DimensionVisualState.EffectConfig;

import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkEvent;

import org.junit.jupiter.api.Test;

class PacketDimensionVisualsTest {
    /**
     * The single dimension that every packet in this class targets.
     */
    private static final ResourceLocation DIM = new ResourceLocation("brinetix", "p1a234");

    /** Sends the packet as the channel does (encoded, decoded, handled) and returns the client's config for DIM. */
    private static EffectConfig send(boolean hasConfig, String... s) {
        // encode writes into this buffer, and decode reads from a new buffer built from its bytes,
        // as it would after crossing the wire.
        FriendlyByteBuf buf = new FriendlyByteBuf();
        // The strings map by position: in the first test s[3] is the sky style, s[4] the grass
        // token and s[16] the size token, so a change to the constructor's order must be mirrored
        // in every call.
        PacketDimensionVisuals.encode(new PacketDimensionVisuals(DIM, hasConfig, s[0], s[1], s[2], s[3], s[4], s[5],
                s[6], s[7], s[8], s[9], s[10], s[11], s[12], s[13], s[14], s[15], s[16]), buf);
        // handle gets a supplier of a fresh context, and the outcome is then read from
        // DimensionVisualState rather than from the packet.
        PacketDimensionVisuals.handle(PacketDimensionVisuals.decode(new FriendlyByteBuf(buf.toByteArray())),
                () -> new NetworkEvent.Context());
        return DimensionVisualState.getConfig(DIM);
    }

    /** Every field of the config but the textures, as one list. */
    private static List<Object> values(EffectConfig c) {
        // The order here matches the expected lists in the tests; the textures are left out and
        // checked separately as strings.
        return List.of(c.skySymbol(), c.fogSymbol(), c.celestialSymbol(), c.skyStyleSymbol(), c.skyColor(), c.fogColor(),
                c.grassColor(), c.foliageColor(), c.waterColor(), c.waterFogColor(), c.sandColor(), c.woodColor(),
                c.cloudColor(), c.cloudsDisabled(), c.cloudHeight(), c.renderSun(), c.renderMoon(), c.renderStars(),
                c.sunCount(), c.moonCount(), c.celestialSize());
    }

    @Test
    void aPacketKeepsItsSymbolsThroughTheWire() {
        // Token order is sky, fog, celestial, sky style, grass, foliage, water, water fog, sand,
        // wood, cloud, cloud height, sun count, sun texture, moon count, moon texture, size.
        EffectConfig c = send(true, "sky_red", "fog_green", "celestial_no_sun", "sky_style_overworld", "grass_blue",
                "foliage_red", "water_green", "water_fog_red", "sand_white", "wood_oak", "cloud_red", "cloud_height_high",
                "sun_3", "sun_red", "moon_4", "moon_redplanet", "size_huge");
        // The sky and fog tokens give the two colours, cloud_height_high gives 192.0, sun_3 and
        // moon_4 give the counts 3 and 4, size_huge gives 1.5, and celestial_no_sun turns off only
        // the sun.
        assertEquals(List.of("sky_red", "fog_green", "celestial_no_sun", "sky_style_overworld", 0xFF4444, 0x66FF66,
                0x3A7BD5, 0xB83232, 0x2E8B57, 0x3F0F0F, 0xF2F2E8, 0xA06030, 0xE16A6A, false, 192.0F, false, true, true,
                3, 4, 1.5F), values(c));
        assertEquals("brinetix:textures/environment/customcelestials/sun/redsun.png", c.sunTexture().toString());
        assertEquals("brinetix:textures/environment/customcelestials/planet/redplanet.png", c.moonTexture().toString());

        // With hasConfig false, all seventeen strings are null, yet they must still encode, and
        // the handler must leave no config for DIM.
        assertNull(send(false, new String[17]), "a packet without config clears the dimension's");
    }

    @Test
    void netherAndEndSkyStylesFillInOnlyTheDefaults() {
        // All slots start null, so only the sky style is set and the sky, fog and celestial slots
        // take their defaults.
        String[] blank = new String[17];
        blank[3] = "sky_style_nether";
        // The nether style with default sky gives nether_sky, fog_dark, no celestials, colours
        // 0x330808 and 0x2A2A3E, and nothing rendered.
        assertEquals(List.of("nether_sky", "fog_dark", "celestial_no_celestials", 0x330808, 0x2A2A3E, false, false, false),
                sky(send(true, blank)));
        blank[3] = "sky_style_end";
        // An explicit sky_default token is treated like a null one, so the end style still
        // substitutes end_sky.
        blank[0] = "sky_default";
        assertEquals(List.of("end_sky", "fog_purple", "celestial_no_celestials", 0x1A0A2E, 0xBB66FF, false, false, false),
                sky(send(true, blank)));
        // Explicit sky, fog and celestial tokens win under both styles, which shows a style only
        // replaces defaults; every other slot is an empty string.
        for (String style : List.of("sky_style_nether", "sky_style_end")) {
            assertEquals(List.of("sky_green", "fog_red", "celestial_large_moon", 0x44FF44, 0xFF6666, true, true, true),
                    sky(send(true, "sky_green", "fog_red", "celestial_large_moon", style, "", "", "", "", "", "", "", "",
                            "", "", "", "", "")), style);
        }
    }

    /**
     * The subset of config fields that a sky style can change.
     */
    private static List<Object> sky(EffectConfig c) {
        return List.of(c.skySymbol(), c.fogSymbol(), c.celestialSymbol(), c.skyColor(), c.fogColor(),
                c.renderSun(), c.renderMoon(), c.renderStars());
    }

    @Test
    void unknownTokensGiveTheDefaults() {
        String[] unknown = new String[17];
        // Every slot gets the same unrecognised token.
        java.util.Arrays.fill(unknown, "zz_unknown");
        EffectConfig c = send(true, unknown);
        // Unknown symbol tokens are kept as given, while the colours fall back to 0x78A7FF and
        // 0xC0D0FF and -1 for the tints, counts to 1 and size to 1.0. List.equals compares boxed
        // Floats with equals, so the expected Float.NaN cloud height matches a NaN.
        assertEquals(List.of("zz_unknown", "zz_unknown", "zz_unknown", "zz_unknown", 0x78A7FF, 0xC0D0FF,
                -1, -1, -1, -1, -1, -1, -1, false, Float.NaN, true, true, true, 1, 1, 1.0F), values(c));
        assertEquals("minecraft:textures/environment/sun.png", c.sunTexture().toString());
        assertEquals("minecraft:textures/environment/moon_phases.png", c.moonTexture().toString());

        // Null tokens, unlike unknown ones, are replaced by named defaults, and the cloud height
        // becomes 128.0 rather than NaN.
        EffectConfig blank = send(true, new String[17]);
        assertEquals(List.of("sky_default", "fog_default", "celestial_default", "sky_style_overworld", 128.0F),
                List.of(blank.skySymbol(), blank.fogSymbol(), blank.celestialSymbol(), blank.skyStyleSymbol(), blank.cloudHeight()));
    }
}
