/*
 * Marks the end of a schematic sync on the client: it carries no data, closes the receive in
 * ClientSchematicCache and refreshes the library screen if that screen is showing.
 */
package com.seltador.network.packet;

import com.seltador.client.ClientSchematicCache;
import com.seltador.client.gui.SchematicLibraryScreen;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server -> Client: Signals the end of schematic sync
 */
public class SchematicEndPacket {

    public static void encode(SchematicEndPacket packet, FriendlyByteBuf buf) {
        // No data
    }

    public static SchematicEndPacket decode(FriendlyByteBuf buf) {
        return new SchematicEndPacket();
    }

    public static void handle(SchematicEndPacket packet, Supplier<NetworkEvent.Context> ctx) {
        // DistExecutor runs the inner lambda only on the client, and the double lambda keeps
        // client-only classes from loading on a server.
        ctx.get().enqueueWork(() -> 
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                // finishReceiving runs before refreshSchematics, so the screen refreshes only
                // after the cache has been told the sync is over.
                ClientSchematicCache.finishReceiving();

                // Refresh the library screen if it's open
                Minecraft mc = Minecraft.m_91087_();
                if (mc.f_91080_ instanceof SchematicLibraryScreen) {
                    ((SchematicLibraryScreen) mc.f_91080_).refreshSchematics();
                }
            })
        );
        ctx.get().setPacketHandled(true);
    }
}
