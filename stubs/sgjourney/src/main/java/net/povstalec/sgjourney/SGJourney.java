// SGJourney replacement (stubs/, not the real mod): the mod class: its cartouche, stargate and DHD blocks, the cartouche items, and the stand-in
// console line "dial <address>" (the player dials on the nearest stargate, one is placed where they stand when none is near).
package net.povstalec.sgjourney;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.povstalec.sgjourney.common.block_entities.CartoucheEntity;
import net.povstalec.sgjourney.common.block_entities.StructureGenEntity;
import net.povstalec.sgjourney.common.block_entities.dhd.MilkyWayDHDEntity;
import net.povstalec.sgjourney.common.block_entities.stargate.MilkyWayStargateEntity;
import net.povstalec.sgjourney.common.blocks.Orientation;
import net.povstalec.sgjourney.common.blocks.SGJourneyBlock;
import net.povstalec.sgjourney.common.sgjourney.Address;
import net.povstalec.sgjourney.common.sgjourney.Dialing;
import standin.StandInServer;

@Mod(SGJourney.MODID)
public class SGJourney {
    public static final String MODID = "sgjourney";
    public static final DirectionProperty FACING = DirectionProperty.create("facing", Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST);
    public static final EnumProperty<DoubleBlockHalf> HALF = EnumProperty.create("half", DoubleBlockHalf.class);
    public static final EnumProperty<Orientation> ORIENTATION = EnumProperty.create("orientation", Orientation.class);
    private static final int DIAL_REACH = 8;

    public SGJourney() {
        for (String name : List.of("stone_cartouche", "sandstone_cartouche", "red_sandstone_cartouche")) {
            register(new SGJourneyBlock(name, (pos, state) -> state.getValue(HALF) == DoubleBlockHalf.LOWER
                    ? new CartoucheEntity(pos, state) : null, FACING, HALF, ORIENTATION));
            ForgeRegistries.ITEMS.register(new ResourceLocation(MODID, name), new Item());
        }
        register(new SGJourneyBlock("milky_way_stargate", MilkyWayStargateEntity::new, FACING));
        register(new SGJourneyBlock("milky_way_dhd", MilkyWayDHDEntity::new, FACING));
        StandInServer.registerConsoleCommand("dial", SGJourney::dial);
    }

    private static void register(Block block) {
        ForgeRegistries.BLOCKS.register(block.id(), block);
    }

    private static void dial(StandInServer host, String text) {
        ServerPlayer player = host.player();
        if (player == null) {
            host.print("Nobody is logged in");
            return;
        }
        ServerLevel level = player.m_284548_();
        MilkyWayStargateEntity gate = MilkyWayStargateEntity.nearest(level, player.m_20183_(), DIAL_REACH);
        if (gate == null) {
            BlockPos pos = player.m_20183_();
            level.m_7731_(pos, ForgeRegistries.BLOCKS.getValue(new ResourceLocation(MODID, "milky_way_stargate")).m_49966_(), 3);
            gate = (MilkyWayStargateEntity) level.m_7702_(pos);
            gate.setGenerationStep(StructureGenEntity.Step.READY);
            gate.generate();
            host.print("Placed a stargate at " + pos + " with 9-chevron address " + gate.get9ChevronAddress());
        }
        String[] parts = text.replaceAll("^-+|-+$", "").split("-+");
        int[] symbols = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            symbols[i] = Integer.parseInt(parts[i].trim());
        }
        Address address = new Address.Immutable(symbols);
        host.print("Dialing " + address + " from " + gate + ": "
                + Dialing.dialStargate(host.server(), gate.getStargate(), address, true));
    }
}
