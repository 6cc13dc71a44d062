/*
 * Plays the Build Buddy Wand through game commands in a fixed order. @Order matters because the
 * selection, clipboard, preview state and undo history all carry from one test to the next. The
 * snapshot taken by the copy in the second test is consumed by the undos in the third. run() sends
 * several commands and joins their output, so one assertion can check a whole key sequence. The
 * last two tests call BuildClipboard and UndoManager directly to check rotation, flipping and the
 * limit on undo history.
 */
package com.seltador;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.seltador.manager.UndoManager;
import com.seltador.util.BuildClipboard;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.server.ServerLifecycleHooks;

import net.minecraft.client.main.Main;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;

/** The Build Buddy Wand played through the stand-in, in the order a player goes. */
@TestMethodOrder(OrderAnnotation.class)
class WandTest {
    /**
     * Started once in build() and shared by all the ordered tests.
     */
    static Main game;

    /** A fresh world with a 3x2x2 build of mixed blocks at x 2..4, y 64..65, z 2..3. */
    @BeforeAll
    static void build() {
        game = Main.start();
        run("setblock 2 64 2 minecraft:oak_stairs[facing=east]", "setblock 3 64 2 minecraft:stone",
                "setblock 4 64 2 minecraft:glass", "setblock 2 64 3 minecraft:oak_planks",
                "give seltador:build_buddy_wand");
    }

    /**
     * The outputs are joined in command order; a contains check passes if any of the commands
     * produced the line.
     */
    static List<String> run(String... commands) {
        List<String> out = new java.util.ArrayList<>();
        for (String command : commands) out.addAll(game.run(command));
        return out;
    }

    @Test
    @Order(1)
    void selectsCornersByClickShiftClickAndCtrlClick() {
        // Copying before both corners are set only prints this warning.
        assertTrue(run("key C").contains("[actionbar] Select two positions first!"));
        // Ctrl+left click takes the block under the player as position 1.
        assertTrue(run("tp 4.5 66 3.5", "ctrl on", "attack", "ctrl off")
                .contains("[actionbar] Position 1 set to 4, 65, 3"));
        // Shift+right click while looking straight down sets position 2 to the block below and
        // reports it in chat rather than the action bar.
        assertTrue(run("tp 2.5 66 2.5", "look 0 90", "sneak on", "use", "sneak off")
                .contains("[chat] Position 2 set to 2, 64, 2"));
        // A plain right click on the same block sets position 1.
        assertTrue(run("use").contains("[chat] Position 1 set to 2, 64, 2"));
        // Ctrl+right click sets position 2 below the player; the corners may come in any order.
        run("tp 4.5 66 3.5", "ctrl on", "use", "ctrl off");
        List<String> hud = run("hud");
        // The block count is the box's volume, 3 x 2 x 2 = 12, and includes air.
        assertTrue(hud.containsAll(List.of("Pos1: 2, 64, 2", "Pos2: 4, 65, 3", "Size: 3x2x2", "Blocks: 12")), hud.toString());
        // The box is drawn to one past the higher corner on each axis, so 4 65 3 ends at 5 66 4.
        assertEquals(List.of("lines: 24 vertices, box 2 64 2 .. 5 66 4"), run("render"));
    }

    @Test
    @Order(2)
    void previewRotatesFlipsAndPastesAsShown() {
        assertTrue(run("key P").contains("[actionbar] Nothing in clipboard! Copy a selection first (C key)"));
        // The copy also saves an undo snapshot, which the third test relies on.
        assertTrue(run("key C").contains("[actionbar] Selection copied!"));
        // R rotates, F flips and UP raises the preview before it is placed.
        run("tp 20.5 64 0.5", "look 0 30", "key P", "key R", "key F", "key UP");
        // The preview counts only the four non-air blocks.
        assertTrue(run("hud").contains("Preview: 4 blocks"));
        // The look target is 20 64 3; the 2x2x3 rotated build is centred on it, then raised by one.
        // Four ghost blocks at x 19..20, y 64, z 2..4, and the selection box.
        assertEquals(List.of("lines: 120 vertices, box 2 64 2 .. 21 66 5"), run("render"));
        // A right click in preview mode places the build.
        assertTrue(run("use").contains("[actionbar] Schematic pasted!"));
        // The stairs are turned from east to south with the rotated build.
        assertEquals(List.of("19 64 2 minecraft:oak_stairs[facing=south]", "20 64 2 minecraft:oak_planks",
                "19 64 3 minecraft:stone", "19 64 4 minecraft:glass", "4 blocks"), run("show 17 64 0 23 66 6"));
        // ENTER pastes the same way, at the target 3 blocks further east.
        run("tp 23.5 64 0.5", "key ENTER");
        // The same four blocks, each three blocks further east.
        assertEquals(List.of("22 64 2 minecraft:oak_stairs[facing=south]", "23 64 2 minecraft:oak_planks",
                "22 64 3 minecraft:stone", "22 64 4 minecraft:glass", "4 blocks"), run("show 21 64 0 26 66 6"));
    }

