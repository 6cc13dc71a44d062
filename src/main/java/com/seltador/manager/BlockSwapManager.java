package com.seltador.manager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Replaces blocks in bulk and keeps properties the new block shares with the old one.
 */
public class BlockSwapManager {
    
    /**
     * Swaps blocks at the given positions with a new block state, preserving compatible properties
     */
    public static void swapBlocks(Level level, Set<BlockPos> positions, BlockState newState, ServerPlayer player) {
        // On the client side this returns without placing or recording anything.
        if (!(level instanceof ServerLevel serverLevel)) return;
        
        // Store original states for undo
        Map<BlockPos, BlockState> originalStates = new HashMap<>();
        for (BlockPos pos : positions) {
            // Immutable key so a mutable position from the set can't change the entry later.
            // Recorded before any placement, so history holds the pre-swap states.
            originalStates.put(pos.m_7949_(), level.m_8055_(pos));
        }
        
        // Record the swap for undo
        BlockSwapHistory.recordSwap(player, originalStates);
        
        // Perform the swap preserving compatible properties
        for (BlockPos pos : positions) {
            // Same immutable form as at recording; BlockPos equality is by coordinates.
            BlockState originalState = originalStates.get(pos.m_7949_());
            
            // Copy compatible properties from original to new block
            BlockState stateToPlace = copyCompatibleProperties(originalState, newState);
            
            // Set the new block with proper flags
            serverLevel.m_7731_(pos, stateToPlace, 11); // Updates neighbors
        }
        
        // Send block updates after all changes
        for (BlockPos pos : positions) {
            // Runs only after every block is placed.
            serverLevel.m_5518_().m_7174_(pos);
        }
    }
    
    /**
     * Copies compatible properties from the original block state to the new block state
     */
    private static BlockState copyCompatibleProperties(BlockState from, BlockState to) {
        // Only properties the new block also has are copied, e.g. a stair's facing survives a swap
        // to another stair.
        BlockState result = to;
        
        // Get all properties from the original state
        for (Property<?> property : from.m_61147_()) {
            // Check if the new block has the same property
            if (to.m_61138_(property)) {
                // Copy the property value using a helper method to handle generics
                result = copyProperty(from, result, property);
            }
        }
        
        return result;
    }
    
    /**
     * Helper method to copy a property value with proper generic type handling
     */
    private static <T extends Comparable<T>> BlockState copyProperty(BlockState from, BlockState to, Property<T> property) {
        // Binding T makes getValue's result fit setValue's parameter type.
        return to.m_61124_(property, from.m_61143_(property));
    }
    
    /**
     * Alternative method without player parameter
     */
    public static void swapBlocks(Level level, Set<BlockPos> positions, BlockState newState) {
        // Just swap without undo support when no player is provided
        for (BlockPos pos : positions) {
            // No property copying and no undo record on this path.
            level.m_46597_(pos, newState);
        }
    }
}
