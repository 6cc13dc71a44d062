// Stand-in for Minecraft's Direction: the six block faces with their axis and unit step.
package net.minecraft.core;

import javax.annotation.Nullable;
import net.minecraft.util.StringRepresentable;

/**
 * The six faces with their axis and unit step, with turns, opposites and lookups by axis, name or
 * nearest vector built on those steps.
 */
public enum Direction implements StringRepresentable {
    DOWN("down", Axis.Y, 0, -1, 0),
    UP("up", Axis.Y, 0, 1, 0),
    NORTH("north", Axis.Z, 0, 0, -1),
    SOUTH("south", Axis.Z, 0, 0, 1),
    WEST("west", Axis.X, -1, 0, 0),
    EAST("east", Axis.X, 1, 0, 0);

    private final String name;
    private final Axis axis;
    private final Vec3i normal;

    Direction(String name, Axis axis, int dx, int dy, int dz) {
        this.name = name;
        this.axis = axis;
        this.normal = new Vec3i(dx, dy, dz);
    }

    public String getName() {
        return name;
    }

    @Override
    public String getSerializedName() {
        return name;
    }

    public Axis getAxis() {
        return axis;
    }

    public AxisDirection getAxisDirection() {
        return getStepX() + getStepY() + getStepZ() > 0 ? AxisDirection.POSITIVE : AxisDirection.NEGATIVE;
    }

    public Vec3i getNormal() {
        return normal;
    }

    public int getStepX() {
        return normal.m_123341_();
    }

    public int getStepY() {
        return normal.m_123342_();
    }

    public int getStepZ() {
        return normal.m_123343_();
    }

    public Direction getOpposite() {
        return switch (this) {
            case DOWN -> UP;
            case UP -> DOWN;
            case NORTH -> SOUTH;
            case SOUTH -> NORTH;
            case WEST -> EAST;
            case EAST -> WEST;
        };
    }

    /** Turned a quarter clockwise seen from above (north -> east); vertical faces throw. */
    public Direction getClockWise() {
        return switch (this) {
            case NORTH -> EAST;
            case EAST -> SOUTH;
            case SOUTH -> WEST;
            case WEST -> NORTH;
            default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        };
    }

    public Direction getCounterClockWise() {
        return getClockWise().getOpposite();
    }

    public static Direction fromAxisAndDirection(Axis axis, AxisDirection dir) {
        boolean pos = dir == AxisDirection.POSITIVE;
        return switch (axis) {
            case X -> pos ? EAST : WEST;
            case Y -> pos ? UP : DOWN;
            case Z -> pos ? SOUTH : NORTH;
        };
    }

    /** The face whose normal is closest to the given vector. */
    public static Direction getNearest(double x, double y, double z) {
        // A zero vector gives DOWN here, because its dot of 0 beats the starting negative
        // infinity; Minecraft starts from Float.MIN_VALUE, so it keeps NORTH for a zero vector,
        // and it compares in float rather than double.
        Direction best = NORTH;
        double bestDot = Double.NEGATIVE_INFINITY;
        for (Direction d : values()) {
            double dot = x * d.getStepX() + y * d.getStepY() + z * d.getStepZ();
            if (dot > bestDot) {
                bestDot = dot;
                best = d;
            }
        }
        return best;
    }

    @Nullable
    public static Direction byName(@Nullable String name) {
        if (name == null) return null;
        for (Direction d : values()) {
            if (d.name.equals(name)) return d;
        }
        return null;
    }

    @Override
    public String toString() {
        return name;
    }

    public enum AxisDirection {
        POSITIVE,
        NEGATIVE
    }

    public enum Axis implements StringRepresentable {
        X("x"),
        Y("y"),
        Z("z");

        private final String name;

        Axis(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        @Override
        public String getSerializedName() {
            return name;
        }

        public boolean isVertical() {
            return this == Y;
        }

        public boolean isHorizontal() {
            return this != Y;
        }

        public int choose(int x, int y, int z) {
            return switch (this) {
                case X -> x;
                case Y -> y;
                case Z -> z;
            };
        }

        public double choose(double x, double y, double z) {
            return switch (this) {
                case X -> x;
                case Y -> y;
                case Z -> z;
            };
        }

        @Nullable
        public static Axis byName(String name) {
            for (Axis a : values()) {
                if (a.name.equals(name)) return a;
            }
            return null;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
