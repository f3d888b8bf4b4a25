// Stand-in for Minecraft 1.20.1's net.minecraft.server.network.ServerGamePacketListenerImpl (stubs/, not the real class):
// a single-player connection; every packet sent is printed on the console.
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    private final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    /** send(packet). */
    public void m_9829_(Packet<?> packet) {
        player.m_20194_().console().accept("[packet -> " + player.m_7755_().getString() + "] " + packet);
    }
}
