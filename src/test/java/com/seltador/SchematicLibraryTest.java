/*
 * Plays the Build Buddy Wand's schematic library in a fixed order, each test building on the files
 * and game state the earlier ones left. The tests cover saving selections under typed names,
 * listing and pasting them, paging and deleting, reading them back after a new start, rejecting
 * bad names, skipping unreadable files, replacing on re-save and a 4096-block schematic. Files go
 * to a per-player folder under schematics, which is cleared of these names before the first test
 * and after the last. A call to Main.start inside a test begins a new run.
 */
package com.seltador;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.seltador.client.ClientSchematicCache;
import com.seltador.schematic.Schematic;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.main.Main;
import net.minecraft.nbt.NbtIo;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The schematic library, saving and what the next run finds, played as a player goes. */
@TestMethodOrder(OrderAnnotation.class)
class SchematicLibraryTest {
    /**
     * Named by the name-based UUID of that text in UTF-8; every file check below looks here.
     */
    static final File DIR = new File("schematics/" + UUID.nameUUIDFromBytes("OfflinePlayer:Dev".getBytes(StandardCharsets.UTF_8)));
    /**
     * Every name a test saves or may write, so cleanUp can delete each one.
     */
    static final List<String> NAMES = List.of("house", "wall", "b1", "b2", "b3", "b4", "b5", "b6", "b7", "my_build", "broken", "big");
    static Main game;

    /** A 2x1x2 house at x 2..3, z 2..3 and a 2x1x1 wall at x 10..11, z 10, both at y 64. */
    @BeforeAll
    static void build() {
        // Removes files left by an earlier run, which would throw off the page and file counts
        // below.
        cleanUp();
        game = Main.start();
        run("setblock 2 64 2 minecraft:oak_stairs[facing=east]", "setblock 3 64 2 minecraft:stone",
                "setblock 2 64 3 minecraft:glass", "setblock 10 64 10 minecraft:oak_planks",
                "setblock 11 64 10 minecraft:oak_log", "give seltador:build_buddy_wand");
    }

    /** Removes only the files these tests write, and the player's folder if that leaves it empty. */
    @AfterAll
    static void cleanUp() {
        // delete on a missing file just returns false, so names never saved do no harm.
        for (String name : NAMES) new File(DIR, name + ".nbt").delete();
        // Where a name of ../escape would land, outside the player's folder.
        new File("schematics/escape.nbt").delete();
        DIR.delete();
    }

    static List<String> run(String... commands) {
        List<String> out = new ArrayList<>();
        // Outputs are joined in command order, so contains and indexOf search them as one list.
        for (String command : commands) out.addAll(game.run(command));
        return out;
    }

    static List<String> select(int x1, int z1, int x2, int z2) {
        // With Ctrl held, attack from above one corner and use from above the other mark the
        // selection; Ctrl is released at the end.
        return run("ctrl on", "tp " + x1 + ".5 65 " + z1 + ".5", "attack", "tp " + x2 + ".5 65 " + z2 + ".5", "use", "ctrl off");
    }

    @Test
    @Order(1)
    void kSavesTheSelectionUnderTheNameTyped() {
        select(2, 2, 3, 3);
        // K opens the save screen with my_build already in the name box.
        assertTrue(run("key K", "screen").contains("textbox \"Schematic Name\" 220 160 200 20 value \"my_build\""));
        assertTrue(run("type house", "click Save").contains("[chat] Schematic 'house' saved!"));
        // The wall stays the selection through test 3, so b1 to b7 are copies of it.
        select(10, 10, 11, 10);
        assertTrue(run("key K", "type wall", "click Save").contains("[chat] Schematic 'wall' saved!"));
        assertTrue(new File(DIR, "house.nbt").isFile() && new File(DIR, "wall.nbt").isFile());
    }

