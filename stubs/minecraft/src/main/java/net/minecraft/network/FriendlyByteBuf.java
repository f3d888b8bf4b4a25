// Stand-in for Minecraft 1.20.1's net.minecraft.network.FriendlyByteBuf (stubs/, not the real class): a growable byte buffer.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import net.minecraft.resources.ResourceLocation;

/**
 * Writes go to a growing store, and reads come only from the array given to the constructor, so a
 * buffer never reads what it wrote, unlike Minecraft's, which reads and writes one Netty buffer.
 */
public class FriendlyByteBuf {
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private byte[] readable;
    private int readIndex;

    public FriendlyByteBuf() {
    }

    /** A buffer to read what another buffer holds. */
    public FriendlyByteBuf(byte[] bytes) {
        this.readable = bytes.clone();
    }

    public byte[] toByteArray() {
        return readable != null ? Arrays.copyOfRange(readable, readIndex, readable.length) : written.toByteArray();
    }

    public void writeByte(int value) {
        written.write(value);
    }

    public byte readByte() {
        if (readable == null || readIndex >= readable.length) {
            throw new IndexOutOfBoundsException("No byte left to read");
        }
        return readable[readIndex++];
    }

    public void writeBoolean(boolean value) {
        writeByte(value ? 1 : 0);
    }

    public boolean readBoolean() {
        return readByte() != 0;
    }

    private void writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        writeByte(value);
    }

    private int readVarInt() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
    }

    /** writeUtf. */
    public FriendlyByteBuf m_130070_(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        written.write(bytes, 0, bytes.length);
        return this;
    }

    /** readUtf(maxLength). */
    public String m_130136_(int maxLength) {
        int length = readVarInt();
        String text = new String(readable, readIndex, length, StandardCharsets.UTF_8);
        readIndex += length;
        if (text.length() > maxLength) {
            // Minecraft throws a DecoderException here.
            throw new IllegalStateException("The received string length is longer than maximum allowed (" + text.length() + " > " + maxLength + ")");
        }
        return text;
    }

    /** writeResourceLocation. */
    public FriendlyByteBuf m_130085_(ResourceLocation location) {
        return m_130070_(location.toString());
    }

    /** readResourceLocation. */
    public ResourceLocation m_130281_() {
        return new ResourceLocation(m_130136_(32767));
    }
}
