/*
 * Shows a prompt with a name field and Save and Cancel buttons. Save sends a SaveSchematicPacket
 * carrying the field's current text to the server and then calls m_7379_. Cancel only calls
 * m_7379_.
 */
package com.seltador.client.gui;

import com.seltador.network.NetworkHandler;
import com.seltador.network.packet.SaveSchematicPacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class SaveSchematicScreen extends Screen {
    private EditBox nameField;
    private Button saveButton;

    public SaveSchematicScreen() {
        super(Component.m_237113_("Save Schematic"));
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        int centerX = this.f_96543_ / 2;
        int centerY = this.f_96544_ / 2;

        // The field is 200 wide starting at centerX - 100, so it is centered. Below it, the two
        // 95-wide buttons span centerX - 100 to centerX - 5 and centerX + 5 to centerX + 100,
        // which lines them up with the field's edges with a 10-pixel gap between them.
        nameField = new EditBox(this.f_96547_,
                centerX - 100, centerY - 20, 200, 20,
                Component.m_237113_("Schematic Name"));
        nameField.m_94199_(50);
        nameField.m_94144_("my_build");
        m_142416_(nameField);

        saveButton = Button.m_253074_(Component.m_237113_("Save"), (button) -> {
            String name = nameField.m_94155_();
            // Only the empty string is filtered out, and the name is sent exactly as typed with no
            // trimming. An empty name sends nothing and leaves the screen open.
            if (!name.isEmpty()) {
                NetworkHandler.CHANNEL.sendToServer(new SaveSchematicPacket(name));
                m_7379_();
            }
        })
                .m_252794_(centerX - 100, centerY + 10)
                .m_253046_(95, 20)
                .m_253136_();
        m_142416_(saveButton);

        m_142416_(Button.m_253074_(Component.m_237113_("Cancel"), (button) -> {
                    m_7379_();
                })
                .m_252794_(centerX + 5, centerY + 10)
                .m_253046_(95, 20)
                .m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float deltaTime) {
        this.m_280273_(graphics);
        // The title is drawn 40 above center and the prompt 30 above, both above the field at
        // centerY - 20. The super call comes last, so the widgets are drawn over the background
        // and text.
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, this.f_96544_ / 2 - 40, 0xFFFFFF);
        graphics.m_280653_(this.f_96547_, Component.m_237113_("Enter a name for your schematic:"), this.f_96543_ / 2, this.f_96544_ / 2 - 30, 0xAAAAAA);
        super.m_88315_(graphics, mouseX, mouseY, deltaTime);
    }

    public boolean m_7043_() {
        return false;
    }
}
