/*
 * Sets one of the sender's two selection corners on the server to a position the client chose,
 * confirms it in chat, and sends a SelectionUpdatePacket so the client shows both corners. isPos2
 * picks the corner: true sets the second, false the first.
 */
package com.seltador.network.packet;

import com.seltador.manager.SelectionManager;
import com.seltador.network.NetworkHandler;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SetPositionAtPacket {
    private final BlockPos pos;
    private final boolean isPos2;

    public SetPositionAtPacket(BlockPos pos, boolean isPos2) {
        this.pos = pos;
        this.isPos2 = isPos2;
    }

    public static void encode(SetPositionAtPacket packet, FriendlyByteBuf buf) {
        buf.m_130064_(packet.pos);
        buf.writeBoolean(packet.isPos2);
    }

    public static SetPositionAtPacket decode(FriendlyByteBuf buf) {
        // Java evaluates constructor arguments left to right, so the position is read before the
        // flag, matching the order in which encode writes them.
        return new SetPositionAtPacket(buf.m_130135_(), buf.readBoolean());
    }

    public static void handle(SetPositionAtPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player != null) {
                if (packet.isPos2) {
                    // The update sent below carries both corners: the new one from the packet, and
                    // the other as SelectionManager holds it, which may be null and is then sent
                    // as an absent flag.
                    SelectionManager.setPos2(player, packet.pos);
                    player.m_213846_(Component.m_237113_("Position 2 set to " + packet.pos.m_123344_()).m_130940_(ChatFormatting.GREEN));
                    // Sync to client
                    NetworkHandler.CHANNEL.send(
                            PacketDistributor.PLAYER.with(() -> player),
                            new SelectionUpdatePacket(SelectionManager.getPos1(player), packet.pos)
                    );
                } else {
                    // This branch mirrors the one above, with the roles of the two corners
                    // swapped.
                    SelectionManager.setPos1(player, packet.pos);
                    player.m_213846_(Component.m_237113_("Position 1 set to " + packet.pos.m_123344_()).m_130940_(ChatFormatting.GREEN));
                    // Sync to client
                    NetworkHandler.CHANNEL.send(
                            PacketDistributor.PLAYER.with(() -> player),
                            new SelectionUpdatePacket(packet.pos, SelectionManager.getPos2(player))
                    );
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
