/*
 * Drives the Smooth Buddy tool through game commands and checks the world with "show" listings,
 * which give one line per block and a final count line. One game is started for the whole class
 * and the tool is given once. All tests share that world and the player's radius and strength, so
 * each test presses keys back to the values it found and clears the blocks it placed. undo() sends
 * ctrl+Z, press() waits two ticks before each key, and click() ticks after each mouse action. The
 * expiry test uses reflection to move an entry in the manager's private undoHistory ten minutes
 * into the past instead of waiting.
 */
package com.seltador;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.seltador.manager.SmoothBuddyManager;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.main.Main;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The Smooth Buddy levels terrain, adjusts, undoes and previews. */
class SmoothBuddyTest {
    /**
     * Action bar messages are matched as whole output lines; the radius and strength prefixes are
     * completed with the value each assertion expects.
     */
    private static final String RADIUS = "[actionbar] Smooth Buddy radius: ";
    private static final String STRENGTH = "[actionbar] Smooth Buddy strength: ";
    private static final String UNDONE = "[actionbar] Smooth Buddy operation undone";
    private static final String NOTHING = "[actionbar] No Smooth Buddy operations to undo";
    /**
     * Started once in start() and shared by every test, so world changes and tool settings carry
     * from one test to the next.
     */
    private static Main game;

    @BeforeAll
    static void start() {
        game = Main.start();
        // Every later click and key press acts with this item in hand.
        game.run("give seltador:smooth_buddy");
    }

    private static List<String> undo() {
        // Ctrl is held only around the Z press and released afterwards, so later key presses are
        // not read as ctrl combinations.
        game.run("ctrl on");
        List<String> out = game.run("key Z");
        game.run("ctrl off");
        return out;
    }

    /** Clicks the button; the tick after it lets the tool see the button up again. */
    private static void click(String button) {
        game.run(button);
        game.run("tick");
    }

    /** Presses a key after the tool's 100 ms debounce has passed; returns the last press's output. */
    private static List<String> press(String key, int times) {
        // With times 0 the loop never runs and the empty list is returned.
        List<String> out = List.of();
        for (int i = 0; i < times; i++) {
            // Waiting before each press, not after, means two presses in a row are never closer
            // than the debounce allows.
            game.run("tick 2");
            out = game.run("key " + key);
        }
        return out;
    }

    @Test
    void levelsHarderWithLeftClickAdjustsUndoesAndPreviews() {
        // Builds a two-layer 5x5 dirt slab with a 3x3 layer on top at y 66, centred under the
        // block that will be looked at.
        game.run("fill -2 64 8 2 65 12 minecraft:dirt");
        game.run("fill -1 66 9 1 66 11 minecraft:dirt");
        game.run("lookat 0 66 10");
        // The full listing before smoothing, so each undo can be checked block for block against
        // it.
        List<String> bumpy = game.run("show -7 63 3 7 67 17");

        click("use");
        // A right click trims the top layer down to its centre block and leaves one block at y 66.
        assertEquals(List.of("0 66 10 minecraft:dirt", "1 blocks"), game.run("show -7 66 3 7 66 17"));
        assertTrue(undo().contains(UNDONE));
        assertEquals(bumpy, game.run("show -7 63 3 7 67 17"));

        click("attack");
        // A left click levels harder and removes the whole layer at y 66 as well.
        assertEquals(List.of("0 blocks"), game.run("show -7 66 3 7 67 17"));
        assertTrue(undo().contains(UNDONE));
        assertEquals(bumpy, game.run("show -7 63 3 7 67 17"));

        // Keys step the client's copy and the server's alike; the ring follows the radius.
        assertEquals(Collections.nCopies(2, RADIUS + "6"), press("UP", 1));
        // One step right takes strength from 50% to 60%; as with the radius, two identical lines
        // are expected, one from each side.
        assertEquals(Collections.nCopies(2, STRENGTH + "60%"), press("RIGHT", 1));
        // The ring's box is 12 blocks across in x and z, twice the new radius of 6, and lies 0.01
        // above the mound's top face at y 67.
        assertEquals(List.of("lines: 384 vertices, box -5.5 67.01 3.5 .. 6.5 67.01 15.5"), game.run("render"));
        // These two presses set radius and strength back to 5 and 50% for the other tests.
        press("DOWN", 1);
        press("LEFT", 1);
        game.run("fill -2 64 8 2 66 12 minecraft:air");
    }

    @Test
    void radiusAndStrengthStopAtTheirBounds() {
        // Four steps down from 5 would reach 1, but the radius stops at 2.
        assertEquals(Collections.nCopies(2, RADIUS + "2"), press("DOWN", 4));
        // Six steps up from 50% would reach 110%, but the strength stops at 100%.
        assertEquals(Collections.nCopies(2, STRENGTH + "100%"), press("RIGHT", 6));
        // Three steps up from 2 and five steps down from 100% put back the defaults of 5 and 50%.
        press("UP", 3);
        press("LEFT", 5);

        SmoothBuddyManager manager = SmoothBuddyManager.getInstance();
        UUID other = UUID.randomUUID();
        // A player the game never saw gets its own state, and direct calls are clamped as well:
        // +99 stops at 15 and -9 stops at 0.1.
        manager.adjustRadius(other, 99);
        manager.adjustStrength(other, -9);
        assertEquals(15, manager.getPlayerState(other).getRadius());
        assertEquals(0.1, manager.getPlayerState(other).getStrength(), 1e-9);
    }