    @Test
    @Order(3)
    void ctrlZUndoesOneStepPerPressLastPasteFirst() {
        // The newest change, the ENTER paste, is undone first.
        assertTrue(run("ctrl on", "key Z", "ctrl off").contains("[chat] Undone!"));
        assertEquals(List.of("0 blocks"), run("show 21 64 0 26 66 6"));
        // The earlier paste is still there; index 4 is the count line.
        assertEquals("4 blocks", run("show 17 64 0 20 66 6").get(4));
        assertTrue(run("ctrl on", "key Z", "ctrl off").contains("[chat] Undone!"));
        assertEquals(List.of("0 blocks"), run("show 17 64 0 20 66 6"));
        // The copy kept a snapshot too; after it there is nothing left.
        assertTrue(run("ctrl on", "key Z", "ctrl off").contains("[chat] Undone!"));
        // Both pastes and the copy's snapshot have now been used up.
        assertTrue(run("ctrl on", "key Z", "ctrl off").contains("[chat] Nothing to undo!"));
    }

    @Test
    @Order(4)
    void aKeyPressActsWhenMadeOrNotAtAll() {
        // A region around where this test aims, listed before and after each step.
        String box = "show 55 63 -5 65 70 8";
        List<String> before = run(box);
        // ENTER outside preview and editor move pastes nothing when P turns the preview on.
        run("key P", "key ENTER", "tp 60.5 64 0.5", "look 0 30", "key P");
        // The world is unchanged, so the ENTER press had no effect.
        assertEquals(before, run(box));
        // Arrows in preview, or with another tool, do not move a later editor selection.
        run("key UP", "key UP", "key P", "give seltador:land_buddy", "key PAGE_UP", "key LEFT", "give seltador:build_buddy_wand");
        // The move offset is still zero after those arrow and page keys.
        assertTrue(run("key E", "hud").containsAll(List.of("[actionbar] Editor Mode enabled", "Move: 0, 0, 0")));
        // Q cancels the move and E turns editor mode back off.
        run("key Q", "key E");
        // Ctrl+Z with the Trail Buddy is not replayed when the wand comes back.
        run("key P", "use", "give seltador:trail_buddy");
        // The Trail Buddy reports its own empty history and does not undo the wand's paste.
        assertTrue(run("ctrl on", "key Z", "ctrl off").contains("[actionbar] No trails to undo"));
        // The ticks pass without replaying the earlier ctrl+Z.
        run("give seltador:build_buddy_wand", "tick 2");
        // The paste made before switching tools is still in the box.
        assertFalse(before.equals(run(box)));
        assertTrue(run("ctrl on", "key Z", "ctrl off").contains("[chat] Undone!"));
        // A fresh ctrl+Z with the wand undoes that paste.
        assertEquals(before, run(box));
    }

    @Test
    @Order(5)
    void editorMovesTheBuildInTheServersWorld() {
        // Ctrl+left click and ctrl+right click take the block under the player, so the selection
        // becomes 2 64 2 to 4 65 3.
        run("ctrl on", "tp 2.5 65 2.5", "attack", "tp 4.5 66 3.5", "use", "ctrl off");
        assertTrue(run("key E").contains("[actionbar] Editor Mode enabled"));
        // RIGHT adds one to x and PAGE_UP adds one to y, and the offset message reports both.
        assertTrue(run("key RIGHT", "key PAGE_UP").contains("[actionbar] Offset: X+1 Y+1 Z+0"));
        // The moved box is drawn beside the selection box.
        assertEquals(List.of("lines: 48 vertices, box 2 64 2 .. 6 67 4"), run("render"));
        assertTrue(run("key ENTER").contains("[chat] Move applied! Blocks moved by 1, 1, 0"));
        // The four blocks now sit one block east and one up, at x 3..5, y 65.
        assertEquals(List.of("3 65 2 minecraft:oak_stairs[facing=east]", "4 65 2 minecraft:stone",
                "5 65 2 minecraft:glass", "3 65 3 minecraft:oak_planks", "4 blocks"), run("show 2 64 2 5 66 3"));
        // Q cancels a move before it is applied.
        run("key E", "key E", "key LEFT");
        assertTrue(run("key Q").contains("[chat] Move cancelled"));
        // After the cancel the four blocks stay where the applied move put them.
        assertEquals("4 blocks", run("show 2 64 2 5 66 3").get(4));
    }

