/*
 * Asks the server to undo the sending player's last block swap through BlockSwapHistory and tells
 * the player how it went. The packet carries no data: encode writes nothing and decode builds a
 * fresh instance, so both sides only need to agree on the packet type.
 */
package com.seltador.network.packet;

import com.seltador.manager.BlockSwapHistory;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class UndoBlockSwapPacket {
    
    public static void encode(UndoBlockSwapPacket packet, FriendlyByteBuf buf) {
        // No data needed
    }
    
    public static UndoBlockSwapPacket decode(FriendlyByteBuf buf) {
        return new UndoBlockSwapPacket();
    }
    
    public static void handle(UndoBlockSwapPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player != null) {
                boolean success = BlockSwapHistory.undoLastSwap(player);
                
                if (success) {
                    player.m_5661_(
                        Component.m_237113_("Block swap undone")
                            .m_130940_(ChatFormatting.GREEN),
                        true
                    );
                } else {
                    // On failure, the history count tells the two cases apart. A count of 0 means
                    // there was nothing to undo and shows yellow; a count above 0 means entries
                    // exist but the undo did not succeed and shows red.
                    int undoCount = BlockSwapHistory.getUndoCount(player);
                    if (undoCount == 0) {
                        player.m_5661_(
                            Component.m_237113_("No block swaps to undo")
                                .m_130940_(ChatFormatting.YELLOW),
                            true
                        );
                    } else {
                        player.m_5661_(
                            Component.m_237113_("Failed to undo swap")
                                .m_130940_(ChatFormatting.RED),
                            true
                        );
                    }
                }
            }
        });
        // The packet is marked handled at once, before the queued undo has run.
        ctx.get().setPacketHandled(true);
    }
}