    @Test
    void fillsPitsFlushAndRecordsNothingOnFlatGround() {
        // Digs a five-deep pit, y 59 to 63, in one column.
        game.run("fill 16 59 10 16 63 10 minecraft:air");
        game.run("lookat 20 63 12"); // hits 15 63 9
        click("use");
        // The pit is filled flush: dirt up to y 62, with grass on top at the surface height of 63.
        assertEquals(List.of("16 59 10 minecraft:dirt", "16 60 10 minecraft:dirt", "16 61 10 minecraft:dirt",
                "16 62 10 minecraft:dirt", "16 63 10 minecraft:grass_block", "5 blocks"),
                game.run("show 16 59 10 16 64 10"));

        game.run("lookat -20 63 12"); // hits -15 63 9
        List<String> flat = game.run("show -21 63 3 -9 64 15");
        click("use");
        // Smoothing ground that is already level changes nothing in the listing.
        assertEquals(flat, game.run("show -21 63 3 -9 64 15"));

        // The flat pass left no entry: the first undo takes the pit back.
        assertTrue(undo().contains(UNDONE));
        // Undo took the pit back to air.
        assertEquals(List.of("0 blocks"), game.run("show 16 59 10 16 63 10"));
        // Rebuilds the column by hand so the ground is whole again for later tests.
        game.run("fill 16 59 10 16 59 10 minecraft:stone");
        game.run("fill 16 60 10 16 62 10 minecraft:dirt");
        game.run("fill 16 63 10 16 63 10 minecraft:grass_block");

        // At the lowest strength a deep hole is still raised to the height the hole filling gives.
        game.run("fill 40 59 10 40 63 10 minecraft:air");
        // Stands the player right beside the second hole so it is in reach and in view.
        game.run("tp 40.5 64 5.5");
        game.run("lookat 39 63 9");
        // Four steps left take strength from 50% to the lowest value, 10%.
        press("LEFT", 4);
        click("use");
        // Sets strength back to 50%.
        press("RIGHT", 4);
        // Even at 10% the hole is filled from y 59 up to grass at y 61, two blocks below the level
        // ground.
        assertEquals(List.of("40 59 10 minecraft:dirt", "40 60 10 minecraft:dirt", "40 61 10 minecraft:grass_block",
                "3 blocks"), game.run("show 40 59 10 40 63 10"));
        assertTrue(undo().contains(UNDONE));
        // Returns the player to the position the other tests start from.
        game.run("tp 0.5 64 0.5");
    }

    @Test
    void undoesNewestFirstAndNotAfterTenMinutes() throws Exception {
        // Two three-block dirt pillars, 40 blocks apart along z, smoothed one after the other.
        game.run("fill 10 64 -20 10 66 -20 minecraft:dirt");
        game.run("fill 10 64 20 10 66 20 minecraft:dirt");
        game.run("lookat 10 65 -20");
        click("use");
        game.run("lookat 10 65 20");
        click("use");
        String bumps = "show 10 64 -20 10 66 20";
        // "0 blocks" on the first line means both pillars were smoothed away.
        assertEquals("0 blocks", game.run(bumps).get(0));

        // The first undo restores only the newer pass, the pillar at z 20.
        assertTrue(undo().contains(UNDONE));
        assertEquals(List.of("10 64 20 minecraft:dirt", "10 65 20 minecraft:dirt", "10 66 20 minecraft:dirt",
                "3 blocks"), game.run(bumps));
        assertTrue(undo().contains(UNDONE));
        // The second undo also restores the pillar at z -20, so the count line moves to index 6.
        assertEquals("6 blocks", game.run(bumps).get(6));
        // After both passes have been undone the history is empty.
        assertTrue(undo().contains(NOTHING));

        // An entry older than ten minutes is dropped instead of restored.
        click("use");
        // The look target is still the pillar at z 20, so this pass removes it again and only the
        // three blocks at z -20 remain.
        assertEquals("3 blocks", game.run(bumps).get(3));
        // 600,001 ms is one millisecond past ten minutes, so the newest entry has just expired.
        age(600_001);
        assertTrue(undo().contains(NOTHING));
        // The expired entry was dropped, and the pillar at z 20 stays gone.
        assertEquals("3 blocks", game.run(bumps).get(3));
        game.run("fill 10 64 -20 10 66 -20 minecraft:air");
    }

    /** Moves the newest undo entry of the player that many milliseconds into the past. */
    @SuppressWarnings("unchecked")
    private static void age(long millis) throws Exception {
        // undoHistory maps each player's UUID to a deque whose first element is that player's
        // newest operation.
        Field history = SmoothBuddyManager.class.getDeclaredField("undoHistory");
        history.setAccessible(true);
        // The UUID an offline-mode player named Dev is given, derived from the name the same way
        // the game does.
        UUID dev = UUID.nameUUIDFromBytes("OfflinePlayer:Dev".getBytes());
        // Fails with a NullPointerException if Dev has no history yet, so it must follow an
        // operation that recorded an entry.
        Object entry = ((Map<UUID, Deque<Object>>) history.get(SmoothBuddyManager.getInstance())).get(dev).peekFirst();
        Field timestamp = entry.getClass().getDeclaredField("timestamp");
        timestamp.setAccessible(true);
        // Subtracting the amount makes the entry look that much older to the expiry check.
        timestamp.setLong(entry, timestamp.getLong(entry) - millis);
    }
}
