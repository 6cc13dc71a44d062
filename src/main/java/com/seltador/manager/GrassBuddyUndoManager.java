/*
 * Keeps a per-player stack of snapshot maps recorded by paintGrass. saveState first drops expired
 * snapshots, then pushes the newest to the front and caps the stack at ten. undo pops the newest
 * snapshot and restores its blocks with flag 3 only if it is no older than ten minutes.
 */
package com.seltador.manager;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;

public class GrassBuddyUndoManager {
    /**
     * Each deque holds the newest state first; the map entry is created on first save and removed
     * only by clearHistory or clearAll.
     */
    private static final Map<UUID, Deque<UndoState>> undoHistory = new ConcurrentHashMap<>();
    private static final int MAX_UNDO_STATES = 10;
    private static final long EXPIRATION_TIME = 10 * 60 * 1000; // 10 minutes
    
    public static class UndoState {
        public final Map<BlockPos, BlockState> blocks;
        public final long timestamp;
        
        public UndoState(Map<BlockPos, BlockState> blocks) {
            this.blocks = new HashMap<>(blocks);
            this.timestamp = System.currentTimeMillis();
        }
        
        public boolean isExpired() {
            return System.currentTimeMillis() - timestamp > EXPIRATION_TIME;
        }
    }
    
    public static void saveState(Player player, Map<BlockPos, BlockState> blocks) {
        Deque<UndoState> history = undoHistory.computeIfAbsent(player.m_20148_(), k -> new ArrayDeque<>());
        
        // Remove expired states
        history.removeIf(UndoState::isExpired);
        
        // Add new state
        history.addFirst(new UndoState(blocks));
        
        // Limit history size
        while (history.size() > MAX_UNDO_STATES) {
            // An eleventh state drops the oldest, keeping ten.
            history.removeLast();
        }
    }
    
    public static boolean undo(Player player, ServerLevel level) {
        Deque<UndoState> history = undoHistory.get(player.m_20148_());
        if (history == null || history.isEmpty()) {
            return false;
        }
        
        UndoState state = history.pollFirst();
        // An expired state is discarded here and the call returns false; older states stay until
        // the next saveState purges them.
        if (state == null || state.isExpired()) {
            return false;
        }
        
        // Restore blocks
        for (Map.Entry<BlockPos, BlockState> entry : state.blocks.entrySet()) {
            // Each recorded position is set back to its saved state; for paintGrass those states
            // are the air blocks that were there before painting.
            level.m_7731_(entry.getKey(), entry.getValue(), 3);
        }
        
        return true;
    }
    
    public static void clearHistory(Player player) {
        undoHistory.remove(player.m_20148_());
    }
    
    public static void clearAll() {
        undoHistory.clear();
    }
}
