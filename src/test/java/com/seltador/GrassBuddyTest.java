/*
 * Drives one shared game session through the Grass Buddy: the settings screen and keys, painting a
 * disc of plants, the limits on its settings, which ground gets planted, holding use, and Ctrl+Z
 * undo with its ten-minute expiry. Tests act only through run commands and read back their output
 * lines. Two steps bypass that: settings are pushed straight to the server as packets, and undo
 * entries are aged by reflection. The game and the server's settings persist between tests, so
 * each test that changes them clears what it painted and sets radius 3, tall grass 30% and flowers
 * 10% again.
 */
package com.seltador;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.seltador.manager.GrassBuddyUndoManager;
import com.seltador.network.NetworkHandler;
import com.seltador.network.packet.UpdateGrassSettingsPacket;

import java.lang.reflect.Field;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.main.Main;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The Grass Buddy paints plants, takes its settings, undoes and shows its panel. */
class GrassBuddyTest {
    private static final String UNDONE = "[actionbar] Grass painting undone!";
    private static final String NOTHING = "[actionbar] Nothing to undo";
    /**
     * Started once for the whole class, so world changes and server settings carry over from one
     * test to the next.
     */
    private static Main game;

    @BeforeAll
    static void start() {
        game = Main.start();
        game.run("give seltador:grass_buddy");
    }

    /** Holds right-click while looking at the block; ticks after it so the next paint is not held back. */
    private static void paint(String x, String y, String z) {
        game.run("lookat " + x + " " + y + " " + z);
        game.run("use");
        game.run("tick 2");
    }

    /**
     * Releases Ctrl after the press so later keys in the shared session are not read as Ctrl
     * combinations; returns what the press printed.
     */
    private static List<String> undo() {
        game.run("ctrl on");
        List<String> out = game.run("key Z");
        game.run("ctrl off");
        return out;
    }

    /** Sets the server's settings as the screen's Apply does. */
    private static void settings(int radius, float tallGrass, float flowers) {
        // Goes straight to the server without the screen's sliders; the server's own limits still
        // apply, as the bounds test shows with radius 0 and out-of-range chances.
        NetworkHandler.CHANNEL.sendToServer(new UpdateGrassSettingsPacket(radius, tallGrass, flowers));
        // Lets the server handle the packet before the next paint reads the values.
        game.run("tick");
    }

    @Test
    void paintsAsTheScreenAndKeysSetUndoesAndShowsItsPanel() {
        // The panel starts at the defaults: radius 3, tall grass 30%, flowers 10%.
        assertTrue(game.run("hud").containsAll(List.of("Grass Buddy", "Radius: ", "3", "30%", "10%")));

        game.run("key G");
        assertEquals("screen \"Grass Buddy Settings\"", game.run("screen").get(0));
        game.run("mouse 320 120"); // radius slider at half: 5
        game.run("mouse 200 170"); // tall grass 0%
        game.run("mouse 440 220"); // flowers 100%
        game.run("click Apply");
        assertTrue(game.run("hud").containsAll(List.of("5", "0%", "100%")));
        // DOWN lowers the applied radius 5 by one, so the paint below uses radius 4.
        assertEquals(List.of("[actionbar] Radius: 4"), game.run("key DOWN"));

        paint("0", "63", "13"); // hits 0 63 10
        // The box spans 5 either side of the hit column (0, 10) and y 64 to 65; its last line is
        // the block count.
        List<String> painted = game.run("show -5 64 5 5 65 15");
        // 49 is the number of columns with dx² + dz² ≤ 16, for example 9 in the row dx = 0 and 1
        // in each of the rows dx = ±4.
        assertEquals("49 blocks", painted.get(painted.size() - 1)); // a disc of radius 4, one plant high
        // With tall grass at 0% and flowers at 100%, every plant must be a flower.
        assertTrue(painted.stream().noneMatch(line -> line.contains("grass")), painted.toString());

        assertTrue(undo().contains(UNDONE));
        assertEquals(List.of("0 blocks"), game.run("show -5 64 5 5 65 15"));

        game.run("key G");
        // These clicks move the three sliders back to the defaults, which the next assertion
        // checks on the panel.
        game.run("mouse 272 120");
        game.run("mouse 272 170");
        game.run("mouse 224 220");
        game.run("click Apply");
        assertTrue(game.run("hud").containsAll(List.of("3", "30%", "10%")));
    }

    @Test
    void chancesAndRadiusAreBoundedAndTallGrassNeedsRoom() {
        settings(0, 5f, -1f); // kept as radius 1, tall grass 100%, flowers 0%
        // Glass one block above the hit leaves no room there for a tall plant's upper half.
        game.run("setblock 15 65 9 minecraft:glass");
        paint("20", "63", "12"); // hits 15 63 9
        // Radius 1 covers the hit and its four neighbours. The four with room get both tall-grass
        // halves and the hit column under the glass gets short grass, so 4 × 2 + 1, plus the
        // glass, makes 10.
        assertEquals(List.of(
                "15 64 8 minecraft:tall_grass[half=lower]",
                "15 65 8 minecraft:tall_grass[half=upper]",
                "14 64 9 minecraft:tall_grass[half=lower]",
                "15 64 9 minecraft:grass",
                "16 64 9 minecraft:tall_grass[half=lower]",
                "14 65 9 minecraft:tall_grass[half=upper]",
                "15 65 9 minecraft:glass",
                "16 65 9 minecraft:tall_grass[half=upper]",
                "15 64 10 minecraft:tall_grass[half=lower]",
                "15 65 10 minecraft:tall_grass[half=upper]",
                "10 blocks"), game.run("show 13 64 7 17 66 11"));
        assertTrue(undo().contains(UNDONE));
        // Removes the glass so the spot is flat world again.
        game.run("setblock 15 65 9 minecraft:air");
        settings(3, 0.3f, 0.1f);
    }

