// Stand-in for Minecraft's BlockEntity: extra data kept at a block's position. No stand-in block has one;
// kept for the calls the mod makes on them.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity {
    protected final BlockPos worldPosition;
    protected BlockState blockState;
    private boolean changed;

    protected BlockEntity(BlockPos pos, BlockState state) {
        this.worldPosition = pos.m_7949_();
        this.blockState = state;
    }

    public BlockPos getBlockPos() {
        return worldPosition;
    }

    public BlockState getBlockState() {
        return blockState;
    }

    /** Reads the entity's data. */
    public void m_142466_(CompoundTag tag) {
    }

    /** Writes the entity's data into the tag. */
    protected void saveAdditional(CompoundTag tag) {
    }

    public final CompoundTag m_187482_() {
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag);
        return tag;
    }

    /** Marks the data as changed since it was last saved. */
    public void m_6596_() {
        changed = true;
    }

    public boolean isChanged() {
        return changed;
    }
}
