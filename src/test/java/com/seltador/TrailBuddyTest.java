/*
 * Exercises the Trail Buddy end to end through game commands, then checks the TrailManager and
 * TrailHistory rules by direct calls. All tests share one game and the TrailManager singleton, so
 * reset() runs before each test to put back width, style and palette, release sneak and ctrl, and
 * give the tool again. painted() reduces a "show" listing of one layer to the cells a stroke
 * changed, as "x z id" lines with grass left out. The world tests each work in a separate area, so
 * paint from one test does not show up in another's listing. The later tests call getAreaAround,
 * getBlockForPosition and the TrailHistory statics without going through the screen or keys.
 */
package com.seltador;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.seltador.manager.TrailHistory;
import com.seltador.manager.TrailManager;
import com.seltador.manager.TrailManager.PathBlock;
import com.seltador.manager.TrailManager.PathStyle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.renderer.FrameRecord;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.server.ServerLifecycleHooks;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The Trail Buddy, through the stand-in game as ./start.sh joins it; then the rules they rest on. */
class TrailBuddyTest {
    private static Main game;
    /**
     * Settings live on this singleton and not per test, which is why reset() rewrites all three
     * before each test.
     */
    private static final TrailManager manager = TrailManager.getInstance();

    @BeforeAll
    static void start() {
        game = Main.start();
    }

    /** Width 1, Random, palette: dirt path 50% on, coarse dirt 30% on, gravel 20% off. */
    @BeforeEach
    void reset() {
        manager.setPathWidth(1);
        manager.setPathStyle(PathStyle.RANDOM);
        manager.setPalette(List.of(new PathBlock(Blocks.f_152481_, 0.5f, true),
                new PathBlock(Blocks.f_50546_, 0.3f, true), new PathBlock(Blocks.f_49994_, 0.2f, false)));
        Minecraft.m_91087_().m_91152_(null);
        game.run("sneak off");
        game.run("ctrl off");
        // Giving the tool again puts it back in hand after any test that held something else or
        // opened a screen.
        game.run("give seltador:trail_buddy");
    }

    /** The non-grass blocks of the server world in the layer y, "x z id" each. */
    private static List<String> painted(int x1, int y, int z1, int x2, int z2) {
        // "show" lists every non-air block in the box, then a final count line.
        List<String> lines = game.run("show " + x1 + " " + y + " " + z1 + " " + x2 + " " + y + " " + z2);
        // subList drops the count line, and replace removes the y coordinate: "100 63 1
        // minecraft:coarse_dirt" becomes "100 1 minecraft:coarse_dirt".
        return lines.subList(0, lines.size() - 1).stream().filter(l -> !l.endsWith("grass_block"))
                .map(l -> l.replace(" " + y + " ", " ")).toList();
    }

    @Test
    void t1PaintsThePreviewedSurfaceFromThePalette() {
        game.run("tp 100.5 64 0.5");
        // Pitching down 60 degrees aims at the ground one block ahead in z; at width 1 the preview
        // is that one block, 100 63 1.
        game.run("look 0 60");
        game.run("tick");
        assertEquals(List.of("lines: 24 vertices, box 100 63 1 .. 101 64 2"), game.run("render"));
        game.run("use 10");
        // One cell is painted, and the test expects coarse dirt there exactly, so the Random pick
        // at this position must come out the same on each run.
        assertEquals(List.of("100 1 minecraft:coarse_dirt"), painted(98, 63, -1, 102, 3));
    }

    @Test
    void t2ShiftScrollWidensThePaintedArea() {
        game.run("tp 200.5 64 0.5");
        game.run("look 0 60");
        game.run("tick");
        assertEquals(List.of("lines: 24 vertices, box 200 63 1 .. 201 64 2"), game.run("render"));
        game.run("sneak on");
        // Scrolling while sneaking raises the width by one per notch, from 1 to 2 to 3.
        assertEquals(List.of("[actionbar] Path width: 2"), game.run("scroll 1"));
        assertEquals(List.of("[actionbar] Path width: 3"), game.run("scroll 1"));
        game.run("sneak off");
        game.run("tick");
        // The 3x3 box around 200 1 is drawn as 144 vertices, six times the 24 of a single block.
        assertEquals(List.of("lines: 144 vertices, box 199 63 0 .. 202 64 3"), game.run("render"));
        game.run("use 2");
        // Only the x z part of each line is compared, since the block drawn at each cell is
        // random; exactly these six cells are expected, not the full 3x3 box.
        assertEquals(Set.of("200 0", "199 1", "200 1", "201 1", "200 2", "201 2"), Set.copyOf(
                painted(198, 63, -1, 202, 3).stream().map(l -> l.substring(0, l.lastIndexOf(' '))).toList()));
    }

