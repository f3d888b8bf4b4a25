/*
 * Carries one dimension's visual settings from server to client as named symbols, and on the
 * client turns them into colours, a cloud height, counts, textures and a size stored per
 * dimension. encode writes the dimension, a flag and, only when the flag is set, seventeen
 * symbols, and decode must read them back in that same order. handle queues the work with
 * enqueueWork. A cleared flag passes null to DimensionVisualState; otherwise empty symbols get
 * fallbacks, the sky style may swap in matching sky, fog and celestial names, and every value is
 * resolved through VisualColorMaps into one EffectConfig.
 */
package com.brinetix.bridge.network;

import com.brinetix.bridge.client.DimensionVisualState;
import com.brinetix.bridge.client.VisualColorMaps;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkEvent;

/**
 * Servidor -> cliente: resuelve símbolos a ints y almacena en DimensionVisualState.
 */
public class PacketDimensionVisuals {

    /**
     * Sent even when hasConfig is false, so the client knows which dimension the null config
     * belongs to.
     */
    private final ResourceLocation dimension;
    /**
     * When false, no symbols go on the wire, and handle builds no EffectConfig.
     */
    private final boolean hasConfig;
    /**
     * Symbol fields may be null on the sending side. encode sends null as an empty string, and
     * handle treats an empty string as absent.
     */
    private final String skySymbol;
    private final String fogSymbol;
    private final String celestialSymbol;
    private final String skyStyleSymbol;
    private final String grassSymbol;
    private final String foliageSymbol;
    private final String waterSymbol;
    private final String waterFogSymbol;
    private final String sandSymbol;
    private final String woodSymbol;
    private final String cloudSymbol;
    private final String cloudHeightSymbol;
    private final String sunCountSymbol;
    private final String sunTextureSymbol;
    private final String moonCountSymbol;
    private final String moonTextureSymbol;
    private final String celestialSizeSymbol;

    public PacketDimensionVisuals(ResourceLocation dimension, boolean hasConfig,
                                  String skySymbol, String fogSymbol, String celestialSymbol,
                                  String skyStyleSymbol, String grassSymbol, String foliageSymbol,
                                  String waterSymbol, String waterFogSymbol,
                                  String sandSymbol, String woodSymbol,
                                  String cloudSymbol, String cloudHeightSymbol,
                                  String sunCountSymbol, String sunTextureSymbol,
                                  String moonCountSymbol, String moonTextureSymbol,
                                  String celestialSizeSymbol) {
        this.dimension = dimension;
        this.hasConfig = hasConfig;
        this.skySymbol = skySymbol;
        this.fogSymbol = fogSymbol;
        this.celestialSymbol = celestialSymbol;
        this.skyStyleSymbol = skyStyleSymbol;
        this.grassSymbol = grassSymbol;
        this.foliageSymbol = foliageSymbol;
        this.waterSymbol = waterSymbol;
        this.waterFogSymbol = waterFogSymbol;
        this.sandSymbol = sandSymbol;
        this.woodSymbol = woodSymbol;
        this.cloudSymbol = cloudSymbol;
        this.cloudHeightSymbol = cloudHeightSymbol;
        this.sunCountSymbol = sunCountSymbol;
        this.sunTextureSymbol = sunTextureSymbol;
        this.moonCountSymbol = moonCountSymbol;
        this.moonTextureSymbol = moonTextureSymbol;
        this.celestialSizeSymbol = celestialSizeSymbol;
    }

