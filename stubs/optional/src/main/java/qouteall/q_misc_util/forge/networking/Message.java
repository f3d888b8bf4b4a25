// Stand-in for Immersive Portals' qouteall.q_misc_util.forge.networking.Message (stubs/optional, not the real class): sends its packets.
package qouteall.q_misc_util.forge.networking;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public final class Message {
    private Message() {
    }

    /** Sends the packet over the player's connection. */
    public static void sendToPlayer(Object packet, ServerPlayer player) {
        player.f_8906_.m_9829_((Packet<?>) packet);
    }
}
