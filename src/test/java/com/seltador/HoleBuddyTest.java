/*
 * Exercises the Hole Buddy in one shared game session. Each test digs or clears air in the flat
 * world, right-clicks the grass on a hole's north rim, and reads the result back through show. The
 * tests cover the fill itself, which block it uses, the limits on distance, depth, size and reach
 * along a trench, and Ctrl+Z undo with its thirty-minute expiry. Each test works at its own x and
 * z.
 */
package com.seltador;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.seltador.manager.HolePatchHistory;
import com.seltador.network.NetworkHandler;
import com.seltador.network.packet.PatchHolePacket;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The Hole Buddy fills a pit dug in the flat world and undoes it; each test works on its own spot. */
class HoleBuddyTest {
    private static Main game;

    @BeforeAll
    static void start() {
        game = Main.start();
        game.run("give seltador:hole_buddy");
    }

    /** Digs a 2x2 pit 3 deep at (x..x+1, 61..63, z..z+1). */
    private static void digPit(int x, int z) {
        // Twelve blocks of air, down from the surface at y 63.
        game.run("fill " + x + " 61 " + z + " " + (x + 1) + " 63 " + (z + 1) + " minecraft:air");
    }

    /** Right-clicks the grass at (x, 63, z - 1), on the north rim of whatever lies at z. */
    private static List<String> clickRim(int x, int z) {
        // Stands on the surface three blocks north of the row at z, facing the rim block at z - 1.
        game.run("tp " + x + ".5 64 " + (z - 3) + ".5");
        game.run("lookat " + x + " 63 " + (z - 1));
        return game.run("use");
    }

    private static String pit(int x, int z) {
        // The last line of show is the count of blocks in the box.
        List<String> lines = game.run("show " + x + " 61 " + z + " " + (x + 1) + " 63 " + (z + 1));
        return lines.get(lines.size() - 1);
    }

    private static boolean startsWith(List<String> lines, String prefix) {
        return lines.stream().anyMatch(line -> line.startsWith(prefix));
    }

    @Test
    void fillsAPitDugBesideTheClickedBlock() {
        digPit(100, 100);
        assertTrue(startsWith(clickRim(100, 100), "[actionbar] Patched hole with 12 blocks"));
        List<String> filled = game.run("show 100 61 100 101 63 101");
        // Twelve block lines come first, so index 12 holds the count.
        assertEquals("12 blocks", filled.get(12));
        assertTrue(filled.containsAll(List.of("100 61 100 minecraft:dirt", "101 62 101 minecraft:dirt",
                "100 63 100 minecraft:grass_block", "101 63 101 minecraft:grass_block")));

        // The pit is now full, so the same click finds no hole.
        assertTrue(clickRim(100, 100).contains("[actionbar] No hole found adjacent to this block"));
    }

    @Test
    void ctrlZUndoesTheNewestPatchFirst() {
        digPit(120, 100);
        digPit(130, 100);
        clickRim(120, 100);
        clickRim(130, 100);
        game.run("ctrl on");
        // Undoes the pit at x 130 first, leaving the one at x 120 filled.
        assertTrue(startsWith(game.run("key Z"), "[actionbar] Patch undone"));
        assertEquals("0 blocks", pit(130, 100));
        assertEquals("12 blocks", pit(120, 100));
        game.run("key Z");
        assertEquals("0 blocks", pit(120, 100));
        game.run("ctrl off");
    }

    @Test
    void fillTakesTheBlockAroundEachSpot() {
        // The stone reaches three blocks past the pit on every side, so every block bordering it
        // is stone.
        game.run("fill 137 61 97 144 63 104 minecraft:stone");
        digPit(140, 100);
        clickRim(140, 100);
        List<String> filled = game.run("show 140 61 100 141 63 101");
        assertEquals("12 blocks", filled.get(12));
        // The first 12 lines are the filled blocks.
        assertTrue(filled.stream().limit(12).allMatch(line -> line.endsWith("minecraft:stone")), filled.toString());
    }

    @Test
    void detectionStopsAtItsLimits() {
        // The server refuses a target more than 16 blocks from the player.
        clickRim(160, 100);
        // After clickRim the player stands at (160.5, 64, 97.5), about 19.5 blocks from z 117 and
        // past the 16-block limit.
        NetworkHandler.CHANNEL.sendToServer(new PatchHolePacket(new BlockPos(160, 63, 117)));
        assertTrue(game.run("tick").contains("[actionbar] Too far away!"));

        // A shaft is filled down to 20 blocks deep, not 21.
        game.run("fill 160 43 100 160 63 100 minecraft:air");
        assertTrue(clickRim(160, 100).contains("[actionbar] No valid hole found"));
        // Stone at the bottom leaves 20 open blocks, y 44 to 63.
        game.run("setblock 160 43 100 minecraft:stone");
        assertTrue(startsWith(clickRim(160, 100), "[actionbar] Patched hole with 20 blocks"));

        // A hole of more than 500 open positions is refused, not partly filled.
        game.run("fill 100 59 140 110 63 150 minecraft:air");
        assertTrue(clickRim(105, 140).contains("[actionbar] No valid hole found"));

        // A trench is filled only within 10 blocks of the spot found (x 169) on each side.
        game.run("fill 150 63 120 189 63 120 minecraft:air");
        // The trench runs 40 blocks, x 150 to 189. The fill covers 169 ± 10, which is x 159 to
        // 179, 21 blocks.
        assertTrue(startsWith(clickRim(170, 120), "[actionbar] Patched hole with 21 blocks"));
        List<String> trench = game.run("show 150 63 120 189 63 120");
        assertEquals(List.of("159 63 120 minecraft:grass_block", "179 63 120 minecraft:grass_block"),
                List.of(trench.get(0), trench.get(20)));
    }

    @Test
    @SuppressWarnings("unchecked")
    void undoExpiresAfterThirtyMinutes() throws Exception {
        digPit(200, 100);
        clickRim(200, 100);
        UUID id = Minecraft.m_91087_().f_91074_.m_20148_();
        Field histories = HolePatchHistory.class.getDeclaredField("playerHistories");
        histories.setAccessible(true);
        Field stamp = HolePatchHistory.PatchAction.class.getDeclaredField("timestamp");
        stamp.setAccessible(true);
        for (HolePatchHistory.PatchAction action : ((Map<UUID, List<HolePatchHistory.PatchAction>>) histories.get(null)).get(id)) {
            // 1 800 001 ms is thirty minutes and one millisecond before now. Every entry of the
            // player is set, not only the newest.
            stamp.setLong(action, System.currentTimeMillis() - 1_800_001);
        }

        game.run("ctrl on");
        assertTrue(game.run("key Z").contains("[actionbar] No patches to undo"));
        game.run("ctrl off");
        // The expired patch stays in place.
        assertEquals("12 blocks", pit(200, 100));
    }
}