    @Test
    @Order(2)
    void aLoadedSchematicIsPreviewedAndPastedUntilTheNextCopy() {
        List<String> library = run("key L", "screen");
        // Entries are buttons 25 pixels apart, starting at y 40.
        assertTrue(library.contains("button \"house\" 160 40 200 20") && library.contains("button \"wall\" 160 65 200 20"), library.toString());
        // The line after the page label is the first entry's detail, with house's 2×1×2 size.
        assertTrue(library.get(library.indexOf("text 290 25 \"Page 1 / 1\"") + 1).startsWith("text 385 46 \"Size: 2x1x2 | Created: "));
        assertTrue(run("click house").contains("[chat] Schematic 'house' loaded to clipboard!"));
        run("tp 20.5 64 0.5", "look 0 30", "key P", "use");
        assertEquals(List.of("19 64 2 minecraft:oak_stairs[facing=east]", "20 64 2 minecraft:stone",
                "19 64 3 minecraft:glass", "3 blocks"), run("show 17 64 0 23 66 6"));
        // A copy (the wall is still selected) takes the clipboard back.
        assertTrue(run("key P", "key C").contains("[actionbar] Selection copied!"));
        // The same steps at x 40 now paste the two-block wall.
        run("tp 40.5 64 0.5", "key P", "use", "key P");
        assertEquals(List.of("39 64 3 minecraft:oak_planks", "40 64 3 minecraft:oak_log[axis=y]", "2 blocks"), run("show 37 64 0 43 66 6"));
    }

    @Test
    @Order(3)
    void eightAPageAndDeleteRemovesTheFileAndRefreshes() {
        // Seven more saves make nine files: house, wall and b1 to b7.
        for (int i = 1; i <= 7; i++) run("key K", "type b" + i, "click Save");
        List<String> page = run("key L", "screen");
        // The eighth slot sits at 40 + 7 × 25 = 215, so b6 ends page 1 and b7 starts page 2.
        assertTrue(page.contains("text 290 25 \"Page 1 / 2\"") && page.contains("button \"b6\" 160 215 200 20"), page.toString());
        // Two Nexts still show page 2, so Next stops at the last page.
        page = run("click Next", "click Next", "screen");
        assertTrue(page.contains("text 290 25 \"Page 2 / 2\"") && page.contains("button \"b7\" 160 40 200 20"), page.toString());
        assertTrue(run("click Previous", "screen").contains("text 290 25 \"Page 1 / 2\""));
        // X asks first; Cancel keeps it, Delete removes it and its file, and the page left empty folds back.
        run("click Next", "click X");
        List<String> confirm = run("screen");
        assertTrue(confirm.get(0).equals("screen \"Confirm Delete\"") && confirm.stream().anyMatch(l -> l.endsWith(" 170 \"b7\"")), confirm.toString());
        run("click Cancel");
        assertTrue(new File(DIR, "b7.nbt").isFile());
        assertTrue(run("click X", "click Delete").contains("[chat] Schematic 'b7' deleted!"));
        assertFalse(new File(DIR, "b7.nbt").exists());
        page = run("screen");
        // Eight entries fit one page, so the emptied page 2 is dropped and page 1 shows.
        assertTrue(page.contains("text 290 25 \"Page 1 / 1\"") && page.contains("button \"b6\" 160 215 200 20"), page.toString());
        // Create New opens the save screen, as a selection exists.
        assertTrue(run("click Create New", "screen").get(0).equals("screen \"Save Schematic\""));
        run("key ESCAPE");
    }

    @Test
    @Order(4)
    void theNextRunListsAndPastesWhatThisOneSaved() throws IOException {
        // A new run: this one's player leaves and the server stops; the client's request cooldown runs out.
        run("tick 21");
        // A new start; the library now lists what the folder holds.
        game = Main.start();
        run("give seltador:build_buddy_wand");
        List<String> library = run("key L", "screen");
        // House, wall and b1..b6, in the order the folder lists them.
        assertTrue(library.contains("text 290 25 \"Page 1 / 1\"") && library.stream().anyMatch(l -> l.startsWith("button \"house\" "))
                && library.stream().filter(l -> l.startsWith("button \"X\" ")).count() == 8, library.toString());
        // The date listed is the one saved.
        Schematic house = ClientSchematicCache.getSchematics().stream().filter(s -> s.getName().equals("house")).findFirst().orElseThrow();
        // The value stored under createdAt in house.nbt equals what the cache reports for house.
        assertEquals(NbtIo.m_128937_(new File(DIR, "house.nbt")).m_128454_("createdAt"), house.getCreatedAt());
        run("click house", "tp 60.5 64 0.5", "look 0 30", "key P", "use", "key P");
        assertEquals(List.of("59 64 2 minecraft:oak_stairs[facing=east]", "60 64 2 minecraft:stone",
                "59 64 3 minecraft:glass", "3 blocks"), run("show 57 64 0 63 66 6"));
    }

