/*
 * Sets the sending player's adjacent mode in SwapperMemory on the server and shows the result in
 * yellow text. The packet carries the wanted state, not a request to flip it, so the server stores
 * exactly the value sent and receiving the packet twice gives the same result.
 */
package com.seltador.network.packet;

import com.seltador.manager.SwapperMemory;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class ToggleAdjacentModePacket {
    private final boolean enabled;
    
    public ToggleAdjacentModePacket(boolean enabled) {
        this.enabled = enabled;
    }
    
    public static void encode(ToggleAdjacentModePacket packet, FriendlyByteBuf buffer) {
        buffer.writeBoolean(packet.enabled);
    }
    
    public static ToggleAdjacentModePacket decode(FriendlyByteBuf buffer) {
        return new ToggleAdjacentModePacket(buffer.readBoolean());
    }
    
    public static void handle(ToggleAdjacentModePacket packet, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player != null) {
                SwapperMemory.setAdjacentMode(player.m_20148_(), packet.enabled);
                // The message is chosen from the packet's value, not read back from SwapperMemory.
                String mode = packet.enabled ? "Adjacent mode ON" : "Adjacent mode OFF";
                player.m_5661_(Component.m_237113_(mode).m_130940_(ChatFormatting.YELLOW), true);
            }
        });
        context.setPacketHandled(true);
    }
}
