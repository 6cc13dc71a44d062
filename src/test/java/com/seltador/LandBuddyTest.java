/*
 * Drives the Land Buddy in one shared game session. Right-click raises the ground under the aim in
 * layers that taper towards the rim, and sneaking lowers it. UP and DOWN change the radius on
 * client and server, Ctrl+Z undoes, and render reports the ring drawn around the aimed block. Each
 * test aims down from y 70 over its own column, and tests that change the radius set it back to 3,
 * the value the others expect.
 */
package com.seltador;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.seltador.manager.LandBuddyManager;

import java.lang.reflect.Field;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The Land Buddy raises, lowers, resizes, undoes and shows its ring; each test works on its own spot. */
class LandBuddyTest {
    private static Main game;

    @BeforeAll
    static void start() {
        game = Main.start();
        game.run("give seltador:land_buddy");
    }

    /** Looks straight down from above (x, 63, z), farther than a block click reaches. */
    private static void aimAt(int x, int z) {
        game.run("tp " + x + ".5 70 " + z + ".5");
        game.run("look 0 90");
    }

    /** Waits out the radius keys' 100 ms debounce, then presses. */
    private static List<String> press(String key) {
        game.run("tick 2");
        return game.run("key " + key);
    }

    private static String last(List<String> lines) {
        return lines.get(lines.size() - 1);
    }

    @Test
    void raisesAndWithShiftLowersTheAimedArea() {
        aimAt(200, 200);
        // At the default radius 3 the aimed column gains three layers, y 64 to 66.
        game.run("use");
        assertEquals(List.of("200 64 200 minecraft:grass_block", "200 65 200 minecraft:grass_block",
                "200 66 200 minecraft:grass_block", "3 blocks"), game.run("show 200 64 200 200 70 200"));

        aimAt(210, 200);
        game.run("sneak on");
        // Sneaking lowers instead: the column loses y 61 to 63 and keeps the dirt at y 60.
        game.run("use");
        game.run("sneak off");
        assertEquals(List.of("210 60 200 minecraft:dirt", "1 blocks"), game.run("show 210 60 200 210 63 200"));

        // Looking straight up from y 70 finds no ground.
        game.run("look 0 -90");
        assertTrue(game.run("use").contains("[actionbar] Target too far or no solid ground found"));

        // Under a roof the ground is raised, not the roof.
        game.run("fill 215 75 195 225 75 205 minecraft:stone");
        aimAt(220, 200);
        game.run("use");
        assertEquals(List.of("220 64 200 minecraft:grass_block", "220 65 200 minecraft:grass_block",
                "220 66 200 minecraft:grass_block", "220 75 200 minecraft:stone", "4 blocks"),
                game.run("show 220 64 200 220 80 200"));
    }

    @Test
    void upAndDownChangeTheRadius() {
        // Radius goes from 3 to 4, printed once by each side.
        assertEquals(List.of("[actionbar] Land Buddy radius: 4", "[actionbar] Land Buddy radius: 4"), press("UP"));
        aimAt(230, 200);
        game.run("use");
        // Radius 4 reaches the column 4 away, no farther.
        assertEquals(List.of("234 64 200 minecraft:grass_block", "1 blocks"), game.run("show 234 64 200 235 64 200"));
        // Back to 3 for the tests that follow.
        assertTrue(press("DOWN").contains("[actionbar] Land Buddy radius: 3"));
    }

    @Test
    void ctrlZUndoesTheNewestOperationFirst() {
        aimAt(250, 200);
        game.run("use");
        aimAt(260, 200);
        game.run("use");
        game.run("ctrl on");
        // The later operation, at x 260, is undone first.
        assertTrue(game.run("key Z").contains("[actionbar] Land Buddy operation undone"));
        assertEquals("0 blocks", last(game.run("show 260 64 200 260 66 200")));
        assertEquals("3 blocks", last(game.run("show 250 64 200 250 66 200")));
        game.run("key Z");
        assertEquals("0 blocks", last(game.run("show 250 64 200 250 66 200")));
        game.run("ctrl off");
    }