    /**
     * The write order here is the wire format. Any change must be mirrored in decode, or every
     * later symbol is read into the wrong field.
     */
    public static void encode(PacketDimensionVisuals msg, FriendlyByteBuf buf) {
        buf.m_130085_(msg.dimension);
        buf.writeBoolean(msg.hasConfig);
        if (msg.hasConfig) {
            // Null becomes empty here, so the receiver never gets null. orDefault later maps empty
            // to a fallback.
            buf.m_130070_(msg.skySymbol == null ? "" : msg.skySymbol);
            buf.m_130070_(msg.fogSymbol == null ? "" : msg.fogSymbol);
            buf.m_130070_(msg.celestialSymbol == null ? "" : msg.celestialSymbol);
            buf.m_130070_(msg.skyStyleSymbol == null ? "" : msg.skyStyleSymbol);
            buf.m_130070_(msg.grassSymbol == null ? "" : msg.grassSymbol);
            buf.m_130070_(msg.foliageSymbol == null ? "" : msg.foliageSymbol);
            buf.m_130070_(msg.waterSymbol == null ? "" : msg.waterSymbol);
            buf.m_130070_(msg.waterFogSymbol == null ? "" : msg.waterFogSymbol);
            buf.m_130070_(msg.sandSymbol == null ? "" : msg.sandSymbol);
            buf.m_130070_(msg.woodSymbol == null ? "" : msg.woodSymbol);
            buf.m_130070_(msg.cloudSymbol == null ? "" : msg.cloudSymbol);
            buf.m_130070_(msg.cloudHeightSymbol == null ? "" : msg.cloudHeightSymbol);
            buf.m_130070_(msg.sunCountSymbol == null ? "" : msg.sunCountSymbol);
            buf.m_130070_(msg.sunTextureSymbol == null ? "" : msg.sunTextureSymbol);
            buf.m_130070_(msg.moonCountSymbol == null ? "" : msg.moonCountSymbol);
            buf.m_130070_(msg.moonTextureSymbol == null ? "" : msg.moonTextureSymbol);
            buf.m_130070_(msg.celestialSizeSymbol == null ? "" : msg.celestialSizeSymbol);
        }
    }

