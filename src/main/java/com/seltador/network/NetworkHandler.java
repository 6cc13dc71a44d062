/*
 * Sets up the mod's single Forge SimpleChannel and binds each packet class to a numeric
 * discriminator, together with its encoder, decoder and handler. The channel object is created
 * when the class loads. register() has to run before any of these packets is sent or received,
 * because a class has no discriminator until it is registered. Discriminators come from a counter
 * that rises with each call. The numbering therefore depends only on the order of the
 * registerMessage calls, and that order must match on client and server for a message to decode as
 * the same class on both ends.
 */
package com.seltador.network;

import com.seltador.network.packet.ClipboardSyncPacket;
import com.seltador.network.packet.ConfirmMovePacket;
import com.seltador.network.packet.CopySelectionPacket;
import com.seltador.network.packet.DeleteSchematicPacket;
import com.seltador.network.packet.LandBuddyAdjustSizePacket;
import com.seltador.network.packet.LandBuddyOperationPacket;
import com.seltador.network.packet.LoadSchematicPacket;
import com.seltador.network.packet.LoadedSchematicSyncPacket;
import com.seltador.network.packet.OpenBlockSwapperGuiPacket;
import com.seltador.network.packet.OpenTrailGuiPacket;
import com.seltador.network.packet.PaintGrassPacket;
import com.seltador.network.packet.PaintPathPacket;
import com.seltador.network.packet.PasteSchematicPacket;
import com.seltador.network.packet.PatchHolePacket;
import com.seltador.network.packet.QuickSwapPacket;
import com.seltador.network.packet.RequestSchematicsPacket;
import com.seltador.network.packet.SaveSchematicPacket;
import com.seltador.network.packet.SchematicDataPacket;
import com.seltador.network.packet.SchematicEndPacket;
import com.seltador.network.packet.SchematicStartPacket;
import com.seltador.network.packet.SelectionUpdatePacket;
import com.seltador.network.packet.SetPositionAtPacket;
import com.seltador.network.packet.SetTrailStylePacket;
import com.seltador.network.packet.SmoothBuddyAdjustPacket;
import com.seltador.network.packet.SmoothTerrainPacket;
import com.seltador.network.packet.SwapBlocksPacket;
import com.seltador.network.packet.SyncSchematicsPacket;
import com.seltador.network.packet.ToggleAdjacentModePacket;
import com.seltador.network.packet.UndoBlockSwapPacket;
import com.seltador.network.packet.UndoGrassPacket;
import com.seltador.network.packet.UndoLandBuddyPacket;
import com.seltador.network.packet.UndoPacket;
import com.seltador.network.packet.UndoPatchPacket;
import com.seltador.network.packet.UndoSmoothPacket;
import com.seltador.network.packet.UndoTrailPacket;
import com.seltador.network.packet.UpdateGrassSettingsPacket;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Holds only static state. Packet handlers in this package reach the channel through the public
 * CHANNEL field when they reply to a player.
 */
