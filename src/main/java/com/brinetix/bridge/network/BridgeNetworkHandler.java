/*
 * Builds one Forge SimpleChannel and registers the dimension-visuals packet on it under
 * discriminator 0.
 */
package com.brinetix.bridge.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class BridgeNetworkHandler {

    private static final String PROTOCOL = "1";

    /**
     * Both sides accept only the exact PROTOCOL string, so a peer with any other value fails the
     * version check.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.ChannelBuilder
            .named(new ResourceLocation("brinetix", "visuals"))
            .networkProtocolVersion(() -> PROTOCOL)
            .clientAcceptedVersions(PROTOCOL::equals)
            .serverAcceptedVersions(PROTOCOL::equals)
            .simpleChannel();

    private BridgeNetworkHandler() {}

    public static void register() {
        // The discriminator 0 tags this packet on the wire, so it must be the same on client and
        // server.
        CHANNEL.registerMessage(
                0,
                PacketDimensionVisuals.class,
                PacketDimensionVisuals::encode,
                PacketDimensionVisuals::decode,
                PacketDimensionVisuals::handle
        );
    }
}
