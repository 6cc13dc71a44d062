/*
 * Draws tool help text in the top-left corner after the hotbar overlay, choosing sections by what
 * the local player holds in either hand. The Build Buddy wand section shows the client's selection
 * corners, their inclusive size and GhostBlockRenderer's last preview counts. The Block Swapper
 * section shows SwapperMemory's client-side mode. Both share one y cursor, so holding both stacks
 * the swapper lines under the wand lines, and holding the Trail Buddy in either hand hides both.
 * An editor-mode block is drawn near the bottom whenever EditorMode reports it enabled, whatever
 * is held.
 */
package com.seltador.client.ui;

import com.seltador.client.ClientSelectionHandler;
import com.seltador.client.renderer.GhostBlockRenderer;
import com.seltador.editor.EditorMode;
import com.seltador.init.ModItems;
import com.seltador.manager.SwapperMemory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * HUD handler for Build Buddy wand
 */
@OnlyIn(Dist.CLIENT)
public class SeltaDorHud {
    /**
     * The handler is called for each overlay's post event but draws only for the hotbar; without
     * this check the text would be drawn again after other overlays.
     */
    @SubscribeEvent
    public static void onRenderHud(RenderGuiOverlayEvent.Post event) {
        if (event.getOverlay() != VanillaGuiOverlay.HOTBAR.type()) {
            return;
        }
        
        Minecraft mc = Minecraft.m_91087_();
        Player player = mc.f_91074_;
        if (player == null) return;
        
        // Check if holding Build Buddy wand
        GuiGraphics graphics = event.getGuiGraphics();
        ItemStack mainHand = player.m_21205_();
        ItemStack offHand = player.m_21206_();
        
        // Each flag is true if the item is in either hand, so a wand held only in the off hand
        // still shows its section.
        boolean holdingSeltaDor = mainHand.m_150930_(ModItems.BUILD_BUDDY_WAND.get()) || offHand.m_150930_(ModItems.BUILD_BUDDY_WAND.get());
        boolean holdingTrailBuddy = mainHand.m_150930_(ModItems.TRAIL_BUDDY.get()) || offHand.m_150930_(ModItems.TRAIL_BUDDY.get());
        boolean holdingBlockSwapper = mainHand.m_150930_(ModItems.BLOCK_SWAPPER.get()) || offHand.m_150930_(ModItems.BLOCK_SWAPPER.get());
        
        // y is the running cursor for the top-left sections: titles advance it 12 px, text rows 10
        // px, and section gaps add 5.
        int x = 10;
        int y = 10;
        
        // Build Buddy HUD
        if (holdingSeltaDor && !holdingTrailBuddy) {
            // Get selection positions
            BlockPos pos1 = ClientSelectionHandler.getPos1();
            BlockPos pos2 = ClientSelectionHandler.getPos2();
            
            // Title
            graphics.m_280430_(mc.f_91062_, Component.m_237113_("Build Buddy Wand")
                    .m_130938_(style -> style.m_131136_(true)), x, y, 0x00FF00);
            y += 12;
            
            // Show positions
            if (pos1 != null) {
                // Each corner line is drawn only when that corner is set. With just one corner
                // set, the size rows are skipped and everything below moves up.
                graphics.m_280430_(mc.f_91062_, Component.m_237113_("Pos1: " + pos1.m_123344_()), x, y, 0xFFFFFF);
                y += 10;
            }
            
            if (pos2 != null) {
                graphics.m_280430_(mc.f_91062_, Component.m_237113_("Pos2: " + pos2.m_123344_()), x, y, 0xFFFFFF);
                y += 10;
            }
            
            // Show selection size if both positions are set
            if (pos1 != null && pos2 != null) {
                // Sizes include both corners: pos1 (0, 64, 0) and pos2 (2, 64, 4) give 3 x 1 x 5 =
                // 15 blocks, and identical corners give 1 x 1 x 1.
                int sizeX = Math.abs(pos1.m_123341_() - pos2.m_123341_()) + 1;
                int sizeY = Math.abs(pos1.m_123342_() - pos2.m_123342_()) + 1;
                int sizeZ = Math.abs(pos1.m_123343_() - pos2.m_123343_()) + 1;
                int totalBlocks = sizeX * sizeY * sizeZ;
                
                graphics.m_280430_(mc.f_91062_, Component.m_237113_("Size: " + sizeX + "x" + sizeY + "x" + sizeZ), x, y, 0xFFFF00);
                y += 10;
                
                graphics.m_280430_(mc.f_91062_, Component.m_237113_("Blocks: " + totalBlocks), x, y, 0xFFFF00);
                y += 10;
            }
            
            // Show preview statistics if in preview mode
            if (GhostBlockRenderer.isPreviewMode()) {
                y += 5;
                
                int totalBlocks = GhostBlockRenderer.getLastTotalBlocks();
                int renderedBlocks = GhostBlockRenderer.getLastRenderedBlocks();
                
                // Picks one of three labels. LOD mode always shows rendered/total with (LOD).
                // Otherwise a shortfall such as 5000 of 12000 shows (Limited), and a full render
                // shows only the count.
                if (GhostBlockRenderer.isUsingLOD()) {
                    // Using LOD mode
                    graphics.m_280430_(mc.f_91062_, 
                            Component.m_237113_("Preview: " + renderedBlocks + "/" + totalBlocks + " blocks (LOD)")
                                    .m_130938_(style -> style.m_178520_(0xFFAA00)), x, y, 0xFFAA00);
                } else {
                    // Normal mode
                    if (renderedBlocks < totalBlocks) {
                        graphics.m_280430_(mc.f_91062_, 
                                Component.m_237113_("Preview: " + renderedBlocks + "/" + totalBlocks + " blocks (Limited)")
                                        .m_130938_(style -> style.m_178520_(0xFF5555)), x, y, 0xFF5555);
                    } else {
                        graphics.m_280430_(mc.f_91062_, 
                                Component.m_237113_("Preview: " + renderedBlocks + " blocks"), x, y, 0x00FF00);
                    }
                }
                y += 10;
            }
            
            // Instructions
            y += 5;
            graphics.m_280430_(mc.f_91062_, Component.m_237113_("C: Copy | P: Paste | L: Library"), x, y, 0x888888);
            y += 10;
            graphics.m_280430_(mc.f_91062_, Component.m_237113_("K: Quick Save | Z: Undo"), x, y, 0x888888);
            y += 10;
            // The modifier name is chosen on every call from the os.name property: any value
            // containing "mac" after lower-casing shows Cmd, anything else Ctrl.
            String ctrlKey = System.getProperty("os.name").toLowerCase().contains("mac") ? "Cmd" : "Ctrl";
            graphics.m_280430_(mc.f_91062_, Component.m_237113_(ctrlKey + "+Click: Set pos below you"), x, y, 0x888888);
            y += 10;
        }
        
        // Block Swapper HUD (independent of Build Buddy)
        if (holdingBlockSwapper && !holdingTrailBuddy) {
            graphics.m_280430_(mc.f_91062_, Component.m_237113_("Block Swapper")
                    .m_130938_(style -> style.m_131136_(true)), x, y, 0xFF00FF);
            y += 12;
            
            // Show current mode (use client-side mode)
            boolean adjacentMode = SwapperMemory.getClientAdjacentMode();
            // The mode comes from the client-side copy in SwapperMemory, not from the held stack,
            // so the label follows whatever that copy holds on this client.
            String modeText = adjacentMode ? "Mode: Adjacent blocks" : "Mode: Single block";
            int modeColor = adjacentMode ? 0xFFD700 : 0xFFFFFF;
            graphics.m_280430_(mc.f_91062_, Component.m_237113_(modeText), x, y, modeColor);
            y += 10;
            
            // Instructions
            graphics.m_280430_(mc.f_91062_, Component.m_237113_("Right-click: Swap blocks"), x, y, 0x888888);
            y += 10;
            String ctrlKey = System.getProperty("os.name").toLowerCase().contains("mac") ? "Cmd" : "Ctrl";
            graphics.m_280430_(mc.f_91062_, Component.m_237113_(ctrlKey + "+Right-click: Quick swap"), x, y, 0x888888);
            y += 10;
            graphics.m_280430_(mc.f_91062_, Component.m_237113_("Up/Down arrows: Toggle mode"), x, y, 0x888888);
            y += 10;
            String undoKey = System.getProperty("os.name").toLowerCase().contains("mac") ? "Cmd+Z" : "Ctrl+Z";
            graphics.m_280430_(mc.f_91062_, Component.m_237113_("Undo: " + undoKey), x, y, 0x888888);
        }
        
        // Show editor mode indicator if active
        if (EditorMode.getInstance().isEnabled()) {
            // Resets y to 40 less than the value read here instead of continuing the cursor. The
            // editor lines keep the same place however many tool lines were drawn above.
            y = mc.m_91268_().m_85446_() - 40;
            graphics.m_280430_(mc.f_91062_, Component.m_237113_("EDITOR MODE")
                    .m_130938_(style -> style.m_131136_(true)), x, y, 0xFFFF00);
            y += 10;
            
            // In move mode the current offset is shown with the confirm and cancel keys; otherwise
            // only the exit hint is drawn.
            if (EditorMode.getInstance().isInMoveMode()) {
                BlockPos offset = EditorMode.getInstance().getMoveOffset();
                graphics.m_280430_(mc.f_91062_, Component.m_237113_("Move: " + offset.m_123344_()), x, y, 0x00FF00);
                y += 10;
                graphics.m_280430_(mc.f_91062_, Component.m_237113_("Enter: Confirm | Esc: Cancel"), x, y, 0x888888);
            } else {
                graphics.m_280430_(mc.f_91062_, Component.m_237113_("Press E to exit"), x, y, 0x888888);
            }
        }
    }
}
