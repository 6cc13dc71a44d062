/*
 * Carries one trail style chosen by the client to the server, where handle applies it to the
 * sending player through TrailManager.setTrailStyle. decode must read back with the same
 * TrailStyle class that encode writes, so the two sides stay in step.
 */
package com.seltador.network.packet;

import com.seltador.manager.TrailManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Packet to set player's trail style
 */
public class SetTrailStylePacket {
    
    private final TrailManager.TrailStyle style;
    
    public SetTrailStylePacket(TrailManager.TrailStyle style) {
        this.style = style;
    }
    
    public static void encode(SetTrailStylePacket packet, FriendlyByteBuf buf) {
        buf.m_130068_(packet.style);
    }
    
    public static SetTrailStylePacket decode(FriendlyByteBuf buf) {
        return new SetTrailStylePacket(buf.m_130066_(TrailManager.TrailStyle.class));
    }
    
    public static void handle(SetTrailStylePacket packet, Supplier<NetworkEvent.Context> ctx) {
        // getSender is null when no player sent the packet, so the style is only set for a real
        // sender. The update runs inside the queued task, not on the thread that received the
        // packet.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player != null) {
                TrailManager.setTrailStyle(player, packet.style);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
