// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.Blocks (stubs/, not the real class): the blocks the mod names.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;

/**
 * Nine blocks only; Minecraft's Blocks has many more.
 */
public final class Blocks {
    public static final Block AIR = new Block(new ResourceLocation("air"), false);
    public static final Block f_49992_ = new Block(new ResourceLocation("sand"), true);
    public static final Block f_50062_ = new Block(new ResourceLocation("sandstone"), true);
    public static final Block f_50069_ = new Block(new ResourceLocation("stone"), true);
    public static final Block f_50440_ = new Block(new ResourceLocation("grass_block"), true);
    public static final Block f_50470_ = new Block(new ResourceLocation("smooth_stone"), true);
    public static final Block f_50493_ = new Block(new ResourceLocation("dirt"), true);
    public static final Block f_50752_ = new Block(new ResourceLocation("bedrock"), true);
    /**
     * No level property here, unlike Minecraft's water block state.
     */
    public static final Block WATER = new Block(new ResourceLocation("water"), false);

    private Blocks() {
    }
}
