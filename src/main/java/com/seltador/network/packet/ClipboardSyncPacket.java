/*
 * Tells the client whether the server holds a clipboard and, if it does, its two corner positions.
 * The encoder writes a flag and then writes the corners only when the flag is set, and the decoder
 * mirrors that. The handler passes all three values to ClientPacketHandler on the client's main
 * thread.
 */
package com.seltador.network.packet;

import com.seltador.client.ClientPacketHandler;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class ClipboardSyncPacket {
    private final boolean hasClipboard;
    private final BlockPos pos1;
    private final BlockPos pos2;
    
    public ClipboardSyncPacket(boolean hasClipboard, BlockPos pos1, BlockPos pos2) {
        this.hasClipboard = hasClipboard;
        this.pos1 = pos1;
        this.pos2 = pos2;
    }
    
    /**
     * A false packet is a single boolean on the wire. A true packet is the boolean followed by
     * pos1 and then pos2.
     */
    public static void encode(ClipboardSyncPacket packet, FriendlyByteBuf buf) {
        buf.writeBoolean(packet.hasClipboard);
        if (packet.hasClipboard) {
            buf.m_130064_(packet.pos1);
            buf.m_130064_(packet.pos2);
        }
    }
    
    public static ClipboardSyncPacket decode(FriendlyByteBuf buf) {
        boolean hasClipboard = buf.readBoolean();
        if (hasClipboard) {
            BlockPos pos1 = buf.m_130135_();
            BlockPos pos2 = buf.m_130135_();
            return new ClipboardSyncPacket(true, pos1, pos2);
        }
        // With no clipboard, both positions decode as null, and that is what handleClipboardSync
        // receives.
        return new ClipboardSyncPacket(false, null, null);
    }
    
    public static void handle(ClipboardSyncPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // When the packet is received on the server, the queued work does nothing. The nested
            // supplier keeps ClientPacketHandler from being touched unless the physical side is
            // the client.
            if (ctx.get().getDirection().getReceptionSide().isClient()) {
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                    ClientPacketHandler.handleClipboardSync(packet.hasClipboard, packet.pos1, packet.pos2));
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
