/*
 * Lets the user edit a radius and two chances with hand-drawn sliders and commit them with a
 * single Apply button. The constructor copies the current values from the GrassBuddyManager
 * instance. Clicks and drags only change this screen's fields. Values are saved only when Apply
 * stores them through GrassBuddyManager's static setters and sends an UpdateGrassSettingsPacket.
 * Slider geometry (x = startX+20, width 240, tracks at startY+40, +90 and +140) is repeated in the
 * draw, click and drag code, so the three must change together.
 */
package com.seltador.client.gui;

import com.seltador.manager.GrassBuddyManager;
import com.seltador.network.NetworkHandler;
import com.seltador.network.packet.UpdateGrassSettingsPacket;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * GUI for configuring Grass Buddy settings.
 */
@OnlyIn(Dist.CLIENT)
public class GrassBuddyScreen extends Screen {
    
    private static final int GUI_WIDTH = 280;
    private static final int GUI_HEIGHT = 200;
    
    // Settings values
    private int radius;
    private float tallGrassChance;
    private float flowerChance;
    
    // Slider dragging state
    private boolean draggingRadius = false;
    private boolean draggingTallGrass = false;
    private boolean draggingFlower = false;
    
    public GrassBuddyScreen() {
        super(Component.m_237113_("Grass Buddy Settings"));
        
        // Load current settings (from client memory)
        GrassBuddyManager manager = GrassBuddyManager.getInstance();
        this.radius = manager.getRadius();
        this.tallGrassChance = manager.getTallGrassChance();
        this.flowerChance = manager.getFlowerChance();
    }
    
