/*
 * Runs the general UndoManager undo for the sending player against the level from m_9236_, then
 * replies with a green or red message. The packet has no data.
 */
package com.seltador.network.packet;

import com.seltador.manager.UndoManager;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class UndoPacket {

    public static void encode(UndoPacket packet, FriendlyByteBuf buf) {
        // No data to encode
    }

    public static UndoPacket decode(FriendlyByteBuf buf) {
        return new UndoPacket();
    }

    public static void handle(UndoPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player != null) {
                // Unlike the Smooth Buddy and Land Buddy undo packets, the level is passed on here
                // without a ServerLevel check.
                boolean success = UndoManager.undo(player, player.m_9236_());

                if (success) {
                    // Feedback goes through m_213846_ with only the Component, not through the
                    // two-argument m_5661_ that the other undo packets use.
                    player.m_213846_(
                            Component.m_237113_("Undone!").m_130940_(ChatFormatting.GREEN)
                    );
                } else {
                    player.m_213846_(
                            Component.m_237113_("Nothing to undo!").m_130940_(ChatFormatting.RED)
                    );
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
