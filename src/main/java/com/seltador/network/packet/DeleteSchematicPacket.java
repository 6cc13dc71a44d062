/*
 * Client request to delete one of the sender's schematics by name. The server deletes it, reads
 * the player's schematic list and sends the whole list back as a SyncSchematicsPacket, then posts
 * a yellow chat message.
 */
package com.seltador.network.packet;

import com.seltador.manager.SchematicManager;
import com.seltador.network.NetworkHandler;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

public class DeleteSchematicPacket {
    private final String name;

    public DeleteSchematicPacket(String name) {
        this.name = name;
    }

    /**
     * The name is the only payload, written and read as one string.
     */
    public static void encode(DeleteSchematicPacket packet, FriendlyByteBuf buf) {
        buf.m_130070_(packet.name);
    }

    public static DeleteSchematicPacket decode(FriendlyByteBuf buf) {
        return new DeleteSchematicPacket(buf.m_130277_());
    }

    public static void handle(DeleteSchematicPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player != null) {
                // The list is fetched after the delete, so the reply reflects it.
                SchematicManager.deleteSchematic(player, packet.name);
                NetworkHandler.CHANNEL.sendTo(
                    new SyncSchematicsPacket(SchematicManager.getSchematics(player)),
                    player.f_8906_.f_9742_,
                    NetworkDirection.PLAY_TO_CLIENT
                );
                player.m_213846_(Component.m_237113_("Schematic '" + packet.name + "' deleted!").m_130940_(ChatFormatting.YELLOW));
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
