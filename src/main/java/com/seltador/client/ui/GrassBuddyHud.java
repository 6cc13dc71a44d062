/*
 * Draws the Grass Buddy overlay from the GrassBuddyManager singleton's current radius and plant
 * chances. A top-left panel shows the radius and two chance rows, each with a bar. A top-right
 * ring is filled with randomly placed plant markers. render reads the manager once and passes it
 * to both helpers, which keep no state, so every call redraws from the manager's current values;
 * the markers use Math.random and land in new spots on each call.
 */
package com.seltador.client.ui;

import com.seltador.manager.GrassBuddyManager;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.client.gui.overlay.ForgeGui;

/**
 * HUD renderer for Grass Buddy tool
 */
public class GrassBuddyHud {
    
    private static final int PADDING = 6;
    private static final int ICON_SIZE = 16;
    
    public static void render(ForgeGui gui, GuiGraphics graphics, float partialTick, int screenWidth, int screenHeight) {
        Minecraft mc = Minecraft.m_91087_();
        // Stops before any drawing while either client field checked here is null, so the helpers
        // below never run without them.
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;
        
        Font font = mc.f_91062_;
        GrassBuddyManager manager = GrassBuddyManager.getInstance();
        
        // Render info panel
        renderInfoPanel(graphics, font, manager);
        
        // Render plant preview
        renderPlantPreview(graphics, font, manager, screenWidth);
    }
    
    /**
     * Lays rows out by advancing y. With PADDING 6 the title is at 10, the radius row at 24, its
     * bar at 34, Tall at 44 and Flower at 58. The instruction row is pinned at 6 + 80 - 12 = 74
     * from the panel height, not from y.
     */
    private static void renderInfoPanel(GuiGraphics graphics, Font font, GrassBuddyManager manager) {
        int x = PADDING;
        int y = PADDING;
        int width = 160;
        int height = 80;
        
        // Title
        graphics.m_280430_(font, 
            Component.m_237113_("Grass Buddy").m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD), 
            x + 4, y + 4, 0xFFFFFF);
        y += 18;
        
        // Radius
        String radiusText = "Radius: ";
        graphics.m_280488_(font, radiusText, x + 4, y, 0xFFFFFF);
        int radiusTextWidth = font.m_92895_(radiusText);
        
        // Radius value with color based on size
        int radiusColor = getRadiusColor(manager.getRadius());
        // One colour from getRadiusColor tints both this number and the filled bar below, so the
        // two always match.
        graphics.m_280488_(font, String.valueOf(manager.getRadius()), 
            x + 4 + radiusTextWidth, y, radiusColor);
        
        // Radius slider visualization
        int barX = x + 4;
        int barY = y + 10;
        int barWidth = width - 8;
        int barHeight = 4;
        
        // Background
        graphics.m_280509_(barX, barY, barX + barWidth, barY + barHeight, 0xFF333333);
        
        // Filled portion
        int filledWidth = (int)(barWidth * (manager.getRadius() / 10.0f));
        // Treats radius 10 as a full bar: barWidth is 160 - 8 = 152, so radius 5 fills (int)(152 *
        // 0.5) = 76 px and radius 3 fills 45 px.
        graphics.m_280509_(barX, barY, barX + filledWidth, barY + barHeight, radiusColor);
        
        y += 20;
        
        // Tall grass chance
        renderPlantChance(graphics, font, x + 4, y, "Tall:", 
            manager.getTallGrassChance(), 0xFF66BB6A, Items.f_42210_.m_7968_());
        y += 14;
        
        // Flower chance
        renderPlantChance(graphics, font, x + 4, y, "Flower:", 
            manager.getFlowerChance(), 0xFFFF69B4, Items.f_41940_.m_7968_());
        
