/*
 * Keeps each player's saved schematics and a per-player clipboard schematic in static HashMaps
 * keyed by UUID, and mirrors saved schematics as .nbt files under schematics/<uuid>/.
 * createSchematic builds a Schematic from a box of world blocks. saveSchematic and deleteSchematic
 * change the in-memory list first and then the file. loadSchematics rebuilds the lists from disk,
 * so until it runs, memory holds only schematics saved since startup. clearPlayerData drops a
 * player's memory entries without touching files.
 */
package com.seltador.manager;

import com.seltador.schematic.Schematic;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class SchematicManager {
    /**
     * Saved schematics per player. Entries added through saveSchematic are unique by name, because
     * same-named ones are removed first.
     */
    private static final Map<UUID, List<Schematic>> playerSchematics = new HashMap<>();
    /**
     * One clipboard schematic per player, kept only in memory and never written to disk by this
     * class.
     */
    private static final Map<UUID, Schematic> clipboards = new HashMap<>();

    /**
     * Corners may come in any order, because each axis takes min and max. For example, pos1
     * (5,10,2) and pos2 (3,8,4) give a box from (3,8,2) to (5,10,4), which is 3x3x3.
     */
    public static Schematic createSchematic(String name, Level level, BlockPos pos1, BlockPos pos2) {
        int minX = Math.min(pos1.m_123341_(), pos2.m_123341_());
        int minY = Math.min(pos1.m_123342_(), pos2.m_123342_());
        int minZ = Math.min(pos1.m_123343_(), pos2.m_123343_());
        int maxX = Math.max(pos1.m_123341_(), pos2.m_123341_());
        int maxY = Math.max(pos1.m_123342_(), pos2.m_123342_());
        int maxZ = Math.max(pos1.m_123343_(), pos2.m_123343_());

        // The +1 counts both corner blocks, so equal corners give a 1x1x1 schematic.
        int width = maxX - minX + 1;
        int height = maxY - minY + 1;
        int depth = maxZ - minZ + 1;

        Schematic schematic = new Schematic(name, width, height, depth);

        // Every position in the box is passed to addBlock, which leaves air out.
        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    BlockPos worldPos = new BlockPos(x, y, z);
                    // Offsets are taken from the min corner, so stored positions run from 0 to
                    // width-1, height-1 and depth-1 wherever the box sits in the world.
                    BlockPos relativePos = new BlockPos(x - minX, y - minY, z - minZ);
                    BlockState state = level.m_8055_(worldPos);
                    schematic.addBlock(relativePos, state);
                }
            }
        }

        return schematic;
    }

    /**
     * The schematic is added to memory before the write. It stays listed even if writing fails. A
     * repeated name replaces the older entry, as the file of that name is overwritten.
     */
    public static void saveSchematic(Player player, Schematic schematic) {
        UUID uuid = player.m_20148_();
        List<Schematic> schematics = playerSchematics.computeIfAbsent(uuid, k -> new ArrayList<>());
        schematics.removeIf(s -> s.getName().equals(schematic.getName()));
        schematics.add(schematic);
        saveToFile(uuid, schematic);
    }

    public static List<Schematic> getSchematics(Player player) {
        // Returns the stored list itself, so changes by callers alter memory but not files. An
        // unknown player gets a new empty list that is not put into the map.
        return playerSchematics.getOrDefault(player.m_20148_(), new ArrayList<>());
    }

    public static void deleteSchematic(Player player, String name) {
        UUID uuid = player.m_20148_();
        List<Schematic> schematics = playerSchematics.get(uuid);
        // A file is deleted only when the player has a list in memory, whether or not any entry
        // matched the name.
        if (schematics != null) {
            schematics.removeIf(s -> s.getName().equals(name));
            deleteFile(uuid, name);
        }
    }

    public static void setClipboard(Player player, Schematic schematic) {
        clipboards.put(player.m_20148_(), schematic);
    }

    public static Schematic getClipboard(Player player) {
        return clipboards.get(player.m_20148_());
    }

    private static void saveToFile(UUID playerUUID, Schematic schematic) {
        // This is a relative path, so it resolves against the process's working directory.
        File dir = new File("schematics/" + playerUUID.toString());
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File file = new File(dir, schematic.getName() + ".nbt");
        try {
            // Canonical paths resolve "..". A name like ../x would land in schematics/ rather than
            // the player's folder, so it fails this check and the IOException is only logged.
            if (!isInsideDirectory(dir, file)) {
                throw new IOException("Schematic file " + file + " is outside " + dir);
            }
            CompoundTag tag = schematic.save();
            NbtIo.m_128944_(tag, file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void deleteFile(UUID playerUUID, String name) {
        File dir = new File("schematics/" + playerUUID.toString());
        File file = new File(dir, name + ".nbt");
        try {
            // This is the same containment check as saveToFile. A name resolving outside the
            // player's folder leaves the disk untouched.
            if (!isInsideDirectory(dir, file)) {
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // The boolean result of delete is not checked.
        if (file.exists()) {
            file.delete();
        }
    }

    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        // Path.startsWith compares whole name elements, so schematics/abc does not count as inside
        // schematics/ab.
        return file.getCanonicalFile().toPath().startsWith(dir.getCanonicalFile().toPath());
    }

    /**
     * Reads every .nbt file one folder below schematics/ and puts each player's list into the map,
     * replacing any list already there. A missing schematics folder is created and nothing is
     * loaded.
     */
    public static void loadSchematics(MinecraftServer server) {
        File schematicsDir = new File("schematics");
        if (!schematicsDir.exists()) {
            schematicsDir.mkdirs();
            return;
        }

        File[] playerDirs = schematicsDir.listFiles(File::isDirectory);
        if (playerDirs != null) {
            for (File playerDir : playerDirs) {
                try {
                    // A folder name that is not a UUID throws here, and the whole folder is
                    // skipped.
                    UUID playerUUID = UUID.fromString(playerDir.getName());
                    List<Schematic> schematics = new ArrayList<>();

                    File[] schematicFiles = playerDir.listFiles((dir, name) -> name.endsWith(".nbt"));
                    if (schematicFiles != null) {
                        for (File file : schematicFiles) {
                            try {
                                // A file that fails to read with an IOException is logged and
                                // skipped, and the rest of the folder still loads.
                                CompoundTag tag = NbtIo.m_128937_(file);
                                Schematic schematic = Schematic.load(tag);
                                schematics.add(schematic);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Empty results are not stored, which leaves any earlier entry for that player
                    // in place.
                    if (!schematics.isEmpty()) {
                        playerSchematics.put(playerUUID, schematics);
                    }
                } catch (IllegalArgumentException e) {
                    // Directory name is not a player UUID; skip it
                }
            }
        }
    }

    public static void clearPlayerData(UUID playerId) {
        // Clears memory only. The player's files stay and come back on the next loadSchematics.
        playerSchematics.remove(playerId);
        clipboards.remove(playerId);
    }
}
