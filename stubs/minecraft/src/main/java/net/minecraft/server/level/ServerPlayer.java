// Stand-in for Minecraft 1.20.1's net.minecraft.server.level.ServerPlayer (stubs/, not the real class).
package net.minecraft.server.level;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl f_8906_;
    public final MinecraftServer f_8924_;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(name, level, level.m_220360_().m_123341_() + 0.5, level.m_220360_().m_123342_(), level.m_220360_().m_123343_() + 0.5);
        this.f_8924_ = server;
        this.f_8906_ = new ServerGamePacketListenerImpl(this);
    }

    /** serverLevel. */
    public ServerLevel m_284548_() {
        return (ServerLevel) level;
    }

    @Override
    public void m_213846_(Component message) {
        // The message is written to the server console, unlike the real player, which sends it to
        // the client.
        f_8924_.console().accept("[" + m_7755_().getString() + " receives] " + message.getString());
    }

    /** teleportTo(level, x, y, z, yRot, xRot): another level posts PlayerChangedDimensionEvent, and the client follows. */
    public void m_8999_(ServerLevel target, double x, double y, double z, float yRot, float xRot) {
        ServerLevel from = m_284548_();
        this.x = x;
        this.y = y;
        this.z = z;
        this.yRot = yRot;
        this.xRot = xRot;
        // A change of level here only moves the player between the two player lists, points the
        // client at the player and posts the event. The real move also sends the client the new
        // dimension.
        if (from != target) {
            from.m_6907_().remove(this);
            target.m_6907_().add(this);
            level = target;
            Minecraft.m_91087_().followPlayer(this);
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, target.m_46472_()));
        }
    }
}
