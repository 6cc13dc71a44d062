// Stand-in for Minecraft's Rotation: quarter turns about the vertical axis, clockwise seen from above.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Rotation {
    NONE,
    CLOCKWISE_90,
    CLOCKWISE_180,
    COUNTERCLOCKWISE_90;

    /** The direction turned; up and down stay. */
    public Direction rotate(Direction direction) {
        if (direction == Direction.UP || direction == Direction.DOWN) {
            return direction;
        }
        // The ordinal is the number of clockwise quarter turns (counter-clockwise 90 = three).
        Direction d = direction;
        for (int i = 0; i < ordinal(); i++) {
            d = clockWise(d);
        }
        return d;
    }

    private static Direction clockWise(Direction d) {
        switch (d) {
            case NORTH: return Direction.EAST;
            case EAST: return Direction.SOUTH;
            case SOUTH: return Direction.WEST;
            case WEST: return Direction.NORTH;
            default: return d;
        }
    }
}
