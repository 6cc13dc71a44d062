/*
 * Undoes the sending player's last trail placement through TrailHistory and reports the outcome
 * along with the undo entries left. The packet has no fields, so encode writes nothing and decode
 * returns a fresh instance.
 */
package com.seltador.network.packet;

import com.seltador.manager.TrailHistory;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Packet to undo trail placement
 */
public class UndoTrailPacket {
    
    public UndoTrailPacket() {}
    
    public static void encode(UndoTrailPacket packet, FriendlyByteBuf buf) {
        // No data needed
    }
    
    public static UndoTrailPacket decode(FriendlyByteBuf buf) {
        return new UndoTrailPacket();
    }
    
    public static void handle(UndoTrailPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player != null) {
                boolean success = TrailHistory.undoLastTrail(player);
                // The count is read after the undo, so it counts what remains. With 2 entries, a
                // successful undo reads 1 and shows "Trail undone (1 undos remaining)"; when it
                // reads 0 the suffix is dropped.
                int remainingUndos = TrailHistory.getUndoCount(player);
                
                if (success) {
                    String message = "Trail undone";
                    if (remainingUndos > 0) {
                        message += " (" + remainingUndos + " undos remaining)";
                    }
                    player.m_5661_(
                        Component.m_237113_(message).m_130940_(ChatFormatting.GREEN), true);
                } else if (remainingUndos == 0) {
                    player.m_5661_(
                        Component.m_237113_("No trails to undo").m_130940_(ChatFormatting.YELLOW), true);
                } else {
                    player.m_5661_(
                        Component.m_237113_("Failed to undo trail (" + remainingUndos + " available)").m_130940_(ChatFormatting.RED), true);
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
