// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.vertex.VertexConsumer (stubs/, not the real class): records what is drawn, draws nothing.
// In the real game BufferBuilder's vertex/color/uv return this type, so chained calls must be compiled against it.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

public interface VertexConsumer {
    /** vertex(matrix, x, y, z): the point transformed by the matrix. */
    VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z);

    /** color(r, g, b, a). */
    VertexConsumer m_85950_(float red, float green, float blue, float alpha);

    /** uv(u, v). */
    VertexConsumer m_7421_(float u, float v);

    /** endVertex. */
    void m_5752_();
}
