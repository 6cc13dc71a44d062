// Stand-in for Minecraft's DoublePlantBlock: a two-block-tall plant whose states carry the half (lower by default).
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Unlike vanilla, this stub never places the upper half and has no survival or breaking checks.
 */
public class DoublePlantBlock extends BushBlock {
    public static final EnumProperty<DoubleBlockHalf> f_52858_ = BlockStateProperties.DOUBLE_BLOCK_HALF;

    public DoublePlantBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(m_49966_().m_61124_(f_52858_, DoubleBlockHalf.LOWER));
    }

    @Override
    protected void createBlockStateDefinition(List<Property<?>> properties) {
        properties.add(f_52858_);
    }
}
