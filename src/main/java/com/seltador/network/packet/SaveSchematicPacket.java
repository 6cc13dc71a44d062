/*
 * Saves the sender's current selection as a named schematic. With both selection corners set, the
 * server first copies the area into ServerClipboardManager and tells the client with a
 * ClipboardSyncPacket. It then builds a Schematic from the same corners, stores it with
 * SchematicManager and sends the sender's full schematic list back in a SyncSchematicsPacket. A
 * chat message reports either success or a missing selection.
 */
package com.seltador.network.packet;

import com.seltador.manager.SchematicManager;
import com.seltador.manager.SelectionManager;
import com.seltador.manager.ServerClipboardManager;
import com.seltador.network.NetworkHandler;
import com.seltador.schematic.Schematic;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Client -> Server: Request to save the current schematic with a name
 */
public class SaveSchematicPacket {
    private final String name;

    public SaveSchematicPacket(String name) {
        this.name = name;
    }

    public static void encode(SaveSchematicPacket packet, FriendlyByteBuf buf) {
        // The name is the only field on the wire; it is passed unchanged to createSchematic and
        // into the chat message.
        buf.m_130070_(packet.name);
    }

    public static SaveSchematicPacket decode(FriendlyByteBuf buf) {
        return new SaveSchematicPacket(buf.m_130277_());
    }

    public static void handle(SaveSchematicPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player != null) {
                // Get current selection
                BlockPos pos1 = SelectionManager.getPos1(player);
                BlockPos pos2 = SelectionManager.getPos2(player);

                // If either corner is null, nothing is copied or saved and the player is only
                // asked to select an area. Otherwise the copy, the clipboard sync, the schematic
                // build and the save all use these same two corners, so the clipboard and the
                // saved schematic cover the same area. Both packets sent reach only the sender:
                // one through PacketDistributor.PLAYER, the other through its own connection, and
                // the list is read after saveSchematic has run.
                if (pos1 != null && pos2 != null) {
                    // AUTO-COPY: Copy the selected area to clipboard first
                    ServerClipboardManager.copy(player, player.m_284548_(), pos1, pos2);

                    // Send clipboard sync packet so client has the data
                    NetworkHandler.CHANNEL.send(
                            PacketDistributor.PLAYER.with(() -> player),
                            new ClipboardSyncPacket(true, pos1, pos2)
                    );

                    // Now capture the structure data and save it
                    Schematic schematic = SchematicManager.createSchematic(
                            packet.name,
                            player.m_9236_(),
                            pos1,
                            pos2
                    );

                    // Save for this player
                    SchematicManager.saveSchematic(player, schematic);

                    // Sync schematics to this player's client
                    NetworkHandler.CHANNEL.sendTo(
                            new SyncSchematicsPacket(SchematicManager.getSchematics(player)),
                            player.f_8906_.f_9742_,
                            NetworkDirection.PLAY_TO_CLIENT
                    );

                    player.m_213846_(Component.m_237113_("Schematic '" + packet.name + "' saved!").m_130940_(ChatFormatting.GREEN));
                } else {
                    player.m_213846_(Component.m_237113_("Please select an area first!").m_130940_(ChatFormatting.RED));
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
