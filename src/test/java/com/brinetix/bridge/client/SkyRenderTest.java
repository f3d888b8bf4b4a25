/*
 * Drives the client side of generated ages through the test server. enter() builds an age with the
 * mod's worldgen service and teleports the logged-in player there, then reads the client's level.
 * drawnSince() clears and reads the BufferUploader record around one action, so each check sees
 * only that action's draws as strings. afterSky() and fog() post Forge events straight to the
 * event bus, and the render console line prints a whole frame. One effects object serves every
 * age, so after a later enter() an instance taken earlier reports the new age.
 */
package com.brinetix.bridge.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinetix.bridge.Game;
import com.brinetix.bridge.network.BridgeNetworkHandler;
import com.brinetix.bridge.network.PacketDimensionVisuals;
import com.brinetix.bridge.service.EmbeddedMystcoreWorldgenService;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.PoseStack;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.network.PacketDistributor;

import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The client side of ages: brinetix:dynamic effects, the AFTER_SKY and fog events, and the frame the render line prints. */
class SkyRenderTest {
    /**
     * One vanilla sun quad as the draw record prints it: four vertices, white, opaque, textured,
     * drawn with position_tex. MOON differs only in its texture.
     */
    private static final String SUN = "QUADS x4 colour=FFFFFF alpha=1.00 texture=minecraft:textures/environment/sun.png shader=position_tex";
    private static final String MOON = "QUADS x4 colour=FFFFFF alpha=1.00 texture=minecraft:textures/environment/moon_phases.png shader=position_tex";

    /**
     * Starts the world and logs Steve in, so teleports and player-bound packets have a target.
     */
    private static Game steve(Path world) {
        Game game = Game.start(world);
        game.run("login Steve");
        return game;
    }

    /** Makes an age of the symbols through the mod's service and takes Steve there; the visuals packet and the client follow. */
    private static ClientLevel enter(Game game, String name, String address, String... symbols) {
        // The service takes the m_129783_ level, a name, a dial address and symbol ids, and
        // returns the new dimension id, which the next line turns into a level key.
        ResourceLocation dim = EmbeddedMystcoreWorldgenService.createAgeDimension(game.server().m_129783_(), name, address, List.of(symbols));
        game.host().player().m_8999_(game.server().m_129880_(ResourceKey.m_135785_(Registries.f_256858_, dim)), 0.5, 100, 0.5, 0, 0);
        // The level is read from the client only after the teleport, so it is the one for the age
        // just entered.
        return Minecraft.m_91087_().f_91073_;
    }

    private static List<String> drawnSince(Runnable frame) {
        // Clearing first keeps draws from setup or earlier frames out of the result.
        BufferUploader.clearDrawn();
        frame.run();
        return BufferUploader.drawn().stream().map(Object::toString).toList();
    }

