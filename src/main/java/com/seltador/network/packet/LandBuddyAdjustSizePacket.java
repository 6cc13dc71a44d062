/*
 * Client request to change the sender's brush radius by a signed amount. The handler applies the
 * delta in the shared LandBuddyManager instance. It then reads that player's state back from the
 * same manager and shows the resulting radius in a status message.
 */
package com.seltador.network.packet;

import com.seltador.manager.LandBuddyManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Packet for adjusting LandBuddy brush radius.
 */
public class LandBuddyAdjustSizePacket {
    /**
     * Signed, and sent as a four-byte int, so negative steps survive the trip.
     */
    private final int delta;
    
    public LandBuddyAdjustSizePacket(int delta) {
        this.delta = delta;
    }
    
    public static void encode(LandBuddyAdjustSizePacket packet, FriendlyByteBuf buffer) {
        buffer.writeInt(packet.delta);
    }
    
    public static LandBuddyAdjustSizePacket decode(FriendlyByteBuf buffer) {
        return new LandBuddyAdjustSizePacket(buffer.readInt());
    }
    
    public static void handle(LandBuddyAdjustSizePacket packet, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player != null) {
                LandBuddyManager manager = LandBuddyManager.getInstance();
                // This call and getPlayerState use the same player key, so the state read next is
                // the one just changed.
                manager.adjustRadius(player.m_20148_(), packet.delta);
                
                // Send feedback based on new radius
                LandBuddyManager.LandBuddyState state = manager.getPlayerState(player.m_20148_());
                // Shows the radius the manager holds after the call, not a value computed here
                // from delta.
                player.m_5661_(Component.m_237113_("Land Buddy radius: " + state.getRadius()), true);
            }
        });
        context.setPacketHandled(true);
    }
}
