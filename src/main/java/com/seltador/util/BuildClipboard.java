/*
 * Keeps one shared clipboard of blocks, captured from a box in the world or loaded from a
 * Schematic, stored relative to the box's minimum corner. A rotation and two flip flags build up
 * apart from the stored blocks. getTransformedClipboard applies them on demand, and paste writes
 * that result at a chosen origin. copy keeps the current rotation and flips, while
 * loadFromSchematic clears them.
 */
package com.seltador.util;

import com.seltador.schematic.Schematic;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class BuildClipboard {
    /**
     * Created lazily on the first getInstance call and shared by every caller after that.
     */
    private static BuildClipboard instance;
    private List<BlockData> clipboard;
    private BlockPos origin;
    /**
     * Size of the captured box per axis before rotation; getDimensions gives the rotated size.
     */
    private BlockPos dimensions;
    private int rotation = 0; // 0, 90, 180, 270 degrees
    private boolean flippedX = false;
    private boolean flippedZ = false;

    private BuildClipboard() {
        clipboard = new ArrayList<>();
    }

    public static BuildClipboard getInstance() {
        if (instance == null) {
            instance = new BuildClipboard();
        }
        return instance;
    }

    public void copy(Level level, BlockPos pos1, BlockPos pos2) {
        clipboard.clear();

        // The corners may come in any order, so (5,0,2) and (3,4,2) give min (3,0,2), max (5,4,2)
        // and dimensions (3,5,1), since both ends count.
        BlockPos min = new BlockPos(
                Math.min(pos1.m_123341_(), pos2.m_123341_()),
                Math.min(pos1.m_123342_(), pos2.m_123342_()),
                Math.min(pos1.m_123343_(), pos2.m_123343_())
        );
        BlockPos max = new BlockPos(
                Math.max(pos1.m_123341_(), pos2.m_123341_()),
                Math.max(pos1.m_123342_(), pos2.m_123342_()),
                Math.max(pos1.m_123343_(), pos2.m_123343_())
        );

        origin = min;
        dimensions = max.m_121996_(min).m_7918_(1, 1, 1);

        BlockPos.m_121940_(min, max).forEach(pos -> {
            BlockState state = level.m_8055_(pos);
            // Positions whose state passes m_60795_ are not stored, so paste leaves whatever is
            // already at those spots.
            if (!state.m_60795_()) {
                BlockPos relativePos = pos.m_121996_(min);
                CompoundTag nbt = null;

                BlockEntity blockEntity = level.m_7702_(pos);
                if (blockEntity != null) {
                    // Block entity data is captured so that paste can restore it into the newly
                    // placed block.
                    nbt = blockEntity.m_187482_();
                }

                // Copied leaves are made persistent so they don't decay after pasting
                if (state.m_60734_() instanceof LeavesBlock && state.m_61138_(BlockStateProperties.f_61447_)) {
                    state = state.m_61124_(BlockStateProperties.f_61447_, true);
                }

                clipboard.add(new BlockData(relativePos.m_7949_(), state, nbt));
            }
        });
    }

    public void rotate() {
        rotation = (rotation + 90) % 360;
    }

    public void flipX() {
        flippedX = !flippedX;
    }

    public void flipZ() {
        flippedZ = !flippedZ;
    }

    /**
     * Rotation is applied first, then the X flip, then the Z flip, each to both the position and
     * the state. The flips measure against the rotated size from getDimensions, and the NBT
     * reference passes through unchanged.
     */
    public List<BlockData> getTransformedClipboard() {
        List<BlockData> transformed = new ArrayList<>();

        for (BlockData data : clipboard) {
            BlockPos pos = data.position;
            BlockState state = data.state;

            // Apply rotation
            pos = applyRotation(pos);
            state = rotateBlockState(state);

            // Apply flipping within the rotated bounds
            if (flippedX) {
                // With a rotated width of 2, x=1 maps to 0 and x=0 maps to 1.
                pos = new BlockPos(getDimensions().m_123341_() - pos.m_123341_() - 1, pos.m_123342_(), pos.m_123343_());
                state = mirrorBlockState(state, Direction.Axis.X);
            }
            if (flippedZ) {
                pos = new BlockPos(pos.m_123341_(), pos.m_123342_(), getDimensions().m_123343_() - pos.m_123343_() - 1);
                state = mirrorBlockState(state, Direction.Axis.Z);
            }

            transformed.add(new BlockData(pos, state, data.nbt));
        }

        return transformed;
    }

    /**
     * Turns positions within the unrotated footprint, so width 4, depth 2 and rotation 90 send
     * (3,y,0) to (1,y,3), inside the swapped 2 by 4 footprint. Height never changes.
     */
    private BlockPos applyRotation(BlockPos pos) {
        int x = pos.m_123341_();
        int z = pos.m_123343_();
        int width = dimensions.m_123341_();
        int depth = dimensions.m_123343_();

        switch (rotation) {
            case 90:
                return new BlockPos(depth - z - 1, pos.m_123342_(), x);
            case 180:
                return new BlockPos(width - x - 1, pos.m_123342_(), depth - z - 1);
            case 270:
                return new BlockPos(z, pos.m_123342_(), width - x - 1);
            default:
                return pos;
        }
    }

    private BlockState rotateBlockState(BlockState state) {
        // Applies one quarter turn per 90 degrees, so states turn the same number of steps as
        // positions.
        int rotations = rotation / 90;
        for (int i = 0; i < rotations; i++) {
            state = state.m_60717_(Rotation.CLOCKWISE_90);
        }
        return state;
    }

    private BlockState mirrorBlockState(BlockState state, Direction.Axis axis) {
        if (axis == Direction.Axis.X) {
            // Flipping x uses FRONT_BACK and flipping z uses LEFT_RIGHT; any other axis leaves the
            // state as it is.
            return state.m_60715_(Mirror.FRONT_BACK);
        } else if (axis == Direction.Axis.Z) {
            return state.m_60715_(Mirror.LEFT_RIGHT);
        }
        return state;
    }

    public void paste(Level level, BlockPos origin) {
        List<BlockData> transformed = getTransformedClipboard();

        for (BlockData data : transformed) {
            BlockPos worldPos = origin.m_121955_(data.position);
            // The state is placed before the NBT is loaded, because the block entity that receives
            // it is looked up only after placement; if there is none, the data is dropped.
            level.m_46597_(worldPos, data.state);

            if (data.nbt != null) {
                BlockEntity be = level.m_7702_(worldPos);
                if (be != null) {
                    be.m_142466_(data.nbt);
                }
            }
        }
    }

    public boolean hasClipboard() {
        return !clipboard.isEmpty();
    }

    public int getBlockCount() {
        return clipboard.size();
    }

    public BlockPos getDimensions() {
        // Quarter turns swap the x and z sizes, so (3,5,1) becomes (1,5,3).
        if (rotation == 90 || rotation == 270) {
            return new BlockPos(dimensions.m_123343_(), dimensions.m_123342_(), dimensions.m_123341_());
        }
        return dimensions;
    }

    public int getRotation() { return rotation; }
    public boolean isFlippedX() { return flippedX; }
    public boolean isFlippedZ() { return flippedZ; }

    public void resetTransformations() {
        rotation = 0;
        flippedX = false;
        flippedZ = false;
    }

    /**
     * Takes the size from the schematic's stored width, height and depth rather than from its
     * block positions. Entries carry no NBT, and transforms are reset so that earlier rotations
     * and flips do not carry over.
     */
    public void loadFromSchematic(Schematic schematic) {
        clipboard.clear();
        origin = BlockPos.f_121853_;
        dimensions = new BlockPos(schematic.getWidth(), schematic.getHeight(), schematic.getDepth());

        resetTransformations();

        schematic.getBlocks().forEach((pos, state) -> {
            clipboard.add(new BlockData(pos, state, null));
        });
    }

    /**
     * One captured block: its position relative to the clipboard corner, its state, and its block
     * entity data or null.
     */
    public static class BlockData {
        public final BlockPos position;
        public final BlockState state;
        public final CompoundTag nbt;

        public BlockData(BlockPos position, BlockState state, CompoundTag nbt) {
            this.position = position;
            this.state = state;
            this.nbt = nbt;
        }
    }
}
