/*
 * Asks the server to change one Smooth Buddy setting for the sending player: the flag picks radius
 * or strength, and delta is the amount to change it by. decode reads the boolean and then the
 * double, in the same order encode writes them. handle looks up the player's state in the
 * SmoothBuddyManager singleton, applies the change, then shows the state's value back to the
 * player as text.
 */
package com.seltador.network.packet;

import com.seltador.manager.SmoothBuddyManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Packet to adjust Smooth Buddy radius or strength
 */
public class SmoothBuddyAdjustPacket {
    private final boolean adjustRadius;
    private final double delta;
    
    public SmoothBuddyAdjustPacket(boolean adjustRadius, double delta) {
        this.adjustRadius = adjustRadius;
        this.delta = delta;
    }
    
    public static void encode(SmoothBuddyAdjustPacket packet, FriendlyByteBuf buffer) {
        buffer.writeBoolean(packet.adjustRadius);
        buffer.writeDouble(packet.delta);
    }
    
    public static SmoothBuddyAdjustPacket decode(FriendlyByteBuf buffer) {
        return new SmoothBuddyAdjustPacket(
            buffer.readBoolean(),
            buffer.readDouble()
        );
    }
    
    public static void handle(SmoothBuddyAdjustPacket packet, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player != null) {
                SmoothBuddyManager manager = SmoothBuddyManager.getInstance();
                // The state is fetched before the adjust call, so the text shows the new value
                // only if getPlayerState returns the same object that the adjust methods change.
                SmoothBuddyManager.SmoothBuddyState state = manager.getPlayerState(player.m_20148_());
                
                if (packet.adjustRadius) {
                    // Radius takes an int, so delta is truncated toward zero: 1.9 becomes 1, -1.5
                    // becomes -1, and any delta strictly between -1 and 1 becomes 0.
                    manager.adjustRadius(player.m_20148_(), (int) packet.delta);
                    player.m_5661_(
                        Component.m_237113_("Smooth Buddy radius: " + state.getRadius()),
                        true
                    );
                } else {
                    manager.adjustStrength(player.m_20148_(), packet.delta);
                    // Strength is shown as a percentage with no decimals, so a strength of 0.5 is
                    // printed as "Smooth Buddy strength: 50%".
                    player.m_5661_(
                        Component.m_237113_(String.format("Smooth Buddy strength: %.0f%%", 
                            state.getStrength() * 100)),
                        true
                    );
                }
            }
        });
        context.setPacketHandled(true);
    }
}