    /**
     * Reads the dimension and the flag, then exactly seventeen symbols only if the flag is set,
     * matching encode.
     */
    public static PacketDimensionVisuals decode(FriendlyByteBuf buf) {
        ResourceLocation dim = buf.m_130281_();
        boolean hasConfig = buf.readBoolean();
        if (!hasConfig) {
            // Filling every symbol with an empty string keeps every field non-null, although
            // handle never reads them on this path.
            return new PacketDimensionVisuals(dim, false,
                    "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "");
        }
        // Java evaluates arguments left to right, so the seventeen reads fill the constructor
        // parameters in the order encode wrote them.
        return new PacketDimensionVisuals(dim, true,
                buf.m_130136_(64), buf.m_130136_(64), buf.m_130136_(64), buf.m_130136_(64),
                buf.m_130136_(64), buf.m_130136_(64), buf.m_130136_(64), buf.m_130136_(64),
                buf.m_130136_(64), buf.m_130136_(64), buf.m_130136_(64), buf.m_130136_(64),
                buf.m_130136_(64), buf.m_130136_(64), buf.m_130136_(64), buf.m_130136_(64),
                buf.m_130136_(64));
    }

    /**
     * setPacketHandled runs at once, while the lambda runs later on the thread that enqueueWork
     * hands it to.
     */
    public static void handle(PacketDimensionVisuals msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // No EffectConfig is built, so nothing below runs for a packet without config.
            if (!msg.hasConfig) {
                DimensionVisualState.setConfig(msg.dimension, null);
                return;
            }

            // Each empty symbol gets a fallback. For example, an empty sky symbol becomes
            // sky_default, which the sky-style block below may still replace.
            String skyValue = orDefault(msg.skySymbol, "sky_default");
            String fogValue = orDefault(msg.fogSymbol, "fog_default");
            String celestialValue = orDefault(msg.celestialSymbol, "celestial_default");
            String skyStyleValue = orDefault(msg.skyStyleSymbol, "sky_style_overworld");
            String grassValue = orDefault(msg.grassSymbol, "grass_default");
            String foliageValue = orDefault(msg.foliageSymbol, "foliage_default");
            String waterValue = orDefault(msg.waterSymbol, "water_default");
            String waterFogValue = orDefault(msg.waterFogSymbol, "water_fog_default");
            String sandValue = orDefault(msg.sandSymbol, "sand_default");
            String woodValue = orDefault(msg.woodSymbol, "wood_default");
            String cloudValue = orDefault(msg.cloudSymbol, "cloud_default");
            String cloudHeightValue = orDefault(msg.cloudHeightSymbol, "cloud_height_normal");
            // These five fall back to an empty string, so their resolve methods can receive empty
            // input.
            String sunCountValue = orDefault(msg.sunCountSymbol, "");
            String sunTextureValue = orDefault(msg.sunTextureSymbol, "");
            String moonCountValue = orDefault(msg.moonCountSymbol, "");
            String moonTextureValue = orDefault(msg.moonTextureSymbol, "");
            String celestialSizeValue = orDefault(msg.celestialSizeSymbol, "");

            // Only values still at the generic defaults are swapped. With sky_style_nether and an
            // empty sky symbol, skyValue goes from sky_default to nether_sky, while an explicit
            // sky symbol is kept.
            if ("sky_style_nether".equals(skyStyleValue)) {
                if ("sky_default".equals(skyValue)) {
                    skyValue = "nether_sky";
                }
                if ("fog_default".equals(fogValue)) {
                    fogValue = "fog_dark";
                }
                if ("celestial_default".equals(celestialValue)) {
                    celestialValue = "celestial_no_celestials";
                }
            } else if ("sky_style_end".equals(skyStyleValue)) {
                // The end style does the same with end_sky and fog_purple, and it also sets
                // celestial_no_celestials when the celestial value is still the default.
                if ("sky_default".equals(skyValue)) {
                    skyValue = "end_sky";
                }
                if ("fog_default".equals(fogValue)) {
                    fogValue = "fog_purple";
                }
                if ("celestial_default".equals(celestialValue)) {
                    celestialValue = "celestial_no_celestials";
                }
            }

            // Resolution runs after the style swap, so the ints match the substituted names.
            int skyColor = VisualColorMaps.resolveSkyColor(skyValue);
            int fogColor = VisualColorMaps.resolveFogColor(fogValue);
            int grassColor = VisualColorMaps.resolveGrassColor(grassValue);
            int foliageColor = VisualColorMaps.resolveFoliageColor(foliageValue);
            int waterColor = VisualColorMaps.resolveWaterColor(waterValue);
            int waterFogColor = VisualColorMaps.resolveWaterFogColor(waterFogValue);
            int sandColor = VisualColorMaps.resolveSandColor(sandValue);
            int woodColor = VisualColorMaps.resolveWoodColor(woodValue);
            int cloudColor = VisualColorMaps.resolveCloudColor(cloudValue);
            // One cloud value yields both the colour above and this disabled flag.
            boolean cloudsDisabled = VisualColorMaps.isCloudsDisabled(cloudValue);
            float cloudHeight = VisualColorMaps.resolveCloudHeight(cloudHeightValue);

            // EffectConfig receives the negations of the three hide flags.
            VisualColorMaps.CelestialRenderConfig celestialRender = VisualColorMaps.resolveCelestialRender(celestialValue);
            int sunCount = VisualColorMaps.resolveSunCount(sunCountValue);
            ResourceLocation sunTexture = VisualColorMaps.resolveSunTexture(sunTextureValue);
            int moonCount = VisualColorMaps.resolveMoonCount(moonCountValue);
            ResourceLocation moonTexture = VisualColorMaps.resolveMoonTexture(moonTextureValue);
            float celestialSize = VisualColorMaps.resolveCelestialSize(celestialSizeValue);

            // The final names are stored alongside their resolved values, after any style swap.
            DimensionVisualState.setConfig(msg.dimension,
                    new DimensionVisualState.EffectConfig(
                            skyValue, fogValue, celestialValue, skyStyleValue,
                            skyColor, fogColor,
                            grassColor, foliageColor,
                            waterColor, waterFogColor,
                            sandColor, woodColor,
                            cloudColor, cloudsDisabled, cloudHeight,
                            !celestialRender.hideSun(), !celestialRender.hideMoon(), !celestialRender.hideStars(),
                            sunCount, sunTexture,
                            moonCount, moonTexture,
                            celestialSize));
        });
        ctx.get().setPacketHandled(true);
    }

    /**
     * Null and empty are treated alike. orDefault("", "fog_default") gives fog_default, while
     * orDefault("fog_dark", "fog_default") keeps fog_dark.
     */
    private static String orDefault(String value, String fallback) {
        return value == null || value.isEmpty() ? fallback : value;
    }
}
