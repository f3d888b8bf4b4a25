/*
 * Registers one BridgeDynamicEffects instance under the id brinetix:dynamic when the client
 * special-effects registration event fires, so dimensions using that id get its fog, sky and cloud
 * behaviour.
 */
package com.brinetix.bridge.client;

import com.brinetix.bridge.BrinetixMod;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RegisterDimensionSpecialEffectsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "brinetix", bus = Mod.EventBusSubscriber.Bus.MOD,
        value = Dist.CLIENT)
public final class BridgeDimensionEffectsRegistry {

    private BridgeDimensionEffectsRegistry() {}

    @SubscribeEvent
    public static void registerDimensionEffects(RegisterDimensionSpecialEffectsEvent event) {
        BrinetixMod.LOGGER.info("Brinetix: registering dimension special effects (brinetix:dynamic)");
        // One shared instance serves every such dimension, since it looks up per-dimension
        // settings at render time.
        event.register(new ResourceLocation("brinetix", "dynamic"),
                new BridgeDynamicEffects());
    }
}
