/*
 * Asks the user to confirm the deletion of one named schematic. Delete sends a
 * DeleteSchematicPacket carrying the name and then switches back to the parent screen without
 * waiting for a reply. Cancel only switches back. The title, prompt and name are drawn centered
 * above the two buttons.
 */
package com.seltador.client.gui;

import com.seltador.network.NetworkHandler;
import com.seltador.network.packet.DeleteSchematicPacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ConfirmDeleteScreen extends Screen {
    /**
     * Handed back unchanged by both buttons, so the screen the user came from keeps its own state.
     */
    private final Screen parent;
    private final String schematicName;

    public ConfirmDeleteScreen(Screen parent, String schematicName) {
        super(Component.m_237113_("Confirm Delete"));
        this.parent = parent;
        this.schematicName = schematicName;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        // The two 95-wide buttons span centerX-100 to -5 and centerX+5 to +100, with a 10-pixel
        // gap between them. They sit 10 below the center, under text lines drawn at -40, -20 and
        // -10.
        int buttonWidth = 95;
        int buttonHeight = 20;
        int centerX = this.f_96543_ / 2;
        int y = this.f_96544_ / 2 + 10;

        this.m_142416_(Button.m_253074_(
                Component.m_237113_("Delete").m_130938_(style -> style.m_178520_(0xFF5555)),
                button -> {
                    // Send delete packet to server
                    NetworkHandler.CHANNEL.sendToServer(new DeleteSchematicPacket(schematicName));

                    // Go back to parent
                    if (this.f_96541_ != null) {
                        this.f_96541_.m_91152_(parent);
                    }
                }
        ).m_252794_(centerX - 100, y).m_253046_(buttonWidth, buttonHeight).m_253136_());

        this.m_142416_(Button.m_253074_(
                Component.m_237113_("Cancel"),
                button -> {
                    if (this.f_96541_ != null) {
                        this.f_96541_.m_91152_(parent);
                    }
                }
        ).m_252794_(centerX + 5, y).m_253046_(buttonWidth, buttonHeight).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);

        // Title
        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, this.f_96544_ / 2 - 40, 0xFFFFFF);

        // Warning message
        guiGraphics.m_280653_(this.f_96547_,
                Component.m_237113_("Are you sure you want to delete:"),
                this.f_96543_ / 2, this.f_96544_ / 2 - 20, 0xAAAAAA);

        // Schematic name in yellow
        guiGraphics.m_280653_(this.f_96547_,
                Component.m_237113_(schematicName).m_130938_(style -> style.m_178520_(0xFFFF55)),
                this.f_96543_ / 2, this.f_96544_ / 2 - 10, 0xFFFF55);

        // Drawn last, so the buttons appear over the background and text.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
