/*
 * Keeps up to ten region snapshots per player so an edit over a box can be reverted. saveState
 * must run before the region is changed: it captures the box between two corners as a schematic
 * via SchematicManager and stores it with the box's minimum corner. undo pops the newest snapshot
 * and rebuilds the box from it, and both methods first purge snapshots past the expiry time.
 */
package com.seltador.manager;

import com.seltador.schematic.Schematic;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

public class UndoManager {
    private static final int MAX_UNDO_STATES = 10;
    /**
     * 600,000 ms, compared with >, so a state exactly that old is still usable.
     */
    private static final long UNDO_EXPIRY_TIME = 10 * 60 * 1000; // 10 minutes
    
    private static final Map<UUID, LinkedList<UndoState>> undoStates = new HashMap<>();
    
    private static class UndoState {
        final Schematic schematic;
        final BlockPos origin;
        final long timestamp;
        
        UndoState(Schematic schematic, BlockPos origin, long timestamp) {
            this.schematic = schematic;
            this.origin = origin;
            this.timestamp = timestamp;
        }
    }

    public static void saveState(Player player, Level level, BlockPos pos1, BlockPos pos2) {
        UUID uuid = player.m_20148_();
        LinkedList<UndoState> states = undoStates.computeIfAbsent(uuid, k -> new LinkedList<>());
        
        long currentTime = System.currentTimeMillis();
        states.removeIf(state -> currentTime - state.timestamp > UNDO_EXPIRY_TIME);
        
        Schematic schematic = SchematicManager.createSchematic("undo", level, pos1, pos2);
        
        // Minimum corner on each axis, so pos1 and pos2 may be given in either order; undo places
        // the schematic from here.
        BlockPos origin = new BlockPos(
            Math.min(pos1.m_123341_(), pos2.m_123341_()),
            Math.min(pos1.m_123342_(), pos2.m_123342_()),
            Math.min(pos1.m_123343_(), pos2.m_123343_())
        );
        
        states.addLast(new UndoState(schematic, origin, currentTime));
        
        // The list is oldest-first: new states go on the end, and the eleventh push drops the
        // oldest.
        if (states.size() > MAX_UNDO_STATES) {
            states.removeFirst();
        }
    }

    public static boolean undo(Player player, Level level) {
        UUID uuid = player.m_20148_();
        LinkedList<UndoState> states = undoStates.get(uuid);
        
        if (states == null) {
            return false;
        }
        
        // Clean expired states
        long currentTime = System.currentTimeMillis();
        states.removeIf(state -> currentTime - state.timestamp > UNDO_EXPIRY_TIME);
        
        if (states.isEmpty()) {
            return false;
        }
        
        UndoState state = states.removeLast();
        // The snapshot holds no air, so the box is cleared before its blocks are put back.
        Schematic schematic = state.schematic;
        // The cleared box runs from origin to origin plus each dimension minus one; for example, a
        // 3 by 2 by 4 schematic clears 24 positions.
        BlockPos.m_121940_(state.origin, state.origin.m_7918_(schematic.getWidth() - 1,
                schematic.getHeight() - 1, schematic.getDepth() - 1))
            .forEach(pos -> level.m_46597_(pos, Blocks.f_50016_.m_49966_()));
        schematic.placeInWorld(level, state.origin);
        return true;
    }

    public static void clearHistory(Player player) {
        undoStates.remove(player.m_20148_());
    }

    public static int getUndoCount(Player player) {
        LinkedList<UndoState> states = undoStates.get(player.m_20148_());
        // Raw stored count; expired states stay counted until saveState or undo purges them.
        return states != null ? states.size() : 0;
    }
    
    public static void clearPlayerHistory(UUID playerId) {
        undoStates.remove(playerId);
    }
    
    public static void clearAll() {
        undoStates.clear();
    }
}
