/*
 * Handles a client request to fill a hole at one position. The server checks range, asks
 * HolePatchManager for the blocks to place, snapshots the current states of those positions,
 * records them in HolePatchHistory, applies the fill and reports the count. Every early exit sends
 * the player a message, except when the sender is null.
 */
package com.seltador.network.packet;

import com.seltador.manager.HolePatchHistory;
import com.seltador.manager.HolePatchManager;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.network.NetworkEvent;

/**
 * Packet for hole patching operations.
 * Client sends the target position to the server.
 */
public class PatchHolePacket {
    private final BlockPos targetPos;

    public PatchHolePacket(BlockPos targetPos) {
        this.targetPos = targetPos;
    }

    public static void encode(PatchHolePacket packet, FriendlyByteBuf buf) {
        buf.m_130064_(packet.targetPos);
    }

    public static PatchHolePacket decode(FriendlyByteBuf buf) {
        return new PatchHolePacket(buf.m_130135_());
    }

    public static void handle(PatchHolePacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;

            ServerLevel level = player.m_284548_();
            
            // Check if player is in range
            double distanceSq = player.m_20275_(
                packet.targetPos.m_123341_() + 0.5,
                packet.targetPos.m_123342_() + 0.5,
                packet.targetPos.m_123343_() + 0.5
            );
            
            // 256.0 is 16 × 16, so with distanceSq holding the squared distance to the offset
            // target point, the limit works out to 16 blocks.
            if (distanceSq > 256.0) { // 16 block range limit
                player.m_5661_(Component.m_237113_("Too far away!").m_130940_(ChatFormatting.RED), true);
                return;
            }

            // Analyze the hole at the target position
            Map<BlockPos, BlockState> fillMap = HolePatchManager.analyzeAndGetFill(level, packet.targetPos);
            
            // A null result and an empty map are both treated as no hole, so neither reaches the
            // history or the level.
            if (fillMap == null || fillMap.isEmpty()) {
                player.m_5661_(Component.m_237113_("No valid hole found").m_130940_(ChatFormatting.YELLOW), true);
                return;
            }

            // Create a history entry for undo before modifying
            // Store BlockPos.immutable() as keys to prevent mutation issues
            Map<BlockPos, BlockState> originalStates = new HashMap<>();
            // The snapshot is taken from the fill map's keys before applyFill runs; if it were
            // read afterwards, it would hold the new blocks and undo would restore nothing.
            for (BlockPos pos : fillMap.keySet()) {
                originalStates.put(pos.m_7949_(), level.m_8055_(pos));
            }
            
            // Save to history and apply
            HolePatchHistory.recordPatch(player, originalStates);
            HolePatchManager.applyFill(level, fillMap);

            int remainingUndos = HolePatchHistory.getUndoCount(player);
            String message = String.format("Patched hole with %d blocks", fillMap.size());
            // With 12 blocks filled and an undo count of 3, the message reads "Patched hole with
            // 12 blocks (3 undos available)"; a count of 0 drops the bracketed part.
            if (remainingUndos > 0) {
                message += String.format(" (%d undos available)", remainingUndos);
            }
            
            player.m_5661_(Component.m_237113_(message).m_130940_(ChatFormatting.GREEN), true);
        });
        ctx.get().setPacketHandled(true);
    }
}