    @Override
    protected void m_7856_() {
        // Calculate GUI position (centered)
        int centerX = this.f_96543_ / 2;
        int centerY = this.f_96544_ / 2;
        int startY = centerY - GUI_HEIGHT / 2;
        
        // Apply button
        this.m_142416_(Button.m_253074_(Component.m_237113_("Apply").m_130940_(ChatFormatting.GREEN),
            button -> {
                applySettings();
                this.m_7379_();
            })
            .m_252987_(centerX - 50, startY + GUI_HEIGHT - 30, 100, 20)
            .m_257505_(Tooltip.m_257550_(Component.m_237113_("Apply settings and close")))
            .m_253136_());
    }
    
    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);
        
        int centerX = this.f_96543_ / 2;
        int centerY = this.f_96544_ / 2;
        int startX = centerX - GUI_WIDTH / 2;
        int startY = centerY - GUI_HEIGHT / 2;
        
        // Draw main panel background
        guiGraphics.m_280509_(startX, startY, startX + GUI_WIDTH, startY + GUI_HEIGHT, 0xCC000000);
        
        // Draw modern border
        guiGraphics.m_280509_(startX, startY, startX + GUI_WIDTH, startY + 2, 0xFF4CAF50);
        guiGraphics.m_280509_(startX, startY + GUI_HEIGHT - 2, startX + GUI_WIDTH, startY + GUI_HEIGHT, 0xFF4CAF50);
        
        // Title
        guiGraphics.m_280653_(this.f_96547_, 
            Component.m_237113_("Grass Buddy Settings").m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD),
            centerX, startY + 10, 0xFFFFFF);
        
        // Draw modern sliders (vertical layout)
        int sliderY = startY + 40;
        // radius / 10 places the handle: radius 5 gives 0.5, so handleX = x + 120. The smallest
        // radius, 1, still sits 24 pixels in from the left end.
        renderSlider(guiGraphics, startX + 20, sliderY, 240, "Radius: " + radius, 
            radius / 10.0f, mouseX, mouseY, 1);
        
        // Steps of 50 put the tracks at startY+40, +90 and +140, matching the offsets the click
        // code tests.
        sliderY += 50;
        // The label rounds the percentage. For example, 0.456 shows as 46%.
        renderSlider(guiGraphics, startX + 20, sliderY, 240, "Tall Grass: " + Math.round(tallGrassChance * 100) + "%", 
            tallGrassChance, mouseX, mouseY, 2);
        
        sliderY += 50;
        renderSlider(guiGraphics, startX + 20, sliderY, 240, "Flowers: " + Math.round(flowerChance * 100) + "%", 
            flowerChance, mouseX, mouseY, 3);
        
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }
    
    private void renderSlider(GuiGraphics guiGraphics, int x, int y, int width, String label, 
                             float value, int mouseX, int mouseY, int sliderId) {
        // Draw label above slider
        guiGraphics.m_280488_(this.f_96547_, label, x, y - 10, 0xFFFFFF);
        
        // Draw track background
        guiGraphics.m_280509_(x, y, x + width, y + 4, 0xFF333333);
        
        // Draw track outline
        guiGraphics.m_280509_(x, y, x + width, y + 1, 0xFF666666);
        
        // Slider handle position
        int handleX = x + (int)(width * value);
        
        // Check if hovering over handle
        boolean hovering = mouseX >= handleX - 4 && mouseX <= handleX + 4 && 
                          mouseY >= y - 2 && mouseY <= y + 6;
        
        // Draw modern handle
        int handleColor = hovering ? 0xFF66BB6A : 0xFF4CAF50;
        guiGraphics.m_280509_(handleX - 4, y - 2, handleX + 4, y + 6, handleColor);
        
        // Handle glow effect
        guiGraphics.m_280509_(handleX - 4, y - 2, handleX + 4, y - 1, 0xFF81C784);
    }
    
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only button 0 starts a drag. The hit box is the whole track plus 4 pixels of slack at
        // each end, so a click anywhere along it jumps the value there.
        if (button == 0) { // Left click
            // Check if clicking on sliders
            int centerX = this.f_96543_ / 2;
            int centerY = this.f_96544_ / 2;
            int startX = centerX - GUI_WIDTH / 2;
            int startY = centerY - GUI_HEIGHT / 2;
            
            // Check radius slider
            if (isOverSlider(mouseX, mouseY, startX + 20, startY + 40, 240)) {
                draggingRadius = true;
                updateRadius(mouseX, startX + 20, 240);
                return true;
            }
            
            // Check tall grass slider
            if (isOverSlider(mouseX, mouseY, startX + 20, startY + 90, 240)) {
                draggingTallGrass = true;
                updateTallGrass(mouseX, startX + 20, 240);
                return true;
            }
            
            // Check flower slider
            if (isOverSlider(mouseX, mouseY, startX + 20, startY + 140, 240)) {
                draggingFlower = true;
                updateFlower(mouseX, startX + 20, 240);
                return true;
            }
        }
        
        return super.m_6375_(mouseX, mouseY, button);
    }
    
    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Only the horizontal position is used, so dragging carries on even after the mouse leaves
        // the track vertically. startX is recomputed on each call, which keeps it aligned after a
        // resize.
        int centerX = this.f_96543_ / 2;
        int startX = centerX - GUI_WIDTH / 2;
        
        if (draggingRadius) {
            updateRadius(mouseX, startX + 20, 240);
            return true;
        }
        if (draggingTallGrass) {
            updateTallGrass(mouseX, startX + 20, 240);
            return true;
        }
        if (draggingFlower) {
            updateFlower(mouseX, startX + 20, 240);
            return true;
        }
        
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }
    
    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        draggingRadius = false;
        draggingTallGrass = false;
        draggingFlower = false;
        
        return super.m_6348_(mouseX, mouseY, button);
    }
    
    private boolean isOverSlider(double mouseX, double mouseY, int sliderX, int sliderY, int sliderWidth) {
        return mouseX >= sliderX - 4 && mouseX <= sliderX + sliderWidth + 4 && 
               mouseY >= sliderY - 2 && mouseY <= sliderY + 6;
    }
    
    private void updateRadius(double mouseX, int sliderX, int sliderWidth) {
        // The fraction is clamped to 0..1 and then scaled to 0..10 and rounded. A mouse 60 pixels
        // into the 240 track gives 0.25, then Math.round(2.5) = 3. Fractions below 0.15 round to 0
        // or 1 and are lifted to 1.
        float percentage = (float) Math.max(0, Math.min(1, (mouseX - sliderX) / sliderWidth));
        radius = Math.max(1, Math.min(10, Math.round(percentage * 10)));
    }
    
    private void updateTallGrass(double mouseX, int sliderX, int sliderWidth) {
        // The value is the clamped fraction along the track: 120 pixels in gives 0.5, and any
        // point past the right end gives 1.
        tallGrassChance = (float) Math.max(0, Math.min(1, (mouseX - sliderX) / sliderWidth));
    }
    
    private void updateFlower(double mouseX, int sliderX, int sliderWidth) {
        flowerChance = (float) Math.max(0, Math.min(1, (mouseX - sliderX) / sliderWidth));
    }
    
    private void applySettings() {
        // Save grass settings to client memory
        GrassBuddyManager.setClientRadius(radius);
        GrassBuddyManager.setClientTallGrassChance(tallGrassChance);
        GrassBuddyManager.setClientFlowerChance(flowerChance);
        
        // Send settings update to server
        NetworkHandler.CHANNEL.sendToServer(
            new UpdateGrassSettingsPacket(radius, tallGrassChance, flowerChance)
        );
    }
    
    @Override
    public boolean m_7043_() {
        // Returns false, the same as the delete screen, unlike the block swapper screen.
        return false;
    }
}
