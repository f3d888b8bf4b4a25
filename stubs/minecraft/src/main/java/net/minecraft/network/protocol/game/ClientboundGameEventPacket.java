// Stand-in for Minecraft 1.20.1's net.minecraft.network.protocol.game.ClientboundGameEventPacket (stubs/, not the real class).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public class ClientboundGameEventPacket implements Packet<Object> {
    public static final Type f_132154_ = new Type(1, "START_RAINING");
    public static final Type f_132155_ = new Type(2, "STOP_RAINING");
    public static final Type f_132160_ = new Type(7, "RAIN_LEVEL_CHANGE");
    public static final Type f_132161_ = new Type(8, "THUNDER_LEVEL_CHANGE");

    private final Type event;
    private final float param;

    public ClientboundGameEventPacket(Type event, float param) {
        this.event = event;
        this.param = param;
    }

    @Override
    public String toString() {
        return "ClientboundGameEventPacket{event=" + event.name + ", param=" + param + "}";
    }

    /**
     * Minecraft's Type holds only an int id; the name here serves only this stub's toString.
     */
    public record Type(int id, String name) {
    }
}