    @Test
    @Order(5)
    void emptyCancelledAndEscapingNamesWriteNothing() {
        // Selects the house area again so K has something to save.
        select(2, 2, 3, 3);
        // An empty name sends nothing and the screen stays; Cancel closes it unsaved.
        List<String> out = run("key K", "type", "click Save", "screen");
        assertEquals("screen \"Save Schematic\"", out.get(0));
        assertTrue(run("click Cancel").isEmpty());
        // Neither an empty-named file nor the default name was written.
        assertFalse(new File(DIR, ".nbt").exists() || new File(DIR, "my_build.nbt").exists());
        // A name leading out of the player's folder writes nothing, there or outside.
        run("key K", "type ../escape", "click Save");
        assertFalse(new File("schematics/escape.nbt").exists());
        // Still the eight files house, wall and b1 to b6.
        assertEquals(8, DIR.list().length);
    }

    @Test
    @Order(6)
    void aFileThatFailsToReadIsSkippedAndTheRestLoad() throws IOException {
        // Text that is not NBT, under a .nbt name.
        Files.writeString(new File(DIR, "broken.nbt").toPath(), "not nbt");
        run("tick 21");
        game = Main.start();
        run("give seltador:build_buddy_wand");
        List<String> library = run("key L", "screen");
        assertTrue(library.contains("text 290 25 \"Page 1 / 1\"") && library.stream().noneMatch(l -> l.contains("broken")), library.toString());
        // The folder now holds nine .nbt files, and only the eight readable ones load.
        assertEquals(8, ClientSchematicCache.getSchematics().size());
    }

    @Test
    @Order(7)
    void savingAgainUnderANameReplacesItsEntry() {
        // Escape closes the library the previous test left open.
        run("key ESCAPE", "fill 120 64 2 121 64 2 minecraft:stone");
        select(120, 2, 121, 2);
        // Saves house twice over the same area, first as stone and then as glass; tick 21 lets the
        // next library request through the client's cooldown.
        run("key K", "type house", "click Save", "fill 120 64 2 121 64 2 minecraft:glass", "key K", "type house", "click Save", "tick 21");
        List<String> library = run("key L", "screen");
        assertEquals(1, library.stream().filter(l -> l.startsWith("button \"house\" ")).count(), library.toString());
        run("click house", "tp 140.5 64 0.5", "look 0 30", "key P", "use", "key P");
        // The paste is the later, glass version.
        assertEquals(List.of("139 64 3 minecraft:glass", "140 64 3 minecraft:glass", "2 blocks"), run("show 137 64 0 143 66 6"));
    }

    @Test
    @Order(8)
    void aSchematicOfFourThousandBlocksIsListedLoadedAndPasted() {
        // A 16 × 16 × 16 glass cube, 4096 blocks, selected from corner to corner.
        run("fill 100 64 100 115 79 115 minecraft:glass", "ctrl on", "tp 100.5 65 100.5", "attack", "tp 115.5 80 115.5", "use", "ctrl off");
        run("key K", "type big", "click Save", "tick 21");
        // House, wall and b1 to b6 fill page 1, so big is the first entry on page 2.
        List<String> library = run("key L", "click Next", "screen"); // the ninth entry
        assertTrue(library.contains("button \"big\" 160 40 200 20") && library.stream().anyMatch(l -> l.startsWith("text 385 46 \"Size: 16x16x16 | ")), library.toString());
        assertTrue(run("click big").contains("[chat] Schematic 'big' loaded to clipboard!"));
        assertTrue(run("tp 200.5 64 0.5", "look 0 30", "key P", "hud").contains("Preview: 4096 blocks"));
        run("use", "key P");
        // Counts glass lines in a box large enough to hold the whole pasted cube.
        assertEquals(4096, run("show 180 40 -20 220 90 30").stream().filter(l -> l.endsWith("minecraft:glass")).count());
    }
}
