/*
 * Asks the server to paste the sender's clipboard at one position, which is the whole payload;
 * handle pastes through ClipboardManager on the main thread and answers with a colored message.
 */
package com.seltador.network.packet;

import com.seltador.manager.ClipboardManager;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class PasteSchematicPacket {
    private final BlockPos position;

    public PasteSchematicPacket(BlockPos position) {
        this.position = position;
    }

    public static void encode(PasteSchematicPacket packet, FriendlyByteBuf buf) {
        buf.m_130064_(packet.position);
    }

    public static PasteSchematicPacket decode(FriendlyByteBuf buf) {
        return new PasteSchematicPacket(buf.m_130135_());
    }

    public static void handle(PasteSchematicPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player != null) {
                // The clipboard pasted is the one the preview shows, rotation and flips included.
                if (ClipboardManager.hasClipboard(player)) {
                    ClipboardManager.paste(player, player.m_284548_(), packet.position);
                    player.m_5661_(Component.m_237113_("Schematic pasted!").m_130940_(ChatFormatting.GREEN), true);
                } else {
                    player.m_5661_(Component.m_237113_("No schematic in clipboard!").m_130940_(ChatFormatting.RED), true);
                }
            }
        });
        // setPacketHandled runs right after the work is queued, before the paste itself has
        // happened.
        ctx.get().setPacketHandled(true);
    }
}
