// Stand-in for Minecraft's ListTag: a list of tags that all have one type.
package net.minecraft.nbt;

import java.util.*;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type;

    public byte getElementType() { return type; }

    @Override public Tag get(int index) { return list.get(index); }
    @Override public int size() { return list.size(); }
    @Override public Tag remove(int index) { return list.remove(index); }
    @Override public Tag set(int index, Tag tag) { check(tag, 1); return list.set(index, tag); }
    @Override public void add(int index, Tag tag) { check(tag, 0); list.add(index, tag); }

    private void check(Tag tag, int keep) {
        // An empty list, or a one-element list on set, takes the new tag's type, while Minecraft
        // keeps a type once set and rejects end tags.
        if (list.size() <= keep) type = tag.getId();
        else if (tag.getId() != type) throw new UnsupportedOperationException("Trying to add tag of type " + tag.getId() + " to list of " + type);
    }

    public CompoundTag getCompound(int i) { return i < size() && get(i) instanceof CompoundTag c ? c : new CompoundTag(); }
    public float getFloat(int i) { return i < size() && get(i) instanceof NumericTag n ? n.getAsFloat() : 0; }
    public double getDouble(int i) { return i < size() && get(i) instanceof NumericTag n ? n.getAsDouble() : 0; }

    @Override public byte getId() { return TAG_LIST; }
    @Override public String getAsString() { return toString(); }
}
