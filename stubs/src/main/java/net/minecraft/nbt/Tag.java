// Stand-in for Minecraft's Tag: one NBT value, with its type id and binary payload.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte TAG_END = 0;
    byte TAG_INT = 3;
    byte TAG_LONG = 4;
    byte TAG_STRING = 8;
    byte TAG_LIST = 9;
    byte TAG_COMPOUND = 10;

    byte getId();

    /** Writes the payload only (no type byte, no name). */
    void write(DataOutput out) throws IOException;

    Tag copy();

    /** The value as text: a string's own text, SNBT for the others (toString is always SNBT). */
    String getAsString();
}
