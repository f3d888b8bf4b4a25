// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.vertex.DefaultVertexFormat (stubs/, not the real class): records what is drawn, draws nothing.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    /** POSITION_COLOR. */
    public static final VertexFormat f_85815_ = new VertexFormat("position_color", true, false);
    /** POSITION_TEX. */
    public static final VertexFormat f_85817_ = new VertexFormat("position_tex", false, true);

    private DefaultVertexFormat() {}
}
