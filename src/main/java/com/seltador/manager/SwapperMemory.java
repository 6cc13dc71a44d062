/*
 * Remembers, per player UUID in static concurrent maps, the last chosen block state and whether
 * adjacent mode is on. A separate pair of unkeyed static fields holds the same two values with
 * their own accessors. Nothing is persisted: clearPlayer drops one player and clearAll resets
 * everything.
 */
package com.seltador.manager;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class SwapperMemory {
   private static final Map<UUID, BlockState> lastSelectedBlocks = new ConcurrentHashMap<>();
   private static final Map<UUID, Boolean> adjacentModeSettings = new ConcurrentHashMap<>();
   private static BlockState clientLastSelected = null;
   private static boolean clientAdjacentMode = false;

   public static void setLastSelectedBlock(UUID playerId, BlockState blockState) {
      // Null and the Blocks.f_50016_ block are ignored, so the previous selection stays in place.
      if (blockState != null && blockState.m_60734_() != Blocks.f_50016_) {
         lastSelectedBlocks.put(playerId, blockState);
         // Once more than 100 players are stored, performCleanup empties the whole map, including
         // the entry just added.
         if (lastSelectedBlocks.size() > 100) {
            performCleanup();
         }
      }
   }

   public static BlockState getLastSelectedBlock(UUID playerId) {
      return lastSelectedBlocks.get(playerId);
   }

   public static void setClientLastSelected(BlockState blockState) {
      clientLastSelected = blockState;
   }

   public static BlockState getClientLastSelected() {
      return clientLastSelected;
   }

   public static void setAdjacentMode(UUID playerId, boolean enabled) {
      adjacentModeSettings.put(playerId, enabled);
   }

   public static boolean getAdjacentMode(UUID playerId) {
      // A player who never set the mode gets false.
      return adjacentModeSettings.getOrDefault(playerId, false);
   }

   public static void setClientAdjacentMode(boolean enabled) {
      clientAdjacentMode = enabled;
   }

   public static boolean getClientAdjacentMode() {
      return clientAdjacentMode;
   }

   public static void clearPlayer(UUID playerId) {
      lastSelectedBlocks.remove(playerId);
      adjacentModeSettings.remove(playerId);
   }

   public static void clearAll() {
      lastSelectedBlocks.clear();
      adjacentModeSettings.clear();
      clientLastSelected = null;
      clientAdjacentMode = false;
   }

   private static void performCleanup() {
      // Called only when the size is above 100, so this check passes each time and the map is
      // cleared.
      if (lastSelectedBlocks.size() > 50) {
         lastSelectedBlocks.clear();
      }
   }
}
