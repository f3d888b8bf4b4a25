/*
 * Runs once, when the mod loader constructs the mod. It registers the server config first, then
 * the visuals network channel, and then puts one new instance of each of eight listeners on the
 * Forge event bus. The class keeps no state of its own.
 */
package com.brinetix.bridge;

import com.brinetix.bridge.commands.DebugCommands;
import com.brinetix.bridge.config.BridgeServerConfig;
import com.brinetix.bridge.hooks.BuriedCartoucheSpawner;
import com.brinetix.bridge.hooks.CartoucheReadHook;
import com.brinetix.bridge.hooks.DimensionRestoreHook;
import com.brinetix.bridge.hooks.MobSpawnHook;
import com.brinetix.bridge.hooks.PlayerDimensionHook;
import com.brinetix.bridge.hooks.SGJourneyDialHook;
import com.brinetix.bridge.hooks.WeatherEnforcer;
import com.brinetix.bridge.network.BridgeNetworkHandler;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Entry point of the bridge: registers the server config, the visuals channel and the
 * Forge-bus hooks. The two client classes annotated {@code @Mod.EventBusSubscriber} are
 * registered by the loader.
 */
@Mod(BrinetixMod.MODID)
public final class BrinetixMod {
    public static final String MODID = "brinetix";
    public static final Logger LOGGER = LoggerFactory.getLogger(MODID);

    public BrinetixMod() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, BridgeServerConfig.SPEC);
        BridgeNetworkHandler.register();

        // Registering an instance, not a class, subscribes that object's non-static
        // @SubscribeEvent methods. Each listener is created once here and is held only by the bus.
        MinecraftForge.EVENT_BUS.register(new DebugCommands());
        MinecraftForge.EVENT_BUS.register(new SGJourneyDialHook());
        MinecraftForge.EVENT_BUS.register(new CartoucheReadHook());
        MinecraftForge.EVENT_BUS.register(new BuriedCartoucheSpawner());
        MinecraftForge.EVENT_BUS.register(new DimensionRestoreHook());
        MinecraftForge.EVENT_BUS.register(new MobSpawnHook());
        MinecraftForge.EVENT_BUS.register(new PlayerDimensionHook());
        MinecraftForge.EVENT_BUS.register(new WeatherEnforcer());
    }
}