    @Test
    void plantsOnlyOnDirtTaggedGroundWithinReachOfTheAimedHeight() {
        // Radius 2 with both chances at 0% makes every plant short grass, which keeps the expected
        // list exact.
        settings(2, 0f, 0f);
        game.run("setblock -14 63 9 minecraft:stone"); // not dirt-tagged: left bare
        game.run("setblock -15 63 7 minecraft:dirt");
        game.run("fill -16 64 9 -16 65 9 minecraft:grass_block"); // planted on top
        game.run("fill -15 64 11 -15 69 11 minecraft:dirt"); // its top is more than 5 above the aim
        paint("-20", "63", "12"); // hits -15 63 9
        // The grass_block check is needed because "minecraft:grass" is also contained in
        // "minecraft:grass_block".
        List<String> plants = game.run("show -18 64 6 -12 67 12").stream()
                .filter(line -> line.contains("minecraft:grass") && !line.contains("grass_block")).toList();
        // Of the 13 columns within radius 2, the stone at (-14, 9) and the dirt pillar at (-15,
        // 11) get nothing. The grass-block column at (-16, 9) gets its plant on top at y 66,
        // leaving 11 plants.
        assertEquals(List.of(
                "-15 64 7 minecraft:grass",
                "-16 64 8 minecraft:grass", "-15 64 8 minecraft:grass", "-14 64 8 minecraft:grass",
                "-17 64 9 minecraft:grass", "-15 64 9 minecraft:grass", "-13 64 9 minecraft:grass",
                "-16 66 9 minecraft:grass",
                "-16 64 10 minecraft:grass", "-15 64 10 minecraft:grass", "-14 64 10 minecraft:grass"), plants);
        assertTrue(undo().contains(UNDONE));
        settings(3, 0.3f, 0.1f);
    }

    @Test
    void holdingOnOneSpotPaintsOnlyAroundTheAimedGround() {
        settings(2, 0f, 0f);
        game.run("lookat 0 63 -30"); // hits 0 63 -23
        // Keeps using the item while the aim never moves.
        game.run("use 20");
        game.run("tick 2");
        List<String> plants = game.run("show -3 64 -26 3 64 0");
        assertEquals("13 blocks", plants.get(plants.size() - 1)); // one disc of radius 2, no more
        // The narrow box around the hit gives the same lines as the wide one, so nothing was
        // planted outside that disc.
        assertEquals(plants, game.run("show -2 64 -25 2 64 -21"));
        assertTrue(undo().contains(UNDONE));
        settings(3, 0.3f, 0.1f);
    }

    @Test
    void undoesNewestFirstAndNotAfterTenMinutes() throws Exception {
        String a = "show -4 64 -14 4 65 -6", b = "show -19 64 -13 -11 65 -5";
        paint("0", "63", "-13");
        paint("-20", "63", "-12");
        // The first undo takes the later paint, in box b, and leaves box a.
        assertTrue(undo().contains(UNDONE));
        assertEquals(List.of("0 blocks"), game.run(b));
        assertNotEquals(List.of("0 blocks"), game.run(a));
        assertTrue(undo().contains(UNDONE));
        assertEquals(List.of("0 blocks"), game.run(a));
        assertTrue(undo().contains(NOTHING));

        // An entry older than ten minutes is dropped instead of restored.
        paint("0", "63", "-13");
        // 600 001 ms is ten minutes and one millisecond.
        age(600_001);
        assertTrue(undo().contains(NOTHING));
        assertNotEquals(List.of("0 blocks"), game.run(a));
        // Clears the plants by hand, since the expired entry can no longer undo them.
        game.run("fill -4 64 -14 4 65 -6 minecraft:air");
    }

    /** Moves the newest undo entry of the player that many milliseconds into the past. */
    @SuppressWarnings("unchecked")
    private static void age(long millis) throws Exception {
        // get(null) below reads the map directly because undoHistory is a static field.
        Field history = GrassBuddyUndoManager.class.getDeclaredField("undoHistory");
        history.setAccessible(true);
        // Must equal the key the map stores this player's entries under; otherwise get(dev)
        // returns null.
        UUID dev = UUID.nameUUIDFromBytes("OfflinePlayer:Dev".getBytes());
        // At its one call the deque holds a single entry, so its head is the one just painted.
        Object entry = ((Map<UUID, Deque<Object>>) history.get(null)).get(dev).peekFirst();
        Field timestamp = entry.getClass().getDeclaredField("timestamp");
        timestamp.setAccessible(true);
        // Shifts the stored time back rather than overwriting it, so the age counts from when the
        // entry was made.
        timestamp.setLong(entry, timestamp.getLong(entry) - millis);
    }
}
