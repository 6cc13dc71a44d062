/*
 * Starts the game once and checks that the mod's creative tab lists its seven items, and that its
 * twenty key bindings all sit in the SeltaDor category with Undo on Z. It also checks that the
 * Grass Buddy tooltip names its settings key and that a packet sent on the mod's channel reaches
 * the server's handler.
 */
package com.seltador;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.seltador.network.NetworkHandler;
import com.seltador.network.packet.UndoPacket;

import java.util.List;

import net.minecraft.client.main.Main;
import org.junit.jupiter.api.Test;

/** The mod loads through the stand-in as ./start.sh loads it. */
class LoadingTest {

    @Test
    void loadsTabKeysTooltipsAndMessages() {
        Main game = Main.start();

        assertEquals(List.of("SeltaDor", "  Build Buddy Wand", "  Trail Buddy", "  Block Swapper", "  Land Buddy",
                "  Hole Buddy", "  Smooth Buddy", "  Grass Buddy"), game.run("tab"));

        List<String> keys = game.run("keys");
        assertEquals(20, keys.size());
        assertTrue(keys.stream().allMatch(line -> line.contains(" | SeltaDor | ")), keys.toString());
        assertTrue(keys.contains("Undo | SeltaDor | Z"), keys.toString());

        assertTrue(game.run("tooltip seltador:grass_buddy").contains("Press G: Open settings"));

        // Messages reach the server's handler through the registered channel.
        NetworkHandler.CHANNEL.sendToServer(new UndoPacket());
        // With no history yet, the server's handler answers in chat.
        assertTrue(game.run("tick").contains("[chat] Nothing to undo!"));
    }
}