    private static List<String> afterSky() {
        // An AFTER_SKY stage event with a fresh pose stack and a partial tick of zero.
        return drawnSince(() -> MinecraftForge.EVENT_BUS.post(
                new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_SKY, new PoseStack(), 0.0F)));
    }

    private static float[] fog(FogType inCamera) {
        // The event starts at red 0.1, green 0.2 and blue 0.3, so an unchanged result shows that
        // no handler recoloured it. The camera's fluid type decides which case applies.
        ViewportEvent.ComputeFogColor event = new ViewportEvent.ComputeFogColor(new Camera(inCamera), 0.0F, 0.1F, 0.2F, 0.3F);
        MinecraftForge.EVENT_BUS.post(event);
        return new float[] {event.getRed(), event.getGreen(), event.getBlue()};
    }

    @Test
    void theClientStartRegistersTheDynamicEffects(@TempDir Path world) {
        ResourceLocation dynamic = new ResourceLocation("brinetix", "dynamic");
        // The entry is removed first, so the check proves that starting the game registers it
        // again and was not left behind by an earlier test.
        Minecraft.m_91087_().effects().remove(dynamic);
        Game.start(world);
        assertInstanceOf(BridgeDynamicEffects.class, Minecraft.m_91087_().effects().get(dynamic));
    }

    @Test
    void anAgesEffectsGiveItsFogCloudsAndCustomSky(@TempDir Path world) {
        Game game = steve(world);
        // With two suns and no clouds, the cloud height is NaN and renderSky returns false without
        // drawing anything.
        ClientLevel sky = enter(game, "Sky", "1-2-3-4-5-6", "mystcore:sky_red", "mystcore:celestial_two_suns", "mystcore:cloud_none");
        BridgeDynamicEffects effects = assertInstanceOf(BridgeDynamicEffects.class, sky.effects());
        assertTrue(Float.isNaN(effects.m_108871_()));
        assertEquals(List.of(), drawnSince(() -> assertFalse(
                effects.renderSky(sky, 0, 0.0F, new PoseStack(), new Camera(FogType.NONE), new Matrix4f(), false, () -> { }))));

        // Entering Dark changes what effects reports, although that object was taken from the Sky
        // level.
        ClientLevel dark = enter(game, "Dark", "1-2-3-4-5-7", "mystcore:sky_purple", "mystcore:fog_red", "mystcore:celestial_no_sun",
                "mystcore:cloud_height_high");
        Vec3 fog = effects.m_5927_(new Vec3(0.0D, 0.0D, 0.0D), 0.5F);
        // With fog_red the colour is FF6666 scaled by the 0.5 passed in. Red is 255/255 × 0.5 =
        // 0.5, and green and blue are 102/255 × 0.5 = 0.2, checked to within 1e-6.
        assertArrayEquals(new double[] {0.5D, 0x66 / 255.0D * 0.5D, 0x66 / 255.0D * 0.5D},
                new double[] {fog.f_82479_, fog.f_82480_, fog.f_82481_}, 1e-6);
        // cloud_height_high gives 192. Plain sets no cloud height and gives 128, as checked below.
        assertEquals(192.0F, effects.m_108871_());
        // A purple sky draws one 24-vertex untextured quad set in AA44FF, and renderSky returns
        // true.
        assertEquals(List.of("QUADS x24 colour=AA44FF alpha=1.00 texture=- shader=position_color"), drawnSince(() -> assertTrue(
                effects.renderSky(dark, 0, 0.0F, new PoseStack(), new Camera(FogType.NONE), new Matrix4f(), false, () -> { }))));

        enter(game, "Plain", "1-2-3-4-5-8", "mystcore:fog_green");
        assertEquals(128.0F, effects.m_108871_());
    }

    @Test
    void afterTheSkyTheAgeGetsItsDomeAndCelestialsAndWaterFogOnlyInWater(@TempDir Path world) {
        Game game = steve(world);
        enter(game, "Sky", "1-2-3-4-5-6", "mystcore:sky_red", "mystcore:celestial_two_suns");
        // The red age gets a translucent 24-vertex dome (alpha 0.20), then two suns and one moon.
        assertEquals(List.of("QUADS x24 colour=FF4444 alpha=0.20 texture=- shader=position_color", SUN, SUN, MOON), afterSky());

        enter(game, "Dark", "1-2-3-4-5-7", "mystcore:sky_purple", "mystcore:celestial_no_sun");
        // Dark has no sun: it gets one opaque four-vertex quad and the moon only.
        assertEquals(List.of("QUADS x4 colour=AA44FF alpha=1.00 texture=- shader=position_color", MOON), afterSky());

        // No symbol sets the water fog colour, so the visuals packet that carries one is sent by hand.
        ServerPlayer steve = game.host().player();
        // Only two string slots are filled, sky_purple and water_fog_red, and the packet names the
        // player's current dimension.
        BridgeNetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> steve), new PacketDimensionVisuals(
                steve.m_284548_().m_46472_().m_135782_(), true, "sky_purple", "", "", "", "", "", "", "water_fog_red",
                "", "", "", "", "", "", "", "", ""));
        // Outside water the colour stays 0.1, 0.2, 0.3. In water it becomes 3F0F0F, that is
        // 63/255, 15/255 and 15/255.
        assertArrayEquals(new float[] {0.1F, 0.2F, 0.3F}, fog(FogType.NONE));
        assertArrayEquals(new float[] {0x3F / 255.0F, 0x0F / 255.0F, 0x0F / 255.0F}, fog(FogType.WATER), 1e-6F);
    }

    @Test
    void theRenderLinePrintsTheModsDrawsInAnAgeAndNoneInTheOverworld(@TempDir Path world) {
        Game game = steve(world);
        // In the overworld the render line prints no draw lines at all.
        assertTrue(game.run("render").stream().noneMatch(line -> line.startsWith("draw ")));

        enter(game, "Moons", "1-2-3-4-5-9", "mystcore:sky_green", "mystcore:fog_green", "mystcore:celestial_three_moons",
                "mystcore:sun_red", "mystcore:moon_blueplanet", "mystcore:cloud_height_low", "mystcore:time_eternal_day");
        String moon = "draw QUADS x4 colour=FFFFFF alpha=1.00 texture=brinetix:textures/environment/customcelestials/planet/blueplanet.png"
                + " shader=position_tex";
        // For Moons the frame lists the sky-coloured translucent dome, one red sun and three
        // blue-planet moons, in that order. Then come the fog colour, the cloud height (96.0 with
        // cloud_height_low) and the cloud colour.
        assertEquals(List.of("frame of brinetix:moons: sky vanilla",
                "draw QUADS x24 colour=44FF44 alpha=0.20 texture=- shader=position_color",
                "draw QUADS x4 colour=FFFFFF alpha=1.00 texture=brinetix:textures/environment/customcelestials/sun/redsun.png"
                        + " shader=position_tex",
                moon, moon, moon, "fog colour 66FF66", "clouds at 96.0", "cloud colour FFFFFF"), game.run("render"));
    }
}
