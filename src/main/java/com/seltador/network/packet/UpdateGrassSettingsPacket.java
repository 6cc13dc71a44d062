/*
 * Sends the client's Grass Buddy settings, a radius and two chances, to the server. There handle
 * passes them to the GrassBuddyManager singleton for the sending player. encode writes an int and
 * then two floats, and decode must read them back in that exact order. Swapping the two float
 * reads would swap the tall grass and flower chances with no error.
 */
package com.seltador.network.packet;

import com.seltador.manager.GrassBuddyManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class UpdateGrassSettingsPacket {
    
    private final int radius;
    private final float tallGrassChance;
    private final float flowerChance;
    
    public UpdateGrassSettingsPacket(int radius, float tallGrassChance, float flowerChance) {
        this.radius = radius;
        this.tallGrassChance = tallGrassChance;
        this.flowerChance = flowerChance;
    }
    
    public static void encode(UpdateGrassSettingsPacket packet, FriendlyByteBuf buf) {
        buf.writeInt(packet.radius);
        buf.writeFloat(packet.tallGrassChance);
        buf.writeFloat(packet.flowerChance);
    }
    
    public static UpdateGrassSettingsPacket decode(FriendlyByteBuf buf) {
        return new UpdateGrassSettingsPacket(
            buf.readInt(),
            buf.readFloat(),
            buf.readFloat()
        );
    }
    
    public static void handle(UpdateGrassSettingsPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player != null) {
                // The values reach updateSettings exactly as received. This handler does no range
                // check on the radius or the chances, and does nothing when there is no sender.
                GrassBuddyManager.getInstance().updateSettings(
                    player,
                    packet.radius,
                    packet.tallGrassChance,
                    packet.flowerChance
                );
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
