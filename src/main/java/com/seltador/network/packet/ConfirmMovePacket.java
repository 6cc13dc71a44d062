package com.seltador.network.packet;

import com.seltador.editor.EditorMode;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sent when the editor move is confirmed, so the blocks move in the server's world rather than
 * only in the client's copy of it.
 */
public class ConfirmMovePacket {

    public static void encode(ConfirmMovePacket packet, FriendlyByteBuf buf) {
        // No data to encode
    }

    public static ConfirmMovePacket decode(FriendlyByteBuf buf) {
        return new ConfirmMovePacket();
    }

    public static void handle(ConfirmMovePacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player != null) {
                EditorMode.getInstance().confirmMove(player, player.m_284548_());
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
