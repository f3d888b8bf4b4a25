// Stand-in for Minecraft 1.20.1's net.minecraft.server.MinecraftServer (stubs/, not the real class): one world folder,
// its registries, levels, players and saved data. The stand-in host (standin.StandInServer) drives it.
package net.minecraft.server;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.OptionalLong;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.datafixers.util.Pair;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.RandomSequences;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.biome.MultiNoiseBiomeSource;
import net.minecraft.world.level.dimension.BuiltinDimensionTypes;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.PrimaryLevelData;
import net.minecraft.world.level.storage.WorldData;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

/**
 * Holds only the overworld, unlike Minecraft, which also makes the nether and the end; biome
 * temperatures are spread evenly from -1 in the order of Biomes.ALL, so with four biomes they are
 * -1, -0.5, 0 and 0.5.
 */
public class MinecraftServer {
    /** The ground of every noise generator stops at this height. */
    public static final int GROUND_TOP = 63;

    /**
     * Runs each task at once on the calling thread, unlike Minecraft, which hands world work to a
     * background pool.
     */
    private final Executor f_129738_ = Runnable::run;
    private final LevelStorageSource.LevelStorageAccess f_129744_;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PrimaryLevelData worldData;
    private final RegistryAccess registryAccess = new RegistryAccess();
    private final PlayerList playerList = new PlayerList();
    private final StructureTemplateManager structureManager = new StructureTemplateManager();
    private final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    private Consumer<String> console = System.out::println;
    private int tickCount;

    /** Opens the world in worldFolder (made when missing); its seed follows from the folder's name. */
    public MinecraftServer(File worldFolder) {
        worldFolder.mkdirs();
        this.f_129744_ = new LevelStorageSource.LevelStorageAccess(worldFolder);
        this.worldData = new PrimaryLevelData(worldFolder.getName().hashCode());
        Holder<DimensionType> overworldType = registryAccess.m_175515_(Registries.f_256787_).register(BuiltinDimensionTypes.f_223538_,
                new DimensionType(OptionalLong.empty(), -64, 384, new ResourceLocation("overworld")));
        List<Pair<Climate.ParameterPoint, Holder<Biome>>> biomes = new ArrayList<>();
        for (ResourceKey<Biome> key : Biomes.ALL) {
            float temperature = -1.0F + 2.0F * biomes.size() / Biomes.ALL.size();
            biomes.add(Pair.of(Climate.m_186788_(temperature, 0, 0, 0, 0, 0, 0),
                    registryAccess.<Biome>m_175515_(Registries.f_256952_).register(key, new Biome())));
        }
        for (ResourceKey<NoiseGeneratorSettings> key : NoiseGeneratorSettings.ALL) {
            registryAccess.<NoiseGeneratorSettings>m_175515_(Registries.f_256932_).register(key, new NoiseGeneratorSettings(GROUND_TOP));
        }
        NoiseBasedChunkGenerator generator = new NoiseBasedChunkGenerator(
                MultiNoiseBiomeSource.m_274596_(new Climate.ParameterList<>(biomes)),
                registryAccess.<NoiseGeneratorSettings>m_175515_(Registries.f_256932_).m_246971_(NoiseGeneratorSettings.f_64432_));
        levels.put(Level.f_46428_, new ServerLevel(this, f_129738_, f_129744_, worldData, Level.f_46428_,
                new LevelStem(overworldType, generator), null, false, worldData.seed(), List.of(), true,
                new RandomSequences(worldData.seed())));
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public CommandDispatcher<CommandSourceStack> getCommands() {
        return commands;
    }

    public Consumer<String> console() {
        return console;
    }

    public void setConsole(Consumer<String> console) {
        this.console = console;
    }

    /** overworld. */
    public ServerLevel m_129783_() {
        return levels.get(Level.f_46428_);
    }

    /** getAllLevels. */
    public Iterable<ServerLevel> m_129785_() {
        // A copy, unlike Minecraft, which returns the live map's values, so a level put into the
        // map later is not in an earlier result.
        return List.copyOf(levels.values());
    }

    /** getLevel(key). */
    public ServerLevel m_129880_(ResourceKey<Level> key) {
        return levels.get(key);
    }

    /** getWorldData. */
    public WorldData m_129910_() {
        return worldData;
    }

    /** getTickCount. */
    public int m_129921_() {
        return tickCount;
    }

    /** getStructureManager. */
    public StructureTemplateManager m_236738_() {
        return structureManager;
    }

    /** getPlayerList. */
    public PlayerList m_6846_() {
        return playerList;
    }

    /** Forge's getter for the level map, which dimension-making mods write into. */
    public Map<ResourceKey<Level>, ServerLevel> forgeGetWorldMap() {
        return levels;
    }

    /** Forge's markWorldsDirty: the stand-in reads the level map directly, so nothing is cached to refresh. */
    public void markWorldsDirty() {
    }

    /** One server tick: ServerTickEvent START, the game time moves on, each level's weather ticks, ServerTickEvent END. */
    public void tick() {
        tickCount++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        worldData.setGameTime(worldData.getGameTime() + 1);
        m_129785_().forEach(ServerLevel::tickWeather);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    /** Writes every level's changed chunks and saved data to the world folder. */
    public void saveAll() {
        levels.values().forEach(level -> {
            level.m_7726_().save();
            level.m_8895_().save();
        });
    }
}
