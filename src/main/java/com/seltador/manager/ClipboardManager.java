/*
 * Provides per-player copy and paste of a block region, backed by two stores. One is a per-UUID
 * Schematic from SchematicManager with its minimum-corner origin; the other is the BuildClipboard
 * instance, which is what paste reads. copy fills both stores and saves the region to UndoManager.
 * paste works out the target box from the clipboard's dimensions, saves that box to UndoManager,
 * then pastes. paste reads only BuildClipboard.getInstance(), so it does not depend on which
 * player copied.
 */
package com.seltador.manager;

import com.seltador.schematic.Schematic;
import com.seltador.util.BuildClipboard;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ClipboardManager {
    /**
     * These are plain HashMaps keyed by player UUID.
     */
    private static final Map<UUID, Schematic> clipboards = new HashMap<>();
    private static final Map<UUID, BlockPos> clipboardOrigins = new HashMap<>();
    
    public static void copy(Player player, Level level, BlockPos pos1, BlockPos pos2) {
        // Create schematic using existing SchematicManager
        Schematic schematic = SchematicManager.createSchematic(
            "clipboard",
            level,
            pos1,
            pos2
        );
        
        clipboards.put(player.m_20148_(), schematic);
        
        // Also store in the BuildClipboard for paste functionality
        BuildClipboard.getInstance().copy(level, pos1, pos2);
        
        // Store the minimum corner as origin
        BlockPos origin = new BlockPos(
            Math.min(pos1.m_123341_(), pos2.m_123341_()),
            Math.min(pos1.m_123342_(), pos2.m_123342_()),
            Math.min(pos1.m_123343_(), pos2.m_123343_())
        );
        clipboardOrigins.put(player.m_20148_(), origin);
        
        // Save state for undo
        UndoManager.saveState(player, level, pos1, pos2);
    }
    
    public static void paste(Player player, Level level, BlockPos position) {
        // If BuildClipboard holds nothing, paste does nothing and saves no undo state.
        if (BuildClipboard.getInstance().hasClipboard()) {
            // Calculate paste region for undo
            BlockPos dimensions = BuildClipboard.getInstance().getDimensions();
            // The box is inclusive: dimensions (4,3,2) pasted at (10,64,10) give pos2 =
            // (13,66,11).
            BlockPos pos2 = position.m_7918_(dimensions.m_123341_() - 1, dimensions.m_123342_() - 1, dimensions.m_123343_() - 1);
            
            // Save state for undo
            UndoManager.saveState(player, level, position, pos2);
            
            // Paste from BuildClipboard
            BuildClipboard.getInstance().paste(level, position);
        }
    }
    
    public static boolean hasClipboard(Player player) {
        // This is true if either store has data, so a player with no schematic of their own still
        // gets true when the shared clipboard is filled.
        return BuildClipboard.getInstance().hasClipboard() || clipboards.containsKey(player.m_20148_());
    }
    
    public static Schematic getClipboard(Player player) {
        // Returns null if the player has never copied or has cleared.
        return clipboards.get(player.m_20148_());
    }
    
    public static void clearClipboard(Player player) {
        UUID uuid = player.m_20148_();
        clipboards.remove(uuid);
        clipboardOrigins.remove(uuid);
        // The per-player entries are removed; on the shared BuildClipboard, only
        // resetTransformations is called.
        BuildClipboard.getInstance().resetTransformations();
    }
}
