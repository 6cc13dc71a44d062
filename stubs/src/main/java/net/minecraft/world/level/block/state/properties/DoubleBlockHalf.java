// Stand-in for Minecraft's DoubleBlockHalf: which half of a two-block-tall block a state is.
package net.minecraft.world.level.block.state.properties;

import java.util.Locale;

public enum DoubleBlockHalf {
    UPPER,
    LOWER;

    @Override
    public String toString() {
        return name().toLowerCase(Locale.ROOT);
    }
}
