/*
 * Client request to copy the sender's current selection on the server. The handler reads both
 * corners from SelectionManager and copies that region through ServerClipboardManager. It then
 * sends a ClipboardSyncPacket with the same corners back to this player and shows a status
 * message. If either corner is missing, it only shows an error.
 */
package com.seltador.network.packet;

import com.seltador.manager.SelectionManager;
import com.seltador.manager.ServerClipboardManager;
import com.seltador.network.NetworkHandler;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class CopySelectionPacket {
    /**
     * Carries no data: encode writes nothing and decode builds an empty instance.
     */
    public static void encode(CopySelectionPacket packet, FriendlyByteBuf buf) {}
    
    public static CopySelectionPacket decode(FriendlyByteBuf buf) {
        return new CopySelectionPacket();
    }
    
    public static void handle(CopySelectionPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // getSender is null when the packet arrived on the client, and then nothing happens.
            if (player != null) {
                BlockPos pos1 = SelectionManager.getPos1(player);
                BlockPos pos2 = SelectionManager.getPos2(player);
                if (pos1 != null && pos2 != null) {
                    ServerClipboardManager.copy(player, player.m_284548_(), pos1, pos2);
                    // Sent after the copy with the same corners, so the client's record matches
                    // what the server just stored. PacketDistributor.PLAYER limits the reply to
                    // this player.
                    NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new ClipboardSyncPacket(true, pos1, pos2));
                    player.m_5661_(Component.m_237113_("Selection copied!")
                        .m_130940_(ChatFormatting.GREEN), true);
                } else {
                    player.m_5661_(Component.m_237113_("Select two positions first!")
                        .m_130940_(ChatFormatting.RED), true);
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
