package com.brinetix.bridge;

import com.brinetix.bridge.data.BridgeAddressData;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import standin.StandInServer;

/** Test fixture: the stand-in server with the mods on the class path, started on a world folder as run.sh does. */
public final class Game {
    private final Path world;
    private final StandInServer host;

    private Game(Path world) {
        this.world = world;
        // The host starts here, so the config file has to exist before this constructor runs;
        // start() writes it first.
        this.host = StandInServer.start(world.toFile());
    }

    /** Starts on the folder, first writing the given lines to serverconfig/brinetix-server.toml. */
    public static Game start(Path world, String... configLines) {
        try {
            Files.createDirectories(world.resolve("serverconfig"));
            // Files.write with no options creates or truncates the file, so each start replaces
            // the earlier config; no lines leaves it empty.
            Files.write(world.resolve("serverconfig/brinetix-server.toml"), List.of(configLines));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new Game(world);
    }

    /** One console line; returns what it printed. */
    public List<String> run(String line) {
        return host.run(line);
    }

    /** Stops (saving) and starts again on the same world. */
    public Game restart() {
        // The old host stops before a new one opens the same folder, so the new Game loads what
        // that stop saved.
        host.stop();
        return new Game(world);
    }

    public StandInServer host() {
        return host;
    }

    public MinecraftServer server() {
        return host.server();
    }

    public BridgeAddressData addresses() {
        return BridgeAddressData.get(server());
    }
}
