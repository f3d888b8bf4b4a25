// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.ShaderInstance (stubs/, not the real class): records what is drawn, draws nothing.
package net.minecraft.client.renderer;

public class ShaderInstance {
    private final String name;

    public ShaderInstance(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
