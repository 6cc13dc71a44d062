// Stand-in for Minecraft's Mirror: LEFT_RIGHT flips north/south (across the X axis), FRONT_BACK flips east/west.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror {
    NONE,
    LEFT_RIGHT,
    FRONT_BACK;

    public Direction mirror(Direction direction) {
        if (this == LEFT_RIGHT && (direction == Direction.NORTH || direction == Direction.SOUTH)) {
            return direction == Direction.NORTH ? Direction.SOUTH : Direction.NORTH;
        }
        if (this == FRONT_BACK && (direction == Direction.EAST || direction == Direction.WEST)) {
            return direction == Direction.EAST ? Direction.WEST : Direction.EAST;
        }
        return direction;
    }
}
