package com.brinetix.bridge.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.FogType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-only listener on the game event bus. Each handler reads the current dimension's config
 * and does nothing when no config is stored for it.
 */
@Mod.EventBusSubscriber(modid = "brinetix", bus = Mod.EventBusSubscriber.Bus.FORGE,
        value = Dist.CLIENT)
public final class BridgeClientRenderEvents {
    private BridgeClientRenderEvents() {}

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // This event fires for several stages every frame, so drawing only after the sky keeps the
        // celestials from being drawn more than once per frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_SKY) {
            return;
        }
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) {
            return;
        }

        DimensionVisualState.EffectConfig config = DimensionVisualState.getConfig(level.m_46472_().m_135782_());
        if (config == null) {
            return;
        }

        // Render custom sky dome if a sky override is set and no celestial override
        if (config.hasSkyOverride() && !config.hasCelestialOverride()) {
            // With a celestial override, the dimension effects already draw the dome at 1.0 in
            // their sky pass, so that case is skipped here to avoid a second dome.
            BridgeSkyRenderer.renderDome(event.getPoseStack(), config.skyColor(), 0.2f);
        }

        // Handle celestial rendering based on celestial_symbol
        float partial = event.getPartialTick();
        VisualColorMaps.CelestialRenderConfig cel = VisualColorMaps.resolveCelestialRender(config.celestialSymbol());

        // Hide vanilla celestials when overridden
        if (cel.hideSun()) {
            BridgeCelestialRenderer.hideSun(event.getPoseStack(), level, partial, config.skyColor());
        }
        if (cel.hideMoon()) {
            BridgeCelestialRenderer.hideMoon(event.getPoseStack(), level, partial, config.skyColor());
        }
        // Seed from the dimension ID hash so the result stays consistent
        // for the same dimension
        int dimHash = level.m_46472_().m_135782_().hashCode();

        // Render custom sun(s) unless hidden
        if (!cel.hideSun()) {
            int sunCount = config.sunCount();
            ResourceLocation sunTex = config.sunTexture();
            float size = config.celestialSize();
            // Multi-sun overrides apply only if explicitly requested and boost count
            if (cel.extraSuns() > 0) {
                // Extra suns can only raise the count, never lower it: sunCount 1 with extraSuns 2
                // gives 3, while sunCount 4 with extraSuns 2 stays 4.
                sunCount = Math.max(sunCount, 1 + cel.extraSuns());
            }
            BridgeCelestialRenderer.renderSuns(event.getPoseStack(), level, partial,
                    sunTex, sunCount, size, dimHash);
        }

        // Render custom moon(s) unless hidden
        if (!cel.hideMoon()) {
            int moonCount = config.moonCount();
            ResourceLocation moonTex = config.moonTexture();
            float size = config.celestialSize();
            if (cel.extraMoons() > 0) {
                moonCount = Math.max(moonCount, 1 + cel.extraMoons());
            }
            // deprecated enormous moon via scale: only apply if no explicit size set
            float legacyScale = cel.moonScale() > 1.01f ? cel.moonScale() : 1f;
            // A size of exactly 1 counts as unset, so moonScale 3 turns size 1 into 3, while an
            // explicit size of 1.5 is kept.
            if (legacyScale > 1.01f && size == 1f) {
                size = legacyScale;
            }
            BridgeCelestialRenderer.renderMoons(event.getPoseStack(), level, partial,
                    moonTex, moonCount, size, dimHash);
        }
    }

    @SubscribeEvent
    public static void onComputeFogColor(ViewportEvent.ComputeFogColor event) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) return;

        DimensionVisualState.EffectConfig config = DimensionVisualState.getConfig(level.m_46472_().m_135782_());
        if (config == null) return;

        // Water fog color override — only applies when submerged
        if (config.hasWaterFogOverride()) {
            // Only override if the camera is actually in water
            if (event.getCamera().m_167685_() != FogType.WATER) {
                // Returning without setting any channel keeps the fog color that was already
                // computed for this frame.
                return;
            }
            int wc = config.waterFogColor();
            // Unpacks 0xRRGGBB into 0 to 1 channels, so 0x3366CC gives 0.2, 0.4 and 0.8.
            event.setRed(((wc >> 16) & 0xFF) / 255.0f);
            event.setGreen(((wc >> 8) & 0xFF) / 255.0f);
            event.setBlue((wc & 0xFF) / 255.0f);
        }
    }
}
