// Stand-in for Minecraft's LongTag: a 64-bit NBT integer.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class LongTag implements Tag {
    private final long data;

    private LongTag(long data) {
        this.data = data;
    }

    /**
     * Minecraft hands out shared instances for small values; this stub makes a new tag on every
     * call, so compare tags with equals, never with ==.
     */
    public static LongTag valueOf(long data) {
        return new LongTag(data);
    }

    public int getAsInt() {
        return (int) data;
    }

    public long getAsLong() {
        return data;
    }

    @Override
    public byte getId() {
        return TAG_LONG;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeLong(data);
    }

    @Override
    public Tag copy() {
        return this;
    }

    @Override
    public String getAsString() {
        return data + "L";
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LongTag t && t.data == data;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(data);
    }

    @Override
    public String toString() {
        return getAsString();
    }
}
