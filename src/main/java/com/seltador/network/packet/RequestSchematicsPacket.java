/*
 * Carries no data. On receipt, the server sends the sender's saved schematics back as a start
 * packet with the count, one data packet per schematic with its index, and an end packet. All
 * three kinds go over the sender's own connection, reached through f_8906_.f_9742_.
 */
package com.seltador.network.packet;

import com.seltador.manager.SchematicManager;
import com.seltador.network.NetworkHandler;
import com.seltador.schematic.Schematic;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client -> Server: Request to sync all schematics to the client
 */
public class RequestSchematicsPacket {

    public static void encode(RequestSchematicsPacket packet, FriendlyByteBuf buf) {
        // No data needed
    }

    public static RequestSchematicsPacket decode(FriendlyByteBuf buf) {
        return new RequestSchematicsPacket();
    }

    public static void handle(RequestSchematicsPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player != null) {
                // The list is fetched once, so the count in the start packet and the number of
                // data packets sent come from the same list.
                List<Schematic> schematics = SchematicManager.getSchematics(player);

                // Send start packet
                NetworkHandler.CHANNEL.sendTo(
                        new SchematicStartPacket(schematics.size()),
                        player.f_8906_.f_9742_,
                        NetworkDirection.PLAY_TO_CLIENT
                );

                // Send each schematic
                for (int i = 0; i < schematics.size(); i++) {
                    // Indices run from 0 to size minus 1; with no schematics, the client gets the
                    // start packet with 0 and then the end packet directly.
                    NetworkHandler.CHANNEL.sendTo(
                            new SchematicDataPacket(i, schematics.get(i)),
                            player.f_8906_.f_9742_,
                            NetworkDirection.PLAY_TO_CLIENT
                    );
                }

                // Send end packet
                NetworkHandler.CHANNEL.sendTo(
                        new SchematicEndPacket(),
                        player.f_8906_.f_9742_,
                        NetworkDirection.PLAY_TO_CLIENT
                );
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
