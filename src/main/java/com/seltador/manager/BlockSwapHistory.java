/*
 * Keeps a per-player undo stack of block-swap snapshots, each a copy of original block states
 * stamped with its creation time. recordSwap pushes a snapshot to the front, trims the stack to
 * ten, and at most once a minute per player drops expired snapshots. undoLastSwap pops the newest
 * snapshot and, if it is no older than ten minutes, writes those states back into the player's
 * current level and then runs a second pass over the same positions. Both maps are static and
 * keyed by player UUID; clearPlayerHistory and clearAll discard entries.
 */
package com.seltador.manager;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;

public class BlockSwapHistory {
    private static final int MAX_HISTORY_PER_PLAYER = 10;
    /**
     * 10 * 60 * 1000 gives 600000 ms.
     */
    private static final long HISTORY_EXPIRATION_TIME = 10 * 60 * 1000; // 10 minutes in milliseconds

    // Store multiple swap operations per player
    private static final Map<UUID, LinkedList<SwapAction>> playerHistories = new ConcurrentHashMap<>();
    /**
     * Holds the time of each player's last cleanup, so cleanupIfNeeded runs at most once every 60
     * seconds per player.
     */
    private static final Map<UUID, Long> lastCleanupTime = new ConcurrentHashMap<>();
    
    public static class SwapAction {
        public final Map<BlockPos, BlockState> originalStates;
        public final long timestamp;
        
        public SwapAction(Map<BlockPos, BlockState> states) {
            // The map is copied, so later changes to the caller's map do not alter the stored
            // snapshot.
            this.originalStates = new HashMap<>(states);
            this.timestamp = System.currentTimeMillis();
        }
        
        /**
         * The test is strictly greater, so an action exactly 600000 ms old still counts as live.
         */
        public boolean isExpired() {
            return System.currentTimeMillis() - timestamp > HISTORY_EXPIRATION_TIME;
        }
    }
    
    public static void recordSwap(ServerPlayer player, Map<BlockPos, BlockState> originalStates) {
        UUID playerId = player.m_20148_();
        LinkedList<SwapAction> history = playerHistories.computeIfAbsent(playerId, k -> new LinkedList<>());
        
        // Add new action at the front
        history.addFirst(new SwapAction(originalStates));
        
        // Limit history size
        while (history.size() > MAX_HISTORY_PER_PLAYER) {
            // With ten actions stored, an eleventh push drops the oldest, keeping the ten most
            // recent.
            history.removeLast();
        }
        
        // Periodic cleanup
        cleanupIfNeeded(playerId);
    }
    
    public static boolean undoLastSwap(ServerPlayer player) {
        UUID playerId = player.m_20148_();
        LinkedList<SwapAction> history = playerHistories.get(playerId);
        
        if (history == null || history.isEmpty()) {
            return false;
        }
        
        // Get most recent action
        SwapAction lastAction = history.removeFirst();
        
        // Check if expired
        if (lastAction.isExpired()) {
            // The list is ordered newest-first, so when the front action has expired the older
            // ones normally have too, and this purge usually empties the list and drops both map
            // entries.
            cleanupExpired(playerId);
            return false;
        }
        
        // Restore blocks
        ServerLevel level = player.m_284548_();
        for (Map.Entry<BlockPos, BlockState> entry : lastAction.originalStates.entrySet()) {
            // Flag 11 is the sum of block-update flags 1, 2 and 8.
            level.m_7731_(entry.getKey(), entry.getValue(), 11);
        }
        
        // Force update
        for (BlockPos pos : lastAction.originalStates.keySet()) {
            // This pass runs only after every block has been placed, so each call sees the
            // finished layout rather than a half-restored one.
            level.m_5518_().m_7174_(pos);
        }
        
        // This returns true even when the snapshot held no positions.
        return true;
    }
    
    public static void clearPlayerHistory(UUID playerId) {
        playerHistories.remove(playerId);
        lastCleanupTime.remove(playerId);
    }
    
    private static void cleanupIfNeeded(UUID playerId) {
        Long lastCleanup = lastCleanupTime.get(playerId);
        long currentTime = System.currentTimeMillis();
        
        // Cleanup every minute
        if (lastCleanup == null || currentTime - lastCleanup > 60000) {
            cleanupExpired(playerId);
            lastCleanupTime.put(playerId, currentTime);
        }
    }
    
    private static void cleanupExpired(UUID playerId) {
        LinkedList<SwapAction> history = playerHistories.get(playerId);
        if (history != null) {
            history.removeIf(SwapAction::isExpired);
            // Removing an empty list also resets the cleanup timer, so the next record starts
            // fresh.
            if (history.isEmpty()) {
                playerHistories.remove(playerId);
                lastCleanupTime.remove(playerId);
            }
        }
    }
    
    public static int getUndoCount(ServerPlayer player) {
        LinkedList<SwapAction> history = playerHistories.get(player.m_20148_());
        if (history == null) return 0;
        
        // Count non-expired actions
        return (int) history.stream().filter(action -> !action.isExpired()).count();
    }
    
    public static void clearAll() {
        playerHistories.clear();
        lastCleanupTime.clear();
    }
}
