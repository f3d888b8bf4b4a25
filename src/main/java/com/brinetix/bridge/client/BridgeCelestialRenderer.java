/*
 * Draws in the rotated sky frame that vanilla uses for its sun and moon. hideSun and hideMoon
 * paint a sky-coloured quad over the spot the vanilla body takes. renderSuns and renderMoons draw
 * textured quads along that same path: suns at 100 units along the frame's up axis, moons at 100
 * units along its down axis, all turned with the day through orbit. Extra bodies take offsets from
 * a Random seeded by the dimension hash and a salt, so a dimension gets the same layout on every
 * call.
 */
package com.brinetix.bridge.client;

import java.util.Random;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Matrix4f;

/**
 * Covers the vanilla sun / moon and draws custom ones along the same path across the sky.
 */
@OnlyIn(Dist.CLIENT)
public final class BridgeCelestialRenderer {
    private static final float SUN_SIZE = 30.0F;   // vanilla sun half-size
    private static final float MOON_SIZE = 20.0F;  // vanilla moon half-size
    private static final float COVER = 1.1F;       // cover quads are a little larger than the body
    /**
     * Mixed into the seed by XOR with the dimension hash, so the suns and moons of one dimension
     * draw from different random sequences.
     */
    private static final long SUN_SALT = 0x53554E53L;
    private static final long MOON_SALT = 0x4D4F4F4EL;
    /**
     * renderMoons compares its texture to this sheet to decide whether to crop the texture to a
     * single phase.
     */
    private static final ResourceLocation MOON_PHASES =
            new ResourceLocation("minecraft", "textures/environment/moon_phases.png");

    private BridgeCelestialRenderer() {}

    /**
     * The cover's half-size is 30 * 1.1 = 33 units, so it reaches 3 units past the vanilla sun's
     * edge on each side.
     */
    public static void hideSun(PoseStack poseStack, ClientLevel level, float partialTick, int skyColor) {
        cover(poseStack, level, partialTick, skyColor, SUN_SIZE * COVER, 100.0F);
    }

    public static void hideMoon(PoseStack poseStack, ClientLevel level, float partialTick, int skyColor) {
        cover(poseStack, level, partialTick, skyColor, MOON_SIZE * COVER, -100.0F);
    }

    public static void renderSuns(PoseStack poseStack, ClientLevel level, float partialTick,
            ResourceLocation texture, int count, float size, int dimHash) {
        // The size factor scales the vanilla half-size, so 1.5 gives 45 units. The Random is
        // rebuilt from the same seed on each call, which keeps the extra suns from moving between
        // frames.
        renderBodies(poseStack, level, partialTick, texture, count, SUN_SIZE * size, 100.0F,
                new Random(dimHash ^ SUN_SALT), false);
    }

    public static void renderMoons(PoseStack poseStack, ClientLevel level, float partialTick,
            ResourceLocation texture, int count, float size, int dimHash) {
        renderBodies(poseStack, level, partialTick, texture, count, MOON_SIZE * size, -100.0F,
                new Random(dimHash ^ MOON_SALT), MOON_PHASES.equals(texture));
    }

    /** Vanilla's celestial rotation, tilted by {@code yaw} and shifted along the path by {@code phase}. */
    private static Matrix4f orbit(PoseStack poseStack, ClientLevel level, float partialTick, float yaw, float phase) {
        // Both rotations are multiplied into the current top pose, so callers push before calling
        // and pop after. The second rotation turns 360 degrees per unit of m_46942_(partialTick),
        // plus phase, so a phase of 20 places a body 20 degrees along the path from the first.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-90.0F + yaw));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(level.m_46942_(partialTick) * 360.0F + phase));
        return poseStack.m_85850_().m_252922_();
    }

