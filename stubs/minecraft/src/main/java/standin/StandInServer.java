// The stand-in server (stubs/, plays the host): what Forge and Minecraft do for a mod in a single-player game
// (server and client in one process), and no more. Start it on a world folder; it answers console lines
// (see README). Tests drive the same class through start(), run() and stop().
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.OptionalLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RegisterDimensionSpecialEffectsEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.joml.Matrix4f;

public final class StandInServer {
    private static final Map<String, ConsoleCommand> EXTRA_COMMANDS = new HashMap<>();
    private static final Pattern DIMENSION_TYPE = Pattern.compile("data/([a-z0-9_.-]+)/dimension_type/([a-z0-9_./-]+)\\.json");

    private final File worldFolder;
    private final EventBus modBus = new EventBus();
    private final List<String> output = new ArrayList<>();
    private MinecraftServer server;
    private ServerPlayer player;

    private StandInServer(File worldFolder) {
        this.worldFolder = worldFolder;
    }

    /** A stand-in mod adds a console line (e.g. "dial") while it is constructed. */
    public static void registerConsoleCommand(String word, ConsoleCommand command) {
        EXTRA_COMMANDS.put(word, command);
    }

    public static void main(String[] args) throws IOException {
        StandInServer host = start(new File(args.length > 0 ? args[0] : "world"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (host.run(line.trim()) == null) {
                return;
            }
        }
        host.stop();
    }

    /** Starts on the world folder (made when missing): loads the mods on the class path and opens the overworld. */
    public static StandInServer start(File worldFolder) {
        StandInServer host = new StandInServer(worldFolder);
        host.load();
        return host;
    }

    private void load() {
        MinecraftForge.EVENT_BUS.clear();
        ModList.get().loadedIds().clear();
        ModLoadingContext.get().serverConfigs().clear();
        EXTRA_COMMANDS.clear();
        Minecraft.m_91087_().f_91073_ = null;
        for (Field field : Blocks.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == Block.class) {
                Block block = (Block) get(field);
                ForgeRegistries.BLOCKS.register(block.id(), block);
            }
        }
        server = new MinecraftServer(worldFolder);
        server.setConsole(this::print);
        // This only records the server, while Forge's hook also posts ServerAboutToStartEvent;
        // nothing here posts ServerStartingEvent or ServerStartedEvent.
        ServerLifecycleHooks.handleServerAboutToStart(server);

        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        List<ModLoader.ModFile> mods = ModLoader.scan(loader);
        mods.forEach(mod -> ModList.get().loadedIds().addAll(mod.modIds()));
        for (ModLoader.ModFile mod : mods) {
            List<Class<?>> types = mod.classNames().stream().<Class<?>>map(name -> loadClass(loader, name)).filter(type -> type != null).toList();
            for (Class<?> type : types) {
                Mod annotation = type.getAnnotation(Mod.class);
                if (annotation != null) {
                    ModLoadingContext.get().setActiveModId(annotation.value());
                    construct(type);
                    print("Loaded mod " + annotation.value());
                }
            }
            for (Class<?> type : types) {
                Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
                if (subscriber != null && List.of(subscriber.value()).contains(net.minecraftforge.api.distmarker.Dist.CLIENT)) {
                    (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
                }
            }
            for (String file : mod.files()) {
                Matcher matcher = DIMENSION_TYPE.matcher(file);
                if (matcher.matches()) {
                    registerDimensionType(new ResourceLocation(matcher.group(1), matcher.group(2)), read(mod.root().resolve(file)));
                }
            }
        }
        ModLoadingContext.get().serverConfigs().forEach(this::loadServerConfig);
        modBus.post(new RegisterDimensionSpecialEffectsEvent(Minecraft.m_91087_().effects()));
        // RegisterCommandsEvent is posted once, at load, while Minecraft posts it again each time
        // data packs reload.
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands()));
        // Only the overworld gets LevelEvent.Load here, while Minecraft with Forge posts it for
        // every server level it creates and for the client level.
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(server.m_129783_()));
    }

    private static Object get(Field field) {
        try {
            return field.get(null);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Class<?> loadClass(ClassLoader loader, String name) {
        try {
            return Class.forName(name, false, loader);
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    private static void construct(Class<?> type) {
        try {
            type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not construct mod " + type.getName(), e);
        }
    }

    private static String read(java.nio.file.Path path) {
        try {
            return Files.readString(path);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The fields of a dimension_type JSON file that the stand-in uses. */
    private void registerDimensionType(ResourceLocation id, String json) {
        Matcher fixedTime = Pattern.compile("\"fixed_time\"\\s*:\\s*(-?\\d+)").matcher(json);
        DimensionType type = new DimensionType(fixedTime.find() ? OptionalLong.of(Long.parseLong(fixedTime.group(1))) : OptionalLong.empty(),
                jsonInt(json, "min_y"), jsonInt(json, "height"), new ResourceLocation(jsonString(json, "effects")));
        server.registryAccess().<DimensionType>m_175515_(Registries.f_256787_).register(ResourceKey.m_135785_(Registries.f_256787_, id), type);
    }

    private static int jsonInt(String json, String key) {
        Matcher matcher = Pattern.compile("\"" + key + "\"\\s*:\\s*(-?\\d+)").matcher(json);
        if (!matcher.find()) {
            throw new IllegalArgumentException("Missing " + key);
        }
        return Integer.parseInt(matcher.group(1));
    }

    private static String jsonString(String json, String key) {
        Matcher matcher = Pattern.compile("\"" + key + "\"\\s*:\\s*\"([^\"]+)\"").matcher(json);
        return matcher.find() ? matcher.group(1) : "minecraft:overworld";
    }

    /** Reads <world>/serverconfig/<modid>-server.toml: "key = value" lines, under "[section]" headers or not. */
    private void loadServerConfig(String modId, ForgeConfigSpec spec) {
        File file = new File(worldFolder, "serverconfig/" + modId + "-server.toml");
        Map<String, String> entries = new LinkedHashMap<>();
        // A missing file leaves every value at its default and nothing is written, while Forge
        // creates the file with defaults or copies one from defaultconfigs.
        if (file.isFile()) {
            String section = "";
            for (String raw : read(file.toPath()).split("\n")) {
                // This cuts everything from the first #, even one inside a quoted value, which a
                // TOML parser would keep.
                String line = raw.replaceAll("#.*", "").trim();
                if (line.startsWith("[")) {
                    section = line.replaceAll("[\\[\\]\\s]", "") + ".";
                } else if (line.contains("=")) {
                    String key = line.substring(0, line.indexOf('=')).trim();
                    // Every double quote is removed, so escapes and single-quoted strings are not
                    // read as TOML defines them.
                    entries.put(section + key, line.substring(line.indexOf('=') + 1).trim().replace("\"", ""));
                }
            }
        }
        spec.load(entries);
    }

    public MinecraftServer server() {
        return server;
    }

    public ServerPlayer player() {
        return player;
    }

    /** Prints a console line and keeps it as an answer to the line being run. */
    public void print(String line) {
        output.add(line);
        System.out.println(line);
    }

    /** Runs one console line and returns what it printed; null after "stop". */
    public List<String> run(String line) {
        output.clear();
        String[] words = line.split("\\s+", 2);
        String args = words.length > 1 ? words[1] : "";
        try {
            if (line.startsWith("/")) {
                command(line.substring(1));
            } else if (EXTRA_COMMANDS.containsKey(words[0])) {
                EXTRA_COMMANDS.get(words[0]).run(this, args);
            } else {
                switch (words[0]) {
                    case "login" -> login(args);
                    case "tick" -> tick(args.isEmpty() ? 1 : Integer.parseInt(args));
                    case "chunk" -> chunk(args.split("\\s+"));
                    case "use" -> use(args.split("\\s+"));
                    case "spawn" -> spawn(args);
                    case "render" -> render();
                    case "stop" -> {
                        stop();
                        return null;
                    }
                    case "" -> {
                    }
                    default -> print("Unknown line: " + line);
                }
            }
        } catch (RuntimeException e) {
            print("Error: " + e);
        }
        return List.copyOf(output);
    }

    private void command(String command) {
        CommandSourceStack source = new CommandSourceStack(server, player, 4, this::print);
        try {
            server.getCommands().execute(command, source);
        } catch (CommandSyntaxException e) {
            print(e.getMessage());
        }
    }

    private void login(String name) {
        if (player != null) {
            print(player.m_7755_().getString() + " is already logged in");
            return;
        }
        ServerLevel overworld = server.m_129783_();
        player = new ServerPlayer(server, overworld, name.isEmpty() ? "Player" : name);
        server.m_6846_().m_11314_().add(player);
        overworld.m_6907_().add(player);
        Minecraft.m_91087_().followPlayer(player);
        print(player.m_7755_().getString() + " joined the game at " + player.m_20183_());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    private void tick(int count) {
        for (int i = 0; i < count; i++) {
            server.tick();
        }
        print("Ticked " + count + " (tick " + server.m_129921_() + ")");
        server.m_129785_().forEach(level -> print("weather of " + level.m_46472_().m_135782_() + ": " + level.weather()));
    }

    private void chunk(String[] args) {
        int x = Integer.parseInt(args[0]);
        int z = Integer.parseInt(args[1]);
        boolean loaded = server.m_129783_().m_7726_().m_7587_(x, z, ChunkStatus.f_62326_, false) != null;
        server.m_129783_().m_6325_(x, z);
        print(loaded ? "Chunk [" + x + ", " + z + "] was already loaded" : "Loaded chunk [" + x + ", " + z + "]");
    }

    private boolean needPlayer() {
        if (player == null) {
            print("Nobody is logged in");
        }
        return player != null;
    }

    private void use(String[] args) {
        if (!needPlayer()) {
            return;
        }
        BlockPos pos = new BlockPos(Integer.parseInt(args[0]), Integer.parseInt(args[1]), Integer.parseInt(args[2]));
        print(player.m_7755_().getString() + " right-clicks " + player.m_284548_().m_8055_(pos) + " at " + pos);
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, pos));
    }

    private void spawn(String kind) {
        if (!needPlayer()) {
            return;
        }
        ServerLevel level = player.m_284548_();
        BlockPos at = player.m_20183_().m_7918_(2, 0, 0);
        Mob mob = switch (kind) {
            case "monster" -> new Zombie(level, at.m_123341_(), at.m_123342_(), at.m_123343_());
            case "animal" -> new Cow(level, at.m_123341_(), at.m_123342_(), at.m_123343_());
            default -> null;
        };
        if (mob == null) {
            print("spawn takes monster or animal");
            return;
        }
        MobSpawnEvent.FinalizeSpawn event = new MobSpawnEvent.FinalizeSpawn(mob, level);
        MinecraftForge.EVENT_BUS.post(event);
        print(mob.m_7755_().getString() + (event.isSpawnCancelled() ? " spawn cancelled in " : " spawned in ") + level.m_46472_().m_135782_());
    }

    /** One client frame of the player's dimension: the dimension's sky, the AFTER_SKY stage, the fog colour and cloud height. */
    private void render() {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null || !needPlayer()) {
            return;
        }
        BufferUploader.clearDrawn();
        PoseStack poseStack = new PoseStack();
        boolean inWater = level.m_8055_(player.m_20183_().m_7494_()).getBlock() == Blocks.WATER;
        // The fog type comes only from water in the block above the player's feet, while Minecraft
        // takes it from the fluid or powder snow at the camera's eye, lava included.
        Camera camera = new Camera(inWater ? FogType.WATER : FogType.NONE);
        DimensionSpecialEffects effects = level.effects();
        boolean customSky = effects.renderSky(level, server.m_129921_(), 0.0F, poseStack, camera, new Matrix4f(), false, () -> { });
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_SKY, poseStack, 0.0F));
        float brightness = (float) Math.max(0.0D, Math.min(1.0D, Math.cos(level.m_46942_(0.0F) * Math.PI * 2.0D) * 2.0D + 0.5D));
        // A fixed base colour takes the place of the biome fog colour that Minecraft samples
        // around the camera.
        Vec3 fog = effects.m_5927_(new Vec3(0.75D, 0.85D, 1.0D), brightness);
        ViewportEvent.ComputeFogColor fogEvent = new ViewportEvent.ComputeFogColor(camera, 0.0F,
                (float) fog.f_82479_, (float) fog.f_82480_, (float) fog.f_82481_);
        MinecraftForge.EVENT_BUS.post(fogEvent);
        print("frame of " + level.m_46472_().m_135782_() + ": sky " + (customSky ? "drawn by the dimension's effects" : "vanilla"));
        BufferUploader.drawn().forEach(draw -> print("draw " + draw));
        print(String.format("fog colour %02X%02X%02X", Math.round(fogEvent.getRed() * 255), Math.round(fogEvent.getGreen() * 255),
                Math.round(fogEvent.getBlue() * 255)));
        float clouds = effects.m_108871_();
        print(Float.isNaN(clouds) ? "clouds off" : "clouds at " + clouds);
        LevelRenderer renderer = Minecraft.m_91087_().levelRenderer();
        renderer.renderClouds(poseStack, new Matrix4f(), 0.0F, 0.0D, 0.0D, 0.0D);
        Vec3 cloud = renderer.cloudColour();
        print(String.format("cloud colour %02X%02X%02X", Math.round(cloud.f_82479_ * 255), Math.round(cloud.f_82480_ * 255), Math.round(cloud.f_82481_ * 255)));
    }

    /** Saves the changed chunks and saved data under the world folder. */
    public void stop() {
        server.saveAll();
        print("Saved the world in " + worldFolder);
        // Only ServerStoppedEvent is posted, while Minecraft with Forge posts ServerStoppingEvent
        // first and LevelEvent.Unload for each level.
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent());
    }
}
