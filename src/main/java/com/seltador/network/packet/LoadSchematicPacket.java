/*
 * Client request to load one of the sender's saved schematics into the server-side clipboard. The
 * handler searches the player's list for the name and makes the match the clipboard. It sends the
 * schematic back to this player as a LoadedSchematicSyncPacket and confirms in chat. If nothing
 * matches, only a not-found message is sent.
 */
package com.seltador.network.packet;

import com.seltador.manager.SchematicManager;
import com.seltador.network.NetworkHandler;
import com.seltador.schematic.Schematic;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class LoadSchematicPacket {
    private final String name;

    public LoadSchematicPacket(String name) {
        this.name = name;
    }

    public static void encode(LoadSchematicPacket packet, FriendlyByteBuf buf) {
        buf.m_130070_(packet.name);
    }

    public static LoadSchematicPacket decode(FriendlyByteBuf buf) {
        return new LoadSchematicPacket(buf.m_130277_());
    }

    public static void handle(LoadSchematicPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player != null) {
                List<Schematic> schematics = SchematicManager.getSchematics(player);
                
                // A linear scan using case-sensitive String.equals. If two schematics share a
                // name, the first one in the list wins.
                for (Schematic schematic : schematics) {
                    if (schematic.getName().equals(packet.name)) {
                        // The clipboard is set before the sync is sent, so the server already
                        // holds what the client is told about.
                        SchematicManager.setClipboard(player, schematic);
                        
                        // Send the loaded schematic back to the client
                        NetworkHandler.CHANNEL.send(
                            PacketDistributor.PLAYER.with(() -> player),
                            new LoadedSchematicSyncPacket(schematic)
                        );
                        
                        player.m_213846_(Component.m_237113_("Schematic '" + packet.name + "' loaded to clipboard!").m_130940_(ChatFormatting.GREEN));
                        // Ends only the queued work, which skips the not-found message below.
                        return;
                    }
                }
                
                // Reached when no name matches, including when the player has no schematics.
                player.m_213846_(Component.m_237113_("Schematic '" + packet.name + "' not found!").m_130940_(ChatFormatting.RED));
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
