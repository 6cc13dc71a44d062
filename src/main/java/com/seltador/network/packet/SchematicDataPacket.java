package com.seltador.network.packet;

import com.seltador.client.ClientSchematicCache;
import com.seltador.schematic.Schematic;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server -> Client: One schematic of the sync, with its place in the list
 */
public class SchematicDataPacket {
    private final int index;
    private final Schematic schematic;

    public SchematicDataPacket(int index, Schematic schematic) {
        this.index = index;
        this.schematic = schematic;
    }

    public static void encode(SchematicDataPacket packet, FriendlyByteBuf buf) {
        buf.writeInt(packet.index);
        // The schematic travels as its saved NBT, the same form as the files on disk.
        buf.m_130079_(packet.schematic.save());
    }

    public static SchematicDataPacket decode(FriendlyByteBuf buf) {
        int index = buf.readInt();
        CompoundTag tag = buf.m_130261_();
        // A missing tag gives a null schematic, which the cache leaves as a gap.
        Schematic schematic = tag != null ? Schematic.load(tag) : null;
        return new SchematicDataPacket(index, schematic);
    }

    public static void handle(SchematicDataPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() ->
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                ClientSchematicCache.receiveSchematic(packet.index, packet.schematic)
            )
        );
        ctx.get().setPacketHandled(true);
    }
}
