/*
 * Carries no payload; its only job is to make the client open the Trail Buddy settings screen
 * through ClientPacketHandler when it arrives.
 */
package com.seltador.network.packet;

import com.seltador.client.ClientPacketHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server -> Client: Opens the Trail Buddy settings screen
 */
public class OpenTrailGuiPacket {

    public static void encode(OpenTrailGuiPacket packet, FriendlyByteBuf buf) {
        // No data
    }

    public static OpenTrailGuiPacket decode(FriendlyByteBuf buf) {
        return new OpenTrailGuiPacket();
    }

    public static void handle(OpenTrailGuiPacket packet, Supplier<NetworkEvent.Context> ctx) {
        // Run through enqueueWork on the main thread, and only on the client, so a dedicated
        // server never loads ClientPacketHandler.
        ctx.get().enqueueWork(() ->
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                ClientPacketHandler.openTrailGui()
            )
        );
        ctx.get().setPacketHandled(true);
    }
}
