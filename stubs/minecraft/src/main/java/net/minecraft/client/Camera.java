// Stand-in for Minecraft 1.20.1's net.minecraft.client.Camera (stubs/, not the real class).
package net.minecraft.client;

import net.minecraft.world.level.material.FogType;

public class Camera {
    private final FogType fluidInCamera;

    public Camera(FogType fluidInCamera) {
        this.fluidInCamera = fluidInCamera;
    }

    /** getFluidInCamera. */
    public FogType m_167685_() {
        return fluidInCamera;
    }
}
