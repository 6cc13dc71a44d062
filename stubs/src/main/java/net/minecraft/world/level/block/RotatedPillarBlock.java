// Stand-in for Minecraft's RotatedPillarBlock: a pillar (log) with an axis (y by default); quarter turns swap x and z,
// mirroring leaves it as it is.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Unlike vanilla, no getStateForPlacement is defined, so a placed pillar keeps the Y axis instead
 * of following the clicked face.
 */
public class RotatedPillarBlock extends Block {
    public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.AXIS;

    public RotatedPillarBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(m_49966_().m_61124_(AXIS, Direction.Axis.Y));
    }

    @Override
    protected void createBlockStateDefinition(List<Property<?>> properties) {
        properties.add(AXIS);
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rotation) {
        if (rotation != Rotation.CLOCKWISE_90 && rotation != Rotation.COUNTERCLOCKWISE_90) {
            return state;
        }
        Direction.Axis axis = state.m_61143_(AXIS);
        if (axis == Direction.Axis.X) {
            return state.m_61124_(AXIS, Direction.Axis.Z);
        }
        if (axis == Direction.Axis.Z) {
            return state.m_61124_(AXIS, Direction.Axis.X);
        }
        return state;
    }
}
