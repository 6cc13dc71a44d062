package com.seltador;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.seltador.manager.HolePatchHistory;

import java.util.List;
import java.util.Map;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.server.ServerLifecycleHooks;
import org.junit.jupiter.api.Test;

/** A player leaving drops their data; the server stopping clears the global stores. */
class LeavingTest {
    private Main game;

    /** Leaves an undo entry for the Smooth Buddy, the Grass Buddy and the Hole Buddy. */
    private void useTools() {
        game.run("give seltador:smooth_buddy");
        game.run("fill 0 64 10 0 66 10 minecraft:dirt");
        game.run("lookat 0 65 10");
        game.run("use");
        game.run("give seltador:grass_buddy");
        game.run("lookat 0 63 -13");
        game.run("use");
        HolePatchHistory.recordPatch(ServerLifecycleHooks.getCurrentServer().getPlayerList().getPlayers().get(0),
                Map.of(new BlockPos(5, 70, 5), Blocks.f_50016_.m_49966_()));
    }

    /** Ctrl+Z with the item in hand. */
    private List<String> undo(String item) {
        game.run("give " + item);
        game.run("ctrl on");
        List<String> out = game.run("key Z");
        game.run("ctrl off");
        return out;
    }

    @Test
    void quitDropsThePlayersSettingsAndUndoHistories() {
        game = Main.start();
        useTools();
        game.run("tick 2");
        game.run("key UP"); // Grass Buddy radius 4
        game.run("give seltador:smooth_buddy");
        game.run("key UP"); // Smooth Buddy radius 6
        game.quit();

        game = Main.start();
        assertTrue(undo("seltador:smooth_buddy").contains("[actionbar] No Smooth Buddy operations to undo"));
        assertTrue(undo("seltador:grass_buddy").contains("[actionbar] Nothing to undo"));
        assertTrue(undo("seltador:hole_buddy").contains("[actionbar] No patches to undo"));

        // The server's settings are back at their defaults (the client keeps its own copies).
        game.run("give seltador:smooth_buddy");
        game.run("tick 2");
        assertTrue(game.run("key UP").contains("[actionbar] Smooth Buddy radius: 6"));
        game.run("give seltador:grass_buddy");
        game.run("lookat 0 63 -13");
        game.run("use");
        List<String> plants = game.run("show -5 64 -15 5 64 -5");
        assertEquals("29 blocks", plants.get(plants.size() - 1)); // a disc of radius 3
    }

    @Test
    void serverStoppingClearsTheUndoHistories() {
        game = Main.start();
        useTools();
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(ServerLifecycleHooks.getCurrentServer()));
        assertTrue(undo("seltador:grass_buddy").contains("[actionbar] Nothing to undo"));
        assertTrue(undo("seltador:hole_buddy").contains("[actionbar] No patches to undo"));
    }
}
