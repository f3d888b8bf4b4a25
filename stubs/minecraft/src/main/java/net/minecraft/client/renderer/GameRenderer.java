// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.GameRenderer (stubs/, not the real class): records what is drawn, draws nothing.
package net.minecraft.client.renderer;

public class GameRenderer {
    private static final ShaderInstance POSITION_COLOR = new ShaderInstance("position_color");
    private static final ShaderInstance POSITION_TEX = new ShaderInstance("position_tex");

    private GameRenderer() {}

    /** getPositionColorShader. */
    public static ShaderInstance m_172811_() {
        return POSITION_COLOR;
    }

    /** getPositionTexShader. */
    public static ShaderInstance m_172817_() {
        return POSITION_TEX;
    }
}
