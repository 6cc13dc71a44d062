/*
 * Copies the blocks of a box into a single per-player clipboard held in memory, and pastes them
 * back relative to a chosen position. Each stored entry carries the position relative to the box's
 * min corner, the BlockState and any BlockEntity tag. Copy and paste both record an undo state
 * through UndoManager. Paste records it before placing any block. BlockData and ClipboardData are
 * plain holders whose fields are kept by reference, not copied.
 */
package com.seltador.manager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ServerClipboardManager {
    /**
     * At most one clipboard per player, replaced on every copy.
     */
    private static final Map<UUID, ClipboardData> playerClipboards = new HashMap<>();

    public static class BlockData {
        public final BlockPos relativePos;
        public final BlockState state;
        /**
         * Null when the source position had no BlockEntity.
         */
        public final CompoundTag nbt;

        public BlockData(BlockPos relativePos, BlockState state, CompoundTag nbt) {
            this.relativePos = relativePos;
            this.state = state;
            this.nbt = nbt;
        }
    }

    public static class ClipboardData {
        public final List<BlockData> blocks;
        public final BlockPos dimensions;
        /**
         * Min corner of the source box. paste does not read it.
         */
        public final BlockPos origin;

        public ClipboardData(List<BlockData> blocks, BlockPos dimensions, BlockPos origin) {
            this.blocks = blocks;
            this.dimensions = dimensions;
            this.origin = origin;
        }
    }

    public static void copy(ServerPlayer player, ServerLevel level, BlockPos pos1, BlockPos pos2) {
        List<BlockData> blocks = new ArrayList<>();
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

        BlockPos dimensions = max.m_121996_(min).m_7918_(1, 1, 1);

        BlockPos.m_121940_(min, max).forEach(pos -> {
            BlockState state = level.m_8055_(pos);
            // Positions whose state fails this test are not stored, so paste never writes to them.
            if (!state.m_60795_()) {
                // relativePos is derived from pos and min, and paste later combines it with the
                // target position.
                BlockPos relativePos = pos.m_121996_(min);
                BlockEntity blockEntity = level.m_7702_(pos);
                CompoundTag nbt = null;
                if (blockEntity != null) {
                    nbt = blockEntity.m_187482_();
                }
                blocks.add(new BlockData(relativePos, state, nbt));
            }
        });

        playerClipboards.put(player.m_20148_(), new ClipboardData(blocks, dimensions, min));
        UndoManager.saveState(player, level, pos1, pos2);
    }

    public static void paste(ServerPlayer player, ServerLevel level, BlockPos position) {
        ClipboardData clipboard = playerClipboards.get(player.m_20148_());
        // Without a prior copy, paste changes nothing and records no undo state.
        if (clipboard == null) return;

        BlockPos endPos = position.m_7918_(
            clipboard.dimensions.m_123341_() - 1,
            clipboard.dimensions.m_123342_() - 1,
            clipboard.dimensions.m_123343_() - 1
        );
        // The undo state is saved before any block is placed, so it captures what the target box
        // held before the paste.
        UndoManager.saveState(player, level, position, endPos);

        for (BlockData blockData : clipboard.blocks) {
            BlockPos targetPos = position.m_121955_(blockData.relativePos);
            // Blocks go down in the order copy collected them. Target positions with no stored
            // entry keep whatever was there.
            level.m_7731_(targetPos, blockData.state, 3);

            // The tag is applied after the state is set, because the BlockEntity is looked up at
            // the target. If none exists there, the tag is dropped.
            if (blockData.nbt != null) {
                BlockEntity blockEntity = level.m_7702_(targetPos);
                if (blockEntity != null) {
                    blockEntity.m_142466_(blockData.nbt);
                    blockEntity.m_6596_();
                }
            }
        }
    }

    public static boolean hasClipboard(ServerPlayer player) {
        return playerClipboards.containsKey(player.m_20148_());
    }

    public static ClipboardData getClipboard(ServerPlayer player) {
        return playerClipboards.get(player.m_20148_());
    }

    public static void clearClipboard(ServerPlayer player) {
        playerClipboards.remove(player.m_20148_());
    }

    public static void clearPlayerData(UUID playerId) {
        playerClipboards.remove(playerId);
    }
}
