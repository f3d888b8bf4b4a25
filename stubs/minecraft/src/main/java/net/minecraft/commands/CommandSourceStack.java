// Stand-in for Minecraft 1.20.1's net.minecraft.commands.CommandSourceStack (stubs/, not the real class):
// who runs a command (a player or the console) and where its answers go.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Answers go to the output consumer as plain text; broadcastToAdmins is ignored, whereas Minecraft
 * also relays successes to operators when it is true.
 */
public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final int permissionLevel;
    private final Consumer<String> output;

    public CommandSourceStack(MinecraftServer server, ServerPlayer player, int permissionLevel, Consumer<String> output) {
        this.server = server;
        this.player = player;
        this.permissionLevel = permissionLevel;
        this.output = output;
    }

    /** sendSuccess(message, broadcastToAdmins). */
    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) {
        output.accept(message.get().getString());
    }

    /** sendFailure. */
    public void m_81352_(Component message) {
        output.accept(message.getString());
    }

    /** getPlayerOrException. */
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return player;
    }

    /** getServer. */
    public MinecraftServer m_81377_() {
        return server;
    }

    /** hasPermission. */
    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }
}
