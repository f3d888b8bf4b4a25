/*
 * Draws one flat-coloured, translucent cube of half-size 100 around the pose origin. All six faces
 * go out as 24 vertices in a single QUADS batch. Afterwards the depth mask is turned back on and
 * blending is turned off.
 */
package com.brinetix.bridge.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Matrix4f;

/**
 * Draws a tinted box around the camera (the sky pose has no translation, so it follows the camera).
 */
@OnlyIn(Dist.CLIENT)
public final class BridgeSkyRenderer {
    private static final float R = 100.0F;
    // Six faces, four corners each {x, y, z}, wound to face the camera inside the box.
    private static final float[][] FACES = {
            {-R, -R, -R, -R, -R, R, R, -R, R, R, -R, -R},   // down
            {-R, R, -R, R, R, -R, R, R, R, -R, R, R},       // up
            {-R, -R, -R, R, -R, -R, R, R, -R, -R, R, -R},   // north
            {-R, -R, R, -R, R, R, R, R, R, R, -R, R},       // south
            {-R, -R, -R, -R, R, -R, -R, R, R, -R, -R, R},   // west
            {R, -R, -R, R, -R, R, R, R, R, R, R, -R}        // east
    };

    private BridgeSkyRenderer() {}

    /**
     * color is 0xRRGGBB and alpha is applied separately, so 0x00FF00 with an alpha of 0.5 gives
     * half-transparent green.
     */
    public static void renderDome(PoseStack poseStack, int color, float alpha) {
        float r = ((color >> 16) & 0xFF) / 255.0F;
        float g = ((color >> 8) & 0xFF) / 255.0F;
        float b = (color & 0xFF) / 255.0F;

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // The box writes no depth, so it does not hide anything drawn after it.
        RenderSystem.depthMask(false);
        RenderSystem.setShader(GameRenderer::m_172811_);

        // The current top pose is used without a push, because nothing here changes it.
        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        for (float[] face : FACES) {
            // Steps through the twelve floats three at a time: one corner per step, four corners
            // per face.
            for (int i = 0; i < 12; i += 3) {
                buffer.m_252986_(matrix, face[i], face[i + 1], face[i + 2]).m_85950_(r, g, b, alpha).m_5752_();
            }
        }
        BufferUploader.m_231202_(buffer.m_231175_());

        RenderSystem.depthMask(true);
        RenderSystem.disableBlend();
    }
}
