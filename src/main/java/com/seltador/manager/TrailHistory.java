/*
 * Keeps a per-player history of trail edits, each entry holding the block states that stood at the
 * edited positions beforehand. recordTrail pushes a snapshot onto the front of the player's list
 * and trims it, while undoLastTrail pops the newest snapshot and writes its states back into the
 * player's current level. Expired entries are pruned on a throttled per-player cadence tracked in
 * lastCleanupTime, and a player's entries in both maps are removed together.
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

public class TrailHistory {
    private static final int MAX_HISTORY_PER_PLAYER = 50;
    /**
     * 1,800,000 ms, so an entry expires once it is more than 30 minutes old.
     */
    private static final long HISTORY_EXPIRATION_TIME = 30 * 60 * 1000;
    private static final int MAX_BLOCKS_PER_ACTION = 5000;
    
    /**
     * Each list is newest-first: the head is what undo reverts next, and trimming drops from the
     * tail.
     */
    private static final Map<UUID, LinkedList<TrailAction>> playerHistories = new ConcurrentHashMap<>();
    private static final Map<UUID, Long> lastCleanupTime = new ConcurrentHashMap<>();
    
    public static class TrailAction {
        public final Map<BlockPos, BlockState> originalStates;
        public final long timestamp;
        public final int blockCount;
        
        /**
         * Both branches copy, so later changes to the caller's map don't reach the snapshot. Above
         * 5000 entries, only the first 5000 in iteration order are kept; for example, 7000 states
         * become 5000 and the rest can't be undone.
         */
        public TrailAction(Map<BlockPos, BlockState> states) {
            if (states.size() > MAX_BLOCKS_PER_ACTION) {
                Map<BlockPos, BlockState> limited = new HashMap<>();
                int count = 0;
                for (Map.Entry<BlockPos, BlockState> entry : states.entrySet()) {
                    if (count++ >= MAX_BLOCKS_PER_ACTION) break;
                    limited.put(entry.getKey(), entry.getValue());
                }
                this.originalStates = limited;
            } else {
                this.originalStates = new HashMap<>(states);
            }
            this.blockCount = originalStates.size();
            this.timestamp = System.currentTimeMillis();
        }
        
        public boolean isExpired() {
            return System.currentTimeMillis() - timestamp > HISTORY_EXPIRATION_TIME;
        }
    }
    
    public static void recordTrail(ServerPlayer player, Map<BlockPos, BlockState> originalStates) {
        // An empty edit is ignored so that undo never pops an entry that changes nothing.
        if (originalStates.isEmpty()) return;
        
        UUID playerId = player.m_20148_();
        LinkedList<TrailAction> history = playerHistories.computeIfAbsent(playerId, k -> new LinkedList<>());
        
        history.addFirst(new TrailAction(originalStates));
        
        while (history.size() > MAX_HISTORY_PER_PLAYER) {
            history.removeLast();
        }
        
        cleanupIfNeeded(playerId);
    }
    
    public static void recordSingleBlock(ServerPlayer player, BlockPos pos, BlockState originalState) {
        Map<BlockPos, BlockState> states = new HashMap<>();
        states.put(pos.m_7949_(), originalState);
        recordTrail(player, states);
    }
    
    public static boolean undoLastTrail(ServerPlayer player) {
        UUID playerId = player.m_20148_();
        LinkedList<TrailAction> history = playerHistories.get(playerId);
        
        if (history == null || history.isEmpty()) {
            return false;
        }
        
        // Removing the entry before the expiry check means an expired action is discarded rather
        // than restored; cleanupExpired then drops any other expired entries.
        TrailAction lastAction = history.removeFirst();
        
        if (lastAction.isExpired()) {
            cleanupExpired(playerId);
            return false;
        }
        
        ServerLevel level = player.m_284548_();
        // States go back into the level the player is in now, since the action stores no level.
        for (Map.Entry<BlockPos, BlockState> entry : lastAction.originalStates.entrySet()) {
            level.m_7731_(entry.getKey(), entry.getValue(), 3);
        }
        
        return true;
    }
    
    public static void clearPlayerHistory(UUID playerId) {
        playerHistories.remove(playerId);
        lastCleanupTime.remove(playerId);
    }
    
    private static void cleanupIfNeeded(UUID playerId) {
        Long lastCleanup = lastCleanupTime.get(playerId);
        long currentTime = System.currentTimeMillis();
        
        // Prunes when this player was never cleaned or more than one minute has passed;
        // performMemoryOptimization scans every player's history, not just this one.
        if (lastCleanup == null || currentTime - lastCleanup > 60000) {
            cleanupExpired(playerId);
            performMemoryOptimization();
            lastCleanupTime.put(playerId, currentTime);
        }
    }
    
    private static void cleanupExpired(UUID playerId) {
        LinkedList<TrailAction> history = playerHistories.get(playerId);
        if (history != null) {
            history.removeIf(TrailAction::isExpired);
            
            // Dropping the cleanup time too makes the next recordTrail prune immediately.
            if (history.isEmpty()) {
                playerHistories.remove(playerId);
                lastCleanupTime.remove(playerId);
            }
        }
    }
    
    public static int getUndoCount(ServerPlayer player) {
        LinkedList<TrailAction> history = playerHistories.get(player.m_20148_());
        if (history == null) return 0;
        
        // Counts the unexpired entries without removing the expired ones.
        return (int) history.stream().filter(action -> !action.isExpired()).count();
    }
    
    public static void clearAll() {
        playerHistories.clear();
        lastCleanupTime.clear();
    }
    
    public static long getEstimatedMemoryUsage() {
        long totalBlocks = 0;
        for (LinkedList<TrailAction> history : playerHistories.values()) {
            for (TrailAction action : history) {
                totalBlocks += action.blockCount;
            }
        }
        // Rough estimate of about 100 bytes per recorded block
        return totalBlocks * 100;
    }
    
    public static void performMemoryOptimization() {
        long memoryUsage = getEstimatedMemoryUsage();
        // 52,428,800 bytes, reached at 524,288 recorded blocks under the 100-byte estimate; past
        // that, every history is cut to its 20 newest entries.
        if (memoryUsage > 50 * 1024 * 1024) {
            for (Map.Entry<UUID, LinkedList<TrailAction>> entry : playerHistories.entrySet()) {
                LinkedList<TrailAction> history = entry.getValue();
                while (history.size() > 20) {
                    history.removeLast();
                }
            }
        }
    }
}
