// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.vertex.VertexFormat (stubs/, not the real class): records what is drawn, draws nothing.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    final String name;
    final boolean hasColor;
    final boolean hasTexture;

    VertexFormat(String name, boolean hasColor, boolean hasTexture) {
        this.name = name;
        this.hasColor = hasColor;
        this.hasTexture = hasTexture;
    }

    @Override
    public String toString() {
        return name;
    }

    public enum Mode {
        LINES, LINE_STRIP, DEBUG_LINES, DEBUG_LINE_STRIP, TRIANGLES, TRIANGLE_STRIP, TRIANGLE_FAN, QUADS
    }
}
