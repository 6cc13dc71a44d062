/*
 * Undoes the sending player's last hole patch through HolePatchHistory and reports the result
 * along with the number of undo entries left. The packet has no fields, so encode writes nothing
 * and decode returns a fresh instance.
 */
package com.seltador.network.packet;

import com.seltador.manager.HolePatchHistory;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Packet to undo hole patches
 */
public class UndoPatchPacket {
    
    public UndoPatchPacket() {}
    
    public static void encode(UndoPatchPacket packet, FriendlyByteBuf buf) {
        // No data needed
    }
    
    public static UndoPatchPacket decode(FriendlyByteBuf buf) {
        return new UndoPatchPacket();
    }
    
    public static void handle(UndoPatchPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player != null) {
                boolean success = HolePatchHistory.undoLastPatch(player);
                // The count is read after the undo, so it is what remains. With 3 entries, a
                // successful undo reads 2 and shows "Patch undone (2 undos remaining)"; with 1
                // entry it reads 0 and the suffix is left off.
                int remainingUndos = HolePatchHistory.getUndoCount(player);
                
                if (success) {
                    String message = "Patch undone";
                    if (remainingUndos > 0) {
                        message += " (" + remainingUndos + " undos remaining)";
                    }
                    player.m_5661_(
                        Component.m_237113_(message).m_130940_(ChatFormatting.GREEN), true);
                } else if (remainingUndos == 0) {
                    player.m_5661_(
                        Component.m_237113_("No patches to undo").m_130940_(ChatFormatting.YELLOW), true);
                } else {
                    player.m_5661_(
                        Component.m_237113_("Failed to undo patch (" + remainingUndos + " available)").m_130940_(ChatFormatting.RED), true);
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
