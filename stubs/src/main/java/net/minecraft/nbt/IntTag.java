// Stand-in for Minecraft's IntTag: a 32-bit NBT integer.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class IntTag implements Tag {
    private final int data;

    private IntTag(int data) {
        this.data = data;
    }

    /**
     * Minecraft hands out shared instances for small values; this stub makes a new tag on every
     * call, so compare tags with equals, never with ==.
     */
    public static IntTag valueOf(int data) {
        return new IntTag(data);
    }

    public int getAsInt() {
        return data;
    }

    public long getAsLong() {
        return data;
    }

    @Override
    public byte getId() {
        return TAG_INT;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeInt(data);
    }

    @Override
    public Tag copy() {
        return this;
    }

    @Override
    public String getAsString() {
        return Integer.toString(data);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof IntTag t && t.data == data;
    }

    @Override
    public int hashCode() {
        return data;
    }

    @Override
    public String toString() {
        return getAsString();
    }
}
