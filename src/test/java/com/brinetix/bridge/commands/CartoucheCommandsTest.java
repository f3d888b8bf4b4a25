/*
 * Runs the cartouche debug commands as a logged-in player and checks each console reply against
 * the world it leaves. give_cartouche is checked through the inventory and the item's
 * BlockEntityTag. spawn_cartouche is checked through both block halves and the entity at LOWER.
 * list_cartouches is checked against the address read back from that entity.
 */
package com.brinetix.bridge.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.brinetix.bridge.Game;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraftforge.registries.ForgeRegistries;
import net.povstalec.sgjourney.SGJourney;
import net.povstalec.sgjourney.common.block_entities.CartoucheEntity;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** give_cartouche, spawn_cartouche and list_cartouches, run by Steve at the overworld's spawn (facing south). */
class CartoucheCommandsTest {
    /**
     * Where spawn_cartouche puts the lower half for this player; the command's reply names the
     * same x=0 y=64 z=1.
     */
    private static final BlockPos LOWER = new BlockPos(0, 64, 1);

    private static Game steve(Path world) {
        Game game = Game.start(world);
        game.run("login Steve");
        return game;
    }

    @Test
    void giveCartouchePutsTheItemWithItsAddressInTheInventory(@TempDir Path world) {
        Game game = steve(world);
        assertEquals(List.of("Gave 2x sgjourney:sandstone_cartouche to Steve"), game.run("/brinetix_debug give_cartouche sandstone 2"));
        // The marble type is refused with the list of accepted types.
        assertEquals(List.of("Invalid type. Valid types: stone, sandstone, red_sandstone"),
                game.run("/brinetix_debug give_cartouche marble"));

        List<ItemStack> items = game.host().player().m_150109_().items();
        // The refused marble call added nothing, so exactly one stack remains, and it holds both
        // sandstone items.
        assertEquals(1, items.size());
        ItemStack stack = items.get(0);
        assertSame(ForgeRegistries.ITEMS.getValue(new ResourceLocation("sgjourney", "sandstone_cartouche")), stack.getItem());
        assertEquals(2, stack.getCount());
        // The stack's BlockEntityTag carries a seven-element int array under Address.
        assertEquals(7, stack.getTag().m_128469_("BlockEntityTag").m_128465_("Address").length);
    }

    @Test
    void spawnCartouchePlacesBothHalvesWithAnAddressedEntityBelow(@TempDir Path world) {
        Game game = steve(world);
        assertEquals(List.of("Cartouche placed at x=0 y=64 z=1"), game.run("/brinetix_debug spawn_cartouche sandstone"));

        ServerLevel level = game.server().m_129783_();
        BlockState lower = level.m_8055_(LOWER);
        // m_7494_ of LOWER is where the upper half must be: the same block as below, with HALF set
        // to UPPER instead of LOWER.
        BlockState upper = level.m_8055_(LOWER.m_7494_());
        assertEquals(new ResourceLocation("sgjourney", "sandstone_cartouche"), lower.getBlock().id());
        assertSame(lower.getBlock(), upper.getBlock());
        assertEquals(DoubleBlockHalf.LOWER, lower.getValue(SGJourney.HALF));
        assertEquals(DoubleBlockHalf.UPPER, upper.getValue(SGJourney.HALF));
        // The block entity sits on the lower half and must hold a non-blank address.
        CartoucheEntity cartouche = assertInstanceOf(CartoucheEntity.class, level.m_7702_(LOWER));
        assertFalse(cartouche.getAddress().toString().isBlank());
    }

    @Test
    void listCartouchesShowsTheNearbyOneWithItsAddress(@TempDir Path world) {
        Game game = steve(world);
        game.run("/brinetix_debug spawn_cartouche");
        // The address is read from the placed entity, so the expected line does not depend on how
        // addresses are chosen.
        String address = ((CartoucheEntity) game.server().m_129783_().m_7702_(LOWER)).getAddress().toString();

        // The cartouche one block from the player is listed with dist=1.0.
        assertEquals(List.of("Cartouches found: 1", "#1 x=0 y=64 z=1 dist=1.0 addr=" + address),
                game.run("/brinetix_debug list_cartouches"));
        // A radius of 200 is refused with no scan; 160 is the most allowed.
        assertEquals(List.of("Radius too large for a synchronous scan. Max: 160"), game.run("/brinetix_debug list_cartouches 200"));
    }
}
