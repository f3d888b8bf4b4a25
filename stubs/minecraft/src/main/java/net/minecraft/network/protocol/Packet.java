// Stand-in for Minecraft 1.20.1's net.minecraft.network.protocol.Packet (stubs/, not the real class).
package net.minecraft.network.protocol;

/**
 * Unlike Minecraft's Packet, this declares no write or handle methods.
 */
public interface Packet<T> {
}
