/*
 * Checks when and where a cartouche is buried in a newly loaded chunk. EVERY_CHUNK sets the chance
 * to 1.0 and the grace ticks and spawn distance to 0, so chunk 2 2 qualifies at once. cartouches()
 * reads only that chunk's block entities. The burial happens on the next tick, not while the chunk
 * loads.
 */
package com.brinetix.bridge.hooks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinetix.bridge.Game;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.povstalec.sgjourney.SGJourney;
import net.povstalec.sgjourney.common.block_entities.CartoucheEntity;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BuriedCartoucheSpawnerTest {
    private static List<CartoucheEntity> cartouches(ServerLevel level) {
        // Filters the block entities of chunk 2, 2 down to cartouches.
        return level.m_6325_(2, 2).m_62954_().values().stream()
                .filter(CartoucheEntity.class::isInstance).map(CartoucheEntity.class::cast).toList();
    }

    static final String[] EVERY_CHUNK = {"[brinetix]", "buriedCartoucheSpawnChance = 1.0", "buriedCartoucheStartupGraceTicks = 0",
            "buriedCartoucheMinDistanceFromWorldSpawn = 0"};

    @Test
    void aNewChunkGetsACartoucheBuriedUnderTheGroundOnTheNextTick(@TempDir Path world) {
        Game game = Game.start(world, EVERY_CHUNK);
        game.run("login Steve");
        ServerLevel level = game.server().m_129783_();
        game.run("chunk 2 2");
        // Nothing is buried while the chunk loads.
        assertEquals(List.of(), cartouches(level));

        game.run("tick");
        List<CartoucheEntity> found = cartouches(level);
        // One tick later there is exactly one cartouche.
        assertEquals(1, found.size());
        BlockPos pos = found.get(0).m_58899_();
        // The block two above the lower half must pass m_280296_, which places the cartouche under
        // solid ground.
        assertTrue(level.m_8055_(pos.m_6630_(2)).m_280296_(), pos + " lies under solid ground");
        assertEquals(DoubleBlockHalf.LOWER, level.m_8055_(pos).getValue(SGJourney.HALF));
        assertEquals(DoubleBlockHalf.UPPER, level.m_8055_(pos.m_7494_()).getValue(SGJourney.HALF));
        // Six dash-prefixed numbers followed by a closing dash, such as -1-2-3-4-5-6-.
        assertTrue(found.get(0).getAddress().toString().matches("(-\\d+){6}-"), found.get(0).getAddress().toString());
    }

    @Test
    void aChunkQueuedInAWorldThatStoppedIsLeftAloneByTheNextWorld(@TempDir Path first, @TempDir Path second) {
        Game left = Game.start(first, EVERY_CHUNK);
        left.run("login Steve");
        left.run("chunk 2 2");
        // The first world stops with its chunk queued but before any tick.
        left.run("stop");

        // Ticking a second world that has the default config must bury nothing in the first
        // world's chunk.
        Game.start(second).run("tick");
        assertEquals(List.of(), cartouches(left.server().m_129783_()));
    }
}
