/*
 * Draws the Trail Buddy overlay from the TrailManager singleton: path width and style text in the
 * top-left, and a framed row of slots in the top-right showing each enabled palette block as an
 * item. render calls the two helpers in turn. Neither keeps state, so each call reflects the
 * manager's current settings and enabled flags.
 */
package com.seltador.client.ui;

import com.seltador.manager.TrailManager;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.gui.overlay.ForgeGui;

/**
 * HUD for Trail Buddy - shows palette and path info
 */
public class TrailBuddyHud {
    
    private static final int PADDING = 6;
    private static final int BLOCK_SIZE = 16;
    private static final int SLOT_SIZE = 20;
    
    public static void render(ForgeGui gui, GuiGraphics graphics, float partialTick, int screenWidth, int screenHeight) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;
        
        Font font = mc.f_91062_;
        TrailManager manager = TrailManager.getInstance();
        
        // Render path info
        renderPathInfo(graphics, font, manager);
        
        // Render block palette
        renderBlockPalette(graphics, font, manager, screenWidth, screenHeight);
    }
    
    /**
     * Rows use fixed offsets from PADDING rather than a running cursor: title at y+4, width at
     * y+16, style at y+28 and hint at y+42.
     */
    private static void renderPathInfo(GuiGraphics graphics, Font font, TrailManager manager) {
        int x = PADDING;
        int y = PADDING;
        
        // Title
        graphics.m_280430_(font, 
            Component.m_237113_("Trail Buddy").m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD), 
            x + 4, y + 4, 0xFFFFFF);
        
        // Path width
        String widthText = "Width: " + manager.getPathWidth();
        graphics.m_280488_(font, widthText, x + 4, y + 16, 0xFFD700);
        
        // Path style
        String styleText = "Style: " + manager.getPathStyle().name;
        graphics.m_280488_(font, styleText, x + 4, y + 28, 0xFFD700);
        
        // Instructions
        graphics.m_280430_(font, 
            Component.m_237113_("Settings: G").m_130940_(ChatFormatting.GRAY), 
            x + 4, y + 42, 0xAAAAAA);
    }
    
    /**
     * Walks the palette twice. The first pass counts enabled blocks to size the panel; the second
     * draws them in palette order, skipping disabled ones so the drawn slots match that count.
     */
    private static void renderBlockPalette(GuiGraphics graphics, Font font, TrailManager manager, int screenWidth, int screenHeight) {
        List<TrailManager.PathBlock> palette = manager.getPalette();
        if (palette.isEmpty()) return;
        
        // Count enabled blocks
        int enabledCount = 0;
        for (TrailManager.PathBlock pb : palette) {
            if (pb.enabled) enabledCount++;
        }
        
        // Needed as well as the empty check: with zero enabled blocks the width formula would give
        // 0 * 20 + (0 - 1) * 2 = -2.
        if (enabledCount == 0) return;
        
        // Calculate palette position (top-right)
        int totalWidth = enabledCount * SLOT_SIZE + (enabledCount - 1) * 2;
        int x = screenWidth - totalWidth - PADDING - 4;
        int y = PADDING;
        
        // Background panel
        graphics.m_280509_(x - 4, y - 4, x + totalWidth + 4, y + SLOT_SIZE + 4, 0x80000000);
        graphics.m_280637_(x - 4, y - 4, totalWidth + 8, SLOT_SIZE + 8, 0xFF8B4513);
        
        // Draw blocks
        int currentX = x;
        for (TrailManager.PathBlock pb : palette) {
            if (!pb.enabled) continue;
            
            // Slot background
            graphics.m_280509_(currentX, y, currentX + SLOT_SIZE, y + SLOT_SIZE, 0x60000000);
            graphics.m_280637_(currentX, y, SLOT_SIZE, SLOT_SIZE, 0xFF666666);
            
            // Draw block
            ItemStack stack = new ItemStack(pb.block);
            // A new stack is built from pb.block on every call and drawn with a 2 px inset, so a
            // 16 px item sits centred in the 20 px slot.
            graphics.m_280480_(stack, currentX + 2, y + 2);
            
            // Advances by the slot width plus the same 2 px gap counted in totalWidth, so the last
            // slot ends exactly at x + totalWidth.
            currentX += SLOT_SIZE + 2;
        }
    }
}
