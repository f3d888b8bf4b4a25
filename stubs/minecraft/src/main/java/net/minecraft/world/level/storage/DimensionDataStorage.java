// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.storage.DimensionDataStorage (stubs/, not the real class):
// saved data kept per name, loaded from <folder>/<name>.dat and written there when marked dirty.
package net.minecraft.world.level.storage;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final File folder;
    private final Map<String, SavedData> cache = new LinkedHashMap<>();

    public DimensionDataStorage(File folder) {
        this.folder = folder;
    }

    /** computeIfAbsent(load, create, name). */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        SavedData data = cache.get(name);
        if (data == null) {
            data = read(load, name);
            if (data == null) {
                data = create.get();
            }
            cache.put(name, data);
        }
        return (T) data;
    }

    private <T extends SavedData> T read(Function<CompoundTag, T> load, String name) {
        try {
            CompoundTag tag = NbtIo.read(new File(folder, name + ".dat"));
            return tag == null ? null : load.apply(tag.m_128469_("data"));
        } catch (IOException e) {
            throw new UncheckedIOException("Could not load saved data " + name, e);
        }
    }

    public void save() {
        folder.mkdirs();
        cache.forEach((name, data) -> {
            if (!data.isDirty()) {
                return;
            }
            data.setDirty(false);
            CompoundTag root = new CompoundTag();
            // The root holds only the data tag, while Minecraft also stores a DataVersion entry
            // beside it.
            root.m_128365_("data", data.m_7176_(new CompoundTag()));
            try {
                NbtIo.write(root, new File(folder, name + ".dat"));
            } catch (IOException e) {
                throw new UncheckedIOException("Could not save saved data " + name, e);
            }
        });
    }
}
