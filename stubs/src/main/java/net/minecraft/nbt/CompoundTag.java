// Stand-in for Minecraft's CompoundTag: an NBT map of named tags, with the typed getters the mod uses.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.annotation.Nullable;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags;

    public CompoundTag() {
        this(new HashMap<>());
    }

    CompoundTag(Map<String, Tag> tags) {
        this.tags = tags;
    }

    @Override
    public byte getId() {
        return TAG_COMPOUND;
    }

    /** Each entry as type, name, payload; then the end byte. */
    @Override
    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            Tag tag = e.getValue();
            out.writeByte(tag.getId());
            out.writeUTF(e.getKey());
            tag.write(out);
        }
        out.writeByte(TAG_END);
    }

    public Set<String> getAllKeys() {
        // Minecraft returns the live key set, so removing a key from it removes that tag; this
        // stub hands out a read-only view that throws UnsupportedOperationException on any change.
        return Collections.unmodifiableSet(tags.keySet());
    }

    public int size() {
        return tags.size();
    }

    public boolean isEmpty() {
        return tags.isEmpty();
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    @Nullable
    public Tag get(String key) {
        return tags.get(key);
    }

    @Nullable
    public Tag m_128365_(String key, Tag value) {
        if (value == null) throw new IllegalArgumentException("Invalid null NBT value with key " + key);
        return tags.put(key, value);
    }

    public void m_128405_(String key, int value) {
        tags.put(key, IntTag.valueOf(value));
    }

    public void m_128356_(String key, long value) {
        tags.put(key, LongTag.valueOf(value));
    }

    public void m_128359_(String key, String value) {
        tags.put(key, StringTag.valueOf(value));
    }

    public void remove(String key) {
        tags.remove(key);
    }

    /** Any stored integer number as an int, else 0. */
    public int m_128451_(String key) {
        // Minecraft reads any numeric tag here, byte, short, float and double included, cutting
        // off any fraction; this stub, like the long getter below, knows only int and long tags
        // and gives 0 for every other type.
        Tag tag = tags.get(key);
        if (tag instanceof IntTag t) return t.getAsInt();
        if (tag instanceof LongTag t) return t.getAsInt();
        return 0;
    }

    public long m_128454_(String key) {
        Tag tag = tags.get(key);
        if (tag instanceof IntTag t) return t.getAsLong();
        if (tag instanceof LongTag t) return t.getAsLong();
        return 0L;
    }

    public String m_128461_(String key) {
        return tags.get(key) instanceof StringTag t ? t.getAsString() : "";
    }

    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** The list under the key if its elements have that type (or it is empty); else a new empty list. */
    public ListTag m_128437_(String key, int tagType) {
        if (tags.get(key) instanceof ListTag l && (l.isEmpty() || l.getElementType() == tagType)) {
            return l;
        }
        return new ListTag();
    }

    @Override
    public CompoundTag copy() {
        Map<String, Tag> copied = new HashMap<>();
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            copied.put(e.getKey(), e.getValue().copy());
        }
        return new CompoundTag(copied);
    }

    @Override
    public String getAsString() {
        return toString();
    }

    /** SNBT with keys in sorted order; keys that are not plain words are quoted. */
    @Override
    public String toString() {
        List<String> keys = new ArrayList<>(tags.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder("{");
        for (String key : keys) {
            if (sb.length() > 1) sb.append(',');
            sb.append(key.matches("[A-Za-z0-9._+-]+") ? key : StringTag.quote(key)).append(':').append(tags.get(key));
        }
        return sb.append('}').toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag c && tags.equals(c.tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }
}
