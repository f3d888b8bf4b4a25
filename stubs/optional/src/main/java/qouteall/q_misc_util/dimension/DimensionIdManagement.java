// Stand-in for Immersive Portals' qouteall.q_misc_util.dimension.DimensionIdManagement (stubs/optional, not the real class):
// the server's dimension id record, an id for every level of the running server (kept in memory; the stand-in writes no file).
package qouteall.q_misc_util.dimension;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.server.ServerLifecycleHooks;

public final class DimensionIdManagement {
    /** The record: each dimension's id, numbered in the order the dimensions were first seen. */
    public static final Map<ResourceLocation, Integer> SERVER_RECORD = new LinkedHashMap<>();
    private static MinecraftServer recordServer;

    private DimensionIdManagement() {
    }

    /** Gives each level of the running server that has no id yet the next one (a new server starts a new record). */
    public static void updateAndSaveServerDimIdRecord() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server != recordServer) {
            SERVER_RECORD.clear();
            recordServer = server;
        }
        for (ServerLevel level : server.m_129785_()) {
            SERVER_RECORD.putIfAbsent(level.m_46472_().m_135782_(), SERVER_RECORD.size());
        }
    }
}
