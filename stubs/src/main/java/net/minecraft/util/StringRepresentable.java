// Stand-in for Minecraft's StringRepresentable: values with a serialized (lower-case) name.
package net.minecraft.util;

public interface StringRepresentable {
    String getSerializedName();
}
