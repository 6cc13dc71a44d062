package com.seltador.event;

import com.seltador.manager.BlockSwapHistory;
import com.seltador.manager.ClipboardManager;
import com.seltador.manager.GrassBuddyManager;
import com.seltador.manager.GrassBuddyUndoManager;
import com.seltador.manager.HolePatchHistory;
import com.seltador.manager.LandBuddyManager;
import com.seltador.manager.SchematicManager;
import com.seltador.manager.SelectionManager;
import com.seltador.manager.ServerClipboardManager;
import com.seltador.manager.SmoothBuddyManager;
import com.seltador.manager.SwapperMemory;
import com.seltador.manager.TrailHistory;
import com.seltador.manager.TrailManager;
import com.seltador.manager.UndoManager;

import java.util.UUID;

import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Subscribed automatically for mod id "seltador", so these static handlers need no manual
 * registration.
 */
@Mod.EventBusSubscriber(modid = "seltador")
public class ServerEventHandler {

    /**
     * Drops every per-player store for the leaving player so nothing stale stays under the UUID.
     * Most stores are keyed by UUID. The clipboard and Grass Buddy stores take the player entity
     * instead.
     */
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        UUID playerId = event.getEntity().m_20148_();
        BlockSwapHistory.clearPlayerHistory(playerId);
        ServerClipboardManager.clearPlayerData(playerId);
        SelectionManager.clearPlayerData(playerId);

        // Limpa dados de undo
        UndoManager.clearPlayerHistory(playerId);

        // Limpa Clipboard
        ClipboardManager.clearClipboard(event.getEntity());

        // Limpa Schematic Clipboard
        SchematicManager.clearPlayerData(playerId);

        // Limpa dados de Trail Buddy
        TrailManager.clearPlayerData(playerId);
        TrailHistory.clearPlayerHistory(playerId);

        // Limpa dados de Land Buddy
        LandBuddyManager.getInstance().clearPlayerData(playerId);
        HolePatchHistory.clearPlayerHistory(playerId);

        // Limpa dados de Block Swapper
        SwapperMemory.clearPlayer(playerId);

        // Limpa dados de Smooth Buddy e Grass Buddy
        SmoothBuddyManager.getInstance().clearPlayerData(playerId);
        GrassBuddyManager.getInstance().clearSettings(event.getEntity());
        GrassBuddyUndoManager.clearHistory(event.getEntity());
    }

    /**
     * Clears only the global history and memory stores. Per-player stores are emptied on logout.
     */
    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // Limpa todo o histórico e memória global dos jogadores
        BlockSwapHistory.clearAll();
        TrailHistory.clearAll();
        UndoManager.clearAll();
        SwapperMemory.clearAll();
        GrassBuddyUndoManager.clearAll();
        HolePatchHistory.clearAll();
    }
}
