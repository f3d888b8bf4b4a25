package com.brinetix.bridge.hooks;

import com.brinetix.bridge.mystcore.age.AgeDefinition;
import com.brinetix.bridge.mystcore.age.AgeSettings;
import com.brinetix.bridge.mystcore.data.AgeSavedData;

import java.util.Optional;

import net.minecraft.network.protocol.game.ClientboundGameEventPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Sends weather game event packets to players in brinetix dimensions to
 * override vanilla weather cycles.
 *
 * When a player enters a brinetix dimension, their client is told the
 * weather state that the age's settings call for.
 */
public final class WeatherEnforcer {

    /**
     * Sends the appropriate weather state to all players in an age
     * dimension. Each weather mode maps to a specific combination of
     * rain and thunder flags:
     *
     * <ul>
     *   <li>{@code weather_normal} — no packets, server runs naturally</li>
     *   <li>{@code weather_rain} — rain on, thunder off</li>
     *   <li>{@code weather_snow} — rain on, thunder off</li>
     *   <li>{@code weather_stormy} — rain and thunder both on</li>
     *   <li>{@code weather_thunder} — rain and thunder both on
     *   (same effect as stormy)</li>
     * </ul>
     *
     * <p>"Off" for a rain or thunder flag means a 0.0 level is sent to
     * the client.</p>
     *
     * @param level the age dimension to send weather to
     */
    public static void enforceWeatherFor(ServerLevel level) {
        AgeSavedData data = AgeSavedData.get(level);
        // An empty result means this level has no age definition, so no packets are sent.
        Optional<AgeDefinition> defOpt = data.getDefinitionForDimension(level.m_46472_());
        if (defOpt.isEmpty()) return;

        AgeSettings settings = defOpt.get().settings();
        // A missing settings object or weather mode also sends nothing.
        if (settings == null || settings.weatherMode() == null) return;

        String mode = settings.weatherMode().path();
        if ("weather_normal".equals(mode)) return; // let the server handle it naturally

        // Any unrecognised mode leaves both flags false, so players get a stop-rain event and zero
        // levels rather than no packets. Snow sends exactly what rain sends.
        boolean rain = mode.equals("weather_rain") || mode.equals("weather_snow")
                || mode.equals("weather_stormy") || mode.equals("weather_thunder");
        boolean thunder = mode.equals("weather_stormy") || mode.equals("weather_thunder");

        sendWeatherPackets(level.m_6907_(), rain, thunder);
    }

    /**
     * Whether the age leaves its weather to the server's own cycle
     * ({@code weather_normal}); its weather ticks then run as usual.
     */
    public static boolean hasNormalWeather(ServerLevel level) {
        return AgeSavedData.get(level).getDefinitionForDimension(level.m_46472_())
                .map(AgeDefinition::settings)
                .map(settings -> settings.weatherMode() != null && "weather_normal".equals(settings.weatherMode().path()))
                .orElse(false);
    }

    // Fires when any player switches dimensions. Only acts on brinetix
    // dimensions.
    @SubscribeEvent
    public void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Matches the target key's namespace against the literal "brinetix", not
        // ModConstants.MODID, which is "mystcore".
        if (!"brinetix".equals(event.getTo().m_135782_().m_135827_())) return;

        var level = player.f_8924_.m_129880_(event.getTo());
        // Null when the server holds no level for the target key; the event is then ignored.
        if (level == null) return;

        enforceWeatherFor(level);
    }

    // Sends three game event packets per player: a start or stop raining
    // event, then the rain level (1.0 or 0.0) and the thunder level
    // (1.0 or 0.0).
    private static void sendWeatherPackets(Iterable<ServerPlayer> players,
                                           boolean rain, boolean thunder) {
        // Every flag is sent even when false, so a rain or thunder level left on the client is
        // reset to 0.0.
        for (ServerPlayer player : players) {
            // This packet's value is always 0.0F; only its type differs between the rain and
            // no-rain cases.
            player.f_8906_.m_9829_(new ClientboundGameEventPacket(
                    rain ? ClientboundGameEventPacket.f_132154_
                            : ClientboundGameEventPacket.f_132155_, 0.0F));
            player.f_8906_.m_9829_(new ClientboundGameEventPacket(
                    ClientboundGameEventPacket.f_132160_,
                    rain ? 1.0F : 0.0F));
            player.f_8906_.m_9829_(new ClientboundGameEventPacket(
                    ClientboundGameEventPacket.f_132161_,
                    thunder ? 1.0F : 0.0F));
        }
    }
}
