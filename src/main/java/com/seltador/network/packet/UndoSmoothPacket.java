/*
 * Undoes the sending player's last Smooth Buddy operation through the SmoothBuddyManager
 * singleton. This is the same instance that SmoothTerrainPacket saves undo state into after
 * applying its changes. The packet has no fields, and the undo is keyed by the value from
 * m_20148_.
 */
package com.seltador.network.packet;

import com.seltador.manager.SmoothBuddyManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkEvent;

/**
 * Packet to undo last Smooth Buddy operation
 */
public class UndoSmoothPacket {
    
    public UndoSmoothPacket() {
        // Empty packet
    }
    
    public static void encode(UndoSmoothPacket packet, FriendlyByteBuf buffer) {
        // No data needed
    }
    
    public static UndoSmoothPacket decode(FriendlyByteBuf buffer) {
        return new UndoSmoothPacket();
    }
    
    public static void handle(UndoSmoothPacket packet, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player != null) {
                Level level = player.m_9236_();
                // undo takes a ServerLevel, so on any other Level type the task ends with no undo
                // and no message.
                if (level instanceof ServerLevel serverLevel) {
                    SmoothBuddyManager manager = SmoothBuddyManager.getInstance();
                    boolean success = manager.undo(player.m_20148_(), serverLevel);
                    
                    if (success) {
                        player.m_5661_(
                            Component.m_237113_("Smooth Buddy operation undone"),
                            true
                        );
                    } else {
                        // Every false result is reported as nothing to undo, whatever its cause,
                        // so a failed undo reads the same as an empty history.
                        player.m_5661_(
                            Component.m_237113_("No Smooth Buddy operations to undo"),
                            true
                        );
                    }
                }
            }
        });
        context.setPacketHandled(true);
    }
}
