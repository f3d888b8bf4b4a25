// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.ListTag (stubs/, not the real class): only what brinetix calls, under its SRG names.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public final class ListTag extends AbstractList<Tag> implements Tag {
    final List<Tag> list = new ArrayList<>();
    /** Element type id; 0 while the list is empty. */
    byte type;

    public ListTag() {
    }

    @Override
    public byte m_7060_() {
        return 9;
    }

    @Override
    public String m_7916_() {
        StringBuilder b = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) {
            b.append(i == 0 ? "" : ",").append(StringTag.nested(list.get(i)));
        }
        return b.append(']').toString();
    }

    @Override
    public Tag get(int i) {
        return list.get(i);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public void add(int i, Tag tag) {
        checkType(tag);
        list.add(i, tag);
    }

    @Override
    public Tag set(int i, Tag tag) {
        checkType(tag);
        return list.set(i, tag);
    }

    @Override
    public Tag remove(int i) {
        Tag old = list.remove(i);
        if (list.isEmpty()) {
            type = 0;
        }
        return old;
    }

    private void checkType(Tag tag) {
        byte id = tag.m_7060_();
        if (type != 0 && id != type && !list.isEmpty()) {
            throw new UnsupportedOperationException("Trying to add tag of type " + id + " to list of " + type);
        }
        type = id;
    }

    /** getCompound: the compound at i, or a new empty one. */
    public CompoundTag m_128728_(int i) {
        return i >= 0 && i < list.size() && list.get(i) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** getString: the string at i (other tags as m_7916_), or "" when out of range. */
    public String m_128778_(int i) {
        return i >= 0 && i < list.size() ? list.get(i).m_7916_() : "";
    }
}
