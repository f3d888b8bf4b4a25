// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.LevelRenderer (stubs/, not the real class): the mixin's target; the stand-in draws nothing itself.
package net.minecraft.client.renderer;

import net.minecraft.client.multiplayer.ClientLevel;

public class LevelRenderer {
    private ClientLevel f_109465_;
}