        // Instructions
        y = PADDING + height - 12;
        // y is reset from the fixed panel height rather than the running cursor, so rows added
        // above do not push this line down.
        graphics.m_280430_(font, 
            Component.m_237113_("G: Settings | ↑↓: Size").m_130940_(ChatFormatting.GRAY), 
            x + 4, y, 0xAAAAAA);
    }
    
    /**
     * Places a 100 px box against the right edge: on a 427 px wide screen x = 321 and the centre
     * is (371, 61). The drawn radius is four pixels per radius unit capped at 35, so radius 5
     * draws at 20 px and radius 9 (36) is clamped to 35.
     */
    private static void renderPlantPreview(GuiGraphics graphics, Font font, GrassBuddyManager manager, int screenWidth) {
        // Preview box on the right side
        int x = screenWidth - 100 - PADDING;
        int y = PADDING;
        int width = 100;
        int height = 100;
        
        // Center of preview
        int centerX = x + width / 2;
        int centerY = y + height / 2 + 5; // Slightly below center for title space
        int displayRadius = Math.min(35, manager.getRadius() * 4); // Scale for display
        
        // Draw radius circle (approximated with lines)
        drawCircle(graphics, centerX, centerY, displayRadius, 0xFF4CAF50);
        
        // Draw random plant indicators based on chances
        drawPreviewPlants(graphics, centerX, centerY, displayRadius, manager);
    }
    
    /**
     * Draws one label, percentage and 40 px bar row. The filled span is barWidth * chance
     * truncated, so chance 0.5 fills 20 px and 0.024 fills 0 px.
     */
    private static void renderPlantChance(GuiGraphics graphics, Font font, int x, int y, 
                                        String label, float chance, int color, ItemStack icon) {
        // Label
        graphics.m_280488_(font, label, x, y, 0xFFFFFF);
        int labelWidth = font.m_92895_(label);
        
        // Percentage
        String percent = Math.round(chance * 100) + "%";
        // chance is a 0–1 fraction rounded to a whole percent: 0.29 shows "29%". The bar starts
        // a fixed 35 px past the label.
        graphics.m_280488_(font, percent, x + labelWidth + 4, y, color);
        
        // Small bar
        int barX = x + labelWidth + 35;
        int barY = y + 3;
        int barWidth = 40;
        int barHeight = 6;
        
        // Background
        graphics.m_280509_(barX, barY, barX + barWidth, barY + barHeight, 0xFF333333);
        
        // Filled
        int filledWidth = (int)(barWidth * chance);
        graphics.m_280509_(barX, barY, barX + filledWidth, barY + barHeight, color);
    }
    
    /**
     * Splits the radius into three colour bands: up to 3, 4 to 6, and anything above 6.
     */
    private static int getRadiusColor(int radius) {
        if (radius <= 3) return 0xFF66BB6A;
        if (radius <= 6) return 0xFFFFD700;
        return 0xFFFF6B6B;
    }
    
    /**
     * Approximates a ring with 32 chords of 11.25° each. Each chord is drawn as the bounding box
     * of its two truncated endpoints, widened by one pixel on the max sides so a horizontal or
     * vertical chord still covers a 1 px strip. With radius 0 every endpoint is the centre.
     */
    private static void drawCircle(GuiGraphics graphics, int centerX, int centerY, int radius, int color) {
        // Approximate circle with small lines
        int segments = 32;
        for (int i = 0; i < segments; i++) {
            double angle1 = i * 2 * Math.PI / segments;
            double angle2 = (i + 1) * 2 * Math.PI / segments;
            
            int x1 = centerX + (int)(Math.cos(angle1) * radius);
            int y1 = centerY + (int)(Math.sin(angle1) * radius);
            int x2 = centerX + (int)(Math.cos(angle2) * radius);
            int y2 = centerY + (int)(Math.sin(angle2) * radius);
            
            // Draw line segment (very thin)
            graphics.m_280509_(Math.min(x1, x2), Math.min(y1, y2), 
                Math.max(x1, x2) + 1, Math.max(y1, y2) + 1, color);
        }
    }
    
    /**
     * Places 20 markers at fixed 18° steps, each at a random distance in [0, radius), and draws
     * each as a 2 px square around its point. One roll per marker is tested against cumulative
     * thresholds. With flower chance 0.1 and tall grass 0.3, rolls below 0.1 are flowers, rolls
     * from 0.1 to under 0.4 are tall grass, and the rest are grass. If the two chances sum to 1 or
     * more, no grass marker appears.
     */
    private static void drawPreviewPlants(GuiGraphics graphics, int centerX, int centerY, 
                                        int radius, GrassBuddyManager manager) {
        // Draw some sample plants based on chances
        int samples = 20; // Number of sample positions
        
        for (int i = 0; i < samples; i++) {
            // Evenly spaced angle, random distance within radius
            double angle = i * 2 * Math.PI / samples;
            double distance = Math.random() * radius;
            
            int x = centerX + (int)(Math.cos(angle) * distance);
            int y = centerY + (int)(Math.sin(angle) * distance);
            
            // Determine plant type based on chance
            float roll = (float)Math.random();
            int plantColor;
            
            if (roll < manager.getFlowerChance()) {
                // Flower
                plantColor = 0xFFFF69B4;
            } else if (roll < manager.getFlowerChance() + manager.getTallGrassChance()) {
                // Tall grass
                plantColor = 0xFF66BB6A;
            } else {
                // Grass block
                plantColor = 0xFF4CAF50;
            }
            
            // Draw plant indicator
            graphics.m_280509_(x - 1, y - 1, x + 1, y + 1, plantColor);
        }
    }
}
