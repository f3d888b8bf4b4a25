package com.brinetix.bridge;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/** Test fixture: the program as run.sh starts it (the mod's jar, the launcher that applies the mods' mixins), for the
 *  tests that run after the jar is packaged. */
public final class LaunchedGame {
    private LaunchedGame() {
    }

    /** Types the lines, then stop, on the world folder; returns all that the program printed. */
    public static List<String> run(Path world, String... lines) throws IOException, InterruptedException {
        Path target = Path.of("target");
        // The packaged jar goes first, ahead of the entries listed in target/run-classpath; trim
        // drops the file's trailing newline so it does not end up in the last entry.
        String classPath = target.resolve("brinetix-1.0.0.jar") + File.pathSeparator + Files.readString(target.resolve("run-classpath")).trim();
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp", classPath,
                "standin.launch.MixinLauncher", world.toString()).redirectErrorStream(true).start();
        // Closing the writer closes the program's input before its output is read.
        try (Writer in = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8)) {
            for (String line : lines) {
                in.write(line + "\n");
            }
            // stop is always typed last, so the program exits and the read below reaches the end
            // of its output.
            in.write("stop\n");
        }
        // stderr is merged into this stream, and it is read to the end before waitFor.
        List<String> out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8)).lines().toList();
        process.waitFor();
        return out;
    }
}
