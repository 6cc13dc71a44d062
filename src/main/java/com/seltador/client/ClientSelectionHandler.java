package com.seltador.client;

import com.seltador.manager.SelectionManager;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

/**
 * Caches selection bounds on the client
 */
public class ClientSelectionHandler {

    private static BlockPos pos1 = null;
    private static BlockPos pos2 = null;

    /**
     * Update selection
     */
    public static void updateSelection(BlockPos newPos1, BlockPos newPos2) {
        // Update client cache
        pos1 = newPos1;
        pos2 = newPos2;

        // Update player's selection manager
        Player player = Minecraft.m_91087_().f_91074_;
        // Nulls clear the cached corner above but are not forwarded, so SelectionManager keeps its
        // earlier corner. With no player, only this cache changes.
        if (player != null) {
            if (newPos1 != null) {
                SelectionManager.setPos1(player, newPos1);
            }
            if (newPos2 != null) {
                SelectionManager.setPos2(player, newPos2);
            }
        }
    }

    /**
     * Get stored selection position 1
     */
    public static BlockPos getPos1() {
        return pos1;
    }

    /**
     * Get stored selection position 2
     */
    public static BlockPos getPos2() {
        return pos2;
    }

    /**
     * Check if selection is fully defined
     */
    public static boolean hasSelection() {
        return pos1 != null && pos2 != null;
    }

    /**
     * Clear the selection
     */
    public static void clearSelection() {
        // Clears only this cache. SelectionManager is left as it was.
        pos1 = null;
        pos2 = null;
    }
}
