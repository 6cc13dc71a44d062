/*
 * Lists the schematics held by ClientSchematicCache in pages of eight. Each row has a button that
 * sends a LoadSchematicPacket by name and an X button that opens ConfirmDeleteScreen with this
 * screen as parent. m_7856_ builds the row and navigation buttons for currentPage, and m_88315_
 * draws each row's details using the same index formula, so the two must stay in step.
 * refreshSchematics re-reads the cache, clamps the page and calls m_232761_.
 */
package com.seltador.client.gui;

import com.seltador.client.ClientSchematicCache;
import com.seltador.client.ClientSelectionHandler;
import com.seltador.network.NetworkHandler;
import com.seltador.network.packet.LoadSchematicPacket;
import com.seltador.network.packet.RequestSchematicsPacket;
import com.seltador.schematic.Schematic;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

public class SchematicLibraryScreen extends Screen {
    private static final int BUTTON_WIDTH = 200;
    private static final int BUTTON_HEIGHT = 20;
    private static final int ITEMS_PER_PAGE = 8;

    /**
     * Replaced with the cache's list on every build and refresh. Rows index into it directly.
     */
    private List<Schematic> schematics = new ArrayList<>();
    private int currentPage = 0;
    private int lastPage = 0;
    /**
     * Guards against sending a second request from the same screen when m_7856_ runs again, for
     * example after paging. ClientSchematicCache.canRequest adds a separate gate that applies
     * across screen instances.
     */
    private boolean requestedSchematics = false;

    public SchematicLibraryScreen() {
        super(Component.m_237113_("Schematic Library"));
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        if (!requestedSchematics && ClientSchematicCache.canRequest()) {
            NetworkHandler.CHANNEL.sendToServer(new RequestSchematicsPacket());
            ClientSchematicCache.markRequested();
            requestedSchematics = true;
        }

        // This is read right after any request is sent, so at first it holds whatever the cache
        // already had.
        schematics = ClientSchematicCache.getSchematics();
        // lastPage is the zero-based index of the last page. 0 items gives (-1)/8 = 0 in Java, 8
        // items gives 0 (one page), and 9 items gives 1 (two pages).
        lastPage = Math.max(0, (schematics.size() - 1) / ITEMS_PER_PAGE);

        int centerX = this.f_96543_ / 2;
        int startY = 40;

        // Both bounds are needed. For example, with 11 items on currentPage 1, i = 0..2 give
        // indices 8..10 and i = 3 gives 11, which breaks.
        for (int i = 0; i < ITEMS_PER_PAGE && i < schematics.size(); i++) {
            int index = currentPage * ITEMS_PER_PAGE + i;
            if (index >= schematics.size()) break;

            Schematic schematic = schematics.get(index);
            // Rows are 25 pixels apart starting at y 40, so the eighth row sits at y 215.
            int y = startY + i * 25;

            // The lambda captures this row's Schematic when the button is built. The button
            // therefore keeps that name until the widgets are rebuilt, even if the cache list
            // changes.
            Button loadButton = Button.m_253074_(Component.m_237113_(schematic.getName()), (button) -> {
                        NetworkHandler.CHANNEL.sendToServer(new LoadSchematicPacket(schematic.getName()));
                        m_7379_();
                    })
                    .m_252794_(centerX - BUTTON_WIDTH/2 - 60, y)
                    .m_253046_(BUTTON_WIDTH, BUTTON_HEIGHT)
                    .m_253136_();
            m_142416_(loadButton);

            Button deleteButton = Button.m_253074_(Component.m_237113_("X"), (button) -> {
                        this.f_96541_.m_91152_(new ConfirmDeleteScreen(this, schematic.getName()));
                    })
                    .m_252794_(centerX + BUTTON_WIDTH/2 - 40, y)
                    .m_253046_(20, BUTTON_HEIGHT)
                    .m_253136_();
            m_142416_(deleteButton);
        }

        // The navigation row sits 60 pixels above the bottom edge, and Close sits 25 below it.
        int navY = this.f_96544_ - 60;

        Button prevButton = Button.m_253074_(Component.m_237113_("Previous"), (button) -> {
                    // On the first page this does nothing, so currentPage never goes below zero.
                    if (currentPage > 0) {
                        currentPage--;
                        m_232761_();
                    }
                })
                .m_252794_(centerX - 160, navY)
                .m_253046_(75, BUTTON_HEIGHT)
                .m_253136_();
        m_142416_(prevButton);

        Button newButton = Button.m_253074_(Component.m_237113_("Create New"), (button) -> {
                    // Both corner positions must be set. If either is null, a red message is
                    // passed to the player's m_5661_ and the screen stays open. Otherwise a
                    // SaveSchematicScreen is opened, which holds no reference back to this screen.
                    BlockPos pos1 = ClientSelectionHandler.getPos1();
                    BlockPos pos2 = ClientSelectionHandler.getPos2();

                    if (pos1 == null || pos2 == null) {
                        this.f_96541_.f_91074_.m_5661_(
                                Component.m_237113_("Select an area first with the Build Buddy Wand!")
                                        .m_130940_(ChatFormatting.RED), true);
                    } else {
                        this.f_96541_.m_91152_(new SaveSchematicScreen());
                    }
                })
                .m_252794_(centerX - 75, navY)
                .m_253046_(150, BUTTON_HEIGHT)
                .m_253136_();
        m_142416_(newButton);

        Button nextButton = Button.m_253074_(Component.m_237113_("Next"), (button) -> {
                    // currentPage never goes past lastPage, so the slice computed above always
                    // starts inside the list.
                    if (currentPage < lastPage) {
                        currentPage++;
                        m_232761_();
                    }
                })
                .m_252794_(centerX + 85, navY)
                .m_253046_(75, BUTTON_HEIGHT)
                .m_253136_();
        m_142416_(nextButton);

        Button closeButton = Button.m_253074_(Component.m_237113_("Close"), (button) -> {
                    m_7379_();
                })
                .m_252794_(centerX - BUTTON_WIDTH/4, navY + 25)
                .m_253046_(BUTTON_WIDTH/2, BUTTON_HEIGHT)
                .m_253136_();
        m_142416_(closeButton);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float deltaTime) {
        this.m_280273_(graphics);

        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 10, 0xFFFFFF);

