// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.CompoundTag (stubs/, not the real class): only what brinetix calls, under its SRG names.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public final class CompoundTag implements Tag {
    final Map<String, Tag> tags = new LinkedHashMap<>();

    public CompoundTag() {
    }

    @Override
    public byte m_7060_() {
        return 10;
    }

    @Override
    public String m_7916_() {
        StringBuilder b = new StringBuilder("{");
        for (Map.Entry<String, Tag> e : new TreeMap<>(tags).entrySet()) {
            String key = e.getKey();
            b.append(b.length() == 1 ? "" : ",")
                    .append(key.matches("[A-Za-z0-9._+-]+") ? key : StringTag.quote(key))
                    .append(':').append(StringTag.nested(e.getValue()));
        }
        return b.append('}').toString();
    }

    /** put: stores tag under key, returning the previous tag or null. */
    public Tag m_128365_(String key, Tag tag) {
        return tags.put(key, tag);
    }

    /** putByte */
    public void m_128344_(String key, byte value) {
        tags.put(key, new ByteTag(value));
    }

    /** putInt */
    public void m_128405_(String key, int value) {
        tags.put(key, new IntTag(value));
    }

    /** putLong */
    public void m_128356_(String key, long value) {
        tags.put(key, new LongTag(value));
    }

    /** putFloat */
    public void m_128350_(String key, float value) {
        tags.put(key, new FloatTag(value));
    }

    /** putString */
    public void m_128359_(String key, String value) {
        tags.put(key, StringTag.m_129297_(value));
    }

    /** putIntArray */
    public void m_128385_(String key, int[] value) {
        tags.put(key, new IntArrayTag(value));
    }

    /** putUUID: an int array of 4, most significant bits first, high int before low int. */
    public void m_128362_(String key, UUID id) {
        long m = id.getMostSignificantBits();
        long l = id.getLeastSignificantBits();
        tags.put(key, new IntArrayTag(new int[] {(int) (m >> 32), (int) m, (int) (l >> 32), (int) l}));
    }

    /** hasUUID */
    public boolean m_128403_(String key) {
        return tags.get(key) instanceof IntArrayTag t && t.value.length == 4;
    }

    /** getUUID: throws IllegalArgumentException when the key holds no UUID. */
    public UUID m_128342_(String key) {
        if (!(tags.get(key) instanceof IntArrayTag t) || t.value.length != 4) {
            throw new IllegalArgumentException("Expected UUID-Tag to be an int array of 4, key " + key);
        }
        int[] a = t.value;
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    /** contains(key) */
    public boolean m_128441_(String key) {
        return tags.containsKey(key);
    }

    /** contains(key, type): the tag under key has that id; 99 means any numeric tag. */
    public boolean m_128425_(String key, int type) {
        Tag t = tags.get(key);
        int id = t == null ? 0 : t.m_7060_();
        return id == type || type == 99 && id >= 1 && id <= 6;
    }

    /** getInt */
    public int m_128451_(String key) {
        Tag t = tags.get(key);
        return t instanceof FloatTag f ? (int) Math.floor(f.value) : (int) number(t);
    }

    /** getLong */
    public long m_128454_(String key) {
        Tag t = tags.get(key);
        return t instanceof FloatTag f ? (long) Math.floor(f.value) : number(t);
    }

    /** getFloat */
    public float m_128457_(String key) {
        Tag t = tags.get(key);
        return t instanceof FloatTag f ? f.value : number(t);
    }

    private static long number(Tag t) {
        if (t instanceof ByteTag b) {
            return b.value;
        } else if (t instanceof IntTag i) {
            return i.value;
        } else if (t instanceof LongTag l) {
            return l.value;
        }
        return 0;
    }

    /** getString */
    public String m_128461_(String key) {
        return tags.get(key) instanceof StringTag s ? s.value : "";
    }

    /** getIntArray */
    public int[] m_128465_(String key) {
        return tags.get(key) instanceof IntArrayTag t ? t.value : new int[0];
    }

    /** getLongArray */
    public long[] m_128467_(String key) {
        return tags.get(key) instanceof LongArrayTag t ? t.value : new long[0];
    }

    /** getCompound: the stored compound, or a new empty one. */
    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** getList: the stored list if empty or of elementType, else a new empty one. */
    public ListTag m_128437_(String key, int elementType) {
        if (tags.get(key) instanceof ListTag l && (l.isEmpty() || l.type == elementType)) {
            return l;
        }
        return new ListTag();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag c && c.tags.equals(tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }
}
