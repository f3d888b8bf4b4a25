/*
 * Creates and registers server levels for ages while the server runs. ensureDimension finds the
 * age's level key in the overworld's DimensionData, or makes and stores a new unique key on first
 * use, and builds a level only if the server has none for that key. createLevel builds a
 * ServerLevel from a stem made by AgeLevelStemFactory, seeded from the overworld seed and backed
 * by level data derived from the overworld's. It then registers the level, links the world borders
 * and posts the Forge load event.
 */
package com.brinetix.bridge.mystcore.worldgen;

import com.brinetix.bridge.mystcore.age.AgeDefinition;
import com.brinetix.bridge.mystcore.data.DimensionData;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.progress.ChunkProgressListener;
import net.minecraft.world.RandomSequences;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.CustomSpawner;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.border.BorderChangeListener;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.storage.DerivedLevelData;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.ServerLevelData;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;

public final class MystDimensionManager {
    private static final String EXECUTOR_FIELD = "f_129738_";
    private static final String STORAGE_ACCESS_FIELD = "f_129744_";
    /**
     * Chunk progress listener whose four callbacks do nothing, so chunk loading in the new level
     * reports no progress.
     */
    private static final ChunkProgressListener NOOP_LISTENER = new ChunkProgressListener() {
        @Override
        public void m_7647_(ChunkPos pos) {
        }

        @Override
        public void m_5511_(ChunkPos pos, ChunkStatus status) {
        }

        @Override
        public void m_9662_() {
        }

        @Override
        public void m_7646_() {
        }
    };

    private MystDimensionManager() {
    }

    /**
     * Can be called repeatedly: a stored key is reused, so the same age id always yields the same
     * key, and a level is built only when the server returns none for it.
     */
    public static ResourceKey<Level> ensureDimension(ServerLevel overworld, AgeDefinition definition) {
        MinecraftServer server = overworld.m_7654_();
        DimensionData data = DimensionData.get(overworld);
        // The new key is stored before the level is built, so if createLevel throws, the next call
        // still reuses this key.
        ResourceKey<Level> key = data.get(definition.id()).orElseGet(() -> {
            ResourceKey<Level> createdKey = createKey(definition, data);
            System.out.println("[MystDimension] Creating new dimension key: " + createdKey.m_135782_() + " for age " + definition.id().uuid());
            System.out.println("[MystDimension] Age settings: skyColor=" + definition.settings().skyColor() + " celestial=" + definition.settings().celestialConfig() + " lighting=" + definition.settings().lightingConfig());
            data.put(definition.id(), createdKey);
            return createdKey;
        });
        System.out.println("[MystDimension] Ensuring dimension exists: " + key.m_135782_() + " (exists=" + (server.m_129880_(key) != null) + ")");
        ensureLevelExists(server, overworld, key, definition);
        return key;
    }

    private static ResourceKey<Level> createKey(AgeDefinition definition, DimensionData data) {
        // The display name is lower-cased, and every character outside a-z, 0-9, underscore and
        // hyphen becomes an underscore, e.g. "Red Sky!" gives "red_sky_"; a null name gives "age".
        String baseName = definition.displayName() != null
            ? definition.displayName().toLowerCase().replaceAll("[^a-z0-9_\\-]", "_")
            : "age";
        ResourceLocation id = new ResourceLocation("brinetix", baseName);
        // Another age may already hold the name: number this one
        for (int n = 2; data.holds(ResourceKey.m_135785_(Registries.f_256858_, id)); n++) {
            id = new ResourceLocation("brinetix", baseName + "_" + n);
        }
        return ResourceKey.m_135785_(Registries.f_256858_, id);
    }

    private static void ensureLevelExists(MinecraftServer server, ServerLevel overworld,
                                          ResourceKey<Level> key, AgeDefinition definition) {
        if (server.m_129880_(key) != null) {
            return;
        }
        LevelStem stem = AgeLevelStemFactory.build(overworld, definition);
        createLevel(server, overworld, key, stem);
    }

