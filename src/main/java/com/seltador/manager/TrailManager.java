/*
 * Combines a lazily created shared instance with static per-player maps for a walking trail; the
 * instance holds path width, pattern style, a weighted block palette and preview positions.
 * getAreaAround turns a center into a roughly round patch sized by the width, and
 * getBlockForPosition chooses a palette block for one position according to the style; neither
 * depends on the other. The walking trail does nothing until toggleTrail enables a player, after
 * which each updateTrail call may place that player's TrailStyle block. clearPlayerData drops all
 * three per-player entries.
 */
package com.seltador.manager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class TrailManager {
    private static TrailManager instance;
    private int pathWidth = 1;
    private PathStyle pathStyle = PathStyle.RANDOM;
    private List<PathBlock> palette = new ArrayList<>();
    private Set<BlockPos> previewPositions = new HashSet<>();
    
    private static final Map<UUID, Boolean> trailEnabled = new HashMap<>();
    private static final Map<UUID, TrailStyle> trailStyles = new HashMap<>();
    /**
     * Position last handled by updateTrail, so a block is placed only when the player moves on.
     */
    private static final Map<UUID, BlockPos> lastPositions = new HashMap<>();

    public static TrailManager getInstance() {
        if (instance == null) {
            instance = new TrailManager();
            instance.initializeDefaultPalette();
        }
        return instance;
    }

    /**
     * Only the first two entries are enabled, with weights 0.5 and 0.3, so RANDOM picks them in a
     * 5:3 ratio until the palette is edited.
     */
    private void initializeDefaultPalette() {
        palette.clear();
        palette.add(new PathBlock(Blocks.f_152481_, 0.5f, true));
        palette.add(new PathBlock(Blocks.f_50546_, 0.3f, true));
        palette.add(new PathBlock(Blocks.f_49994_, 0.2f, false));
        palette.add(new PathBlock(Blocks.f_49992_, 0.0f, false));
        palette.add(new PathBlock(Blocks.f_50069_, 0.0f, false));
    }

    public enum PathStyle {
        RANDOM("Random"),
        GRADIENT("Gradient"),
        CHECKERBOARD("Checkerboard"),
        CIRCLE("Circle"),
        LINES("Lines");
        
        public final String name;
        PathStyle(String name) { this.name = name; }
    }

    public static class PathBlock {
        public final Block block;
        public float weight; 
        public boolean enabled;
        
        public PathBlock(Block block, boolean enabled) {
            this.block = block;
            this.weight = 1.0f;
            this.enabled = enabled;
        }

        public PathBlock(Block block, float weight, boolean enabled) {
            this.block = block;
            this.weight = weight;
            this.enabled = enabled;
        }
    }

    public void addToPreview(Set<BlockPos> positions) {
        previewPositions.addAll(positions);
    }

    public void clearPreview() {
        previewPositions.clear();
    }

    public Set<BlockPos> getPreviewPositions() {
        return new HashSet<>(previewPositions);
    }

    public int getPathWidth() {
        return pathWidth;
    }

    public void setPathWidth(int width) {
        this.pathWidth = Math.min(20, Math.max(1, width));
    }

    /**
     * The step grows with width: 1 up to 5, 2 up to 12, then 3; for example, 12 grows to 14, and
     * 19 grows to 22, which is clamped to 20. Only the sign of delta counts, and a delta of zero
     * shrinks the width.
     */
    public void adjustWidth(int delta) {
        int adjustment;
        
        if (pathWidth <= 5) {
            adjustment = 1;
        } else if (pathWidth <= 12) {
            adjustment = 2;
        } else {
            adjustment = 3; 
        }
        
        int newWidth = pathWidth + (delta > 0 ? adjustment : -adjustment);
        setPathWidth(newWidth);
    }

    public PathStyle getPathStyle() {
        return pathStyle;
    }

    public void setPathStyle(PathStyle style) {
        this.pathStyle = style;
    }

    public List<PathBlock> getPalette() {
        // A new list holding the same PathBlock objects, so changing an entry's weight or enabled
        // flag changes the live palette.
        return new ArrayList<>(palette);
    }

    public void setPalette(List<PathBlock> newPalette) {
        this.palette = new ArrayList<>(newPalette);
    }

    public int getPaletteSize() {
        return (int) palette.stream().filter(pb -> pb.enabled).count();
    }

    public void addToPalette(Block block) {
        // Ignored once the palette holds five entries, enabled or not.
        if (palette.size() < 5) {
            palette.add(new PathBlock(block, 1.0f, true));
        }
    }
    
    public void addToPaletteWithWeight(Block block, float weight) {
        if (palette.size() < 5) {
            palette.add(new PathBlock(block, weight, true));
        }
    }

    public void removeFromPalette(int index) {
        if (index >= 0 && index < palette.size()) {
            palette.remove(index);
        }
    }

    public void clearPalette() {
        palette.clear();
    }
    
    public void setBlockWeight(int index, float weight) {
        if (index >= 0 && index < palette.size()) {
            palette.get(index).weight = weight;
        }
    }
    
    public void toggleBlockEnabled(int index) {
        if (index >= 0 && index < palette.size()) {
            palette.get(index).enabled = !palette.get(index).enabled;
        }
    }

    public Set<BlockPos> getAreaAround(BlockPos center) {
        Set<BlockPos> positions = new HashSet<>();
        // Integer halving: width 1 gives radius 0, a single position, and widths 4 and 5 both give
        // radius 2.
        int radius = pathWidth / 2;
        
        // Equal seeds give the same ragged edge and holes; the draws follow loop order, so
        // reordering the loops changes the shape.
        Random rand = new Random(center.m_121878_());
        
        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                BlockPos pos = center.m_7918_(x, 0, z);
                
                float dist = (float) Math.sqrt(x * x + z * z);
                float maxDist = radius + 0.5f;
                
                // Cells within the radius are taken, holes aside; in the half-block band beyond
                // it, the chance falls linearly to zero and is scaled by 0.7. With radius 2,
                // offset (2,1) lies about 2.236 out, giving a chance of 1 − 0.236/0.5 ≈ 0.528, so
                // it is kept with probability about 0.37.
                if (dist <= radius) {
                    positions.add(pos);
                } else if (dist <= maxDist) {
                    float chance = 1.0f - ((dist - radius) / (maxDist - radius));
                    if (rand.nextFloat() < chance * 0.7f) {
                        positions.add(pos);
                    }
                }
                
                // Occasional holes near the center: with radius 2, only the center cell (0 < 0.6)
                // can be removed, with 5% chance, and radius 0 never gets holes.
                if (dist < radius * 0.3f && rand.nextFloat() < 0.05f) {
                    positions.remove(pos);
                }
            }
        }
        
        return positions;
    }

    public Block getBlockForPosition(BlockPos pos) {
        List<PathBlock> enabledBlocks = palette.stream()
            .filter(pb -> pb.enabled && pb.weight > 0)
            .toList();
        
        // With no enabled entry of positive weight, the first enabled entry is used whatever the
        // style, or Blocks.f_152481_ if nothing is enabled.
        if (enabledBlocks.isEmpty()) {
            enabledBlocks = palette.stream()
                .filter(pb -> pb.enabled)
                .toList();
                
            if (enabledBlocks.isEmpty()) {
                return Blocks.f_152481_;
            }
            
            return enabledBlocks.get(0).block;
        }

        switch (pathStyle) {
            case RANDOM:
                Random rand = new Random(pos.m_121878_());
                
                float totalWeight = (float) enabledBlocks.stream().mapToDouble(pb -> pb.weight).sum();
                if (totalWeight <= 0) return enabledBlocks.get(0).block;
                
                float randomValue = rand.nextFloat() * totalWeight;
                float currentWeight = 0;
                
                // Cumulative walk: with weights 0.5 and 0.3 and a draw of 0.6, the running sum 0.5
                // is below it and 0.8 is not, so the second block wins. The final return covers
                // float rounding at the top.
                for (PathBlock pb : enabledBlocks) {
                    currentWeight += pb.weight;
                    if (randomValue <= currentWeight) {
                        return pb.block;
                    }
                }
                
                return enabledBlocks.get(0).block;
                
            case GRADIENT:
                // Bands by summed absolute coordinates: with two blocks, −3 and 4 give 7 % 2 = 1,
                // the second block.
                int gradientIndex = (Math.abs(pos.m_123341_()) + Math.abs(pos.m_123343_())) % enabledBlocks.size();
                return enabledBlocks.get(gradientIndex).block;
                
            case CHECKERBOARD:
                // & 1 yields 0 or 1 even for negative sums, so only the first two usable entries
                // alternate, and with one entry the index is always 0.
                int checkerIndex = ((pos.m_123341_() + pos.m_123343_()) & 1) % enabledBlocks.size();
                return enabledBlocks.get(checkerIndex).block;
                
            case CIRCLE:
                // Rings around the world origin; the long casts keep the squares from overflowing
                // int at large coordinates.
                int dist = (int) Math.sqrt((long) pos.m_123341_() * pos.m_123341_() + (long) pos.m_123343_() * pos.m_123343_());
                return enabledBlocks.get(dist % enabledBlocks.size()).block;
                
            case LINES:
                // Stripes that vary along one coordinate only; the absolute value mirrors them
                // around zero.
                int lineIndex = Math.abs(pos.m_123341_()) % enabledBlocks.size();
                return enabledBlocks.get(lineIndex).block;
                
            default:
                return enabledBlocks.get(0).block;
        }
    }

    public enum TrailStyle {
        GRASS_PATH("Grass Path", Blocks.f_152481_),
        STONE("Stone", Blocks.f_50069_),
        COBBLESTONE("Cobblestone", Blocks.f_50652_),
        WOOD("Wood", Blocks.f_50705_),
        GRAVEL("Gravel", Blocks.f_49994_),
        SAND("Sand", Blocks.f_49992_),
        DIRT("Dirt", Blocks.f_50493_),
        STONE_BRICKS("Stone Bricks", Blocks.f_50222_);

        private final String displayName;
        private final Block block;

        TrailStyle(String displayName, Block block) {
            this.displayName = displayName;
            this.block = block;
        }

        public String getDisplayName() { return displayName; }
        public Block getBlock() { return block; }
    }

    public static boolean toggleTrail(Player player) {
        UUID uuid = player.m_20148_();
        boolean enabled = !trailEnabled.getOrDefault(uuid, false);
        trailEnabled.put(uuid, enabled);
        
        if (enabled) {
            // Seeding with the current position means nothing is placed until the player reaches a
            // different one.
            lastPositions.put(uuid, player.m_20183_().m_7495_());
        } else {
            lastPositions.remove(uuid);
        }
        
        return enabled;
    }

    public static boolean isTrailEnabled(Player player) {
        return trailEnabled.getOrDefault(player.m_20148_(), false);
    }

    public static void setTrailStyle(Player player, TrailStyle style) {
        trailStyles.put(player.m_20148_(), style);
    }

    public static TrailStyle getTrailStyle(Player player) {
        return trailStyles.getOrDefault(player.m_20148_(), TrailStyle.GRASS_PATH);
    }

    public static void updateTrail(Player player, Level level) {
        if (!isTrailEnabled(player)) return;
        
        UUID uuid = player.m_20148_();
        BlockPos currentPos = player.m_20183_().m_7495_();
        BlockPos lastPos = lastPositions.get(uuid);
        
        if (lastPos == null || !lastPos.equals(currentPos)) {
            TrailStyle style = getTrailStyle(player);
            BlockState trailBlock = style.getBlock().m_49966_();
            // Replaces only a block state that passes m_60795_() or whose block is Blocks.f_50440_
            // or Blocks.f_50493_; anything else stays.
            if (level.m_8055_(currentPos).m_60795_() || 
                level.m_8055_(currentPos).m_60734_() == Blocks.f_50440_ ||
                level.m_8055_(currentPos).m_60734_() == Blocks.f_50493_) {
                level.m_46597_(currentPos, trailBlock);
            }
            
            // Recorded even when nothing was placed, so a spot that later becomes replaceable is
            // not changed until the player leaves and returns.
            lastPositions.put(uuid, currentPos);
        }
    }

    public static void clearPlayerData(Player player) {
        clearPlayerData(player.m_20148_());
    }
    
    public static void clearPlayerData(UUID playerId) {
        trailEnabled.remove(playerId);
        trailStyles.remove(playerId);
        lastPositions.remove(playerId);
    }
}
