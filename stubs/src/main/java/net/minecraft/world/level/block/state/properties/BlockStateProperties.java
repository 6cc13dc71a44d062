// Stand-in for Minecraft's BlockStateProperties: the shared block-state properties the stand-in's blocks use.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public class BlockStateProperties {
    /** Leaves: placed by a player, so they never decay. */
    public static final BooleanProperty f_61447_ = BooleanProperty.create("persistent");
    public static final EnumProperty<Direction.Axis> AXIS = EnumProperty.create("axis", Direction.Axis.class);
    public static final DirectionProperty HORIZONTAL_FACING = DirectionProperty.create("facing",
            d -> d != Direction.UP && d != Direction.DOWN);
    public static final EnumProperty<DoubleBlockHalf> DOUBLE_BLOCK_HALF = EnumProperty.create("half",
            DoubleBlockHalf.class);
}
