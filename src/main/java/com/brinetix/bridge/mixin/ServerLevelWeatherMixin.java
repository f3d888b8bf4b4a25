package com.brinetix.bridge.mixin;

import com.brinetix.bridge.hooks.WeatherEnforcer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Cancels weather ticks for brinetix dimensions whose age sets the weather.
 *
 * In brinetix the age's weatherMode setting controls what the weather
 * is, and {@link WeatherEnforcer} forces that
 * state on the players in the dimension; an age with {@code weather_normal}
 * keeps the vanilla weather cycle.
 *
 * This mixin uses {@code @Inject} with {@code cancellable = true}
 * on {@code tickWeather} to return immediately before any vanilla
 * logic runs. It checks the dimension's namespace against "brinetix"
 * — every age dimension uses that namespace.
 */
@Mixin(ServerLevel.class)
public class ServerLevelWeatherMixin {

    /**
     * The actual cancellation check. Runs at the HEAD of
     * {@code tickWeather} and cancels it for brinetix dimensions only,
     * unless the age's weather is normal; all other dimensions tick their
     * weather normally.
     */
    @Inject(method = "tickWeather", at = @At("HEAD"), cancellable = true)
    private void brinetix_suppressWeatherTick(CallbackInfo ci) {
        ServerLevel self = (ServerLevel) (Object) this;
        // A brinetix level with no age definition is treated as not normal, since hasNormalWeather
        // falls back to false, so its weather ticks are cancelled too.
        if ("brinetix".equals(self.m_46472_().m_135782_().m_135827_()) && !WeatherEnforcer.hasNormalWeather(self)) {
            ci.cancel();
        }
    }

    /**
     * After the overworld's weather tick (TAIL), re-applies
     * WeatherEnforcer to every brinetix dimension that has players
     * in it.
     */
    @Inject(method = "tickWeather", at = @At("TAIL"))
    private void brinetix_reEnforceAfterOverworld(CallbackInfo ci) {
        ServerLevel self = (ServerLevel) (Object) this;
        // Continues only in the level whose key equals Level.f_46428_, so the loop runs once for
        // that level's tick instead of from every level.
        if (!Level.f_46428_.equals(self.m_46472_())) return;
        var server = self.m_7654_();
        for (ServerLevel level : server.m_129785_()) {
            if (!"brinetix".equals(level.m_46472_().m_135782_().m_135827_())) continue;
            // Levels with no players are skipped; a player entering later gets the state from the
            // dimension-change handler.
            if (level.m_6907_().isEmpty()) continue;
            // Ages set to weather_normal return early inside enforceWeatherFor, so no packets
            // reach them.
            WeatherEnforcer.enforceWeatherFor(level);
        }
    }
}
