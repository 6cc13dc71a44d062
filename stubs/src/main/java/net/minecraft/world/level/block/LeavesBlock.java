// Stand-in for Minecraft's LeavesBlock: leaves with the "persistent" property (false by default).
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.Property;

public class LeavesBlock extends Block {
    public static final BooleanProperty PERSISTENT = BlockStateProperties.f_61447_;

    public LeavesBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(m_49966_().m_61124_(PERSISTENT, false));
    }

    @Override
    protected void createBlockStateDefinition(List<Property<?>> properties) {
        // Only persistent is added here; Minecraft's leaves also carry distance and waterlogged.
        properties.add(PERSISTENT);
    }
}
