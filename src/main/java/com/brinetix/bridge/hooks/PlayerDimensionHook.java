/*
 * Keeps a player's client in step with the visual settings of the Age dimension they are in.
 * Dimension changes and logins both go through sendVisualsIfBrinetix, which ignores levels outside
 * the "brinetix" namespace. Otherwise it sends one PacketDimensionVisuals to that player alone.
 * The packet carries either the Age's seventeen visual symbol paths or, when there is no
 * definition or settings, a hasSettings=false packet.
 */
package com.brinetix.bridge.hooks;

import com.brinetix.bridge.BrinetixMod;
import com.brinetix.bridge.mystcore.age.AgeDefinition;
import com.brinetix.bridge.mystcore.age.AgeSettings;
import com.brinetix.bridge.mystcore.data.AgeSavedData;
import com.brinetix.bridge.mystcore.symbol.SymbolId;
import com.brinetix.bridge.network.BridgeNetworkHandler;
import com.brinetix.bridge.network.PacketDimensionVisuals;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.PacketDistributor;

public class PlayerDimensionHook {

    @SubscribeEvent
    public void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        sendVisualsIfBrinetix(player, player.m_284548_());
    }

    @SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Login needs its own send because a player who starts a session inside a Brinetix
        // dimension gets no dimension-change event.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        sendVisualsIfBrinetix(player, player.m_284548_());
    }

    /**
     * Checking the namespace first spares other dimensions the saved-data lookup and any network
     * traffic.
     */
    private static void sendVisualsIfBrinetix(ServerPlayer player, ServerLevel level) {
        ResourceLocation dimLoc = level.m_46472_().m_135782_();
        if (!"brinetix".equals(dimLoc.m_135827_())) return;

        AgeSavedData data = AgeSavedData.get(level);
        AgeDefinition def = data.getDefinitionForDimension(level.m_46472_()).orElse(null);

        // A failure while sending is only logged, so the login or dimension change itself carries
        // on.
        try {
            // Both a missing definition and a definition with null settings take this branch. Here
            // all seventeen value slots are null, while the settings branch always sends strings.
            if (def == null || def.settings() == null) {
                // Reset to vanilla — send packet with hasSettings=false.
                BridgeNetworkHandler.CHANNEL.send(
                        PacketDistributor.PLAYER.with(() -> player),
                        new PacketDimensionVisuals(dimLoc, false,
                                null, null, null, null, null, null, null,
                                null, null, null, null, null, null,
                                null, null, null, null));
                return;
            }

            AgeSettings s = def.settings();
            // The arguments are matched to the PacketDimensionVisuals constructor by position and
            // are all strings. Swapping two would still compile but would send the wrong values.
            BridgeNetworkHandler.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> player),
                    new PacketDimensionVisuals(dimLoc, true,
                            path(s.skyColor()),
                            path(s.fogColor()),
                            path(s.celestialConfig()),
                            path(s.skyStyle()),
                            path(s.grassColor()),
                            path(s.foliageColor()),
                            path(s.waterColor()),
                            path(s.waterFogColor()),
                            path(s.sandColor()),
                            path(s.woodColor()),
                            path(s.cloudColor()),
                            path(s.cloudHeight()),
                            path(s.sunCount()),
                            path(s.sunTexture()),
                            path(s.moonCount()),
                            path(s.moonTexture()),
                            path(s.celestialSize())));

            BrinetixMod.LOGGER.debug("Brinetix: sent visual packet to {} for dimension {}",
                    player.m_7755_().getString(), dimLoc);
        } catch (Exception e) {
            BrinetixMod.LOGGER.warn("Brinetix: failed to send visual packet to {}: {}",
                    player.m_7755_().getString(), e.getMessage());
        }
    }

    private static String path(SymbolId id) {
        // A null symbol becomes an empty string rather than null. For example, an Age with no sky
        // color sends "" for skyColor while its other fields keep their symbol paths.
        return id == null ? "" : id.path();
    }
}
