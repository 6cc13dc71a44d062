// Stand-in for Minecraft's LevelLightEngine: queued light rechecks and sky light per column. The stand-in has
// no light-emitting blocks, so block light is always 0; sky light is 15 above a column's highest occluding
// block and 0 below it (no sideways spread).
package net.minecraft.world.level.lighting;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class LevelLightEngine {
    private final Level level;
    /** Columns (x, z packed) waiting for a recheck. */
    private final Set<Long> pending = new LinkedHashSet<>();
    /** Highest sky-blocking y per rechecked column; columns never rechecked use the flat world's surface. */
    private final Map<Long, Integer> skyTop = new HashMap<>();

    public LevelLightEngine(Level level) {
        this.level = level;
    }

    public void m_7174_(BlockPos pos) {
        pending.add(column(pos.m_123341_(), pos.m_123343_()));
    }

    public boolean hasLightWork() {
        return !pending.isEmpty();
    }

    /** Rechecks every queued column; returns how many were done. */
    public int runLightUpdates() {
        int done = 0;
        for (long col : pending) {
            int x = (int) (col >> 32), z = (int) col;
            BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(x, 0, z);
            int top = level.getMinBuildHeight() - 1;
            for (int y = level.getMaxBuildHeight() - 1; y >= level.getMinBuildHeight(); y--) {
                if (level.m_8055_(pos.set(x, y, z)).m_60815_()) {
                    top = y;
                    break;
                }
            }
            skyTop.put(col, top);
            done++;
        }
        pending.clear();
        return done;
    }

    public int getSkyLight(BlockPos pos) {
        int top = skyTop.getOrDefault(column(pos.m_123341_(), pos.m_123343_()), Level.FLAT_SURFACE_Y);
        return pos.m_123342_() > top ? 15 : 0;
    }

    public int getBlockLight(BlockPos pos) {
        return 0;
    }

    public int getRawBrightness(BlockPos pos, int skyDarken) {
        return Math.max(getSkyLight(pos) - skyDarken, getBlockLight(pos));
    }

    private static long column(int x, int z) {
        return ((long) x << 32) | (z & 0xFFFFFFFFL);
    }
}
