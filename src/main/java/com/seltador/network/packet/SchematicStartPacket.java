/*
 * Opens a schematic sync on the client: the server sends the number of schematics to follow as an
 * int, and the client passes it to ClientSchematicCache.startReceiving.
 */
package com.seltador.network.packet;

import com.seltador.client.ClientSchematicCache;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server -> Client: Signals the start of schematic sync
 */
public class SchematicStartPacket {
    private final int totalSchematics;

    public SchematicStartPacket(int totalSchematics) {
        this.totalSchematics = totalSchematics;
    }

    public static void encode(SchematicStartPacket packet, FriendlyByteBuf buf) {
        // encode writes a plain four-byte int and decode reads one back, so both ends must keep
        // this single field in step.
        buf.writeInt(packet.totalSchematics);
    }

    public static SchematicStartPacket decode(FriendlyByteBuf buf) {
        return new SchematicStartPacket(buf.readInt());
    }

    public static void handle(SchematicStartPacket packet, Supplier<NetworkEvent.Context> ctx) {
        // On a dedicated server the queued work does nothing, since the call is limited to the
        // client side.
        ctx.get().enqueueWork(() ->
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                ClientSchematicCache.startReceiving(packet.totalSchematics)
            )
        );
        ctx.get().setPacketHandled(true);
    }
}
