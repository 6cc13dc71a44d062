/*
 * Scatters short grass, tall grass and flowers over a disc of ground around a point. Per-player
 * radius and chances are kept in a lazily created singleton, and a separate set of static
 * client-side values has its own setters and getters. paintGrass visits each column in the disc,
 * finds a ground block in tag BlockTags.f_144274_ with air above it, and rolls a random number to
 * choose a flower, a two-half tall plant, or short grass. It places the choice with flag 3 and
 * hands the replaced states to GrassBuddyUndoManager as one undo entry.
 */
package com.seltador.manager;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

public class GrassBuddyManager {
    /**
     * Created on the first getInstance call; every caller then shares this one object.
     */
    private static GrassBuddyManager instance;
    /**
     * Per-UUID settings; getSettings creates an entry with default values on first access.
     */
    private final Map<UUID, PlayerSettings> playerSettings = new ConcurrentHashMap<>();
    
    // Client-side settings
    private static int clientRadius = 3;
    private static float clientTallGrassChance = 0.3f;
    private static float clientFlowerChance = 0.1f;
    
    public static class PlayerSettings {
        public int radius = 3;
        public float tallGrassChance = 0.3f; // 30% tall grass
        public float flowerChance = 0.1f; // 10% flowers
    }
    
    /**
     * Twelve fixed default states; paintGrass picks one uniformly at random for each flower
     * placement.
     */
    private static final BlockState[] FLOWERS = {
        Blocks.f_50111_.m_49966_(),
        Blocks.f_50112_.m_49966_(),
        Blocks.f_50113_.m_49966_(),
        Blocks.f_50114_.m_49966_(),
        Blocks.f_50115_.m_49966_(),
        Blocks.f_50116_.m_49966_(),
        Blocks.f_50117_.m_49966_(),
        Blocks.f_50118_.m_49966_(),
        Blocks.f_50119_.m_49966_(),
        Blocks.f_50120_.m_49966_(),
        Blocks.f_50121_.m_49966_(),
        Blocks.f_50071_.m_49966_()
    };
    
    private GrassBuddyManager() {}
    
    public static GrassBuddyManager getInstance() {
        if (instance == null) {
            instance = new GrassBuddyManager();
        }
        return instance;
    }
    
    public PlayerSettings getSettings(Player player) {
        // computeIfAbsent means this never returns null, and callers change the stored object
        // directly.
        return playerSettings.computeIfAbsent(player.m_20148_(), k -> new PlayerSettings());
    }
    
    public void updateSettings(Player player, int radius, float tallGrassChance, float flowerChance) {
        PlayerSettings settings = getSettings(player);
        // Values are clamped: a radius of 15 becomes 10, 0 becomes 1, and a chance of 1.5 becomes
        // 1.
        settings.radius = Math.max(1, Math.min(10, radius));
        settings.tallGrassChance = Math.max(0, Math.min(1, tallGrassChance));
        settings.flowerChance = Math.max(0, Math.min(1, flowerChance));
    }
    