    @Test
    void t3SettingsScreenDecidesTheNextStroke() {
        game.run("tp 0.5 64 100.5");
        game.run("look 0 60");
        // G opens the settings screen, which the next line checks by title.
        game.run("key G");
        assertEquals("screen \"Trail Settings\"", game.run("screen").get(0));
        game.run("mouse 180 175");               // coarse dirt off
        game.run("mouse 180 200");               // gravel on ...
        // The slider now showing 20% is dragged to 0, so gravel is enabled but has no weight.
        game.run("slider 20% 0");                // ... at weight 0
        game.run("click + Add Block");
        game.run("type stone bricks");
        game.run("mouse 235 170");
        game.run("click Add");
        assertTrue(game.run("screen").contains("text 345 220 \"Stone Bricks\""));
        // Moves the width slider to 0.11 of its travel.
        game.run("slider Width 0.11");
        // Each click moves to the next style, from Random to Gradient to Checkerboard.
        game.run("click Style: Random");
        game.run("click Style: Gradient");
        assertTrue(game.run("screen").stream().anyMatch(l -> l.startsWith("button \"Style: Checkerboard\"")));
        game.run("key ESCAPE");
        game.run("tick");
        game.run("use 2");
        // Only dirt path and stone bricks are enabled with weight, alternating as a checkerboard over the area.
        List<String> painted = painted(-2, 63, 99, 2, 103);
        // At least five painted cells, so the parity check below has enough cases to mean
        // something.
        assertTrue(painted.size() >= 5, painted.toString());
        for (String line : painted) {
            String[] p = line.split(" ");
            // A cell is even when x + z is even: for -1 100 the sum is 99, which is odd, so stone
            // bricks are expected there.
            boolean even = ((Integer.parseInt(p[0]) + Integer.parseInt(p[1])) & 1) == 0;
            assertEquals(even ? "minecraft:dirt_path" : "minecraft:stone_bricks", p[2], painted.toString());
        }
    }

    @Test
    void pickerScrollsToTheLastBlockAndAddsIt() {
        game.run("key G");
        game.run("click + Add Block");
        // A large negative wheel step scrolls the picker to the end of its list.
        game.run("wheel -100");
        game.run("mouse 405 208");
        game.run("click Add");
        // The added block goes in after the three palette entries reset() puts in place, so it
        // sits at index 3.
        assertEquals("White Tulip", manager.getPalette().get(3).block.m_49954_().getString());
    }

    @Test
    void t4CtrlZRestoresTheLastStroke() {
        game.run("tp 300.5 64 0.5");
        game.run("look 0 60");
        // Width is set on the manager directly, and the tick lets the preview pick it up before
        // the stroke.
        manager.setPathWidth(3);
        game.run("tick");
        game.run("use 10");
        assertFalse(painted(298, 63, -1, 302, 3).isEmpty());
        game.run("ctrl on");
        // Only the start of the message is checked.
        assertTrue(game.run("key Z").stream().anyMatch(l -> l.startsWith("[actionbar] Trail undone")));
        game.run("ctrl off");
        // An empty list means only grass is left in the layer.
        assertEquals(List.of(), painted(298, 63, -1, 302, 3));
    }

    @Test
    void t5HudShowsWidthStyleAndPalette() {
        // The lines drawn for the HUD after reset(): the title, the width, the style and the
        // settings key.
        assertEquals(List.of("Trail Buddy", "Width: 1", "Style: Random", "Settings: G"), game.run("hud"));
        // Only the two enabled palette entries get an icon, 22 pixels apart; the disabled third
        // entry is not drawn.
        assertEquals(List.of("item 590 8 \"Dirt Path\"", "item 612 8 \"Coarse Dirt\""),
                FrameRecord.draws().stream().filter(l -> l.startsWith("item ")).toList());
    }