    @Test
    @Order(6)
    void clipboardRotatesAQuarterTurnAtATimeAndFlipsWithinTheRotatedBox() {
        // An L of three blocks, 3 wide and 2 deep.
        run("setblock 40 64 40 minecraft:oak_stairs[facing=east]", "setblock 42 64 40 minecraft:stone",
                "setblock 40 64 41 minecraft:oak_planks");
        BuildClipboard clipboard = BuildClipboard.getInstance();
        // Clears any rotation or flip left over from the earlier tests, since the clipboard is a
        // shared instance.
        clipboard.resetTransformations();
        // The corners are given higher first; the copy comes out 3 wide, 1 high and 2 deep either
        // way.
        clipboard.copy(Minecraft.m_91087_().f_91073_, new BlockPos(42, 64, 41), new BlockPos(40, 64, 40));
        clipboard.rotate();
        // A quarter turn swaps width and depth, from 3x1x2 to 2x1x3.
        assertEquals(new BlockPos(2, 1, 3), clipboard.getDimensions());
        // Each block moves from (x, z) to (1 - z, x): stairs (0, 0) to (1, 0), stone (2, 0) to (1,
        // 2), planks (0, 1) to (0, 0); the stairs turn from east to south.
        assertEquals(Set.of("1 0 0 minecraft:oak_stairs[facing=south]", "1 0 2 minecraft:stone",
                "0 0 0 minecraft:oak_planks"), layout(clipboard));
        clipboard.rotate();
        assertEquals(Set.of("2 0 1 minecraft:oak_stairs[facing=west]", "0 0 1 minecraft:stone",
                "2 0 0 minecraft:oak_planks"), layout(clipboard));
        clipboard.rotate();
        assertEquals(Set.of("0 0 2 minecraft:oak_stairs[facing=north]", "0 0 0 minecraft:stone",
                "1 0 2 minecraft:oak_planks"), layout(clipboard));
        clipboard.rotate();
        // After four turns the build is back to its copied layout; flipX maps x to 2 - x, so the
        // stairs go to (2, 0) and now face west.
        clipboard.flipX();
        assertEquals(new BlockPos(3, 1, 2), clipboard.getDimensions());
        assertEquals(Set.of("2 0 0 minecraft:oak_stairs[facing=west]", "0 0 0 minecraft:stone",
                "2 0 1 minecraft:oak_planks"), layout(clipboard));
        clipboard.flipX();
        // The second flipX cancels the first; flipZ maps z to 1 - z, so the stairs go to (0, 1)
        // and still face east.
        clipboard.flipZ();
        assertEquals(Set.of("0 0 1 minecraft:oak_stairs[facing=east]", "2 0 1 minecraft:stone",
                "0 0 0 minecraft:oak_planks"), layout(clipboard));
    }

    /**
     * A set is used so the checks do not depend on the order the clipboard returns its blocks in.
     */
    static Set<String> layout(BuildClipboard clipboard) {
        Set<String> layout = new HashSet<>();
        for (BuildClipboard.BlockData data : clipboard.getTransformedClipboard()) {
            layout.add(data.position.m_123341_() + " " + data.position.m_123342_() + " " + data.position.m_123343_()
                    + " " + data.state.describe());
        }
        return layout;
    }

    @Test
    @Order(7)
    void undoKeepsTheTenNewestSnapshotsAndRestoresNewestFirst() {
        ServerPlayer player = ServerLifecycleHooks.getCurrentServer().getPlayerList().getPlayers().get(0);
        ServerLevel level = player.m_284548_();
        // Clears any snapshots left by earlier tests so the count starts from zero.
        UndoManager.clearHistory(player);
        BlockPos pos = new BlockPos(50, 64, 50);
        // 12 snapshots of the same block, alternating between two block types; the last two hold
        // the even type (i 10) and then the odd type (i 11).
        for (int i = 0; i < 12; i++) {
            level.m_46597_(pos, (i % 2 == 0 ? Blocks.f_50069_ : Blocks.f_50705_).m_49966_());
            UndoManager.saveState(player, level, pos, pos);
        }
        // Only the ten newest are kept, so the first two were dropped.
        assertEquals(10, UndoManager.getUndoCount(player));
        // Air is set first, so each undo's effect is visible.
        level.m_46597_(pos, Blocks.f_50016_.m_49966_());
        assertTrue(UndoManager.undo(player, level));
        // The newest snapshot, taken at i 11, is restored first.
        assertEquals(Blocks.f_50705_, level.m_8055_(pos).m_60734_());
        assertTrue(UndoManager.undo(player, level));
        assertEquals(Blocks.f_50069_, level.m_8055_(pos).m_60734_());
        // Eight more undos use up the rest of the ten, and the next one finds nothing.
        for (int i = 0; i < 8; i++) assertTrue(UndoManager.undo(player, level));
        assertFalse(UndoManager.undo(player, level));
    }
}
