/*
 * Undoes the sending player's last grass painting through GrassBuddyUndoManager, passing the level
 * from m_284548_. Success is reported in green and failure as nothing to undo in red. The packet
 * has no fields and encodes to no bytes.
 */
package com.seltador.network.packet;

import com.seltador.manager.GrassBuddyUndoManager;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class UndoGrassPacket {
    
    public static void encode(UndoGrassPacket packet, FriendlyByteBuf buf) {
        // No data needed
    }
    
    public static UndoGrassPacket decode(FriendlyByteBuf buf) {
        return new UndoGrassPacket();
    }
    
    public static void handle(UndoGrassPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // If m_284548_ gives null, the task ends with no undo and no message.
            if (player != null && player.m_284548_() != null) {
                boolean success = GrassBuddyUndoManager.undo(player, player.m_284548_());
                
                if (success) {
                    player.m_5661_(
                        Component.m_237113_("Grass painting undone!")
                            .m_130940_(ChatFormatting.GREEN),
                        true
                    );
                } else {
                    // A false result always shows this one text. Unlike the block swap undo, no
                    // count is read to separate an empty history from a failed undo.
                    player.m_5661_(
                        Component.m_237113_("Nothing to undo")
                            .m_130940_(ChatFormatting.RED),
                        true
                    );
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
