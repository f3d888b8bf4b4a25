package com.brinetix.bridge.mixin;

import com.brinetix.bridge.client.DimensionVisualState;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Tints cloud rendering in brinetix dimensions by modifying the cloud
 * color before it's used to build the cloud mesh.
 *
 * This mixin targets
 * {@code LevelRenderer.renderClouds(PoseStack, Matrix4f, float, double, double, double)}
 * and redirects its {@code level.getCloudColor()} call. The vanilla
 * color is still computed; if the dimension has a cloud color override
 * in its EffectConfig, the RGB is tinted before being returned.
 */
@Mixin(LevelRenderer.class)
public class BridgeLevelRendererMixin {

    @Shadow private ClientLevel f_109465_;

    @Redirect(method = "renderClouds(Lcom/mojang/blaze3d/vertex/PoseStack;Lorg/joml/Matrix4f;FDDD)V", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/multiplayer/ClientLevel;getCloudColor(F)Lnet/minecraft/world/phys/Vec3;"))
    private Vec3 brinetix$tintClouds(ClientLevel level, float partialTick) {
        // The vanilla color is computed first, and the tint then scales it rather than replacing
        // it.
        Vec3 base = level.m_104808_(partialTick);
        if (base == null) return base;
        if (level == null) return base;

        var dim = level.m_46472_().m_135782_();
        var config = DimensionVisualState.getConfig(dim);
        if (config == null || !config.hasCloudOverride()) return base;

        // The color is packed as 0xRRGGBB; each shift is masked to one byte, so bits above the red
        // byte are ignored.
        int color = config.cloudColor();
        float tr = ((color >> 16) & 0xFF) / 255.0f;
        float tg = ((color >> 8) & 0xFF) / 255.0f;
        float tb = (color & 0xFF) / 255.0f;
        // Each channel multiplies the base, so the tint can only keep or darken it: 0x808080 gives
        // factors of 128/255 ≈ 0.502, and 0xFFFFFF leaves the color unchanged.
        return new Vec3(base.f_82479_ * tr, base.f_82480_ * tg, base.f_82481_ * tb);
    }
}
