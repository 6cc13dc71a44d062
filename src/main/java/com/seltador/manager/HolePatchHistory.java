/*
 * Keeps a per-player undo history of hole-patch operations, each a snapshot of at most 500
 * original block states. recordPatch ignores empty maps, pushes the newest snapshot to the front,
 * and trims the history to thirty. At most once a minute per player it purges expired snapshots
 * and runs a size check across all players' histories. undoLastPatch pops the newest snapshot and
 * restores it with flag 3 if it is no older than thirty minutes.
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

public class HolePatchHistory {
    private static final int MAX_HISTORY_PER_PLAYER = 30;
    /**
     * 30 * 60 * 1000 gives 1800000 ms.
     */
    private static final long HISTORY_EXPIRATION_TIME = 30 * 60 * 1000; // 30 minutes in milliseconds
    private static final int MAX_BLOCKS_PER_PATCH = 500; // Prevent unbounded memory usage
    
    // Store multiple patch operations per player
    private static final Map<UUID, LinkedList<PatchAction>> playerHistories = new ConcurrentHashMap<>();
    private static final Map<UUID, Long> lastCleanupTime = new ConcurrentHashMap<>();
    
    public static class PatchAction {
        public final Map<BlockPos, BlockState> originalStates;
        public final long timestamp;
        public final int blockCount;
        
        public PatchAction(Map<BlockPos, BlockState> states) {
            // Limit the number of blocks stored to prevent memory issues
            if (states.size() > MAX_BLOCKS_PER_PATCH) {
                Map<BlockPos, BlockState> limited = new HashMap<>();
                int count = 0;
                for (Map.Entry<BlockPos, BlockState> entry : states.entrySet()) {
                    // Because of the post-increment, the loop stops after exactly 500 puts.
                    if (count++ >= MAX_BLOCKS_PER_PATCH) break;
                    limited.put(entry.getKey(), entry.getValue());
                }
                this.originalStates = limited;
            } else {
                this.originalStates = new HashMap<>(states);
            }
            // blockCount is taken from the stored map, so it is at most 500 whatever the input
            // size.
            this.blockCount = originalStates.size();
            this.timestamp = System.currentTimeMillis();
        }
        
        public boolean isExpired() {
            return System.currentTimeMillis() - timestamp > HISTORY_EXPIRATION_TIME;
        }
    }
    
    public static void recordPatch(ServerPlayer player, Map<BlockPos, BlockState> originalStates) {
        // An empty patch records nothing and skips the periodic cleanup.
        if (originalStates.isEmpty()) return;
        
        UUID playerId = player.m_20148_();
        LinkedList<PatchAction> history = playerHistories.computeIfAbsent(playerId, k -> new LinkedList<>());
        
        // Add new action at the front
        history.addFirst(new PatchAction(originalStates));
        
        // Limit history size
        while (history.size() > MAX_HISTORY_PER_PLAYER) {
            // A thirty-first action drops the oldest one.
            history.removeLast();
        }
        
        // Periodic cleanup
        cleanupIfNeeded(playerId);
    }
    
    public static boolean undoLastPatch(ServerPlayer player) {
        UUID playerId = player.m_20148_();
        LinkedList<PatchAction> history = playerHistories.get(playerId);
        
        if (history == null || history.isEmpty()) {
            return false;
        }
        
        // Get most recent action
        PatchAction lastAction = history.removeFirst();
        
        // Check if expired
        if (lastAction.isExpired()) {
            // The front action is already removed; since the list is newest-first, this purge
            // usually empties it.
            cleanupExpired(playerId);
            return false;
        }
        
        // Restore blocks
        ServerLevel level = player.m_284548_();
        for (Map.Entry<BlockPos, BlockState> entry : lastAction.originalStates.entrySet()) {
            // Unlike the swap history, this restore makes no second pass over the positions.
            level.m_7731_(entry.getKey(), entry.getValue(), 3);
        }
        
        return true;
    }
    
    public static int getUndoCount(ServerPlayer player) {
        LinkedList<PatchAction> history = playerHistories.get(player.m_20148_());
        if (history == null) return 0;
        
        // Count non-expired actions
        return (int) history.stream().filter(action -> !action.isExpired()).count();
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
            // This global check scans every player's history, though it is triggered by one
            // player's record.
            performMemoryOptimization();
            lastCleanupTime.put(playerId, currentTime);
        }
    }
    
    private static void cleanupExpired(UUID playerId) {
        LinkedList<PatchAction> history = playerHistories.get(playerId);
        if (history != null) {
            history.removeIf(PatchAction::isExpired);
            if (history.isEmpty()) {
                playerHistories.remove(playerId);
                lastCleanupTime.remove(playerId);
            }
        }
    }
    
    private static void performMemoryOptimization() {
        // Calculate total memory usage estimate
        long totalBlocks = 0;
        for (LinkedList<PatchAction> history : playerHistories.values()) {
            for (PatchAction action : history) {
                totalBlocks += action.blockCount;
            }
        }
        
        // If memory usage is high, remove oldest entries
        if (totalBlocks > 500000) { // 500k blocks threshold
            for (LinkedList<PatchAction> history : playerHistories.values()) {
                // Once over the threshold, every player's history is trimmed to ten, including
                // players whose own histories are small.
                while (history.size() > 10) { // Keep only the 10 most recent operations
                    history.removeLast();
                }
            }
        }
    }
    
    public static void clearAll() {
        playerHistories.clear();
        lastCleanupTime.clear();
    }
}
