// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.systems.RenderSystem (stubs/, not the real class): records what is drawn, draws nothing.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

public final class RenderSystem {
    private static final float[] SHADER_COLOR = {1.0F, 1.0F, 1.0F, 1.0F};
    private static final ResourceLocation[] SHADER_TEXTURES = new ResourceLocation[12];
    private static ShaderInstance shader;

    private RenderSystem() {}

    public static void setShader(Supplier<ShaderInstance> supplier) {
        shader = supplier.get();
    }

    public static void setShaderTexture(int unit, ResourceLocation texture) {
        if (unit >= 0 && unit < SHADER_TEXTURES.length) {
            SHADER_TEXTURES[unit] = texture;
        }
    }

    public static void setShaderColor(float red, float green, float blue, float alpha) {
        SHADER_COLOR[0] = red;
        SHADER_COLOR[1] = green;
        SHADER_COLOR[2] = blue;
        SHADER_COLOR[3] = alpha;
    }

    public static void enableBlend() {}

    public static void disableBlend() {}

    public static void defaultBlendFunc() {}

    public static void depthMask(boolean flag) {}

    /** Recorder: the current shader (null before any setShader). */
    public static ShaderInstance getShader() {
        return shader;
    }

    /** Recorder: the current shader colour {r, g, b, a}. */
    public static float[] getShaderColor() {
        return SHADER_COLOR;
    }

    /** Recorder (stand-in only; the real getShaderTexture returns a GL id): the texture bound at a unit, or null. */
    public static ResourceLocation shaderTextureLocation(int unit) {
        return unit >= 0 && unit < SHADER_TEXTURES.length ? SHADER_TEXTURES[unit] : null;
    }
}
