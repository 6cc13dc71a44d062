/*
 * Swaps a clicked block, or the group connected to it, to the block the player last picked in the
 * swapper UI. The client sends the target position and the block state it saw there. The server
 * looks up the chosen state in SwapperMemory, checks range and adjacent mode, gathers the
 * positions and hands them to BlockSwapManager. The client-sent state is the one matched when
 * searching for connected blocks.
 */
package com.seltador.network.packet;

import com.seltador.item.BlockSwapperItem;
import com.seltador.manager.BlockSwapManager;
import com.seltador.manager.SwapperMemory;

import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.network.NetworkEvent;

public class QuickSwapPacket {
    private final BlockPos targetPos;
    private final BlockState originalState;

    public QuickSwapPacket(BlockPos targetPos, BlockState originalState) {
        this.targetPos = targetPos;
        this.originalState = originalState;
    }

    public static void encode(QuickSwapPacket packet, FriendlyByteBuf buf) {
        buf.m_130064_(packet.targetPos);
        // The state travels as one int from Block.m_49956_ and comes back through Block.m_49803_,
        // so decode must read an int right after the position.
        buf.writeInt(Block.m_49956_(packet.originalState));
    }

    public static QuickSwapPacket decode(FriendlyByteBuf buf) {
        BlockPos pos = buf.m_130135_();
        BlockState state = Block.m_49803_(buf.readInt());
        return new QuickSwapPacket(pos, state);
    }

    public static void handle(QuickSwapPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player != null) {
                // Get the last UI-selected block
                BlockState newState = SwapperMemory.getLastSelectedBlock(player.m_20148_());

                // This check runs before the range check, so a player with no selection is told so
                // even when out of range.
                if (newState == null) {
                    // No UI selection made yet
                    player.m_5661_(
                            Component.m_237113_("No block selected! Open swapper UI first")
                                    .m_130940_(ChatFormatting.YELLOW),
                            true
                    );
                    return;
                }

                // Validate distance
                double distanceSq = player.m_20275_(
                        packet.targetPos.m_123341_() + 0.5,
                        packet.targetPos.m_123342_() + 0.5,
                        packet.targetPos.m_123343_() + 0.5
                );
                // 64.0 is 8 × 8; a farther target is dropped silently, without the kind of message
                // the no-selection case gets.
                if (distanceSq > 64.0) {
                    return;
                }

                // Check if adjacent mode is enabled
                boolean adjacentMode = SwapperMemory.getAdjacentMode(player.m_20148_());

                // Find blocks to swap
                Set<BlockPos> blocksToSwap;
                // The connected search starts from packet.originalState as the client sent it, not
                // from a state read from the level on the server; without adjacent mode, Set.of
                // gives a one-element set that can't be changed.
                if (adjacentMode) {
                    // Find connected blocks using the same algorithm as BlockSwapperItem
                    blocksToSwap = BlockSwapperItem.findConnectedBlocks(
                            player.m_9236_(),
                            packet.targetPos,
                            packet.originalState
                    );
                } else {
                    // Just swap the single target block
                    blocksToSwap = Set.of(packet.targetPos);
                }

                // Perform swap
                BlockSwapManager.swapBlocks(
                        player.m_9236_(),
                        blocksToSwap,
                        newState,
                        player
                );

                String modeText = adjacentMode ? " (adjacent)" : "";
                // The count is the size of blocksToSwap, not a result from swapBlocks. For 3
                // adjacent blocks the text ends with "3 blocks to", then the block's name and "
                // (adjacent)"; a size of 1 gets the singular "block".
                player.m_5661_(
                        Component.m_237113_("Quick swapped " + blocksToSwap.size() + " block" +
                                (blocksToSwap.size() > 1 ? "s" : "") + " to " +
                                newState.m_60734_().m_49954_().getString() + modeText)
                                .m_130940_(ChatFormatting.GREEN),
                        true
                );
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
