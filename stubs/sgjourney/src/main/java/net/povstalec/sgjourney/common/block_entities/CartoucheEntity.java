// SGJourney replacement (stubs/, not the real mod): a cartouche shows an address: generated from an address table (the dimensions it may show) once READY, or set.
package net.povstalec.sgjourney.common.block_entities;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.povstalec.sgjourney.common.data.Universe;
import net.povstalec.sgjourney.common.sgjourney.Address;
import net.povstalec.sgjourney.common.sgjourney.SolarSystem;

public class CartoucheEntity extends BlockEntity {
    private static final Pattern QUOTED = Pattern.compile("\"([a-z0-9_.-]+:[a-z0-9_./-]+)\"");
    private ResourceLocation addressTable;
    private StructureGenEntity.Step generationStep = StructureGenEntity.Step.SETUP;
    private ResourceKey<Level> dimension;
    private ResourceLocation symbols;
    private Address.Immutable address;

    public CartoucheEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    /** Once READY: shows the address of a dimension from the address table; stays READY when none has one. */
    public void generate() {
        if (generationStep != StructureGenEntity.Step.READY || addressTable == null) {
            return;
        }
        List<ResourceLocation> dimensions = tableDimensions(addressTable);
        if (dimensions.isEmpty()) {
            return;
        }
        dimension = ResourceKey.m_135785_(Registries.f_256858_,
                dimensions.get(Math.floorMod(Long.hashCode(m_58899_().m_121878_()), dimensions.size())));
        generateAddress();
        if (address != null) {
            generationStep = StructureGenEntity.Step.GENERATED;
            m_6596_();
        }
    }

    /** The dimensions listed by data/<ns>/sgjourney/address_table/<path>.json. */
    private static List<ResourceLocation> tableDimensions(ResourceLocation table) {
        String resource = "data/" + table.m_135827_() + "/sgjourney/address_table/" + table.m_135815_() + ".json";
        List<ResourceLocation> dimensions = new ArrayList<>();
        try (InputStream in = CartoucheEntity.class.getClassLoader().getResourceAsStream(resource)) {
            if (in != null) {
                Matcher matcher = QUOTED.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                while (matcher.find()) {
                    dimensions.add(new ResourceLocation(matcher.group(1)));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return dimensions;
    }

    /** The Milky Way address of the cartouche's dimension's solar system, when it has one. */
    public void generateAddress() {
        SolarSystem.Serializable system = dimension == null ? null : Universe.get(level.m_7654_()).getSolarSystemFromDimension(dimension);
        if (system != null && !system.galacticAddresses().isEmpty()) {
            address = system.galacticAddresses().values().iterator().next();
        }
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = new Address.Immutable(address.toArray());
    }

    public void setDimensionFromLevel(Level level) {
        dimension = level.m_46472_();
    }

    public void setSymbolsFromLevel(Level level) {
        symbols = level.m_46472_().m_135782_();
    }

    @Override
    public void load(CompoundTag tag) {
        generationStep = StructureGenEntity.Step.valueOf(tag.m_128461_("GenerationStep"));
        addressTable = tag.m_128441_("AddressTable") ? new ResourceLocation(tag.m_128461_("AddressTable")) : null;
        dimension = tag.m_128441_("Dimension") ? ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(tag.m_128461_("Dimension"))) : null;
        symbols = tag.m_128441_("Symbols") ? new ResourceLocation(tag.m_128461_("Symbols")) : null;
        address = tag.m_128441_("Address") ? new Address.Immutable(tag.m_128465_("Address")) : null;
    }

    @Override
    protected void saveAdditional(CompoundTag tag) {
        tag.m_128359_("GenerationStep", generationStep.name());
        if (addressTable != null) {
            tag.m_128359_("AddressTable", addressTable.toString());
        }
        if (dimension != null) {
            tag.m_128359_("Dimension", dimension.m_135782_().toString());
        }
        if (symbols != null) {
            tag.m_128359_("Symbols", symbols.toString());
        }
        if (address != null) {
            tag.m_128385_("Address", address.toArray());
        }
    }
}
