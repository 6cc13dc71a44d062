/*
 * Exercises the Block Swapper end to end. Each step is a text command passed to game.run, and the
 * lines it returns (block dumps from show, screen contents, HUD text, action-bar messages) are
 * then asserted on. One game runs for the whole class, so placed blocks, the swapper's mode, and
 * the swap memory and undo history carry over between tests. The tests therefore build in separate
 * x ranges, and most first set adjacent mode or clear SwapperMemory or BlockSwapHistory. Two tests
 * also read the client level directly, one to run the flood fill itself and one to send
 * QuickSwapPacket.
 */
package com.seltador;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.seltador.item.BlockSwapperItem;
import com.seltador.manager.BlockSwapHistory;
import com.seltador.manager.SwapperMemory;
import com.seltador.network.NetworkHandler;
import com.seltador.network.packet.QuickSwapPacket;

import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The Block Swapper, through the stand-in game as ./start.sh joins it. */
class BlockSwapperTest {
    private static Main game;

    @BeforeAll
    static void start() {
        game = Main.start();
    }

    @BeforeEach
    void holdSwapper() {
        game.run("give seltador:block_swapper");
    }

    /** Right-click the block, search, pick the first block of the grid, Swap. */
    private static void swap(int x, int y, int z, String search) {
        game.run("lookat " + x + " " + y + " " + z);
        game.run("use");
        game.run("type " + search);
        // The search is typed first so that the first grid cell, under this point, holds the
        // wanted block. A search that matches more than one block, such as "stairs" in b1, would
        // pick whichever is listed first (Oak Stairs).
        game.run("mouse 225 145");
        game.run("click Swap");
    }

    private static String block(int x, int y, int z) {
        return game.run("show " + x + " " + y + " " + z + " " + x + " " + y + " " + z).get(0);
    }

    private static void adjacentMode(boolean on) {
        // The HUD's mode line gives the current state, and UP is pressed only when that state
        // differs from the one asked for.
        if (game.run("hud").contains("Mode: Adjacent blocks") != on) game.run("key UP");
    }

    private static List<String> grid() {
        // Keeps the screen's item lines and cuts each one from just after its first double quote
        // to before its last character, so a line ending in "Glass" gives Glass.
        return game.run("screen").stream().filter(l -> l.startsWith("item "))
                .map(l -> l.substring(l.indexOf('"') + 1, l.length() - 1)).toList();
    }

    @Test
    void b1ScreenFiltersAndSwapKeepsFacing() {
        adjacentMode(false);
        game.run("tp 0.5 64 0.5");
        game.run("setblock 0 64 3 minecraft:oak_stairs[facing=east]");
        game.run("lookat 0 64 3");
        game.run("use");
        List<String> screen = game.run("screen");
        assertEquals("screen \"Block Swapper\"", screen.get(0));
        assertTrue(screen.stream().anyMatch(l -> l.endsWith("\"Replace: Oak Stairs\"")), screen.toString());

        game.run("type stairs");
        // Search results come in this order, Oak Stairs before Stone Stairs, which is why the
        // grid's first cell depends on the exact search text.
        assertEquals(List.of("Oak Stairs", "Stone Stairs"), grid());
        // After a category button the grid no longer follows the stairs search: Glass leaves only
        // Glass, and All later brings back unrelated blocks such as Andesite.
        game.run("click Glass");
        assertEquals(List.of("Glass"), grid());
        game.run("click Wood");
        assertTrue(grid().contains("Oak Stairs") && !grid().contains("Stone Stairs"));
        game.run("click Stone");
        assertTrue(grid().contains("Stone Stairs") && !grid().contains("Oak Stairs"));
        game.run("click All");
        assertTrue(grid().containsAll(List.of("Andesite", "Glass", "Oak Stairs")));

        game.run("type stone stairs");
        game.run("mouse 225 145");
        game.run("click Swap");
        // The replaced stairs' east facing carries over to the new stairs.
        assertEquals("0 64 3 minecraft:stone_stairs[facing=east]", block(0, 64, 3));
    }

