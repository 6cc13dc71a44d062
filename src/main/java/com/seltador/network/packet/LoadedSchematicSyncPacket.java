package com.seltador.network.packet;

import com.seltador.schematic.Schematic;
import com.seltador.util.BuildClipboard;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server -> Client: The schematic just loaded on the server, so the client clipboard (preview)
 * holds the same blocks
 */
public class LoadedSchematicSyncPacket {
    private final Schematic schematic;

    public LoadedSchematicSyncPacket(Schematic schematic) {
        this.schematic = schematic;
    }

    public static void encode(LoadedSchematicSyncPacket packet, FriendlyByteBuf buf) {
        buf.m_130079_(packet.schematic.save());
    }

    public static LoadedSchematicSyncPacket decode(FriendlyByteBuf buf) {
        CompoundTag tag = buf.m_130261_();
        return new LoadedSchematicSyncPacket(tag != null ? Schematic.load(tag) : null);
    }

    public static void handle(LoadedSchematicSyncPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() ->
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                // loadFromSchematic also resets rotation and flips, so the preview starts
                // untransformed.
                if (packet.schematic != null) {
                    BuildClipboard.getInstance().loadFromSchematic(packet.schematic);
                }
            })
        );
        ctx.get().setPacketHandled(true);
    }
}
