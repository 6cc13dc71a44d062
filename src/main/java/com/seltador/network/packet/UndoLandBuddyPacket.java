/*
 * Undoes the sending player's last Land Buddy operation through the LandBuddyManager singleton and
 * reports the outcome. The packet has no fields, so encode writes nothing and decode just returns
 * a new instance. The undo runs in the queued task, keyed by the value from m_20148_ and applied
 * to the player's level.
 */
package com.seltador.network.packet;

import com.seltador.manager.LandBuddyManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkEvent;

/**
 * Packet to undo last Land Buddy operation
 */
public class UndoLandBuddyPacket {
    
    public UndoLandBuddyPacket() {
        // Empty packet
    }
    
    public static void encode(UndoLandBuddyPacket packet, FriendlyByteBuf buffer) {
        // No data needed
    }
    
    public static UndoLandBuddyPacket decode(FriendlyByteBuf buffer) {
        return new UndoLandBuddyPacket();
    }
    
    public static void handle(UndoLandBuddyPacket packet, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player != null) {
                Level level = player.m_9236_();
                // undo needs a ServerLevel. If m_9236_ gives any other Level type, nothing is
                // undone and no message is sent.
                if (level instanceof ServerLevel serverLevel) {
                    LandBuddyManager manager = LandBuddyManager.getInstance();
                    boolean success = manager.undo(player.m_20148_(), serverLevel);
                    
                    if (success) {
                        player.m_5661_(
                            Component.m_237113_("Land Buddy operation undone"),
                            true
                        );
                    } else {
                        // Every false result from undo gets this text, so a failed undo on a
                        // non-empty history reads the same as an empty one.
                        player.m_5661_(
                            Component.m_237113_("No Land Buddy operations to undo"),
                            true
                        );
                    }
                }
            }
        });
        context.setPacketHandled(true);
    }
}
