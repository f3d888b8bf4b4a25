// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.NbtIo (stubs/, not the real class): a plain binary save/load for the stand-in server.
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * Saves a compound uncompressed as its type id then its payload, where compounds end with a zero
 * byte and lists lead with their element id and count; read parses that layout back.
 */
public final class NbtIo {
    private NbtIo() {
    }

    /** Writes tag to file as its type id then its payload. */
    public static void write(CompoundTag tag, File file) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)))) {
            // No root name follows the id, unlike Minecraft, which writes an empty name there, so
            // the two formats do not read each other's files.
            out.writeByte(tag.m_7060_());
            writePayload(tag, out);
        }
    }

    /** Reads a compound written by write, or null when the file does not exist. */
    public static CompoundTag read(File file) throws IOException {
        if (!file.exists()) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            if (readPayload(in.readByte(), in) instanceof CompoundTag c) {
                return c;
            }
            throw new IOException("Root tag must be a compound: " + file);
        }
    }

    static void writePayload(Tag tag, DataOutput out) throws IOException {
        if (tag instanceof ByteTag t) {
            out.writeByte(t.value);
        } else if (tag instanceof IntTag t) {
            out.writeInt(t.value);
        } else if (tag instanceof LongTag t) {
            out.writeLong(t.value);
        } else if (tag instanceof FloatTag t) {
            out.writeFloat(t.value);
        } else if (tag instanceof StringTag t) {
            out.writeUTF(t.value);
        } else if (tag instanceof ListTag t) {
            out.writeByte(t.isEmpty() ? 0 : t.type);
            out.writeInt(t.size());
            for (Tag e : t) {
                writePayload(e, out);
            }
        } else if (tag instanceof CompoundTag t) {
            for (Map.Entry<String, Tag> e : t.tags.entrySet()) {
                out.writeByte(e.getValue().m_7060_());
                out.writeUTF(e.getKey());
                writePayload(e.getValue(), out);
            }
            out.writeByte(0);
        } else if (tag instanceof IntArrayTag t) {
            out.writeInt(t.value.length);
            for (int v : t.value) {
                out.writeInt(v);
            }
        } else if (tag instanceof LongArrayTag t) {
            out.writeInt(t.value.length);
            for (long v : t.value) {
                out.writeLong(v);
            }
        } else {
            throw new IOException("Unknown tag " + tag);
        }
    }

    static Tag readPayload(byte id, DataInput in) throws IOException {
        switch (id) {
            case 1: return new ByteTag(in.readByte());
            case 3: return new IntTag(in.readInt());
            case 4: return new LongTag(in.readLong());
            case 5: return new FloatTag(in.readFloat());
            case 8: return StringTag.m_129297_(in.readUTF());
            case 9: {
                byte type = in.readByte();
                int n = in.readInt();
                ListTag list = new ListTag();
                for (int i = 0; i < n; i++) {
                    list.add(readPayload(type, in));
                }
                return list;
            }
            case 10: {
                CompoundTag c = new CompoundTag();
                for (byte t = in.readByte(); t != 0; t = in.readByte()) {
                    String key = in.readUTF();
                    c.tags.put(key, readPayload(t, in));
                }
                return c;
            }
            case 11: {
                int[] a = new int[in.readInt()];
                for (int i = 0; i < a.length; i++) {
                    a[i] = in.readInt();
                }
                return new IntArrayTag(a);
            }
            case 12: {
                long[] a = new long[in.readInt()];
                for (int i = 0; i < a.length; i++) {
                    a[i] = in.readLong();
                }
                return new LongArrayTag(a);
            }
            // Ids 2, 6 and 7 fail here, though Minecraft reads them as short, double and byte
            // array tags.
            default: throw new IOException("Unknown tag type " + id);
        }
    }
}