    @Test
    void renderShowsTheRingAroundTheAimedBlock() {
        aimAt(270, 200);
        // The line box spans 3.2 either side of the column centre (270.5, 200.5), flat at y 64.01.
        assertEquals(List.of("lines: 180 vertices, box 267.3 64.01 197.3 .. 273.7 64.01 203.7"), game.run("render"));
    }

    @Test
    void radiusStaysWithinOneToTenOnBothSides() {
        // From 3, two presses reach 1; the third must stay at 1.
        for (int i = 0; i < 2; i++) press("DOWN");
        // Client and server each report their radius.
        assertEquals(List.of("[actionbar] Land Buddy radius: 1", "[actionbar] Land Buddy radius: 1"), press("DOWN"));
        // Nine presses go from 1 to 10; the next must stay at 10.
        for (int i = 0; i < 9; i++) press("UP");
        assertEquals(List.of("[actionbar] Land Buddy radius: 10", "[actionbar] Land Buddy radius: 10"), press("UP"));
        // Seven presses bring the radius from 10 back to 3.
        for (int i = 0; i < 7; i++) press("DOWN");
    }

    @Test
    void layersTaperToTheRimAndTakeTheGroundsBlock() {
        aimAt(300, 200);
        game.run("use");
        // Radius 3 along x: 3, 3, 3 layers at distance 0-1, 2 at distance 2, 1 at the rim, none beyond.
        List<String> row = game.run("show 296 64 200 304 70 200");
        // 3 + 2 × 3 + 2 × 2 + 2 × 1 = 15: the centre and distance 1 give 3 each, distance 2 gives
        // 2, and the rim gives 1.
        assertEquals("15 blocks", last(row));
        // Column 298, at distance 2, reaches y 65; column 303, on the rim, reaches only y 64.
        assertTrue(row.containsAll(List.of("298 65 200 minecraft:grass_block", "303 64 200 minecraft:grass_block")));

        // Stone ground reaching four blocks past the aim on each side; the raised layers copy it.
        game.run("fill 306 63 196 314 63 204 minecraft:stone");
        aimAt(310, 200);
        game.run("use");
        assertEquals(List.of("310 64 200 minecraft:stone", "310 65 200 minecraft:stone", "310 66 200 minecraft:stone",
                "3 blocks"), game.run("show 310 64 200 310 70 200"));
    }

    @Test
    @SuppressWarnings("unchecked")
    void undoExpiresAfterTenMinutes() throws Exception {
        aimAt(320, 200);
        game.run("use");
        UUID id = Minecraft.m_91087_().f_91074_.m_20148_();
        Field history = LandBuddyManager.class.getDeclaredField("undoHistory");
        history.setAccessible(true);
        Field stamp = LandBuddyManager.LandBuddyUndoEntry.class.getDeclaredField("timestamp");
        stamp.setAccessible(true);
        // undoHistory is an instance field, so it is read from the object getInstance returns.
        Deque<LandBuddyManager.LandBuddyUndoEntry> entries =
                ((Map<UUID, Deque<LandBuddyManager.LandBuddyUndoEntry>>) history.get(LandBuddyManager.getInstance())).get(id);
        for (LandBuddyManager.LandBuddyUndoEntry entry : entries) {
            // 600 001 ms is ten minutes and one millisecond; every entry of this player is set.
            stamp.setLong(entry, System.currentTimeMillis() - 600_001);
        }

        game.run("ctrl on");
        assertTrue(game.run("key Z").contains("[actionbar] No Land Buddy operations to undo"));
        game.run("ctrl off");
        // The expired raise stays.
        assertEquals("3 blocks", last(game.run("show 320 64 200 320 66 200")));
    }
}