    @Test
    void b2AdjacentModeSwapsConnectedBlocks() {
        adjacentMode(false);
        game.run("tp 20.5 64 0.5");
        game.run("fill 20 64 3 22 64 3 minecraft:oak_stairs[facing=east]");
        // The air at x 23 keeps this block apart, so adjacent mode swaps only x 20 to 22. show
        // lists the four non-air blocks of the five-block range, then the count.
        game.run("setblock 24 64 3 minecraft:oak_stairs[facing=east]");
        assertTrue(game.run("key UP").contains("[actionbar] Adjacent mode ON"));
        swap(20, 64, 3, "stone stairs");
        assertEquals(List.of("20 64 3 minecraft:stone_stairs[facing=east]", "21 64 3 minecraft:stone_stairs[facing=east]",
                "22 64 3 minecraft:stone_stairs[facing=east]", "24 64 3 minecraft:oak_stairs[facing=east]", "4 blocks"),
                game.run("show 20 64 3 24 64 3"));
        assertTrue(game.run("key DOWN").contains("[actionbar] Adjacent mode OFF"));
    }

    @Test
    void b3QuickSwapUsesLastChosenBlock() {
        // With the memory cleared, a Ctrl-use quick swap has no block to use yet and only warns.
        SwapperMemory.clearAll();
        game.run("tp 40.5 64 0.5");
        game.run("setblock 40 64 3 minecraft:oak_stairs[facing=east]");
        game.run("setblock 42 64 3 minecraft:oak_stairs[facing=west]");
        game.run("lookat 40 64 3");
        game.run("ctrl on");
        List<String> warning = game.run("use");
        game.run("ctrl off");
        assertTrue(warning.contains("[actionbar] No block selected! Open swapper UI first"), warning.toString());

        swap(40, 64, 3, "stone stairs");
        game.run("lookat 42 64 3");
        game.run("ctrl on");
        // The quick swap reuses the stone stairs chosen through the screen at x 40 and keeps this
        // block's west facing.
        game.run("use");
        game.run("ctrl off");
        assertEquals("42 64 3 minecraft:stone_stairs[facing=west]", block(42, 64, 3));
    }

    @Test
    void b4CtrlZUndoesTheSwap() {
        // Cleared so that the second Ctrl+Z finds an empty history, whatever earlier tests
        // swapped.
        BlockSwapHistory.clearAll();
        adjacentMode(false);
        game.run("tp 60.5 64 0.5");
        game.run("setblock 60 64 3 minecraft:oak_stairs[facing=east]");
        swap(60, 64, 3, "glass");
        assertEquals("60 64 3 minecraft:glass", block(60, 64, 3));
        game.run("ctrl on");
        List<String> undo = game.run("key Z");
        List<String> none = game.run("key Z");
        game.run("ctrl off");
        assertTrue(undo.contains("[actionbar] Block swap undone"), undo.toString());
        assertEquals("60 64 3 minecraft:oak_stairs[facing=east]", block(60, 64, 3));
        assertTrue(none.contains("[actionbar] No block swaps to undo"), none.toString());
    }

    @Test
    void b5HudShowsPanelAndMode() {
        adjacentMode(false);
        List<String> hud = game.run("hud");
        assertTrue(hud.contains("Block Swapper") && hud.contains("Mode: Single block"), hud.toString());
        game.run("key UP");
        assertTrue(game.run("hud").contains("Mode: Adjacent blocks"));
        game.run("key DOWN");
    }

