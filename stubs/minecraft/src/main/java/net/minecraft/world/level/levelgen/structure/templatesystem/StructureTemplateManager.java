// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager (stubs/, not the real class).
// A template <ns>:<path> is the class-path resource data/<ns>/structures/<path>.txt: one box a line,
// "x1 y1 z1 x2 y2 z2 block_id", blocks looked up in ForgeRegistries.BLOCKS (the stand-in's replacement for .nbt files).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

public class StructureTemplateManager {
    private final Map<ResourceLocation, Optional<StructureTemplate>> templates = new HashMap<>();

    /** get(id): empty when no such template is on the class path. */
    public Optional<StructureTemplate> m_230407_(ResourceLocation id) {
        return templates.computeIfAbsent(id, this::load);
    }

    private Optional<StructureTemplate> load(ResourceLocation id) {
        String resource = "data/" + id.m_135827_() + "/structures/" + id.m_135815_() + ".txt";
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(resource)) {
            if (in == null) {
                return Optional.empty();
            }
            List<StructureTemplate.Placed> blocks = new ArrayList<>();
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                String[] parts = line.trim().split("\\s+");
                if (parts.length != 7 || line.startsWith("#")) {
                    continue;
                }
                Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(parts[6]));
                int[] c = new int[6];
                for (int i = 0; i < 6; i++) {
                    c[i] = Integer.parseInt(parts[i]);
                }
                for (int x = c[0]; x <= c[3]; x++) {
                    for (int y = c[1]; y <= c[4]; y++) {
                        for (int z = c[2]; z <= c[5]; z++) {
                            blocks.add(new StructureTemplate.Placed(new BlockPos(x, y, z), block.m_49966_()));
                        }
                    }
                }
            }
            return Optional.of(new StructureTemplate(blocks));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
