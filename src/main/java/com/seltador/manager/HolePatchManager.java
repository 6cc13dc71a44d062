/*
 * Finds and plans a fill for a hole in the ground. The flow is fixed: analyzeAndGetFill calls
 * findHolePositions, which finds the hole floor with findBottom and the fill ceiling with
 * findSurfaceLevel, then flood-fills the cells between them; each cell then gets a block from
 * determineFillBlock. Throughout, a state is "open" when it passes m_60795_ or isReplaceable, and
 * "solid" when it passes neither. Planning and writing are separate calls: the map is only written
 * to the world when the caller passes it to applyFill. No state is kept between calls.
 */
package com.seltador.manager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class HolePatchManager {
    /**
     * Upper bound on the fill size. findHolePositions keeps collecting until it holds 501 cells,
     * so analyzeAndGetFill can tell a hole that is too large from one of exactly 500.
     */
    private static final int MAX_HOLE_SIZE = 500;
    /**
     * Number of single steps findBottom takes downward before it gives up and returns null.
     */
    private static final int MAX_SEARCH_DEPTH = 20;
    /**
     * Half-width of the square used both for sampling surface columns and for bounding the flood
     * fill on X and Z, giving 21 by 21 columns.
     */
    private static final int MAX_SEARCH_RADIUS = 10;

    public static Map<BlockPos, BlockState> analyzeAndGetFill(Level level, BlockPos startPos) {
        Set<BlockPos> holePositions = findHolePositions(level, startPos);
        // Returns null, not an empty map, both when no hole is found and when the hole is over 500
        // cells, so callers must check for null before calling applyFill.
        if (holePositions.isEmpty() || holePositions.size() > MAX_HOLE_SIZE) {
            return null;
        }

        Map<BlockPos, BlockState> fillMap = new HashMap<>();
        for (BlockPos pos : holePositions) {
            // Each cell is judged against the world as it is now, before any fill is placed, so
            // neighbouring hole cells still count as open rather than as their planned block.
            BlockState fillBlock = determineFillBlock(level, pos);
            fillMap.put(pos, fillBlock);
        }

        return fillMap;
    }

    private static Set<BlockPos> findHolePositions(Level level, BlockPos startPos) {
        Set<BlockPos> positions = new HashSet<>();
        Queue<BlockPos> toCheck = new LinkedList<>();
        Set<BlockPos> checked = new HashSet<>();

        toCheck.add(startPos);

        // Null when no solid block lies within 20 steps below the start; an empty set then makes
        // analyzeAndGetFill return null.
        BlockPos bottomPos = findBottom(level, startPos);
        if (bottomPos == null) return positions;

        // Heights are sampled around the floor column, so the fill stops at the typical ground
        // level nearby rather than at the start height.
        int surfaceY = findSurfaceLevel(level, bottomPos);
        if (surfaceY == -1) return positions;

        toCheck.clear();
        toCheck.add(bottomPos);
        checked.clear();

        // The fill grows through 6-connected open or replaceable positions, within 10 blocks of
        // the bottom on X and Z and between the bottom Y and surfaceY inclusive, and stops once
        // 501 positions are collected, so a hole past the limit is seen as too large.
        while (!toCheck.isEmpty() && positions.size() <= MAX_HOLE_SIZE) {
            BlockPos current = toCheck.poll();

            // A cell can be queued more than once before it is polled, so the checked set is
            // tested again when the cell is polled.
            if (checked.contains(current)) continue;
            checked.add(current);

            BlockState currentState = level.m_8055_(current);
            // A solid cell is marked checked but neither added nor expanded, so solid cells form
            // the walls of the fill.
            if (!currentState.m_60795_() && !isReplaceable(currentState)) continue;
            if (current.m_123342_() > surfaceY) continue;

            positions.add(current);

            for (BlockPos adjacent : getAdjacentPositions(current)) {
                if (!checked.contains(adjacent) &&
                        isWithinRadius(adjacent, bottomPos, MAX_SEARCH_RADIUS) &&
                        adjacent.m_123342_() >= bottomPos.m_123342_() && adjacent.m_123342_() <= surfaceY) {
                    toCheck.add(adjacent);
                }
            }
        }

        return positions;
    }

    private static BlockPos findBottom(Level level, BlockPos startPos) {
        BlockPos current = startPos;
        for (int searchDepth = 0; searchDepth < MAX_SEARCH_DEPTH; searchDepth++) {
            BlockPos below = current.m_7495_();
            BlockState belowState = level.m_8055_(below);
            if (!belowState.m_60795_() && !isReplaceable(belowState)) {
                return current;
            }
            current = below;
        }
        return null;
    }

    private static int findSurfaceLevel(Level level, BlockPos centerPos) {
        List<Integer> surfaceHeights = new ArrayList<>();

        for (int dx = -MAX_SEARCH_RADIUS; dx <= MAX_SEARCH_RADIUS; dx += 3) {
            for (int dz = -MAX_SEARCH_RADIUS; dz <= MAX_SEARCH_RADIUS; dz += 3) {
                // Of the sampled offsets (-10, -7, -4, -1, 2, 5, 8), only -1 has magnitude below
                // 2, so this skips just the column at (-1, -1), leaving 48 columns.
                if (Math.abs(dx) < 2 && Math.abs(dz) < 2) continue;

                BlockPos checkPos = centerPos.m_7918_(dx, 0, dz);
                // Each column is scanned 20 blocks up; the first Y where that block is solid and
                // the one above is open is its surface height.
                for (int y = centerPos.m_123342_(); y < centerPos.m_123342_() + 20; y++) {
                    BlockPos pos = new BlockPos(checkPos.m_123341_(), y, checkPos.m_123343_());
                    BlockState state = level.m_8055_(pos);
                    BlockState aboveState = level.m_8055_(pos.m_7494_());

                    if (!state.m_60795_() && !isReplaceable(state) &&
                            (aboveState.m_60795_() || isReplaceable(aboveState))) {
                        surfaceHeights.add(y);
                        break;
                    }
                }
            }
        }

        if (surfaceHeights.isEmpty()) return -1;

        Map<Integer, Integer> frequencyMap = new HashMap<>();
        for (Integer height : surfaceHeights) {
            frequencyMap.put(height, frequencyMap.getOrDefault(height, 0) + 1);
        }

        // Returns the most frequent height, so heights 64, 64, 65 give 64. When counts tie, the
        // winner depends on HashMap iteration order.
        return frequencyMap.entrySet().stream()
                .max(Map.Entry.comparingByValue())
                .map(Map.Entry::getKey)
                .orElse(-1);
    }

    private static BlockState determineFillBlock(Level level, BlockPos pos) {
        Map<Block, Integer> blockCounts = new HashMap<>();

        // Votes among the six neighbours, counting each solid block once per face.
        for (BlockPos adjacent : getAdjacentPositions(pos)) {
            BlockState state = level.m_8055_(adjacent);
            if (!state.m_60795_() && !isReplaceable(state)) {
                Block block = state.m_60734_();
                if (block != Blocks.f_50034_ &&
                        block != Blocks.f_50359_ &&
                        block != Blocks.f_50035_ &&
                        block != Blocks.f_50360_) {
                    blockCounts.put(block, blockCounts.getOrDefault(block, 0) + 1);
                }
            }
        }

        // With no solid neighbour, the block depends only on Y: cells below 60 get
        // Blocks.f_50069_, and all others get Blocks.f_50493_.
        if (blockCounts.isEmpty()) {
            return pos.m_123342_() < 60 ? Blocks.f_50069_.m_49966_() : Blocks.f_50493_.m_49966_();
        }

        // Example: neighbours Blocks.f_50069_, Blocks.f_50069_ and Blocks.f_50493_ give
        // Blocks.f_50069_ with 2 votes.
        Block mostCommon = blockCounts.entrySet().stream()
                .max(Map.Entry.comparingByValue())
                .map(Map.Entry::getKey)
                .orElse(Blocks.f_50493_);

        BlockState aboveState = level.m_8055_(pos.m_7494_());
        // Because the fill is not yet placed, a hole cell that lies under another hole cell also
        // counts as at the surface.
        boolean atSurface = aboveState.m_60795_() || isReplaceable(aboveState);

        // Grass stays only at the surface; a covered spot takes dirt instead.
        if (!atSurface && mostCommon == Blocks.f_50440_) {
            return Blocks.f_50493_.m_49966_();
        }

        return mostCommon.m_49966_();
    }

    /**
     * These six neighbours serve both the flood-fill spread and determineFillBlock's vote.
     */
    private static List<BlockPos> getAdjacentPositions(BlockPos pos) {
        return Arrays.asList(
                pos.m_122012_(),
                pos.m_122019_(),
                pos.m_122029_(),
                pos.m_122024_(),
                pos.m_7494_(),
                pos.m_7495_()
        );
    }

    /**
     * Square bound on X and Z only; the caller limits Y separately.
     */
    private static boolean isWithinRadius(BlockPos pos, BlockPos center, int radius) {
        int dx = Math.abs(pos.m_123341_() - center.m_123341_());
        int dz = Math.abs(pos.m_123343_() - center.m_123343_());
        return dx <= radius && dz <= radius;
    }

    /**
     * A state that passes counts as open everywhere in this class, so it neither stops the flood
     * fill nor votes in determineFillBlock.
     */
    private static boolean isReplaceable(BlockState state) {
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
                block == Blocks.f_50038_;
    }

    /**
     * Writes each entry with flag 3, in the map's iteration order; the states it replaces are not
     * kept.
     */
    public static void applyFill(ServerLevel level, Map<BlockPos, BlockState> fillMap) {
        for (Map.Entry<BlockPos, BlockState> entry : fillMap.entrySet()) {
            level.m_7731_(entry.getKey(), entry.getValue(), 3);
        }
    }
}
