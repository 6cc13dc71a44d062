// Stand-in for Minecraft's Position: a point in the world with double coordinates.
package net.minecraft.core;

public interface Position {
    double x();

    double y();

    double z();
}