    public void paintGrass(ServerLevel level, Player player, BlockPos center) {
        PlayerSettings settings = getSettings(player);
        // A new Random is made for each call, so placements are not repeatable between calls.
        Random random = new Random();
        Map<BlockPos, BlockState> originalBlocks = new HashMap<>();
        
        // Circle area around center
        for (int x = -settings.radius; x <= settings.radius; x++) {
            for (int z = -settings.radius; z <= settings.radius; z++) {
                // Check if within circle
                if (x*x + z*z <= settings.radius * settings.radius) {
                    BlockPos pos = center.m_7918_(x, 0, z);
                    
                    // Find ground level
                    BlockPos groundPos = findGroundLevel(level, pos);
                    // A column with no ground found in the scan window is skipped.
                    if (groundPos == null) continue;
                    
                    BlockPos plantPos = groundPos.m_7494_();
                    BlockState belowState = level.m_8055_(groundPos);
                    BlockState currentState = level.m_8055_(plantPos);
                    
                    // Check if suitable for grass
                    if (belowState.m_204336_(BlockTags.f_144274_) && currentState.m_60795_()) {
                        // The state is recorded before any placement, so undo puts back exactly
                        // what was there, which is air here.
                        originalBlocks.put(plantPos, currentState);
                        
                        // Random decoration
                        float roll = random.nextFloat();
                        
                        BlockState newState = null;
                        
                        if (roll < settings.flowerChance) {
                            // Place flower
                            newState = FLOWERS[random.nextInt(FLOWERS.length)];
                        } else if (roll < settings.flowerChance + settings.tallGrassChance) {
                            // Place tall grass
                            if (level.m_8055_(plantPos.m_7494_()).m_60795_()) {
                                originalBlocks.put(plantPos.m_7494_(), level.m_8055_(plantPos.m_7494_()));
                                
                                // Place lower part
                                level.m_7731_(plantPos, 
                                    Blocks.f_50359_.m_49966_().m_61124_(
                                        DoublePlantBlock.f_52858_, 
                                        DoubleBlockHalf.LOWER
                                    ), 
                                    3
                                );
                                
                                // Place upper part
                                level.m_7731_(
                                    plantPos.m_7494_(),
                                    Blocks.f_50359_.m_49966_().m_61124_(
                                        DoublePlantBlock.f_52858_,
                                        DoubleBlockHalf.UPPER
                                    ),
                                    3
                                );
                                // Both halves are already placed, so the single-block placement
                                // below is skipped.
                                continue;
                            } else {
                                // Not enough room, place short grass instead
                                newState = Blocks.f_50034_.m_49966_();
                            }
                        } else {
                            // Default to short grass if no other conditions met
                            newState = Blocks.f_50034_.m_49966_();
                        }
                        
                        // Every branch that reaches here has set newState, so this check always
                        // passes.
                        if (newState != null) {
                            level.m_7731_(plantPos, newState, 3);
                        }
                    }
                }
            }
        }
        
        // Save to undo
        if (!originalBlocks.isEmpty()) {
            // Only calls that changed at least one cell push an entry, and each call becomes one
            // undo step.
            GrassBuddyUndoManager.saveState(player, originalBlocks);
        }
    }
    
    private BlockPos findGroundLevel(ServerLevel level, BlockPos pos) {
        // Search down from a reasonable starting point
        BlockPos searchPos = new BlockPos(pos.m_123341_(), pos.m_123342_() + 5, pos.m_123343_());
        
        for (int y = 0; y < 15; y++) {
            BlockPos current = searchPos.m_6625_(y);
            BlockState state = level.m_8055_(current);
            BlockState above = level.m_8055_(current.m_7494_());
            
            // The first match from the top wins, so the highest tagged block with air directly
            // above it is used.
            if (state.m_204336_(BlockTags.f_144274_) && above.m_60795_()) {
                return current;
            }
        }
        
        return null;
    }
    
    public void clearSettings(Player player) {
        // The next getSettings call recreates the default values.
        playerSettings.remove(player.m_20148_());
    }
    
    // Client-side setters
    public static void setClientRadius(int radius) {
        // The same clamp as updateSettings, applied to the shared static.
        clientRadius = Math.max(1, Math.min(10, radius));
    }
    
    public static void setClientTallGrassChance(float chance) {
        clientTallGrassChance = Math.max(0, Math.min(1, chance));
    }
    
    public static void setClientFlowerChance(float chance) {
        clientFlowerChance = Math.max(0, Math.min(1, chance));
    }
    
    // Client-side getters
    public int getRadius() {
        // These instance getters return the client statics, not anything from playerSettings.
        return clientRadius;
    }
    
    public float getTallGrassChance() {
        return clientTallGrassChance;
    }
    
    public float getFlowerChance() {
        return clientFlowerChance;
    }
}
