/*
 * Keeps per-player brush settings and undo history for raising or lowering a circular patch of
 * terrain. The intended sequence is: calculateTerrainChange plans a position-to-state map,
 * applyTerrainChange writes it and returns the states it overwrote, and saveUndoState stores
 * those; undo later pops the newest entry and writes it back. All callers share one instance from
 * getInstance. Its two maps are ConcurrentHashMaps keyed by player UUID, but each player's history
 * deque is a plain ArrayDeque. clearPlayerData drops one player's data, and cleanupExpiredEntries
 * prunes entries older than ten minutes.
 */
package com.seltador.manager;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class LandBuddyManager {
    private static final LandBuddyManager INSTANCE = new LandBuddyManager();

    private final Map<UUID, LandBuddyState> playerStates = new ConcurrentHashMap<>();
    /**
     * Newest entry first: saveUndoState adds at the front and trims the back, and undo polls the
     * front.
     */
    private final Map<UUID, Deque<LandBuddyUndoEntry>> undoHistory = new ConcurrentHashMap<>();

    private static final int MAX_UNDO_ENTRIES = 10;
    private static final long UNDO_EXPIRY_TIME = 600000; // 10 minutes in milliseconds
    /**
     * Layers changed at the circle's centre; the cosine falloff in calculateTerrainChange lowers
     * this toward the rim, but never below 1.
     */
    private static final int LAYERS_PER_OPERATION = 3;

    public static class LandBuddyState {
        private int radius = 3;

        public int getRadius() {
            return radius;
        }

        public void setRadius(int radius) {
            // Clamped to 1..10, so a radius of 8 adjusted by +5 gives 10, and 3 adjusted by -5
            // gives 1.
            this.radius = Math.max(1, Math.min(10, radius));
        }
    }

    public static class LandBuddyUndoEntry {
        private final Map<BlockPos, BlockState> changes;
        private final long timestamp;

        public LandBuddyUndoEntry(Map<BlockPos, BlockState> changes) {
            // Copies the given map, so later changes to the caller's map do not alter this record.
            this.changes = new HashMap<>(changes);
            this.timestamp = System.currentTimeMillis();
        }

        public Map<BlockPos, BlockState> getChanges() {
            return changes;
        }

        /**
         * Checked against the clock on every call, so an entry becomes expired without any cleanup
         * pass having run.
         */
        public boolean isExpired() {
            return System.currentTimeMillis() - timestamp > UNDO_EXPIRY_TIME;
        }
    }

    private LandBuddyManager() {}

    public static LandBuddyManager getInstance() {
        return INSTANCE;
    }

    public LandBuddyState getPlayerState(UUID playerId) {
        // Creates the default state (radius 3) on first use, so this never returns null.
        return playerStates.computeIfAbsent(playerId, k -> new LandBuddyState());
    }

    public void adjustRadius(UUID playerId, int delta) {
        LandBuddyState state = getPlayerState(playerId);
        state.setRadius(state.getRadius() + delta);
    }

    public Map<BlockPos, BlockState> calculateTerrainChange(BlockPos center, int radius,
                                                            boolean raise, ServerLevel level) {
        Map<BlockPos, BlockState> changes = new HashMap<>();

        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                double distance = Math.sqrt(x * x + z * z);
                // Keeps a round footprint: with radius 3, offset (3,1) is skipped because its
                // distance is about 3.16.
                if (distance > radius) continue;

                BlockPos columnBase = new BlockPos(
                        center.m_123341_() + x,
                        center.m_123342_(),
                        center.m_123343_() + z
                );

                double normalizedDistance = distance / radius;
                double falloff = Math.cos(normalizedDistance * Math.PI * 0.5);
                // With radius 4: the centre gives cos 0 = 1, so 3 layers; distance 2 gives about
                // 0.707, and 3 × 0.707 rounds to 2; distance 4 gives 0, which is raised to 1.
                int layersToModify = Math.max(1, (int)Math.round(LAYERS_PER_OPERATION * falloff));

                // Null only when both scans in findTopSolidBlock find no solid block; raising then
                // builds up from the base Y.
                BlockPos topBlock = findTopSolidBlock(level, columnBase);

                if (raise) {
                    if (topBlock != null) {
                        // Layers start one above the top block. Cells that are already solid are
                        // left out of the map, so raising only fills open cells.
                        for (int layer = 1; layer <= layersToModify; layer++) {
                            BlockPos targetPos = topBlock.m_6630_(layer);
                            // 319 is the highest Y this class will write to; lowering uses -64 as
                            // its floor.
                            if (targetPos.m_123342_() > 319) break;

                            BlockState currentState = level.m_8055_(targetPos);
                            if (currentState.m_60795_() || isReplaceable(currentState)) {
                                // Only the last layer is flagged as the future surface, which lets
                                // determineBlockType switch it to Blocks.f_50440_.
                                BlockState newBlock = determineBlockType(level, topBlock, targetPos, layer == layersToModify);
                                changes.put(targetPos, newBlock);
                            }
                        }
                    } else {
                        // Without a top block, layers stack upward from the base Y itself, and
                        // each one takes its type from the cell just below it.
                        for (int layer = 0; layer < layersToModify; layer++) {
                            BlockPos targetPos = new BlockPos(
                                    columnBase.m_123341_(),
                                    columnBase.m_123342_() + layer,
                                    columnBase.m_123343_()
                            );

                            BlockState currentState = level.m_8055_(targetPos);
                            if (currentState.m_60795_() || isReplaceable(currentState)) {
                                BlockState newBlock = determineBlockType(level, targetPos.m_7495_(), targetPos, layer == layersToModify - 1);
                                changes.put(targetPos, newBlock);
                            }
                        }
                    }
                } else {
                    if (topBlock != null) {
                        // Lowering starts at layer 0, so the top block itself is cleared first,
                        // then the cells below it. Only solid cells are changed, and a column with
                        // no top block is left as it is.
                        for (int layer = 0; layer < layersToModify; layer++) {
                            BlockPos targetPos = topBlock.m_6625_(layer);
                            if (targetPos.m_123342_() < -64) break;

                            BlockState currentState = level.m_8055_(targetPos);
                            if (!currentState.m_60795_() && !isReplaceable(currentState)) {
                                changes.put(targetPos, Blocks.f_50016_.m_49966_());
                            }
                        }
                    }
                }
            }
        }

        return changes;
    }

    private BlockPos findTopSolidBlock(ServerLevel level, BlockPos columnBase) {
        int x = columnBase.m_123341_();
        int z = columnBase.m_123343_();

        // Scanning from just above the column base, not from Y 319, leaves out any roof or ceiling
        // over it: the surface found is the one nearest the base.
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(x, columnBase.m_123342_() + 1, z);

        // Climb through any solid blocks above the base, then descend through open space to the first solid block
        while (pos.m_123342_() > -64) {
            BlockState state = level.m_8055_(pos);
            if (!state.m_60795_() && !isReplaceable(state)) {
                pos.m_122184_(0, 1, 0);
                continue;
            }
            // Example: if base+1 is open, checking starts at the base itself; if base+1 through
            // base+3 are solid and base+4 is open, the result is base+3.
            pos.m_122184_(0, -1, 0);

            while (pos.m_123342_() > -64) {
                BlockState below = level.m_8055_(pos);
                if (!below.m_60795_() && !isReplaceable(below)) {
                    // The first solid block below that open cell.
                    return pos.m_7949_();
                }
                pos.m_122184_(0, -1, 0);
            }
            // Reached only when the downward scan passes -64 without finding a solid block; the
            // search then falls through to the fallback scan.
            break;
        }

        // Fall back to a solid block with open space above near the column base
        int searchRange = 20;
        // Runs from 20 above the base down to 20 below, so the highest qualifying Y in that range
        // is returned.
        for (int y = searchRange; y >= -searchRange; y--) {
            BlockPos checkPos = columnBase.m_7918_(0, y, 0);
            if (checkPos.m_123342_() < -64 || checkPos.m_123342_() > 319) {
                continue;
            }

            BlockState state = level.m_8055_(checkPos);
            BlockState above = level.m_8055_(checkPos.m_7494_());

            if (!state.m_60795_() && !isReplaceable(state) &&
                    (above.m_60795_() || isReplaceable(above))) {
                return checkPos;
            }
        }

        return null;
    }

    private BlockState determineBlockType(ServerLevel level, BlockPos surfacePos,
                                          BlockPos targetPos, boolean willBeSurface) {
        Map<Block, Integer> blockCounts = new HashMap<>();

        // Votes over the eight cells around surfacePos at its own Y: blocks passing isNaturalBlock
        // score 2, and any other solid block scores 1.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                if (dx == 0 && dz == 0) continue;

                BlockPos checkPos = surfacePos.m_7918_(dx, 0, dz);
                BlockState state = level.m_8055_(checkPos);

                if (!state.m_60795_() && !isReplaceable(state)) {
                    Block block = state.m_60734_();

                    if (isNaturalBlock(block)) {
                        blockCounts.put(block, blockCounts.getOrDefault(block, 0) + 2);
                    } else {
                        blockCounts.put(block, blockCounts.getOrDefault(block, 0) + 1);
                    }
                }
            }
        }

        BlockState baseState = level.m_8055_(surfacePos);
        if (!baseState.m_60795_() && !isReplaceable(baseState)) {
            Block baseBlock = baseState.m_60734_();
            if (isNaturalBlock(baseBlock)) {
                // The cell itself adds 3 when natural. For example, a natural base with four
                // matching natural neighbours scores 3 + 8 = 11.
                blockCounts.put(baseBlock, blockCounts.getOrDefault(baseBlock, 0) + 3);
            }
        }

        if (!blockCounts.isEmpty()) {
            Block mostCommon = blockCounts.entrySet().stream()
                    .max(Map.Entry.comparingByValue())
                    .map(Map.Entry::getKey)
                    .orElse(Blocks.f_50493_);

            // If the winner is Blocks.f_50493_ or Blocks.f_50546_ and this is the top layer, any
            // Blocks.f_50440_ in the 5 by 5 square at surfacePos's Y makes the result
            // Blocks.f_50440_ instead.
            if (willBeSurface && (mostCommon == Blocks.f_50493_ || mostCommon == Blocks.f_50546_)) {
                for (int dx = -2; dx <= 2; dx++) {
                    for (int dz = -2; dz <= 2; dz++) {
                        BlockPos nearPos = surfacePos.m_7918_(dx, 0, dz);
                        if (level.m_8055_(nearPos).m_60713_(Blocks.f_50440_)) {
                            return Blocks.f_50440_.m_49966_();
                        }
                    }
                }
            }

            return mostCommon.m_49966_();
        }

        // With no solid block around, the choice depends only on the target's Y: below 0, from 0
        // to 59, and 60 or above each take their own branch.
        if (targetPos.m_123342_() < 0) {
            return Blocks.f_50069_.m_49966_();
        } else if (targetPos.m_123342_() < 60) {
            return Blocks.f_50493_.m_49966_();
        } else {
            return getBiomeAppropriateBlock(level, targetPos);
        }
    }

    private BlockState getBiomeAppropriateBlock(ServerLevel level, BlockPos pos) {
        Map<Block, Integer> areaBlocks = new HashMap<>();

        // Counts natural blocks in the 11 by 11 square at the target's own Y. If none are found,
        // the result is Blocks.f_50493_.
        for (int dx = -5; dx <= 5; dx++) {
            for (int dz = -5; dz <= 5; dz++) {
                BlockPos checkPos = new BlockPos(
                        pos.m_123341_() + dx,
                        pos.m_123342_(),
                        pos.m_123343_() + dz
                );

                BlockState state = level.m_8055_(checkPos);
                if (!state.m_60795_() && isNaturalBlock(state.m_60734_())) {
                    areaBlocks.put(state.m_60734_(), areaBlocks.getOrDefault(state.m_60734_(), 0) + 1);
                }
            }
        }

        if (!areaBlocks.isEmpty()) {
            Block mostCommon = areaBlocks.entrySet().stream()
                    .max(Map.Entry.comparingByValue())
                    .map(Map.Entry::getKey)
                    .orElse(Blocks.f_50493_);
            return mostCommon.m_49966_();
        }

        return Blocks.f_50493_.m_49966_();
    }

    private boolean isNaturalBlock(Block block) {
        return block == Blocks.f_50493_ || block == Blocks.f_50440_ ||
                block == Blocks.f_50069_ || block == Blocks.f_49992_ ||
                block == Blocks.f_49994_ || block == Blocks.f_50546_ ||
                block == Blocks.f_50599_ || block == Blocks.f_50195_ ||
                block == Blocks.f_50334_ || block == Blocks.f_50228_ ||
                block == Blocks.f_50122_ || block == Blocks.f_50062_ ||
                block == Blocks.f_49993_ || block == Blocks.f_50394_ ||
                block == Blocks.f_50352_ || block == Blocks.f_50129_ ||
                block == Blocks.f_50127_;
    }

    /**
     * The same test as HolePatchManager.isReplaceable plus three more blocks, so a state that is
     * solid there can count as open here.
     */
    private boolean isReplaceable(BlockState state) {
        Block block = state.m_60734_();
        return state.m_204336_(BlockTags.f_278394_) ||
                state.m_204336_(BlockTags.f_278411_) ||
                block == Blocks.f_50034_ ||
                block == Blocks.f_50359_ ||
                block == Blocks.f_50035_ ||
                block == Blocks.f_50360_ ||
                block == Blocks.f_50036_ ||
                block == Blocks.f_50191_ ||
                block == Blocks.f_50125_ ||
                block == Blocks.f_50037_ ||
                block == Blocks.f_50038_ ||
                block == Blocks.f_152547_ ||
                block == Blocks.f_152545_ ||
                block == Blocks.f_152543_;
    }

    public Map<BlockPos, BlockState> applyTerrainChange(ServerLevel level,
                                                        Map<BlockPos, BlockState> changes) {
        Map<BlockPos, BlockState> originalStates = new HashMap<>();

        List<Map.Entry<BlockPos, BlockState>> sortedChanges = new ArrayList<>(changes.entrySet());
        // The order looks only at entry a's state: when it fails m_60795_, entries sort by rising
        // Y, otherwise by falling Y.
        sortedChanges.sort((a, b) -> {
            boolean isPlacing = !a.getValue().m_60795_();
            if (isPlacing) {
                return Integer.compare(a.getKey().m_123342_(), b.getKey().m_123342_());
            } else {
                return Integer.compare(b.getKey().m_123342_(), a.getKey().m_123342_());
            }
        });

        for (Map.Entry<BlockPos, BlockState> entry : sortedChanges) {
            BlockPos pos = entry.getKey();
            BlockState newState = entry.getValue();

            // Captures each state just before its own write, so it reflects earlier writes in this
            // loop; undo restores exactly these states.
            originalStates.put(pos, level.m_8055_(pos));
            level.m_7731_(pos, newState, 3);
        }

        return originalStates;
    }

    public void saveUndoState(UUID playerId, Map<BlockPos, BlockState> originalStates) {
        // An empty change set adds no entry, so it cannot push a real undo entry further down the
        // history.
        if (originalStates.isEmpty()) return;

        Deque<LandBuddyUndoEntry> history = undoHistory.computeIfAbsent(
                playerId,
                k -> new ArrayDeque<>()
        );

        // Prunes expired entries before adding the new one, then trims the oldest entries until at
        // most 10 remain.
        history.removeIf(LandBuddyUndoEntry::isExpired);

        history.addFirst(new LandBuddyUndoEntry(originalStates));

        while (history.size() > MAX_UNDO_ENTRIES) {
            history.removeLast();
        }
    }

    public boolean undo(UUID playerId, ServerLevel level) {
        Deque<LandBuddyUndoEntry> history = undoHistory.get(playerId);
        if (history == null || history.isEmpty()) return false;

        LandBuddyUndoEntry entry = history.pollFirst();
        // The head entry is removed even when it has expired; in that case nothing is written and
        // false is returned.
        if (entry == null || entry.isExpired()) return false;

        // Restores only the recorded positions, using the same flag 3 that applyTerrainChange
        // used.
        for (Map.Entry<BlockPos, BlockState> change : entry.getChanges().entrySet()) {
            level.m_7731_(change.getKey(), change.getValue(), 3);
        }

        return true;
    }

    public void clearPlayerData(UUID playerId) {
        playerStates.remove(playerId);
        undoHistory.remove(playerId);
    }

    public void cleanupExpiredEntries() {
        // Pruning can leave an empty deque in the map; only clearPlayerData removes a player's
        // key.
        for (Deque<LandBuddyUndoEntry> history : undoHistory.values()) {
            history.removeIf(LandBuddyUndoEntry::isExpired);
        }
    }
}