    private static void createLevel(MinecraftServer server, ServerLevel overworld,
                                    ResourceKey<Level> key, LevelStem stem) {
        // Both values are read from private MinecraftServer fields by reflection; if either is
        // null, the method throws before anything is built or registered.
        Executor executor = getExecutor(server);
        LevelStorageSource.LevelStorageAccess storageAccess = getStorageAccess(server);
        if (executor == null || storageAccess == null) {
            throw new IllegalStateException("Unable to resolve server internals required to create dimensions");
        }
        ServerLevelData overworldData = (ServerLevelData)overworld.m_6106_();
        // DerivedLevelData wraps the overworld's ServerLevelData, so the new level reads most of
        // its world state from the overworld instead of keeping its own.
        DerivedLevelData levelData = new DerivedLevelData(server.m_129910_(), overworldData);
        long seed = computeSeed(overworld, key, stem.f_63976_());
        RandomSequences randomSequences = new RandomSequences(seed);
        List<CustomSpawner> spawners = List.of();
        ServerLevel newLevel = new ServerLevel(
            server,
            executor,
            storageAccess,
            levelData,
            key,
            stem,
            NOOP_LISTENER,
            false,
            seed,
            spawners,
            true,
            randomSequences
        );
        WorldBorder worldBorder = overworld.m_6857_();
        // Changes to the overworld's border are forwarded to the new level's border, so resizing
        // one resizes the other.
        worldBorder.m_61929_(new BorderChangeListener.DelegateBorderChangeListener(newLevel.m_6857_()));
        // The level goes into the server's world map before the load event is posted, so
        // LevelEvent.Load handlers can already find it through the server.
        server.forgeGetWorldMap().put(key, newLevel);
        server.markWorldsDirty();
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(newLevel));

        // Refresh ImmersivePortals server dimension ID record if active
        refreshImmersivePortalsDimensionIds(server);
    }

    /**
     * Refresh ImmersivePortals server dimension ID record after creating a new dimension
     * and sync the dimension list to online players.
     * Uses reflection since ImmersivePortals is an optional soft dependency.
     */
    private static void refreshImmersivePortalsDimensionIds(MinecraftServer server) {
        // Every exception from the lookups and invocations below is caught and printed, so a
        // failure here never removes the level that is already registered.
        try {
            ModList modList = ModList.get();
            // Runs only when one of these three mod ids is loaded; otherwise it returns before any
            // class lookup.
            if (!modList.isLoaded("imm_ptl_core") && !modList.isLoaded("immersive_portals") && !modList.isLoaded("immptl")) {
                return;
            }

            // DimensionIdManagement.updateAndSaveServerDimIdRecord()
            Class<?> dimIdMgmtCls = Class.forName("qouteall.q_misc_util.dimension.DimensionIdManagement");
            Method updateMethod = dimIdMgmtCls.getMethod("updateAndSaveServerDimIdRecord");
            updateMethod.invoke(null);
            System.out.println("[MystDimension] Refreshed Immersive Portals server dimension ID record");

            // Send Dim_Sync so clients receive the rebuilt dimension list
            Class<?> dimSyncCls = Class.forName("qouteall.q_misc_util.forge.networking.Dim_Sync");
            // A single packet instance is built and sent to each ServerPlayer in the server's
            // current player list.
            Object dimSyncPacket = dimSyncCls.getDeclaredConstructor().newInstance();
            Class<?> messageCls = Class.forName("qouteall.q_misc_util.forge.networking.Message");
            Method sendToPlayer = messageCls.getMethod("sendToPlayer", Object.class, ServerPlayer.class);
            for (ServerPlayer player : server.m_6846_().m_11314_()) {
                sendToPlayer.invoke(null, dimSyncPacket, player);
            }
            System.out.println("[MystDimension] Sent Dim_Sync to " + server.m_6846_().m_11314_().size() + " player(s)");
        } catch (Exception e) {
            // Log but don't fail - IP compat is optional
            System.out.println("[MystDimension] Could not refresh Immersive Portals dimension IDs: " + e);
            e.printStackTrace();
        }
    }

    private static Executor getExecutor(MinecraftServer server) {
        return ObfuscationReflectionHelper.getPrivateValue(MinecraftServer.class, server, EXECUTOR_FIELD);
    }

    private static LevelStorageSource.LevelStorageAccess getStorageAccess(MinecraftServer server) {
        return ObfuscationReflectionHelper.getPrivateValue(MinecraftServer.class, server, STORAGE_ACCESS_FIELD);
    }

    /**
     * XORs the overworld seed with the hash codes of the key's location string and of the
     * generator's class name; each int hash is sign-extended to long, so a negative hash also
     * flips the upper 32 bits.
     */
    private static long computeSeed(ServerLevel overworld, ResourceKey<Level> key, ChunkGenerator generator) {
        long overworldSeed = overworld.m_7328_();
        long keyBits = key.m_135782_().toString().hashCode();
        long generatorBits = generator.getClass().getName().hashCode();
        long seed = overworldSeed ^ keyBits ^ generatorBits;
        // Worked case: overworldSeed 5, keyBits 3 and generatorBits 6 give 5 ^ 3 ^ 6 = 0, so the
        // seed becomes 6.
        if (seed == 0L) {
            seed = overworldSeed + 1L;
        }
        return seed;
    }

}
