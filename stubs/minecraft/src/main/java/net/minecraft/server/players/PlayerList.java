// Stand-in for Minecraft 1.20.1's net.minecraft.server.players.PlayerList (stubs/, not the real class).
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    /** getPlayerCount. */
    public int m_11309_() {
        return players.size();
    }

    /** getPlayers. */
    public List<ServerPlayer> m_11314_() {
        return players;
    }
}