    private static void cover(PoseStack poseStack, ClientLevel level, float partialTick, int color, float s, float y) {
        // Unpacks 0xRRGGBB and ignores the top byte. For example, 0x78A7FF gives r 120/255, g
        // 167/255 and b 1.0.
        float r = ((color >> 16) & 0xFF) / 255.0F;
        float g = ((color >> 8) & 0xFF) / 255.0F;
        float b = (color & 0xFF) / 255.0F;
        // With blending off, the quad's colour replaces what lies beneath it instead of mixing
        // with it; blending is still off on return.
        RenderSystem.disableBlend();
        // The quad writes no depth, so nothing drawn after it is hidden by it.
        RenderSystem.depthMask(false);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.setShader(GameRenderer::m_172811_);

        poseStack.m_85836_();
        Matrix4f matrix = orbit(poseStack, level, partialTick, 0.0F, 0.0F);
        float z = Math.signum(y) * s; // keeps the winding facing the camera above and below
        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        buffer.m_252986_(matrix, -s, y, -z).m_85950_(r, g, b, 1.0F).m_5752_();
        buffer.m_252986_(matrix, s, y, -z).m_85950_(r, g, b, 1.0F).m_5752_();
        buffer.m_252986_(matrix, s, y, z).m_85950_(r, g, b, 1.0F).m_5752_();
        buffer.m_252986_(matrix, -s, y, z).m_85950_(r, g, b, 1.0F).m_5752_();
        BufferUploader.m_231202_(buffer.m_231175_());
        // Popping undoes orbit's rotations and leaves the caller's pose as it was.
        poseStack.m_85849_();

        RenderSystem.depthMask(true);
    }

    private static void renderBodies(PoseStack poseStack, ClientLevel level, float partialTick,
            ResourceLocation texture, int count, float s, float y, Random random, boolean phases) {
        // Nothing is drawn, and no render state is touched, for a null texture, a count of zero or
        // less, or a half-size of zero or less (for example, a size factor of 0).
        if (texture == null || count <= 0 || s <= 0.0F) {
            return;
        }
        // moon_phases.png is a 4x2 sheet: show the first phase; other textures are single images.
        float u1 = phases ? 0.25F : 1.0F;
        float v1 = phases ? 0.5F : 1.0F;
        float z = Math.signum(y) * s;
        // Corner uvs as vanilla maps them: the sun's as they are, the moon's turned to face down at the camera.
        float[] uv = y > 0.0F ? new float[] {0, 0, u1, 0, u1, v1, 0, v1} : new float[] {u1, v1, 0, v1, 0, 0, u1, 0};

        // Blending is on so that transparent parts of the texture let the sky show through.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.depthMask(false);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderTexture(0, texture);
        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        // Each extra body takes two floats in order, yaw then phase, so changing that order moves
        // every body after the first.
        for (int i = 0; i < count; i++) {
            // The first body stands where vanilla's does; the others keep a layout fixed by the seed.
            float yaw = i == 0 ? 0.0F : (random.nextFloat() - 0.5F) * 70.0F;
            // Yaw spans -35 to 35 degrees and phase spans -25 to 25. A nextFloat of 0.9 gives a
            // yaw of 0.4 * 70 = 28 degrees.
            float phase = i == 0 ? 0.0F : (random.nextFloat() - 0.5F) * 50.0F;
            poseStack.m_85836_();
            Matrix4f matrix = orbit(poseStack, level, partialTick, yaw, phase);
            // Each body gets its own begin and upload. A begin made before the previous end fails,
            // so the end call has to stay inside the loop.
            buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
            buffer.m_252986_(matrix, -s, y, -z).m_7421_(uv[0], uv[1]).m_5752_();
            buffer.m_252986_(matrix, s, y, -z).m_7421_(uv[2], uv[3]).m_5752_();
            buffer.m_252986_(matrix, s, y, z).m_7421_(uv[4], uv[5]).m_5752_();
            buffer.m_252986_(matrix, -s, y, z).m_7421_(uv[6], uv[7]).m_5752_();
            BufferUploader.m_231202_(buffer.m_231175_());
            poseStack.m_85849_();
        }
        RenderSystem.depthMask(true);
        RenderSystem.disableBlend();
    }
}
