/*
 * Carries one block position from the client to the server, where grass is painted at it in the
 * sender's level by the GrassBuddyManager singleton. encode and decode write and read only that
 * position. handle does the work on the main thread, after a null check and a distance limit.
 */
package com.seltador.network.packet;

import com.seltador.manager.GrassBuddyManager;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class PaintGrassPacket {
    private final BlockPos position;

    public PaintGrassPacket(BlockPos position) {
        this.position = position;
    }

    public static void encode(PaintGrassPacket packet, FriendlyByteBuf buf) {
        buf.m_130064_(packet.position);
    }

    public static PaintGrassPacket decode(FriendlyByteBuf buf) {
        return new PaintGrassPacket(buf.m_130135_());
    }

    public static void handle(PaintGrassPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player != null && player.m_284548_() != null) {
                ServerLevel level = player.m_284548_();

                // Check distance
                double distance = player.m_20182_().m_82554_(packet.position.m_252807_());
                // Exactly 128.0 still passes; a farther request is dropped with no message to the
                // player.
                if (distance > 128.0) {
                    return;
                }

                // Paint the grass
                GrassBuddyManager.getInstance().paintGrass(level, player, packet.position);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
