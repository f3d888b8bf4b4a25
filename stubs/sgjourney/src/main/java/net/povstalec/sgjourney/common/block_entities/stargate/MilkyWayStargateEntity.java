// SGJourney replacement (stubs/, not the real mod): a stargate block entity, joined to the network under its 9-chevron address.
package net.povstalec.sgjourney.common.block_entities.stargate;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.povstalec.sgjourney.common.block_entities.StructureGenEntity;
import net.povstalec.sgjourney.common.data.StargateNetwork;
import net.povstalec.sgjourney.common.sgjourney.Address;
import net.povstalec.sgjourney.common.sgjourney.stargate.Stargate;

public class MilkyWayStargateEntity extends StructureGenEntity {
    private static final Random RANDOM = new Random();
    protected Address.Immutable id9ChevronAddress = new Address.Immutable(new int[0]);
    private Stargate connectedTo;
    private boolean primary;
    private boolean isProtected;
    private int pointOfOrigin;
    private ResourceLocation variant;

    public MilkyWayStargateEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    private MinecraftServer server() {
        return level.m_7654_();
    }

    /** Once READY: an empty 9-chevron address gets a fresh one, and the gate joins the network. */
    public void generate() {
        if (generationStep != Step.READY) {
            return;
        }
        StargateNetwork network = StargateNetwork.get(server());
        while (id9ChevronAddress.toArray().length == 0 || network.getStargate(id9ChevronAddress) != null) {
            Set<Integer> used = new HashSet<>();
            int[] symbols = new int[8];
            for (int i = 0; i < symbols.length; i++) {
                do {
                    symbols[i] = 1 + RANDOM.nextInt(38);
                } while (!used.add(symbols[i]));
            }
            id9ChevronAddress = new Address.Immutable(symbols);
        }
        network.addStargate(getStargate());
        generationStep = Step.GENERATED;
        m_6596_();
    }

    /** The gate's fields; a connection is not kept. */
    @Override
    public void load(CompoundTag tag) {
        super.load(tag);
        id9ChevronAddress = new Address.Immutable(tag.m_128465_("ID9ChevronAddress"));
        primary = tag.m_128451_("Primary") != 0;
        isProtected = tag.m_128451_("Protected") != 0;
        pointOfOrigin = tag.m_128451_("PointOfOrigin");
        variant = tag.m_128441_("Variant") ? new ResourceLocation(tag.m_128461_("Variant")) : null;
    }

    @Override
    protected void saveAdditional(CompoundTag tag) {
        super.saveAdditional(tag);
        tag.m_128385_("ID9ChevronAddress", id9ChevronAddress.toArray());
        tag.m_128344_("Primary", (byte) (primary ? 1 : 0));
        tag.m_128344_("Protected", (byte) (isProtected ? 1 : 0));
        tag.m_128405_("PointOfOrigin", pointOfOrigin);
        if (variant != null) {
            tag.m_128359_("Variant", variant.toString());
        }
    }

    public void setPrimary() {
        primary = true;
    }

    /** The point of origin symbol of this gate's dimension. */
    public void localPointOfOrigin() {
        pointOfOrigin = Math.floorMod(level.m_46472_().m_135782_().hashCode(), 38) + 1;
    }

    public void setProtected(boolean isProtected) {
        this.isProtected = isProtected;
    }

    /** The gate's look, e.g. a MoreGates variant. */
    public void setVariant(ResourceLocation variant) {
        this.variant = variant;
    }

    /** The gate as the console shows it: its network entry and its variant, if it has one. */
    @Override
    public String toString() {
        return getStargate() + (variant == null ? "" : " variant " + variant);
    }

    public void removeStargateFromNetwork() {
        StargateNetwork.get(server()).removeStargate(id9ChevronAddress);
    }

    /** The stargate nearest to a position within reach blocks, or null. */
    public static MilkyWayStargateEntity nearest(Level level, BlockPos around, int reach) {
        MilkyWayStargateEntity nearest = null;
        for (int cx = (around.m_123341_() - reach) >> 4; cx <= (around.m_123341_() + reach) >> 4; cx++) {
            for (int cz = (around.m_123343_() - reach) >> 4; cz <= (around.m_123343_() + reach) >> 4; cz++) {
                for (BlockEntity entity : level.m_6325_(cx, cz).m_62954_().values()) {
                    if (entity instanceof MilkyWayStargateEntity gate && gate.m_58899_().m_123331_(around) <= reach * reach
                            && (nearest == null || gate.m_58899_().m_123331_(around) < nearest.m_58899_().m_123331_(around))) {
                        nearest = gate;
                    }
                }
            }
        }
        return nearest;
    }

    public Stargate getStargate() {
        return new Stargate(level.m_46472_(), m_58899_(), id9ChevronAddress);
    }

    public Address.Immutable get9ChevronAddress() {
        return id9ChevronAddress;
    }

    public Stargate getConnection() {
        return connectedTo;
    }

    public void connectTo(Stargate other) {
        connectedTo = other;
    }
}
