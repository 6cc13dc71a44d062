/*
 * Sends the server's two selection corners to the client, where
 * ClientSelectionHandler.updateSelection receives them; either corner may be null.
 */
package com.seltador.network.packet;

import com.seltador.client.ClientSelectionHandler;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server -> Client: Sends current selection positions to client
 */
public class SelectionUpdatePacket {
    private final BlockPos pos1;
    private final BlockPos pos2;

    public SelectionUpdatePacket(BlockPos pos1, BlockPos pos2) {
        this.pos1 = pos1;
        this.pos2 = pos2;
    }

    public static void encode(SelectionUpdatePacket packet, FriendlyByteBuf buf) {
        // Each corner is written as a presence flag, followed by the position only when it is
        // present: with pos1 set and pos2 null, this writes true, pos1, false.
        buf.writeBoolean(packet.pos1 != null);
        if (packet.pos1 != null) {
            buf.m_130064_(packet.pos1);
        }

        buf.writeBoolean(packet.pos2 != null);
        if (packet.pos2 != null) {
            buf.m_130064_(packet.pos2);
        }
    }

    public static SelectionUpdatePacket decode(FriendlyByteBuf buf) {
        // decode reads the flags in the same order, so a false flag yields null and no position is
        // read for it.
        BlockPos pos1 = buf.readBoolean() ? buf.m_130135_() : null;
        BlockPos pos2 = buf.readBoolean() ? buf.m_130135_() : null;
        return new SelectionUpdatePacket(pos1, pos2);
    }

    public static void handle(SelectionUpdatePacket packet, Supplier<NetworkEvent.Context> ctx) {
        // Null corners are passed on to updateSelection as null.
        ctx.get().enqueueWork(() ->
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                ClientSelectionHandler.updateSelection(packet.pos1, packet.pos2)
            )
        );
        ctx.get().setPacketHandled(true);
    }
}
