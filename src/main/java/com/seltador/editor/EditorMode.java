/*
 * Keeps one shared editor state: an enabled flag and at most one pending block move. startMoveMode
 * records the box between two corners and copies every block in it whose state fails m_60795_,
 * with any block-entity data, into capturedBlocks keyed by original position. moveSelection then
 * adds to moveOffset and reports the running offset to the player. confirmMove rewrites the world
 * from the captured copy, while cancelMove and disabling only reset state. Until startMoveMode has
 * captured at least one block, moveSelection and confirmMove return without effect.
 */
package com.seltador.editor;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Clearable;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class EditorMode {
    private static EditorMode instance;
    private boolean enabled = false;

    private boolean moveMode = false;
    /**
     * Reset to this same constant on each new capture and by clearMoveMode; moveSelection builds
     * on it with m_7918_.
     */
    private BlockPos moveOffset = BlockPos.f_121853_;
    /**
     * Keys are the original positions. Values hold the state and the saved tag, which is null when
     * the position had no block entity.
     */
    private Map<BlockPos, BlockData> capturedBlocks = new HashMap<>();
    /**
     * Both corners are null whenever no move is pending.
     */
    private BlockPos selectionMin = null;
    private BlockPos selectionMax = null;

    public static class BlockData {
        public final BlockState state;
        public final CompoundTag blockEntityData;

        public BlockData(BlockState state, CompoundTag blockEntityData) {
            this.state = state;
            this.blockEntityData = blockEntityData;
        }
    }

    private EditorMode() {
    }

    /**
     * Created on the first call; every later call returns that same object.
     */
    public static EditorMode getInstance() {
        if (instance == null) {
            instance = new EditorMode();
        }
        return instance;
    }

    /**
     * Turning the editor off also drops any pending move without changing the world.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            clearMoveMode();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * A null corner returns at once and leaves any earlier capture as it was.
     */
    public void startMoveMode(BlockPos pos1, BlockPos pos2, Level level) {
        if (pos1 == null || pos2 == null)
            return;

        // Corners are normalised per axis, e.g. pos1 (5,70,-3) and pos2 (2,72,-8) give min
        // (2,70,-8) and max (5,72,-3).
        selectionMin = new BlockPos(
                Math.min(pos1.m_123341_(), pos2.m_123341_()),
                Math.min(pos1.m_123342_(), pos2.m_123342_()),
                Math.min(pos1.m_123343_(), pos2.m_123343_()));
        selectionMax = new BlockPos(
                Math.max(pos1.m_123341_(), pos2.m_123341_()),
                Math.max(pos1.m_123342_(), pos2.m_123342_()),
                Math.max(pos1.m_123343_(), pos2.m_123343_()));

        // An earlier capture is discarded before scanning, so only one selection is held at a
        // time.
        capturedBlocks.clear();
        BlockPos.m_121940_(selectionMin, selectionMax).forEach(pos -> {
            BlockState state = level.m_8055_(pos);
            // Skipped positions are neither cleared nor overwritten by confirmMove.
            if (!state.m_60795_()) {
                BlockEntity blockEntity = level.m_7702_(pos);
                CompoundTag nbt = null;
                if (blockEntity != null) {
                    nbt = blockEntity.m_187482_();
                }
                // The key is the result of m_7949_ on the iterated position, not the iterated
                // object itself.
                capturedBlocks.put(pos.m_7949_(), new BlockData(state, nbt));
            }
        });

        moveMode = true;
        moveOffset = BlockPos.f_121853_;
    }

    public void moveSelection(int dx, int dy, int dz, Player player) {
        // This also returns when the scan kept nothing, and then no message is sent.
        if (!moveMode || capturedBlocks.isEmpty())
            return;

        moveOffset = moveOffset.m_7918_(dx, dy, dz);

        if (player != null) {
            String offsetText = String.format("Offset: X%+d Y%+d Z%+d",
                    moveOffset.m_123341_(), moveOffset.m_123342_(), moveOffset.m_123343_());
            // The flag is true here and false for the confirm and cancel messages.
            player.m_5661_(Component.m_237113_(offsetText), true);
        }
    }

    public void confirmMove(Player player, Level level) {
        if (!moveMode || capturedBlocks.isEmpty())
            return;

        // Every original is cleared before anything is placed. In the reverse order, a block
        // landing on another captured position would be wiped afterwards. A container is emptied
        // first so that it drops nothing; its items move with its saved data.
        capturedBlocks.keySet().forEach(pos -> {
            Clearable.m_18908_(level.m_7702_(pos));
            level.m_46597_(pos, Blocks.f_50016_.m_49966_());
        });

        // A block whose shifted position lands on another captured original is placed after all
        // the clearing, so it stays.
        capturedBlocks.forEach((originalPos, blockData) -> {
            BlockPos newPos = originalPos.m_121955_(moveOffset);
            level.m_46597_(newPos, blockData.state);

            // The saved tag is applied only if placing the state created a block entity at the new
            // position.
            if (blockData.blockEntityData != null) {
                BlockEntity be = level.m_7702_(newPos);
                if (be != null) {
                    be.m_142466_(blockData.blockEntityData);
                }
            }
        });

        if (player != null) {
            // This message reads moveOffset before clearMoveMode resets it, so it must come before
            // that call.
            player.m_5661_(Component.m_237113_("Move applied! Blocks moved by "
                    + moveOffset.m_123344_()), false);
        }

        // The capture is emptied, so a second confirm does nothing.
        clearMoveMode();
    }

    /**
     * The world is untouched because nothing changes before confirmMove. The message is sent even
     * when no move was pending.
     */
    public void cancelMove(Player player) {
        clearMoveMode();
        if (player != null) {
            player.m_5661_(Component.m_237113_("Move cancelled"), false);
        }
    }

    private void clearMoveMode() {
        moveMode = false;
        moveOffset = BlockPos.f_121853_;
        capturedBlocks.clear();
        selectionMin = null;
        selectionMax = null;
    }

    public boolean isInMoveMode() {
        return moveMode;
    }

    public BlockPos getMoveOffset() {
        return moveOffset;
    }

    public Map<BlockPos, BlockData> getCapturedBlocks() {
        // Returns a new map, so callers who change it don't alter the capture, but the BlockData
        // objects are the same ones held here.
        return new HashMap<>(capturedBlocks);
    }

    public BlockPos getSelectionMin() {
        return selectionMin;
    }

    public BlockPos getSelectionMax() {
        return selectionMax;
    }
}
