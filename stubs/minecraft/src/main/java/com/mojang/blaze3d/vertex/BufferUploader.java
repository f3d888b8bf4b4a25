// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.vertex.BufferUploader (stubs/, not the real class): records what is drawn, draws nothing.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

public class BufferUploader {
    private static final List<Draw> DRAWN = new ArrayList<>();

    private BufferUploader() {}

    /** drawWithShader: records one draw with the current shader, shader colour and texture. */
    public static void m_231202_(BufferBuilder.RenderedBuffer buffer) {
        // Unlike Minecraft's, which uploads and draws the buffer, this only records it, with the
        // first vertex's colour times the shader colour.
        float[] shaderColor = RenderSystem.getShaderColor();
        float[] color = shaderColor.clone();
        if (buffer.format.hasColor && buffer.firstColor != null) {
            for (int i = 0; i < 4; i++) {
                color[i] = buffer.firstColor[i] * shaderColor[i];
            }
        }
        int rgb = channel(color[0]) << 16 | channel(color[1]) << 8 | channel(color[2]);
        ResourceLocation texture = buffer.format.hasTexture ? RenderSystem.shaderTextureLocation(0) : null;
        ShaderInstance shader = RenderSystem.getShader();
        synchronized (DRAWN) {
            DRAWN.add(new Draw(buffer.mode, buffer.vertices, rgb, color[3], texture,
                    shader == null ? null : shader.toString()));
        }
    }

    private static int channel(float value) {
        return Math.round(Math.max(0.0F, Math.min(1.0F, value)) * 255.0F);
    }

    /** Recorder (host only): the draws made since the last clearDrawn, in order. */
    public static List<Draw> drawn() {
        synchronized (DRAWN) {
            return List.copyOf(DRAWN);
        }
    }

    /** Recorder (host only): forgets the recorded draws. */
    public static void clearDrawn() {
        synchronized (DRAWN) {
            DRAWN.clear();
        }
    }

    /** One recorded draw: colour as 0xRRGGBB plus alpha; texture null when the format has none. */
    public record Draw(VertexFormat.Mode mode, int vertices, int rgb, float alpha, ResourceLocation texture,
                       String shader) {
        @Override
        public String toString() {
            return String.format(Locale.ROOT, "%s x%d colour=%06X alpha=%.2f texture=%s shader=%s", mode, vertices,
                    rgb, alpha, texture == null ? "-" : texture, shader == null ? "-" : shader);
        }
    }
}