    @Test
    void areaShapeFollowsWidth() {
        // Three centres at different heights and signs show that the area is laid out relative to
        // the centre.
        for (BlockPos center : List.of(new BlockPos(0, 63, 0), new BlockPos(17, 70, -40), new BlockPos(-5, 63, 9))) {
            manager.setPathWidth(1);
            assertEquals(Set.of(center), manager.getAreaAround(center));
            manager.setPathWidth(4);
            Set<BlockPos> four = manager.getAreaAround(center);
            manager.setPathWidth(5);
            Set<BlockPos> five = manager.getAreaAround(center);
            // Widths 4 and 5 give the same set of cells.
            assertEquals(five, four);
            for (int x = -3; x <= 3; x++) {
                for (int z = -3; z <= 3; z++) {
                    double dist = Math.sqrt(x * x + z * z);
                    BlockPos pos = center.m_7918_(x, 0, z);
                    // Cells farther than 2.5 from the centre are left out, such as (2, 2) at about
                    // 2.83, and every cell within 2 is included.
                    if (dist > 2.5) assertFalse(five.contains(pos), pos.toString());
                    if (dist > 0 && dist <= 2) assertTrue(five.contains(pos), pos.toString());
                }
            }
        }
        manager.setPathWidth(25);
        // Widths above the top of the range are clamped to 20.
        assertEquals(20, manager.getPathWidth());
    }

    @Test
    void stylesChooseAmongEnabledWeightedBlocks() {
        Block a = Blocks.f_50069_, b = Blocks.f_49994_;
        // Only the first and third entries are enabled and have weight; the zero-weight and the
        // disabled entries must never be picked.
        manager.setPalette(List.of(new PathBlock(a, 1f, true), new PathBlock(Blocks.f_49992_, 0f, true),
                new PathBlock(b, 1f, true), new PathBlock(Blocks.f_50652_, 1f, false)));
        manager.setPathStyle(PathStyle.CHECKERBOARD);
        // Checkerboard goes by the parity of x + z: the sums 0, 1, -1 and 2 give a, b, b, a.
        assertEquals(List.of(a, b, b, a), choose(0, 0, 1, 0, 0, -1, -3, 5));
        manager.setPathStyle(PathStyle.LINES);
        // Lines go by x alone: the cells with x 0 give a whatever their z, and the cells with x 1
        // and -1 give b.
        assertEquals(List.of(a, a, b, b), choose(0, 0, 0, 9, 1, 0, -1, 4));
        manager.setPathStyle(PathStyle.GRADIENT);
        // The four cells expected to give a, b, a, b have x + z of 0, 1, 0 and 1.
        assertEquals(List.of(a, b, a, b), choose(0, 0, 1, 0, 1, -1, -2, 3));
        manager.setPathStyle(PathStyle.CIRCLE);
        // Circle goes by distance from the origin: 0, 5 and 10 give a, b, a.
        assertEquals(List.of(a, b, a), choose(0, 0, 3, 4, 6, 8));
        manager.setPathStyle(PathStyle.RANDOM);
        Set<Block> picked = new HashSet<>();
        // 200 positions spread out with steps of 7 and 13 in x and z pick only a and b.
        for (int i = 0; i < 200; i++) picked.add(manager.getBlockForPosition(new BlockPos(i * 7, 63, i * 13)));
        assertEquals(Set.of(a, b), picked);

        // Only zero-weight blocks enabled: the first enabled one; none enabled: dirt path.
        manager.setPalette(List.of(new PathBlock(a, 1f, false), new PathBlock(b, 0f, true)));
        // b has zero weight but is the only enabled entry, so it is chosen.
        assertEquals(b, manager.getBlockForPosition(new BlockPos(0, 63, 0)));
        manager.setPalette(List.of(new PathBlock(a, 1f, false)));
        // With no enabled entry, the block reset() calls dirt path is used.
        assertEquals(Blocks.f_152481_, manager.getBlockForPosition(new BlockPos(0, 63, 0)));
    }

    private static List<Block> choose(int... xz) {
        List<Block> blocks = new ArrayList<>();
        // The arguments are read in pairs as x and z, each at y 63.
        for (int i = 0; i < xz.length; i += 2) blocks.add(manager.getBlockForPosition(new BlockPos(xz[i], 63, xz[i + 1])));
        return blocks;
    }