    @Test
    void floodFillJoinsAll26NeighboursOfTheSameBlockUpToItsCap() {
        game.run("fill 200 64 3 201 64 3 minecraft:oak_stairs[facing=east]");
        game.run("setblock 202 65 4 minecraft:oak_stairs[facing=west]"); // corner to corner, other facing: joins
        game.run("setblock 199 64 3 minecraft:stone_stairs[facing=east]"); // another block: stops
        game.run("setblock 204 65 4 minecraft:oak_stairs[facing=east]"); // behind a gap of air: apart
        Level level = Minecraft.m_91087_().f_91073_;
        BlockPos start = new BlockPos(200, 64, 3);
        // The block at 202 65 4 touches only by a corner yet joins, and its west facing does not
        // matter, only the block type. The stone stairs and the block past the air gap stay out.
        assertEquals(Set.of(start, new BlockPos(201, 64, 3), new BlockPos(202, 65, 4)),
                BlockSwapperItem.findConnectedBlocks(level, start, level.m_8055_(start)));

        game.run("fill 300 70 0 312 82 12 minecraft:oak_planks"); // 2197 blocks
        BlockPos centre = new BlockPos(306, 76, 6);
        int found = BlockSwapperItem.findConnectedBlocks(level, centre, level.m_8055_(centre)).size();
        // A solid 13 by 13 by 13 cube far exceeds the search's cap, so the size found reflects the
        // cap of 1000 rather than the cube's 2197.
        assertTrue(found >= 1000 && found <= 1000 + 25, "found " + found); // the last expansion may overshoot
    }

    @Test
    void swapKeepsOnlyThePropertiesBothBlocksHave() {
        adjacentMode(false);
        game.run("tp 100.5 64 0.5");
        game.run("setblock 100 64 3 minecraft:oak_stairs[facing=west]");
        game.run("setblock 102 64 3 minecraft:oak_log[axis=x]");
        game.run("setblock 104 64 3 minecraft:oak_stairs[facing=west]");
        swap(100, 64, 3, "stone stairs");
        swap(102, 64, 3, "stone stairs");
        swap(104, 64, 3, "oak log");
        // Only shared properties are copied. Facing west carries over to stone stairs; the log's
        // axis has no match, so those stairs get facing north; and stairs turned into a log get
        // axis y, the values seen when nothing carries over.
        assertEquals(List.of("100 64 3 minecraft:stone_stairs[facing=west]", "102 64 3 minecraft:stone_stairs[facing=north]",
                "104 64 3 minecraft:oak_log[axis=y]", "3 blocks"), game.run("show 100 64 3 104 64 3"));
    }

    @Test
    void quickSwapReachesEightBlocksFromTheFeet() {
        adjacentMode(false);
        // With the feet at z 0.5, the block at z 8 is within the eight-block reach and the one at
        // z 9 is not, so only the first turns to glass.
        game.run("tp 120.5 64.5 0.5");
        game.run("setblock 120 64 3 minecraft:oak_planks");
        swap(120, 64, 3, "glass"); // chooses glass on the server
        game.run("setblock 120 64 8 minecraft:oak_planks");
        game.run("setblock 120 64 9 minecraft:oak_planks");
        Level level = Minecraft.m_91087_().f_91073_;
        for (int z : new int[] {8, 9}) {
            BlockPos pos = new BlockPos(120, 64, z);
            // Each packet goes straight to the server with the block's current state, and a tick
            // is run after each send before the blocks are read.
            NetworkHandler.CHANNEL.sendToServer(new QuickSwapPacket(pos, level.m_8055_(pos)));
            game.run("tick");
        }
        assertEquals("120 64 8 minecraft:glass", block(120, 64, 8));
        assertEquals("120 64 9 minecraft:oak_planks", block(120, 64, 9));
    }

    @Test
    void undoRestoresTheNewestSwapFirst() {
        adjacentMode(false);
        game.run("tp 140.5 64 0.5");
        game.run("setblock 140 64 3 minecraft:oak_stairs[facing=east]");
        swap(140, 64, 3, "stone stairs");
        swap(140, 64, 3, "glass");
        game.run("ctrl on");
        // Each Ctrl+Z restores the newest swap left: first glass goes back to stone stairs, then
        // stone stairs go back to the starting oak stairs.
        game.run("key Z");
        String afterFirst = block(140, 64, 3);
        game.run("key Z");
        game.run("ctrl off");
        assertEquals("140 64 3 minecraft:stone_stairs[facing=east]", afterFirst);
        assertEquals("140 64 3 minecraft:oak_stairs[facing=east]", block(140, 64, 3));
    }
}
