/*
 * Supplies client-side fog, sky and cloud behaviour for dimensions bound to brinetix:dynamic by
 * reading the dimension's EffectConfig from DimensionVisualState on each call, keyed by the
 * level's dimension id. When no config exists, the fog, sky and cloud-height hooks fall back to
 * the value passed in or the superclass result, so default rendering is kept.
 */
package com.brinetix.bridge.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Matrix4f;

@OnlyIn(Dist.CLIENT)
public class BridgeDynamicEffects extends DimensionSpecialEffects {

    public BridgeDynamicEffects() {
        // 128 is the cloud height that the super.m_108871_() fallbacks below return.
        super(128.0F, true, DimensionSpecialEffects.SkyType.NORMAL, false, false);
    }

    @Override
    public Vec3 m_5927_(Vec3 fogColor, float brightness) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        // No client level may be loaded yet, so the incoming color is passed through unchanged.
        if (level == null) {
            return fogColor;
        }
        DimensionVisualState.EffectConfig cfg = DimensionVisualState.getConfig(
                level.m_46472_().m_135782_());
        if (cfg == null) {
            return fogColor;
        }
        // Apply the custom fog color with brightness modulation
        float r = ((cfg.fogColor() >> 16) & 0xFF) / 255.0f;
        float g = ((cfg.fogColor() >> 8) & 0xFF) / 255.0f;
        float b = (cfg.fogColor() & 0xFF) / 255.0f;
        return new Vec3(r * brightness, g * brightness, b * brightness);
    }

    @Override
    public boolean renderSky(ClientLevel level, int ticks, float partialTick, PoseStack poseStack,
            Camera camera, Matrix4f projectionMatrix, boolean isFoggy, Runnable setupFog) {
        DimensionVisualState.EffectConfig cfg = DimensionVisualState.getConfig(level.m_46472_().m_135782_());
        if (cfg == null) {
            return false;
        }

        // Without a celestial override, vanilla renders the sky
        if (!cfg.hasCelestialOverride()) {
            return false;
        }

        // We have a celestial override — render the sky dome here
        // (the event handler will also hide/replace celestials)
        setupFog.run();
        BridgeSkyRenderer.renderDome(poseStack, cfg.skyColor(), 1.0f);
        return true;
    }

    @Override
    public boolean renderClouds(ClientLevel level, int ticks, float partialTick,
            PoseStack poseStack, double camX, double camY, double camZ,
            Matrix4f projectionMatrix) {
        // Returning false leaves clouds to the default renderer.
        return false;
    }

    @Override
    public float m_108871_() {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) return super.m_108871_();

        DimensionVisualState.EffectConfig cfg = DimensionVisualState.getConfig(
                level.m_46472_().m_135782_());
        if (cfg != null) {
            if (cfg.cloudsDisabled()) {
                // Disabling clouds takes priority over any height override.
                return Float.NaN;
            }
            if (cfg.hasCloudHeightOverride()) {
                return cfg.cloudHeight();
            }
        }
        return super.m_108871_();
    }

    @Override
    public boolean m_5781_(int x, int y) {
        // No position is treated as foggy
        return false;
    }
}