public class NetworkHandler {
    /**
     * Both version predicates below accept a peer only when its version string equals this one, so
     * a client and server with different values here refuse each other's channel. If the order,
     * count or wire layout of the messages changes while this string stays the same, two builds
     * still report the same version but disagree on ids or bytes.
     */
    private static final String PROTOCOL_VERSION = "1";
    /**
     * The channel is identified by namespace seltador and path main. The supplier advertises
     * PROTOCOL_VERSION, and the two predicates are the client-side and server-side acceptance
     * tests. Because equals is called on the constant and not on the argument, a null version
     * yields false instead of throwing.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
        new ResourceLocation("seltador", "main"),
        () -> PROTOCOL_VERSION,
        version -> PROTOCOL_VERSION.equals(version),
        version -> PROTOCOL_VERSION.equals(version)
    );
    
    /**
     * No registration passes a direction, so each message can be decoded on either side and its
     * handler runs wherever it arrives. A handler that belongs on one side only has to check that
     * itself, as ClipboardSyncPacket does with the reception side.
     */
    public static void register() {
        // Post-increment gives 0 to the first registration and 35 to the last, across 36 calls.
        // Inserting a call in the middle shifts every later id by one, while appending after
        // ConfirmMovePacket leaves all existing ids unchanged.
        int id = 0;
        // Id 0. Each call pairs a static encoder taking the packet and a buffer, a decoder
        // building a packet from a buffer, and a handler taking the packet and a context supplier.
        CHANNEL.registerMessage(id++, SelectionUpdatePacket.class,
            SelectionUpdatePacket::encode,
            SelectionUpdatePacket::decode,
            SelectionUpdatePacket::handle);
            
        CHANNEL.registerMessage(id++, OpenTrailGuiPacket.class,
            OpenTrailGuiPacket::encode,
            OpenTrailGuiPacket::decode,
            OpenTrailGuiPacket::handle);
            
        CHANNEL.registerMessage(id++, SetTrailStylePacket.class,
            SetTrailStylePacket::encode,
            SetTrailStylePacket::decode,
            SetTrailStylePacket::handle);

        // Id 3. The handler for this packet acts only on a physical client.
        CHANNEL.registerMessage(id++, OpenBlockSwapperGuiPacket.class,
            OpenBlockSwapperGuiPacket::encode,
            OpenBlockSwapperGuiPacket::decode,
            OpenBlockSwapperGuiPacket::handle);
            
        CHANNEL.registerMessage(id++, SwapBlocksPacket.class,
            SwapBlocksPacket::encode,
            SwapBlocksPacket::decode,
            SwapBlocksPacket::handle);
        
        CHANNEL.registerMessage(id++, SaveSchematicPacket.class,
            SaveSchematicPacket::encode,
            SaveSchematicPacket::decode,
            SaveSchematicPacket::handle);
            
        CHANNEL.registerMessage(id++, LoadSchematicPacket.class,
            LoadSchematicPacket::encode,
            LoadSchematicPacket::decode,
            LoadSchematicPacket::handle);
            
        CHANNEL.registerMessage(id++, PasteSchematicPacket.class,
            PasteSchematicPacket::encode,
            PasteSchematicPacket::decode,
            PasteSchematicPacket::handle);
            
        CHANNEL.registerMessage(id++, DeleteSchematicPacket.class,
            DeleteSchematicPacket::encode,
            DeleteSchematicPacket::decode,
            DeleteSchematicPacket::handle);
            
        CHANNEL.registerMessage(id++, UndoPacket.class,
            UndoPacket::encode,
            UndoPacket::decode,
            UndoPacket::handle);
            
        // Id 10. The decoder here is a constructor reference, so PaintPathPacket needs a
        // constructor that takes a FriendlyByteBuf. It is the only registration that does not use
        // a static decode method.
        CHANNEL.registerMessage(id++, PaintPathPacket.class,
            PaintPathPacket::encode,
            PaintPathPacket::new,
            PaintPathPacket::handle);
            
        CHANNEL.registerMessage(id++, UndoBlockSwapPacket.class,
            UndoBlockSwapPacket::encode,
            UndoBlockSwapPacket::decode,
            UndoBlockSwapPacket::handle);
            
        CHANNEL.registerMessage(id++, SetPositionAtPacket.class,
            SetPositionAtPacket::encode,
            SetPositionAtPacket::decode,
            SetPositionAtPacket::handle);
            
        CHANNEL.registerMessage(id++, CopySelectionPacket.class,
            CopySelectionPacket::encode,
            CopySelectionPacket::decode,
            CopySelectionPacket::handle);
            
        CHANNEL.registerMessage(id++, UndoTrailPacket.class,
            UndoTrailPacket::encode,
            UndoTrailPacket::decode,
            UndoTrailPacket::handle);
            
        // Id 15. The CopySelectionPacket handler sends this back to the player after copying.
        CHANNEL.registerMessage(id++, ClipboardSyncPacket.class,
            ClipboardSyncPacket::encode,
            ClipboardSyncPacket::decode,
            ClipboardSyncPacket::handle);
        
        CHANNEL.registerMessage(id++, QuickSwapPacket.class,
            QuickSwapPacket::encode,
            QuickSwapPacket::decode,
            QuickSwapPacket::handle);
        
        CHANNEL.registerMessage(id++, ToggleAdjacentModePacket.class,
            ToggleAdjacentModePacket::encode,
            ToggleAdjacentModePacket::decode,
            ToggleAdjacentModePacket::handle);
            
        CHANNEL.registerMessage(id++, PatchHolePacket.class,
            PatchHolePacket::encode,
            PatchHolePacket::decode,
            PatchHolePacket::handle);
            
        CHANNEL.registerMessage(id++, UndoPatchPacket.class,
            UndoPatchPacket::encode,
            UndoPatchPacket::decode,
            UndoPatchPacket::handle);
            
        CHANNEL.registerMessage(id++, LandBuddyOperationPacket.class,
            LandBuddyOperationPacket::encode,
            LandBuddyOperationPacket::decode,
            LandBuddyOperationPacket::handle);
            
        CHANNEL.registerMessage(id++, LandBuddyAdjustSizePacket.class,
            LandBuddyAdjustSizePacket::encode,
            LandBuddyAdjustSizePacket::decode,
            LandBuddyAdjustSizePacket::handle);
            
        CHANNEL.registerMessage(id++, UndoLandBuddyPacket.class,
            UndoLandBuddyPacket::encode,
            UndoLandBuddyPacket::decode,
            UndoLandBuddyPacket::handle);
            
        CHANNEL.registerMessage(id++, SmoothTerrainPacket.class,
            SmoothTerrainPacket::encode,
            SmoothTerrainPacket::decode,
            SmoothTerrainPacket::handle);
            
        CHANNEL.registerMessage(id++, SmoothBuddyAdjustPacket.class,
            SmoothBuddyAdjustPacket::encode,
            SmoothBuddyAdjustPacket::decode,
            SmoothBuddyAdjustPacket::handle);
            
        CHANNEL.registerMessage(id++, UndoSmoothPacket.class,
            UndoSmoothPacket::encode,
            UndoSmoothPacket::decode,
            UndoSmoothPacket::handle);
        
        CHANNEL.registerMessage(id++, RequestSchematicsPacket.class,
            RequestSchematicsPacket::encode,
            RequestSchematicsPacket::decode,
            RequestSchematicsPacket::handle);
        
        // Id 27. The DeleteSchematicPacket handler sends this with the player's full schematic
        // list after a deletion.
        CHANNEL.registerMessage(id++, SyncSchematicsPacket.class,
            SyncSchematicsPacket::encode,
            SyncSchematicsPacket::decode,
            SyncSchematicsPacket::handle);
        
        // Ids 28, 29 and 30 go to the start, data and end packets in that order, and they stay
        // consecutive as long as nothing is inserted between them.
        CHANNEL.registerMessage(id++, SchematicStartPacket.class,
            SchematicStartPacket::encode,
            SchematicStartPacket::decode,
            SchematicStartPacket::handle);
        
        CHANNEL.registerMessage(id++, SchematicDataPacket.class,
            SchematicDataPacket::encode,
            SchematicDataPacket::decode,
            SchematicDataPacket::handle);
        
        CHANNEL.registerMessage(id++, SchematicEndPacket.class,
            SchematicEndPacket::encode,
            SchematicEndPacket::decode,
            SchematicEndPacket::handle);
        
        CHANNEL.registerMessage(id++, PaintGrassPacket.class,
            PaintGrassPacket::encode,
            PaintGrassPacket::decode,
            PaintGrassPacket::handle);
        
        CHANNEL.registerMessage(id++, UpdateGrassSettingsPacket.class,
            UpdateGrassSettingsPacket::encode,
            UpdateGrassSettingsPacket::decode,
            UpdateGrassSettingsPacket::handle);
        
        CHANNEL.registerMessage(id++, UndoGrassPacket.class,
            UndoGrassPacket::encode,
            UndoGrassPacket::decode,
            UndoGrassPacket::handle);
            
        // Id 34. The LoadSchematicPacket handler sends this after a schematic has been put in the
        // clipboard.
        CHANNEL.registerMessage(id++, LoadedSchematicSyncPacket.class,
            LoadedSchematicSyncPacket::encode,
            LoadedSchematicSyncPacket::decode,
            LoadedSchematicSyncPacket::handle);

        // Id 35 is the highest, so a message added after this call gets 36 without disturbing any
        // id already in use.
        CHANNEL.registerMessage(id++, ConfirmMovePacket.class,
            ConfirmMovePacket::encode,
            ConfirmMovePacket::decode,
            ConfirmMovePacket::handle);
    }
}
