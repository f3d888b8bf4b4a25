// Part of the stand-in server (stubs/, plays the host): finds the mods on the class path as Forge does, each class-path
// entry holding META-INF/mods.toml, and lists that entry's classes and data files.
package standin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.jar.Manifest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public final class ModLoader {
    /** One class-path entry with its mod ids, class names, files (paths relative to the entry, with '/') and the mixin
     *  configs its MixinConfigs manifest entry names. */
    public record ModFile(List<String> modIds, List<String> classNames, List<String> files, Path root, List<String> mixinConfigs) {
    }

    /**
     * A regex takes the place of Forge's TOML parser, so a modId written as a single-quoted string
     * is not found.
     */
    private static final Pattern MOD_ID = Pattern.compile("^\\s*modId\\s*=\\s*\"([^\"]+)\"", Pattern.MULTILINE);
    private static final Pattern MIXIN_PACKAGE = Pattern.compile("\"package\"\\s*:\\s*\"([^\"]+)\"");

    private ModLoader() {
    }

    public static List<ModFile> scan(ClassLoader loader) {
        List<ModFile> mods = new ArrayList<>();
        try {
            // Every class-path entry holding META-INF/mods.toml becomes a mod here, while Forge
            // also loads the jars in the game's mods folder.
            for (URL url : Collections.list(loader.getResources("META-INF/mods.toml"))) {
                Path toml = toPath(url);
                Path root = toml.getParent().getParent();
                String text = Files.readString(toml);
                List<String> ids = new ArrayList<>();
                for (String table : text.split("(?m)^(?=\\[\\[)")) {
                    Matcher matcher = MOD_ID.matcher(table);
                    if (table.startsWith("[[mods]]") && matcher.find()) {
                        ids.add(matcher.group(1));
                    }
                }
                List<String> classes = new ArrayList<>();
                List<String> files = new ArrayList<>();
                try (Stream<Path> walk = Files.walk(root)) {
                    walk.filter(Files::isRegularFile).map(p -> root.relativize(p).toString().replace('\\', '/')).sorted().forEach(name -> {
                        if (name.endsWith(".class")) {
                            classes.add(name.substring(0, name.length() - 6).replace('/', '.'));
                        } else {
                            files.add(name);
                        }
                    });
                }
                List<String> mixinConfigs = mixinConfigs(root);
                for (String config : mixinConfigs) {
                    // Mixin alone may load the classes of a config's package
                    Matcher matcher = MIXIN_PACKAGE.matcher(Files.readString(root.resolve(config)));
                    if (matcher.find()) {
                        classes.removeIf(name -> name.startsWith(matcher.group(1) + "."));
                    }
                }
                mods.add(new ModFile(ids, classes, files, root, mixinConfigs));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return mods;
    }

    private static List<String> mixinConfigs(Path root) throws IOException {
        Path manifest = root.resolve("META-INF/MANIFEST.MF");
        if (!Files.isRegularFile(manifest)) {
            return List.of();
        }
        try (var in = Files.newInputStream(manifest)) {
            String configs = new Manifest(in).getMainAttributes().getValue("MixinConfigs");
            return configs == null ? List.of() : List.of(configs.split("\\s*,\\s*"));
        }
    }

    private static Path toPath(URL url) throws IOException {
        try {
            if ("jar".equals(url.getProtocol())) {
                FileSystem fs;
                try {
                    fs = FileSystems.newFileSystem(url.toURI(), Map.of());
                } catch (java.nio.file.FileSystemAlreadyExistsException e) {
                    fs = FileSystems.getFileSystem(url.toURI());
                }
                return fs.getPath("META-INF/mods.toml").toAbsolutePath();
            }
            return Path.of(url.toURI());
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }
}
