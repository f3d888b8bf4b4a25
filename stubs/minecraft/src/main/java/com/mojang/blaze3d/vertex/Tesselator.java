// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.vertex.Tesselator (stubs/, not the real class): records what is drawn, draws nothing.
package com.mojang.blaze3d.vertex;

public class Tesselator {
    private static final Tesselator INSTANCE = new Tesselator();
    private final BufferBuilder builder = new BufferBuilder();

    private Tesselator() {}

    /** getInstance. */
    public static Tesselator m_85913_() {
        return INSTANCE;
    }

    /** getBuilder. */
    public BufferBuilder m_85915_() {
        return builder;
    }
}
