/*
 * Plans and applies terrain smoothing around a center position, and keeps each player's settings
 * and undo history in one shared instance. calculateSmoothingChanges samples a disc of column
 * heights, raises deep holes, blends each column toward a Gaussian-weighted average, and picks
 * blocks from a sampled terrain style. It returns a position-to-state map without touching the
 * world. applyChanges writes that map in a fixed order and returns the prior states, which callers
 * hand to saveUndoState so undo can restore them. Settings and history are keyed by player UUID
 * and are dropped together by clearPlayerData.
 */
package com.seltador.manager;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class SmoothBuddyManager {
   /**
    * The only instance; the private constructor keeps others from being created, so every caller
    * shares the same two maps.
    */
   private static final SmoothBuddyManager INSTANCE = new SmoothBuddyManager();
   /**
    * Filled lazily by getPlayerState, so a player has no entry until first asked for.
    */
   private final Map<UUID, SmoothBuddyManager.SmoothBuddyState> playerStates = new ConcurrentHashMap<>();
   /**
    * The newest entry sits at the front of each deque and undo pops from the front, so undo runs
    * last-in first-out.
    */
   private final Map<UUID, Deque<SmoothBuddyManager.SmoothBuddyUndoEntry>> undoHistory = new ConcurrentHashMap<>();
   /**
    * 600000 ms is ten minutes.
    */
   private static final int MAX_UNDO_ENTRIES = 10;
   /**
    * Compared with elapsed wall-clock milliseconds in SmoothBuddyUndoEntry.isExpired; older
    * entries are refused by undo and pruned on the next save.
    */
   private static final long UNDO_EXPIRY_TIME = 600000L;
   /**
    * The values a new SmoothBuddyState starts with.
    */
   private static final int DEFAULT_RADIUS = 5;
   private static final double DEFAULT_STRENGTH = 0.5;
   /**
    * How far findSurfaceHeight searches upward and then downward from its start before falling
    * back to the start height.
    */
   private static final int MAX_HEIGHT_SCAN = 20;

   private SmoothBuddyManager() {
   }

   public static SmoothBuddyManager getInstance() {
      return INSTANCE;
   }

   public SmoothBuddyManager.SmoothBuddyState getPlayerState(UUID playerId) {
      // computeIfAbsent guarantees a state, so the adjust methods never see null.
      return this.playerStates.computeIfAbsent(playerId, k -> new SmoothBuddyManager.SmoothBuddyState());
   }

   public void adjustRadius(UUID playerId, int delta) {
      SmoothBuddyManager.SmoothBuddyState state = this.getPlayerState(playerId);
      // setRadius clamps, so repeated deltas stop at the limits: radius 14 plus 3 stores 15.
      state.setRadius(state.getRadius() + delta);
   }

   public void adjustStrength(UUID playerId, double delta) {
      SmoothBuddyManager.SmoothBuddyState state = this.getPlayerState(playerId);
      // setStrength clamps to 0.1..1.0: 0.5 plus 0.7 stores 1.0.
      state.setStrength(state.getStrength() + delta);
   }

   /**
    * Planning only: the returned map is what applyChanges should write. Radius and strength come
    * from the caller rather than the stored player state. Columns whose rounded target equals
    * their surface contribute nothing.
    */
   public Map<BlockPos, BlockState> calculateSmoothingChanges(
      BlockPos center, int radius, double strength, boolean aggressive, ServerLevel level
   ) {
      Map<BlockPos, BlockState> changes = new HashMap<>();
      Map<BlockPos, Integer> heightMap = this.createHeightMap(level, center, radius);
      Map<BlockPos, Integer> filledHeightMap = this.fillHoles(heightMap, radius);
      // The blur runs on the filled map, but the raw map is passed too, so a column is kept only
      // when its rounded target differs from its real surface.
      Map<BlockPos, Double> smoothedHeights = this.applySmoothingFilter(filledHeightMap, heightMap, radius, strength, aggressive);
      SmoothBuddyManager.TerrainStyle style = this.analyzeTerrainStyle(level, center, radius);

      for (Entry<BlockPos, Double> entry : smoothedHeights.entrySet()) {
         BlockPos columnPos = entry.getKey();
         double targetHeight = entry.getValue();
         // The raw surface, not the filled one, so a filled hole is built up from its actual
         // bottom.
         Integer currentHeight = heightMap.get(columnPos);
         Map<BlockPos, BlockState> columnChanges = this.applyHeightToColumn(level, columnPos, targetHeight, style, currentHeight);
         // Each column only produces positions with its own column coordinates, so putAll never
         // overwrites another column's entries.
         changes.putAll(columnChanges);
      }

      return changes;
   }

   /**
    * Keys are column positions with y forced to 0, and every lookup elsewhere builds keys the same
    * way. Only offsets within Euclidean distance radius are kept: for radius 2, offset (1,2) lies
    * about 2.24 away and is skipped, leaving 13 columns.
    */
   private Map<BlockPos, Integer> createHeightMap(ServerLevel level, BlockPos center, int radius) {
      Map<BlockPos, Integer> heightMap = new HashMap<>();

      for (int x = -radius; x <= radius; x++) {
         for (int z = -radius; z <= radius; z++) {
            double distance = Math.sqrt(x * x + z * z);
            if (distance <= radius) {
               BlockPos columnPos = new BlockPos(center.m_123341_() + x, 0, center.m_123343_() + z);
               // Every column starts its search at the same height, the center's m_123342_ value.
               int surfaceHeight = this.findSurfaceHeight(level, columnPos, center.m_123342_());
               heightMap.put(columnPos, surfaceHeight);
            }
         }
      }

      return heightMap;
   }

   /**
    * Raises columns lying more than 3 below the average of their up to eight neighbours, moving
    * them 70% of the way toward that average. Each pass reads only the previous pass's map, so
    * changes inside a pass don't feed each other. Example: height 60 with neighbours averaging 66
    * gives round(18 + 46.2) = 64. On the next pass 64 is within 3 of 66, so it stays.
    */
   private Map<BlockPos, Integer> fillHoles(Map<BlockPos, Integer> originalHeightMap, int radius) {
      Map<BlockPos, Integer> filledMap = new HashMap<>(originalHeightMap);

      for (int pass = 0; pass < 3; pass++) {
         Map<BlockPos, Integer> tempMap = new HashMap<>();

         for (Entry<BlockPos, Integer> entry : filledMap.entrySet()) {
            BlockPos pos = entry.getKey();
            int currentHeight = entry.getValue();
            List<Integer> neighborHeights = this.getNeighborHeights(filledMap, pos, 1);
            // A column with no neighbours in the map, such as the single column of a radius-0
            // disc, keeps its height.
            if (!neighborHeights.isEmpty()) {
               double avgNeighborHeight = neighborHeights.stream().mapToInt(Integer::intValue).average().orElse(currentHeight);
               if (currentHeight < avgNeighborHeight - 3.0) {
                  int filledHeight = (int)Math.round(currentHeight * 0.3 + avgNeighborHeight * 0.7);
                  tempMap.put(pos, filledHeight);
               } else {
                  tempMap.put(pos, currentHeight);
               }
            } else {
               tempMap.put(pos, currentHeight);
            }
         }

         filledMap = tempMap;
      }

      return filledMap;
   }

   /**
    * The kernel is 5x5 with sigma 1.5, or 7x7 with sigma 2.0 when aggressive. Samples outside the
    * disc are skipped, so edge columns average only the columns that exist. The blurred value is
    * then blended with the column's own filled height by the effective strength.
    */
   private Map<BlockPos, Double> applySmoothingFilter(
      Map<BlockPos, Integer> heightMap, Map<BlockPos, Integer> currentHeights, int radius, double strength, boolean aggressive
   ) {
      Map<BlockPos, Double> smoothedHeights = new HashMap<>();
      int kernelRadius = aggressive ? 3 : 2;

      for (Entry<BlockPos, Integer> entry : heightMap.entrySet()) {
         BlockPos pos = entry.getKey();
         int originalHeight = entry.getValue();
         double weightedSum = 0.0;
         double totalWeight = 0.0;

         for (int dx = -kernelRadius; dx <= kernelRadius; dx++) {
            for (int dz = -kernelRadius; dz <= kernelRadius; dz++) {
               BlockPos samplePos = new BlockPos(pos.m_123341_() + dx, 0, pos.m_123343_() + dz);
               Integer sampleHeight = heightMap.get(samplePos);
               if (sampleHeight != null) {
                  double distance = Math.sqrt(dx * dx + dz * dz);
                  double sigma = aggressive ? 2.0 : 1.5;
                  // In normal mode a diagonal neighbour has weight exp(-2/4.5) ≈ 0.64, and the
                  // corner (2,2) has exp(-8/4.5) ≈ 0.17.
                  double weight = Math.exp(-(distance * distance) / (2.0 * sigma * sigma));
                  weightedSum += sampleHeight * weight;
                  totalWeight += weight;
               }
            }
         }

         if (totalWeight > 0.0) {
            double smoothedHeight = weightedSum / totalWeight;
            // Strength is doubled and capped at 1, so any strength from 0.5 up replaces the height
            // with the blurred value. Strength 0.3 gives 0.6, meaning 40% original and 60%
            // blurred.
            double effectiveStrength = Math.min(strength * 2.0, 1.0);
            double targetHeight = originalHeight * (1.0 - effectiveStrength) + smoothedHeight * effectiveStrength;
            if (aggressive) {
               // Aggressive mode recomputes with triple strength, so 0.3 becomes 0.9 and anything
               // from one third up replaces the height fully.
               effectiveStrength = Math.min(strength * 3.0, 1.0);
               targetHeight = originalHeight * (1.0 - effectiveStrength) + smoothedHeight * effectiveStrength;
            }

            double heightDiff = Math.abs(targetHeight - originalHeight);
            int roundedTarget = (int)Math.round(targetHeight);
            // fillHoles keeps every key, so currentHeights has the same keys as heightMap and this
            // lookup never yields null.
            int actualDiff = Math.abs(roundedTarget - currentHeights.get(pos));
            // Only columns whose rounded target moves the current surface at least one block are
            // returned. Current 64 with a target of 64.4 rounds to 64 and is dropped; a hole that
            // fillHoles raised counts from its real bottom, so its fill is kept.
            if (actualDiff >= 1) {
               smoothedHeights.put(new BlockPos(pos.m_123341_(), 0, pos.m_123343_()), targetHeight);
            }
         }
      }

      return smoothedHeights;
   }

   /**
    * Gathers heights from the square of side 2*range+1 around center, leaving out center itself
    * and positions missing from the map. With range 1 that is at most eight values.
    */
   private List<Integer> getNeighborHeights(Map<BlockPos, Integer> heightMap, BlockPos center, int range) {
      List<Integer> heights = new ArrayList<>();

      for (int dx = -range; dx <= range; dx++) {
         for (int dz = -range; dz <= range; dz++) {
            if (dx != 0 || dz != 0) {
               BlockPos neighborPos = new BlockPos(center.m_123341_() + dx, 0, center.m_123343_() + dz);
               Integer height = heightMap.get(neighborPos);
               if (height != null) {
                  heights.add(height);
               }
            }
         }
      }

      return heights;
   }

   /**
    * A surface is a block that fails both m_60795_ and isReplaceable, under a block that passes
    * either test. The method checks targetY first, then searches upward, then downward. The first
    * match wins, so the nearest surface above beats a closer one below. Example: starting at 64
    * inside a column topped at 67, the upward loop stops at 68 and returns 67.
    */
   private int findSurfaceHeight(ServerLevel level, BlockPos columnPos, int targetY) {
      BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos(columnPos.m_123341_(), targetY, columnPos.m_123343_());
      BlockState currentState = level.m_8055_(mutable);
      BlockState aboveState = level.m_8055_(mutable.m_7494_());
      if (!currentState.m_60795_() && !this.isReplaceable(currentState) && (aboveState.m_60795_() || this.isReplaceable(aboveState))) {
         return targetY;
      } else {
         // Each step tests the pair (y-1, y), so a hit returns y-1; the scan is capped at 320.
         for (int y = targetY + 1; y <= Math.min(targetY + MAX_HEIGHT_SCAN, 320); y++) {
            mutable.m_142448_(y);
            BlockState state = level.m_8055_(mutable);
            BlockState below = level.m_8055_(mutable.m_7495_());
            if (!below.m_60795_() && !this.isReplaceable(below) && (state.m_60795_() || this.isReplaceable(state))) {
               return y - 1;
            }
         }

         for (int y = targetY - 1; y >= Math.max(targetY - MAX_HEIGHT_SCAN, -64); y--) {
            mutable.m_142448_(y);
            BlockState state = level.m_8055_(mutable);
            BlockState above = level.m_8055_(mutable.m_7494_());
            if (!state.m_60795_() && !this.isReplaceable(state) && (above.m_60795_() || this.isReplaceable(above))) {
               return y;
            }
         }

         // No surface within range returns the start height, and callers cannot tell this from a
         // real surface at that height.
         return targetY;
      }
   }

   /**
    * Converts one column's target into block changes relative to its raw surface currentY.
    * Positions that need no change get no entry.
    */
   private Map<BlockPos, BlockState> applyHeightToColumn(
      ServerLevel level, BlockPos columnPos, double targetHeight, SmoothBuddyManager.TerrainStyle style, Integer currentHeight
   ) {
      Map<BlockPos, BlockState> changes = new HashMap<>();
      if (currentHeight == null) {
         return changes;
      } else {
         int targetY = (int)Math.round(targetHeight);
         int currentY = currentHeight;
         if (targetY == currentY) {
            return changes;
         } else {
            if (targetY > currentY) {
               // The top added block gets the surface choice. The block below it gets the
               // subsurface choice only when at least two blocks are added, and the rest get
               // filler. Example: currentY 60 and target 63 give 61 filler, 62 subsurface and 63
               // surface, while target 61 alone gives 61 surface. Positions that fail both open
               // tests are left out, so no existing block is overwritten here.
               for (int y = currentY + 1; y <= targetY; y++) {
                  BlockPos fillPos = new BlockPos(columnPos.m_123341_(), y, columnPos.m_123343_());
                  BlockState currentState = level.m_8055_(fillPos);
                  if (currentState.m_60795_() || this.isReplaceable(currentState)) {
                     BlockState fillBlock;
                     if (y == targetY) {
                        fillBlock = this.getSurfaceBlock(level, fillPos, style);
                     } else if (y == targetY - 1 && targetY - currentY > 1) {
                        fillBlock = this.getSubsurfaceBlock(level, fillPos, style);
                     } else {
                        fillBlock = this.getFillerBlock(level, fillPos, style);
                     }

                     changes.put(fillPos, fillBlock);
                  }
               }
            } else {
               // Clears from currentY down to targetY+1, writing the Blocks.f_50016_ state
               // wherever m_60795_ fails. Positions that already pass are skipped.
               for (int y = currentY; y > targetY; y--) {
                  BlockPos removePos = new BlockPos(columnPos.m_123341_(), y, columnPos.m_123343_());
                  BlockState currentState = level.m_8055_(removePos);
                  if (!currentState.m_60795_()) {
                     changes.put(removePos, Blocks.f_50016_.m_49966_());
                  }
               }

               BlockPos newSurfacePos = new BlockPos(columnPos.m_123341_(), targetY, columnPos.m_123343_());
               BlockState newSurfaceState = level.m_8055_(newSurfacePos);
               // The newly exposed block at the target height is re-topped only when it is
               // Blocks.f_50493_ or Blocks.f_50069_. This checks the world state, which the loop
               // above never plans to change.
               if (newSurfaceState.m_60713_(Blocks.f_50493_) || newSurfaceState.m_60713_(Blocks.f_50069_)) {
                  changes.put(newSurfacePos, this.getSurfaceBlock(level, newSurfacePos, style));
               }
            }

            return changes;
         }
      }
   }

   /**
    * Only presence counts, not the counts themselves. Five candidates are checked in fixed
    * priority, so a single nearby Blocks.f_50440_ beats many of the others. Without any candidate,
    * the style's most common block is used.
    */
   private BlockState getSurfaceBlock(ServerLevel level, BlockPos pos, SmoothBuddyManager.TerrainStyle style) {
      Map<Block, Integer> nearbyBlocks = this.analyzeNearbyBlocks(level, pos, 3);
      if (nearbyBlocks.containsKey(Blocks.f_50440_)) {
         return Blocks.f_50440_.m_49966_();
      } else if (nearbyBlocks.containsKey(Blocks.f_49992_)) {
         return Blocks.f_49992_.m_49966_();
      } else if (nearbyBlocks.containsKey(Blocks.f_49993_)) {
         return Blocks.f_49993_.m_49966_();
      } else if (nearbyBlocks.containsKey(Blocks.f_50599_)) {
         return Blocks.f_50599_.m_49966_();
      } else {
         return nearbyBlocks.containsKey(Blocks.f_50195_) ? Blocks.f_50195_.m_49966_() : style.primaryBlock.m_49966_();
      }
   }

   /**
    * Keeps Blocks.f_49992_ or Blocks.f_49993_ when that is the style's primary block; every other
    * primary yields Blocks.f_50493_.
    */
   private BlockState getSubsurfaceBlock(ServerLevel level, BlockPos pos, SmoothBuddyManager.TerrainStyle style) {
      Block primary = style.primaryBlock;
      return primary != Blocks.f_50440_ && primary != Blocks.f_50599_ && primary != Blocks.f_50195_
         ? (primary != Blocks.f_49992_ && primary != Blocks.f_49993_ ? Blocks.f_50493_.m_49966_() : primary.m_49966_())
         : Blocks.f_50493_.m_49966_();
   }

   /**
    * Returns Blocks.f_50069_ when m_123342_ of pos is negative; otherwise it follows the same rule
    * as getSubsurfaceBlock.
    */
   private BlockState getFillerBlock(ServerLevel level, BlockPos pos, SmoothBuddyManager.TerrainStyle style) {
      if (pos.m_123342_() < 0) {
         return Blocks.f_50069_.m_49966_();
      } else {
         return style.primaryBlock != Blocks.f_49992_ && style.primaryBlock != Blocks.f_49993_
            ? Blocks.f_50493_.m_49966_()
            : style.primaryBlock.m_49966_();
      }
   }

   /**
    * Counts only blocks that isNaturalBlock accepts, in a box (2r+1) wide, 3 high and (2r+1) deep.
    * With radius 3 that is 147 reads, and getSurfaceBlock calls it once for each raised column.
    */
   private Map<Block, Integer> analyzeNearbyBlocks(ServerLevel level, BlockPos center, int radius) {
      Map<Block, Integer> blockCounts = new HashMap<>();

      for (int dx = -radius; dx <= radius; dx++) {
         for (int dy = -1; dy <= 1; dy++) {
            for (int dz = -radius; dz <= radius; dz++) {
               BlockPos checkPos = center.m_7918_(dx, dy, dz);
               BlockState state = level.m_8055_(checkPos);
               if (!state.m_60795_() && this.isNaturalBlock(state.m_60734_())) {
                  blockCounts.put(state.m_60734_(), blockCounts.getOrDefault(state.m_60734_(), 0) + 1);
               }
            }
         }
      }

      return blockCounts;
   }

   /**
    * Samples every second column of the square, not the disc, so radius 5 gives 6x6 = 36 columns.
    * Columns whose search returns the start height are skipped, which also drops real surfaces at
    * exactly that height.
    */
   private SmoothBuddyManager.TerrainStyle analyzeTerrainStyle(ServerLevel level, BlockPos center, int radius) {
      Map<Block, Integer> blockCounts = new HashMap<>();
      int totalY = 0;
      int countY = 0;

      for (int x = -radius; x <= radius; x += 2) {
         for (int z = -radius; z <= radius; z += 2) {
            BlockPos columnPos = new BlockPos(center.m_123341_() + x, 0, center.m_123343_() + z);
            int height = this.findSurfaceHeight(level, columnPos, center.m_123342_());
            if (height != center.m_123342_()) {
               BlockPos surfacePos = new BlockPos(columnPos.m_123341_(), height, columnPos.m_123343_());
               BlockState state = level.m_8055_(surfacePos);
               if (this.isNaturalBlock(state.m_60734_())) {
                  blockCounts.put(state.m_60734_(), blockCounts.getOrDefault(state.m_60734_(), 0) + 1);
                  totalY += height;
                  countY++;
               }
            }
         }
      }

      // With no counted column the default is Blocks.f_50440_. Among tied counts, max keeps the
      // first block in HashMap iteration order.
      Block mostCommon = blockCounts.entrySet().stream().max(Entry.comparingByValue()).map(Entry::getKey).orElse(Blocks.f_50440_);
      // Integer division truncates, so heights 64 and 67 average to 65. With no samples the
      // average defaults to 64.
      int avgHeight = countY > 0 ? totalY / countY : 64;
      Holder<Biome> biomeHolder = level.m_204166_(center);
      return new SmoothBuddyManager.TerrainStyle(mostCommon, avgHeight, biomeHolder);
   }

   /**
    * An allow-list of 19 blocks compared by identity. A block missing from it never becomes the
    * style's primary block or a nearby candidate.
    */
   private boolean isNaturalBlock(Block block) {
      return block == Blocks.f_50440_
         || block == Blocks.f_50493_
         || block == Blocks.f_50546_
         || block == Blocks.f_50599_
         || block == Blocks.f_50195_
         || block == Blocks.f_50069_
         || block == Blocks.f_50334_
         || block == Blocks.f_50122_
         || block == Blocks.f_50228_
         || block == Blocks.f_152550_
         || block == Blocks.f_49992_
         || block == Blocks.f_49993_
         || block == Blocks.f_49994_
         || block == Blocks.f_50062_
         || block == Blocks.f_50394_
         || block == Blocks.f_50352_
         || block == Blocks.f_50127_
         || block == Blocks.f_50354_
         || block == Blocks.f_50129_;
   }

   /**
    * True for two block tags plus ten listed blocks. findSurfaceHeight treats these as open space,
    * and raising places blocks into them.
    */
   private boolean isReplaceable(BlockState state) {
      Block block = state.m_60734_();
      return state.m_204336_(BlockTags.f_278394_)
         || state.m_204336_(BlockTags.f_278411_)
         || block == Blocks.f_50034_
         || block == Blocks.f_50359_
         || block == Blocks.f_50035_
         || block == Blocks.f_50360_
         || block == Blocks.f_50036_
         || block == Blocks.f_50125_
         || block == Blocks.f_50191_
         || block == Blocks.f_50130_
         || block == Blocks.f_50037_
         || block == Blocks.f_50038_;
   }

   /**
    * Returns what each key held just before its write, ready for saveUndoState.
    */
   public Map<BlockPos, BlockState> applyChanges(ServerLevel level, Map<BlockPos, BlockState> changes) {
      Map<BlockPos, BlockState> originalStates = new HashMap<>();
      List<Entry<BlockPos, BlockState>> sortedChanges = new ArrayList<>(changes.entrySet());
      // Removals first, top down; then placements, bottom up
      sortedChanges.sort((a, b) -> {
         if (a.getValue().m_60795_() != b.getValue().m_60795_()) {
            return a.getValue().m_60795_() ? -1 : 1;
         } else {
            return a.getValue().m_60795_()
               ? -Integer.compare(a.getKey().m_123342_(), b.getKey().m_123342_())
               : Integer.compare(a.getKey().m_123342_(), b.getKey().m_123342_());
         }
      });

      for (Entry<BlockPos, BlockState> entry : sortedChanges) {
         // Keys are unique, so no position is written twice and each read captures the state from
         // before this call.
         originalStates.put(entry.getKey(), level.m_8055_(entry.getKey()));
         level.m_7731_(entry.getKey(), entry.getValue(), 3);
      }

      return originalStates;
   }

   /**
    * An empty map is ignored, so a change that did nothing does not take an undo slot. Expired
    * entries are pruned before the new entry is added, and the back is then trimmed to 10.
    */
   public void saveUndoState(UUID playerId, Map<BlockPos, BlockState> originalStates) {
      if (!originalStates.isEmpty()) {
         Deque<SmoothBuddyManager.SmoothBuddyUndoEntry> history = this.undoHistory.computeIfAbsent(playerId, k -> new ArrayDeque<>());
         history.removeIf(SmoothBuddyManager.SmoothBuddyUndoEntry::isExpired);
         history.addFirst(new SmoothBuddyManager.SmoothBuddyUndoEntry(originalStates));

         while (history.size() > MAX_UNDO_ENTRIES) {
            history.removeLast();
         }
      }
   }

   public boolean undo(UUID playerId, ServerLevel level) {
      Deque<SmoothBuddyManager.SmoothBuddyUndoEntry> history = this.undoHistory.get(playerId);
      if (history != null && !history.isEmpty()) {
         // The newest entry is removed even when it has expired. In that case false is returned
         // and older entries are not tried.
         SmoothBuddyManager.SmoothBuddyUndoEntry entry = history.pollFirst();
         if (entry != null && !entry.isExpired()) {
            // Restores in HashMap order, not the sorted order applyChanges used.
            for (Entry<BlockPos, BlockState> change : entry.getChanges().entrySet()) {
               level.m_7731_(change.getKey(), change.getValue(), 3);
            }

            return true;
         } else {
            return false;
         }
      } else {
         return false;
      }
   }

   public void clearPlayerData(UUID playerId) {
      this.playerStates.remove(playerId);
      this.undoHistory.remove(playerId);
   }

   /**
    * Setters clamp radius to 2..15 and strength to 0.1..1.0; the initial values are assigned
    * directly.
    */
   public static class SmoothBuddyState {
      private int radius = DEFAULT_RADIUS;
      private double strength = DEFAULT_STRENGTH;

      public int getRadius() {
         return this.radius;
      }

      public void setRadius(int radius) {
         // Example: setRadius(20) stores 15 and setRadius(0) stores 2.
         this.radius = Math.max(2, Math.min(15, radius));
      }

      public double getStrength() {
         return this.strength;
      }

      public void setStrength(double strength) {
         this.strength = Math.max(0.1, Math.min(1.0, strength));
      }
   }

   /**
    * The constructor copies the map, so later edits to the caller's map don't reach it, but
    * getChanges returns the entry's own map.
    */
   public static class SmoothBuddyUndoEntry {
      private final Map<BlockPos, BlockState> changes;
      private final long timestamp;

      public SmoothBuddyUndoEntry(Map<BlockPos, BlockState> changes) {
         this.changes = new HashMap<>(changes);
         this.timestamp = System.currentTimeMillis();
      }

      public Map<BlockPos, BlockState> getChanges() {
         return this.changes;
      }

      public boolean isExpired() {
         // The comparison is strict, so an entry exactly at the limit still counts as valid.
         return System.currentTimeMillis() - this.timestamp > UNDO_EXPIRY_TIME;
      }
   }

   /**
    * Built by analyzeTerrainStyle; block choices read primaryBlock.
    */
   private static class TerrainStyle {
      final Block primaryBlock;
      final int averageHeight;
      final Holder<Biome> biome;

      TerrainStyle(Block primaryBlock, int averageHeight, Holder<Biome> biome) {
         this.primaryBlock = primaryBlock;
         this.averageHeight = averageHeight;
         this.biome = biome;
      }
   }
}
