// Stand-in for Minecraft's StairBlock: stairs with a horizontal facing (north by default) that rotate and mirror.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.Property;

public class StairBlock extends Block {
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    public StairBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(m_49966_().m_61124_(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(List<Property<?>> properties) {
        // Only facing is added here; Minecraft's stairs also carry half, shape and waterlogged.
        properties.add(FACING);
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rotation) {
        return state.m_61124_(FACING, rotation.rotate(state.m_61143_(FACING)));
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirror) {
        return state.m_61124_(FACING, mirror.mirror(state.m_61143_(FACING)));
    }
}
