// Stand-in for Minecraft 1.20.1's net.minecraft.client.Minecraft (stubs/, not the real class): the single-player client, whose level follows the player.
package net.minecraft.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    /** The client's level: the player's current dimension, or null before anyone logs in. */
    public ClientLevel f_91073_;
    private final LevelRenderer levelRenderer = new LevelRenderer();
    private final Map<ResourceLocation, DimensionSpecialEffects> effects = new HashMap<>();

    private Minecraft() {
        effects.put(new ResourceLocation("overworld"), new DimensionSpecialEffects.OverworldEffects());
    }

    /** getInstance. */
    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    /** The effects registered by RegisterDimensionSpecialEffectsEvent, by the id dimension types name. */
    public Map<ResourceLocation, DimensionSpecialEffects> effects() {
        return effects;
    }

    public LevelRenderer levelRenderer() {
        return levelRenderer;
    }

    /** The client joins the player's dimension (login, respawn after a dimension change). */
    public void followPlayer(ServerPlayer player) {
        DimensionSpecialEffects dimensionEffects = effects.getOrDefault(player.m_284548_().dimensionType().effectsLocation(),
                effects.get(new ResourceLocation("overworld")));
        f_91073_ = new ClientLevel(player.m_284548_(), dimensionEffects);
        levelRenderer.setLevel(f_91073_);
    }
}
