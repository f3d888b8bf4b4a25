// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.LevelRenderer (stubs/, not the real class): the mixin's target;
// it draws nothing, and keeps the colour the clouds were last drawn with.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

public class LevelRenderer {
    private ClientLevel f_109465_;
    private Vec3 cloudColour;

    public void setLevel(ClientLevel level) {
        f_109465_ = level;
    }

    /** The clouds of one frame, under the name the mods' mixins target: their colour comes from the level. */
    public void renderClouds(PoseStack poseStack, Matrix4f projection, float partialTick, double camX, double camY, double camZ) {
        cloudColour = f_109465_.getCloudColor(partialTick);
    }

    /** Recorder (host only): the colour of the clouds last drawn. */
    public Vec3 cloudColour() {
        return cloudColour;
    }
}
