/*
 * Sends a full list of schematics to the client, which replaces its ClientSchematicCache with the
 * list and refreshes the library screen if that screen is open. On the wire there is a leading int
 * count, then one CompoundTag per schematic from Schematic.save. decode rebuilds each schematic
 * with Schematic.load.
 */
package com.seltador.network.packet;

import com.seltador.client.ClientSchematicCache;
import com.seltador.client.gui.SchematicLibraryScreen;
import com.seltador.schematic.Schematic;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;

public class SyncSchematicsPacket {
    
    private final List<Schematic> schematics;
    
    public SyncSchematicsPacket(List<Schematic> schematics) {
        this.schematics = schematics;
    }
    
    // Encode
    public static void encode(SyncSchematicsPacket packet, FriendlyByteBuf buf) {
        buf.writeInt(packet.schematics.size());
        
        for (Schematic schematic : packet.schematics) {
            CompoundTag tag = schematic.save();
            buf.m_130079_(tag);
        }
    }
    
    // Decode
    public static SyncSchematicsPacket decode(FriendlyByteBuf buf) {
        int count = buf.readInt();
        List<Schematic> schematics = new ArrayList<>();
        
        for (int i = 0; i < count; i++) {
            // A null tag is skipped rather than ending the loop, so the decoded list can be
            // shorter than count. The loop still reads count tags, so the buffer position stays
            // aligned.
            CompoundTag tag = buf.m_130261_();
            if (tag != null) {
                Schematic schematic = Schematic.load(tag);
                schematics.add(schematic);
            }
        }
        
        return new SyncSchematicsPacket(schematics);
    }
    
    // Handle
    public static void handle(SyncSchematicsPacket packet, Supplier<NetworkEvent.Context> ctx) {
        // The client work runs in the queued task. handleClientSide carries @OnlyIn(Dist.CLIENT),
        // so that method exists only on the client side.
        ctx.get().enqueueWork(() -> handleClientSide(packet));
        ctx.get().setPacketHandled(true);
    }
    
    @OnlyIn(Dist.CLIENT)
    private static void handleClientSide(SyncSchematicsPacket packet) {
        ClientSchematicCache.setSchematics(packet.schematics);
        
        // Refresh GUI if it's open
        Minecraft mc = Minecraft.m_91087_();
        // Only an open SchematicLibraryScreen is refreshed. Any other screen, or no screen, leaves
        // the GUI alone, and the cache update above still applies.
        if (mc.f_91080_ instanceof SchematicLibraryScreen) {
            ((SchematicLibraryScreen) mc.f_91080_).refreshSchematics();
        }
    }
}
