/*
 * Holds two independent corner positions per player in static maps keyed by UUID. A selection
 * exists only once both corners are set, and getSelectionVolume turns the pair into a block count.
 */
package com.seltador.manager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

public class SelectionManager {
    private static final Map<UUID, BlockPos> pos1Map = new HashMap<>();
    private static final Map<UUID, BlockPos> pos2Map = new HashMap<>();

    public static void setPos1(Player player, BlockPos pos) {
        pos1Map.put(player.m_20148_(), pos);
    }

    public static void setPos2(Player player, BlockPos pos) {
        pos2Map.put(player.m_20148_(), pos);
    }

    public static BlockPos getPos1(Player player) {
        return pos1Map.get(player.m_20148_());
    }

    public static BlockPos getPos2(Player player) {
        return pos2Map.get(player.m_20148_());
    }

    public static boolean hasSelection(Player player) {
        UUID uuid = player.m_20148_();
        // Either corner alone is not a selection, so setting pos1 twice without pos2 still returns
        // false.
        return pos1Map.containsKey(uuid) && pos2Map.containsKey(uuid);
    }

    public static void clearSelection(Player player) {
        UUID uuid = player.m_20148_();
        pos1Map.remove(uuid);
        pos2Map.remove(uuid);
    }

    public static int getSelectionVolume(Player player) {
        BlockPos p1 = getPos1(player);
        BlockPos p2 = getPos2(player);
        // Without both corners the volume is 0. Corners (0,0,0) and (2,1,3) give 3*2*4 = 24, since
        // both ends of each axis are counted.
        if (p1 == null || p2 == null) return 0;
        int width = Math.abs(p1.m_123341_() - p2.m_123341_()) + 1;
        int height = Math.abs(p1.m_123342_() - p2.m_123342_()) + 1;
        int depth = Math.abs(p1.m_123343_() - p2.m_123343_()) + 1;
        return width * height * depth;
    }

    public static void clearPlayerData(UUID playerId) {
        pos1Map.remove(playerId);
        pos2Map.remove(playerId);
    }
}