    @Test
    void surfaceIsFoundUnderPlantsAndUpToFiveBlocksDown() {
        game.run("tp 400.5 64 298.5");
        game.run("fill 401 61 301 401 63 301 minecraft:air");    // 3 deep: its floor is painted
        game.run("fill 399 57 301 399 63 301 minecraft:air");    // 7 deep: nothing within 5 blocks
        game.run("setblock 400 64 301 minecraft:grass");        // the plant aimed at: the ground under it
        manager.setPathWidth(3);
        game.run("lookat 400 64 301");
        game.run("tick");
        game.run("use 2");
        List<String> top = painted(398, 63, 299, 402, 303);
        // Only the column of cells at x 400 is painted in the top layer; the two holes beside it
        // have no ground at y 63.
        assertEquals(Set.of("400 300", "400 301", "400 302"),
                Set.copyOf(top.stream().map(l -> l.substring(0, l.lastIndexOf(' '))).toList()), top.toString());
        // The plant the player aimed at is left in place.
        assertTrue(game.run("show 400 64 301 400 64 301").get(0).endsWith("minecraft:grass"));
        // The shallow hole's floor, three blocks down at y 60, is painted with one of the two
        // enabled blocks.
        assertTrue(game.run("show 401 60 301 401 60 301").get(0).matches("401 60 301 minecraft:(dirt_path|coarse_dirt)"));
        // In the deep hole only the original stone at y 56 remains, unpainted, since it is more
        // than five blocks down.
        assertEquals(List.of("399 56 301 minecraft:stone", "1 blocks"), game.run("show 399 56 301 399 63 301"));
    }

    @Test
    void serverLeavesBedrockAndBlocksBeyond128Alone() {
        game.run("tp 500.5 64 0.5");
        game.run("setblock 500 63 1 minecraft:bedrock");
        game.run("look 0 60");
        game.run("tick");
        // The bedrock block is still aimed at and previewed, even though the stroke will not
        // change it.
        assertEquals(List.of("lines: 24 vertices, box 500 63 1 .. 501 64 2"), game.run("render"));
        game.run("use 2");
        // The bedrock is left as it was.
        assertEquals(List.of("500 1 minecraft:bedrock"), painted(500, 63, 1, 500, 1));

        game.run("tp 500.5 100 0.5");
        game.run("lookat 500 63 140");
        game.run("tick");
        // The target is drawn, but it lies about 142 blocks from the player, going by the root of
        // 37² + 137.5².
        assertEquals(List.of("lines: 24 vertices, box 500 63 138 .. 501 64 139"), game.run("render"));
        game.run("use 2");
        // Nothing is painted beyond that distance.
        assertEquals(List.of(), painted(500, 63, 130, 500, 145));
        game.run("lookat 500 63 100");
        game.run("use 2");
        // At about 106 blocks, the root of 37² + 99², the stroke does land.
        assertEquals(List.of("500 99 minecraft:coarse_dirt"), painted(500, 63, 90, 500, 110));
    }

    @Test
    void undoKeepsFiftyStrokesOfAtMost5000Blocks() {
        // The one player in the world owns the history being checked.
        ServerPlayer player = ServerLifecycleHooks.getCurrentServer().getPlayerList().getPlayers().get(0);
        BlockState stone = Blocks.f_50069_.m_49966_();
        // 51 single-block strokes, one for each z from 0 to 50.
        for (int z = 0; z <= 50; z++) TrailHistory.recordSingleBlock(player, new BlockPos(600, 70, z), stone);
        // The history holds 50, so the first stroke was dropped when the 51st came in.
        assertEquals(50, TrailHistory.getUndoCount(player));
        for (int i = 0; i < 50; i++) assertTrue(TrailHistory.undoLastTrail(player));
        assertFalse(TrailHistory.undoLastTrail(player));
        // The oldest stroke was dropped: its block is never restored.
        List<String> restored = game.run("show 600 70 0 600 70 50");
        // Undoing all 50 puts back 50 blocks, not 51.
        assertEquals("50 blocks", restored.get(restored.size() - 1));
        assertFalse(restored.get(0).startsWith("600 70 0 "));

        Map<BlockPos, BlockState> big = new HashMap<>();
        for (int i = 0; i < 6000; i++) big.put(new BlockPos(i, 200, 0), stone);
        // A stroke of 6000 blocks is counted as 5000.
        assertEquals(5000, new TrailHistory.TrailAction(big).blockCount);
    }
}
