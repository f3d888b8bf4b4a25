// Stand-in for Forge 47's net.minecraftforge.fml.ModLoadingContext (stubs/, not the real class): the mod being constructed and the
// configs mods register; the host reads each server config from <world>/serverconfig/<modid>-server.toml.
package net.minecraftforge.fml;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public final class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private final Map<String, ForgeConfigSpec> serverConfigs = new LinkedHashMap<>();
    private String activeModId;

    private ModLoadingContext() {
    }

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        if (type == ModConfig.Type.SERVER) {
            serverConfigs.put(activeModId, spec);
        }
    }

    public Map<String, ForgeConfigSpec> serverConfigs() {
        return serverConfigs;
    }

    public void setActiveModId(String modId) {
        activeModId = modId;
    }
}