        if (!schematics.isEmpty()) {
            // Pages are shown one-based: currentPage 0 of lastPage 1 prints "Page 1 / 2".
            graphics.m_280653_(this.f_96547_,
                    Component.m_237113_("Page " + (currentPage + 1) + " / " + (lastPage + 1)),
                    this.f_96543_ / 2, 25, 0x888888);

            int startY = 40;
            // The pattern has no year. getCreatedAt is passed to Date, which reads it as
            // milliseconds since the epoch.
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd HH:mm");

            for (int i = 0; i < ITEMS_PER_PAGE; i++) {
                // This mirrors the indexing in m_7856_, so each details line lands on its button's
                // row, 6 pixels lower.
                int index = currentPage * ITEMS_PER_PAGE + i;
                if (index >= schematics.size()) break;

                Schematic schematic = schematics.get(index);
                int y = startY + i * 25;

                String details = String.format("Size: %dx%dx%d | Created: %s",
                        schematic.getWidth(),
                        schematic.getHeight(),
                        schematic.getDepth(),
                        sdf.format(new Date(schematic.getCreatedAt())));
                graphics.m_280488_(this.f_96547_, details,
                        this.f_96543_ / 2 + BUTTON_WIDTH/2 - 35, y + 6, 0x888888);
            }
        } else {
            graphics.m_280653_(this.f_96547_,
                    Component.m_237113_("No schematics saved"),
                    this.f_96543_ / 2, this.f_96544_ / 2, 0xAAAAAA);
        }

        super.m_88315_(graphics, mouseX, mouseY, deltaTime);
    }

    public boolean m_7043_() {
        return false;
    }

    public void refreshSchematics() {
        this.schematics = ClientSchematicCache.getSchematics();
        // lastPage is recomputed with the same formula as in m_7856_ before the widgets are
        // rebuilt.
        this.lastPage = Math.max(0, (schematics.size() - 1) / ITEMS_PER_PAGE);
        // Clamps the current page when the list shrinks. For example, going from 17 items
        // (lastPage 2) to 9 items (lastPage 1) while on page index 2 moves currentPage to 1.
        this.currentPage = Math.min(this.currentPage, this.lastPage);
        this.m_232761_();
    }
}
