/*
 * Generates two ages with the debug command, the second with an extra argument of 9, and restarts
 * the game on the same world folder. It then checks that both address entries come back, that each
 * entry's dimension resolves to a loaded server level, and that the debug listing is identical
 * before and after the restart.
 */
package com.brinetix.bridge.hooks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.brinetix.bridge.Game;
import com.brinetix.bridge.data.BridgeAddressData;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DimensionRestoreHookTest {
    @Test
    void agesComeBackAfterARestart(@TempDir Path world) {
        Game game = Game.start(world);
        game.run("/brinetix_debug generate_dimension standard");
        game.run("/brinetix_debug generate_dimension polar_wastes 9");
        List<String> listed = game.run("/brinetix_debug list_generated");

        game = game.restart();

        assertEquals(2, game.addresses().getEntries().size());
        for (BridgeAddressData.Entry e : game.addresses().getEntries().values()) {
            // A null level here means the dimension named in a reloaded entry was not registered
            // again when the server restarted.
            assertNotNull(game.server().m_129880_(
                    ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(e.dimension))), e.dimension);
        }
        assertEquals(listed, game.run("/brinetix_debug list_generated"));
    }
}
