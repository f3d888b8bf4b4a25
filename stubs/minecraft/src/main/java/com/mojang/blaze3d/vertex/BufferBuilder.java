// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.vertex.BufferBuilder (stubs/, not the real class): records what is drawn, draws nothing.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class BufferBuilder implements VertexConsumer {
    private boolean building;
    private VertexFormat.Mode mode;
    private VertexFormat format;
    private final List<Vector3f> positions = new ArrayList<>();
    private int vertices;
    private float[] firstColor;
    private float[] color;

    BufferBuilder() {}

    /** begin(mode, format). */
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        if (building) {
            throw new IllegalStateException("Already building!");
        }
        building = true;
        this.mode = mode;
        this.format = format;
        positions.clear();
        vertices = 0;
        firstColor = null;
        color = null;
    }

    @Override
    public VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) {
        positions.add(matrix.transformPosition(new Vector3f(x, y, z)));
        return this;
    }

    @Override
    public VertexConsumer m_85950_(float red, float green, float blue, float alpha) {
        color = new float[] {red, green, blue, alpha};
        return this;
    }

    /**
     * This stub drops u and v; the real BufferBuilder writes them into the vertex.
     */
    @Override
    public VertexConsumer m_7421_(float u, float v) {
        return this;
    }

    /**
     * This stub keeps only the first vertex's colour, while the real builder stores a colour in
     * every vertex that sets one.
     */
    @Override
    public void m_5752_() {
        if (vertices++ == 0) {
            firstColor = color;
        }
        color = null;
    }

    /** end: the finished buffer, ready for BufferUploader. */
    public RenderedBuffer m_231175_() {
        if (!building) {
            throw new IllegalStateException("Not building!");
        }
        building = false;
        return new RenderedBuffer(mode, format, vertices, List.copyOf(positions), firstColor);
    }

    public static final class RenderedBuffer {
        final VertexFormat.Mode mode;
        final VertexFormat format;
        final int vertices;
        final List<Vector3f> positions;
        final float[] firstColor;

        RenderedBuffer(VertexFormat.Mode mode, VertexFormat format, int vertices, List<Vector3f> positions,
                       float[] firstColor) {
            this.mode = mode;
            this.format = format;
            this.vertices = vertices;
            this.positions = positions;
            this.firstColor = firstColor;
        }
    }
}
