/*
 * Registers the client-side renderers, HUD and client handlers on the Forge event bus. It does
 * this once, when init is called.
 */
package com.seltador.init;

import com.seltador.client.ClientEventHandler;
import com.seltador.client.LandBuddyClient;
import com.seltador.client.SmoothBuddyClient;
import com.seltador.client.renderer.EditorMoveRenderer;
import com.seltador.client.renderer.GhostBlockRenderer;
import com.seltador.client.renderer.SelectionRenderer;
import com.seltador.client.ui.SeltaDorHud;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.MinecraftForge;

@OnlyIn(Dist.CLIENT)
public class ClientSetup {

    public static void init() {
        // Passing an instance subscribes that object's non-static handler methods.
        MinecraftForge.EVENT_BUS.register(new SelectionRenderer());
        MinecraftForge.EVENT_BUS.register(new GhostBlockRenderer());
        MinecraftForge.EVENT_BUS.register(new EditorMoveRenderer());
        // Passing a Class subscribes only its static handler methods, so these classes need no
        // instance.
        MinecraftForge.EVENT_BUS.register(SeltaDorHud.class);
        MinecraftForge.EVENT_BUS.register(ClientEventHandler.class);
        MinecraftForge.EVENT_BUS.register(LandBuddyClient.class);
        MinecraftForge.EVENT_BUS.register(SmoothBuddyClient.class);
    }
}
