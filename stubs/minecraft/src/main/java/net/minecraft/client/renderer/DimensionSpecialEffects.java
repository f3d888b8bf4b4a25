// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.DimensionSpecialEffects (stubs/, not the real class).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

public abstract class DimensionSpecialEffects {
    private final float cloudLevel;

    public DimensionSpecialEffects(float cloudLevel, boolean hasGround, SkyType skyType, boolean forceBrightLightmap,
                                   boolean constantAmbientLight) {
        this.cloudLevel = cloudLevel;
    }

    /** getBrightnessDependentFogColor. */
    public abstract Vec3 m_5927_(Vec3 fogColor, float brightness);

    /** isFoggyAt. */
    public abstract boolean m_5781_(int x, int y);

    /** getCloudHeight. */
    public float m_108871_() {
        return cloudLevel;
    }

    /** Forge's hook: true when the effects drew the sky themselves. */
    public boolean renderSky(ClientLevel level, int ticks, float partialTick, PoseStack poseStack, Camera camera,
                             Matrix4f projectionMatrix, boolean isFoggy, Runnable setupFog) {
        return false;
    }

    /** Forge's hook: true when the effects drew the clouds themselves. */
    public boolean renderClouds(ClientLevel level, int ticks, float partialTick, PoseStack poseStack, double camX,
                                double camY, double camZ, Matrix4f projectionMatrix) {
        return false;
    }

    public enum SkyType {
        NONE, NORMAL, END
    }

    /** The overworld's effects: clouds at 192, fog darkened by the sun's brightness. */
    public static class OverworldEffects extends DimensionSpecialEffects {
        public OverworldEffects() {
            super(192.0F, true, SkyType.NORMAL, false, false);
        }

        @Override
        public Vec3 m_5927_(Vec3 fogColor, float brightness) {
            return new Vec3(fogColor.f_82479_ * (brightness * 0.94F + 0.06F), fogColor.f_82480_ * (brightness * 0.94F + 0.06F),
                    fogColor.f_82481_ * (brightness * 0.91F + 0.09F));
        }

        @Override
        public boolean m_5781_(int x, int y) {
            return false;
        }
    }
}
