/*
 * Lets the player pick one registered block and add it to the shared TrailManager palette. The
 * constructor builds a name-sorted list of registered blocks, minus a few excluded ones. The
 * search box and the category buttons replace filteredBlocks with subsets of that list, and each
 * of them resets scrollOffset. Rendering draws a window of 9 by 3 cells of filteredBlocks starting
 * at row scrollOffset, and the click handler maps a cell back to the same index to set
 * selectedBlock and enable Add. Add passes selectedBlock to the manager and then calls m_7379_,
 * which hands f_96541_ the parent screen.
 */
package com.seltador.client.gui;

import com.seltador.manager.TrailManager;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

public class BlockPickerScreen extends Screen {

    /**
     * Screen that m_7379_ hands back to f_96541_, both on Cancel and after a successful Add.
     */
    private final Screen parent;
    /**
     * Shared TrailManager instance, captured once at construction; Add writes the chosen block
     * into its palette.
     */
    private final TrailManager manager;
    private EditBox searchBox;

    /**
     * Filled once in the constructor and not changed afterwards; every filter derives
     * filteredBlocks from it.
     */
    private List<Block> allBlocks = new ArrayList<>();
    /**
     * The list that the grid draws and that clicks index into; each filter replaces it with a new
     * list.
     */
    private List<Block> filteredBlocks = new ArrayList<>();
    /**
     * Counts rows, not blocks, so the first drawn cell is filteredBlocks at scrollOffset * 9.
     */
    private int scrollOffset = 0;
    /**
     * Filtering does not clear this, so a block picked before a search stays selected and addable
     * even when the new list hides it.
     */
    private Block selectedBlock = null;

    private Button addButton;

    private static final int BLOCKS_PER_ROW = 9;
    // Three rows of 22 pixels fit the 80-pixel grid that is drawn and clicked.
    private static final int ROWS = 3;
    /**
     * Cells are spaced 22 pixels apart (this size plus a 2-pixel gap), both when drawing and when
     * mapping clicks.
     */
    private static final int BLOCK_SIZE = 20;

    public BlockPickerScreen(Screen parent) {
        super(Component.m_237113_("Select Block"));
        this.parent = parent;
        this.manager = TrailManager.getInstance();
        // Runs in the constructor, so the list is built once per screen object and is ready before
        // any other method reads it.
        loadAllBlocks();
    }

    /**
     * Blocks are excluded by substring of their lower-cased display text, so any block whose name
     * contains "command", "barrier" or "structure" is left out. That text can differ with the client
     * language.
     */
    private void loadAllBlocks() {
        // Collect all registered blocks
        for (Block block : ForgeRegistries.BLOCKS) {
            // Skip air and technical blocks
            if (block != Blocks.f_50016_ &&
                block != Blocks.f_50626_ &&
                block != Blocks.f_50627_ &&
                !block.m_49954_().getString().toLowerCase().contains("command") &&
                !block.m_49954_().getString().toLowerCase().contains("barrier") &&
                !block.m_49954_().getString().toLowerCase().contains("structure")) {

                allBlocks.add(block);
            }
        }

        // Sort alphabetically
        allBlocks.sort((a, b) -> a.m_49954_().getString().compareTo(b.m_49954_().getString()));
        filteredBlocks = new ArrayList<>(allBlocks);
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        // The panel is 220 by 200 pixels, centred on the screen. Render and the click handler
        // recompute the same geometry, so a change here must be repeated in both.
        int centerX = this.f_96543_ / 2;
        int centerY = this.f_96544_ / 2;
        int panelWidth = 220;
        int panelHeight = 200;
        int startX = centerX - panelWidth / 2;
        int startY = centerY - panelHeight / 2;

        // Search box
        searchBox = new EditBox(this.f_96547_, startX + 10, startY + 30,
                               panelWidth - 20, 20, Component.m_237113_("Search"));
        searchBox.m_94167_("Search blocks...");
        // Each edit of the text reruns filterBlocks with the whole current text.
        searchBox.m_94151_(this::filterBlocks);
        this.m_142416_(searchBox);
        this.m_264313_(searchBox);

        // Category buttons
        int buttonY = startY + 55;
        int buttonWidth = 50;
        this.m_142416_(Button.m_253074_(
            Component.m_237113_("Path"),
            button -> showCategory("path"))
            .m_252987_(startX + 10, buttonY, buttonWidth, 20)
            .m_253136_());

        this.m_142416_(Button.m_253074_(
            Component.m_237113_("Stone"),
            button -> showCategory("stone"))
            .m_252987_(startX + 65, buttonY, buttonWidth, 20)
            .m_253136_());

        this.m_142416_(Button.m_253074_(
            Component.m_237113_("Wood"),
            button -> showCategory("wood"))
            .m_252987_(startX + 120, buttonY, buttonWidth, 20)
            .m_253136_());

        this.m_142416_(Button.m_253074_(
            Component.m_237113_("All"),
            button -> showCategory("all"))
            .m_252987_(startX + 175, buttonY, 35, 20)
            .m_253136_());

        // Add button
        addButton = Button.m_253074_(
            Component.m_237113_("Add"),
            button -> {
                if (selectedBlock != null) {
                    manager.addToPalette(selectedBlock);
                    this.m_7379_();
                }
            })
            .m_252987_(centerX - 60, startY + panelHeight - 30, 50, 20)
            .m_253136_();
        // Starts with f_93623_ false. A grid click sets it true once a block is chosen, and the
        // press handler still checks selectedBlock for null.
        addButton.f_93623_ = false;
        this.m_142416_(addButton);

        // Cancel button
        this.m_142416_(Button.m_253074_(
            Component.m_237113_("Cancel"),
            button -> this.m_7379_())
            .m_252987_(centerX + 10, startY + panelHeight - 30, 50, 20)
            .m_253136_());
    }

    private void filterBlocks(String query) {
        // Matching is a case-insensitive substring test on display text, so "oak" matches any name
        // containing it anywhere.
        String lower = query.toLowerCase();
        if (lower.isEmpty()) {
            filteredBlocks = new ArrayList<>(allBlocks);
            // The hint text shows only while the box is empty and is cleared as soon as something
            // is typed.
            searchBox.m_94167_("Search blocks...");
        } else {
            filteredBlocks = allBlocks.stream()
                .filter(block -> block.m_49954_().getString().toLowerCase().contains(lower))
                .collect(Collectors.toList());
            searchBox.m_94167_("");
        }
        // Reset so that an old offset cannot point past the end of a shorter list.
        scrollOffset = 0;
    }

    private void showCategory(String category) {
        // An unknown category string falls to default, like "all". Categories match by substring,
        // so one block can appear under several: a name containing both "sand" and "stone" shows
        // under both Path and Stone.
        switch (category) {
            case "path":
                filteredBlocks = allBlocks.stream()
                    .filter(b -> b.m_49954_().getString().toLowerCase().contains("path") ||
                                b.m_49954_().getString().toLowerCase().contains("dirt") ||
                                b.m_49954_().getString().toLowerCase().contains("gravel") ||
                                b.m_49954_().getString().toLowerCase().contains("sand") ||
                                b == Blocks.f_50652_ ||
                                b == Blocks.f_50222_)
                    .collect(Collectors.toList());
                break;
            case "stone":
                filteredBlocks = allBlocks.stream()
                    .filter(b -> b.m_49954_().getString().toLowerCase().contains("stone") ||
                                b.m_49954_().getString().toLowerCase().contains("brick") ||
                                b.m_49954_().getString().toLowerCase().contains("cobble"))
                    .collect(Collectors.toList());
                break;
            case "wood":
                filteredBlocks = allBlocks.stream()
                    .filter(b -> b.m_49954_().getString().toLowerCase().contains("plank") ||
                                b.m_49954_().getString().toLowerCase().contains("wood") ||
                                b.m_49954_().getString().toLowerCase().contains("log"))
                    .collect(Collectors.toList());
                break;
            default:
                filteredBlocks = new ArrayList<>(allBlocks);
        }
        scrollOffset = 0;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The screen background is drawn first and super.m_88315_ last, so the widgets appear over
        // the panel and the grid.
        this.m_280273_(graphics);

        int centerX = this.f_96543_ / 2;
        int centerY = this.f_96544_ / 2;
        int panelWidth = 220;
        int panelHeight = 200;
        int startX = centerX - panelWidth / 2;
        int startY = centerY - panelHeight / 2;

        // Background
        graphics.m_280509_(startX, startY, startX + panelWidth, startY + panelHeight, 0xCC000000);
        graphics.m_280637_(startX, startY, panelWidth, panelHeight, 0xFF8B4513);

        // Title
        graphics.m_280653_(this.f_96547_,
            Component.m_237113_("BLOCK PICKER").m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD),
            centerX, startY + 10, 0xFFFFFF);

        // Block grid
        int gridStartY = startY + 80;
        int gridHeight = 80;

        // Scissor test for scrollable area
        graphics.m_280588_(startX + 10, gridStartY, startX + panelWidth - 10, gridStartY + gridHeight);

        // The index carries on across rows, and the inner loop stops once it reaches the list
        // size, so a short list leaves a partly filled last row and empty rows below it.
        int index = scrollOffset * BLOCKS_PER_ROW;
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < BLOCKS_PER_ROW && index < filteredBlocks.size(); col++, index++) {
                Block block = filteredBlocks.get(index);
                int x = startX + 15 + col * (BLOCK_SIZE + 2);
                int y = gridStartY + row * (BLOCK_SIZE + 2);

                // Selection highlight
                boolean isSelected = block == selectedBlock;
                boolean isHovered = mouseX >= x && mouseX < x + BLOCK_SIZE &&
                                   mouseY >= y && mouseY < y + BLOCK_SIZE;

                // Selection takes priority over hover: green for the selected block, lighter grey
                // under the cursor, dark grey otherwise. It is drawn one pixel larger than the
                // icon on each side, so it shows as a border.
                int color = isSelected ? 0xFF00FF00 : (isHovered ? 0xFF888888 : 0xFF444444);
                graphics.m_280509_(x - 1, y - 1, x + BLOCK_SIZE + 1, y + BLOCK_SIZE + 1, color);

                // Block icon
                ItemStack stack = new ItemStack(block);
                graphics.m_280480_(stack, x + 2, y + 2);
            }
        }

        graphics.m_280618_();

        // Scroll indicators
        if (scrollOffset > 0) {
            graphics.m_280137_(this.f_96547_, "▲", centerX, gridStartY - 10, 0xFFFFFF);
        }
        // The down arrow shows while blocks remain past the 3 rows drawn. With offset 0 and 28
        // blocks, 27 < 28 so it shows.
        if ((scrollOffset + ROWS) * BLOCKS_PER_ROW < filteredBlocks.size()) {
            graphics.m_280137_(this.f_96547_, "▼", centerX, gridStartY + gridHeight + 5, 0xFFFFFF);
        }

        // Selected block name
        if (selectedBlock != null) {
            String name = selectedBlock.m_49954_().getString();
            graphics.m_280653_(this.f_96547_,
                Component.m_237113_(name).m_130940_(ChatFormatting.AQUA),
                centerX, startY + panelHeight - 45, 0xFFFFFF);
        }

        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Check if clicking on a block
        int centerX = this.f_96543_ / 2;
        int centerY = this.f_96544_ / 2;
        int panelWidth = 220;
        int startX = centerX - panelWidth / 2;
        int startY = centerY - 100;
        int gridStartY = startY + 80;

        // The hit area is the same rectangle as the scissor region in render; startY uses 100
        // because it is half of the 200-pixel panel height.
        if (mouseX >= startX + 10 && mouseX < startX + panelWidth - 10 &&
            mouseY >= gridStartY && mouseY < gridStartY + 80) {

            // A click at gridStartY + 70 gives row 70 / 22 = 3, which is rejected below because
            // only rows 0 to 2 exist. Pixels between startX+10 and startX+15 give a small negative
            // quotient that the int cast truncates to 0, so they select column 0. Each 2-pixel gap
            // maps to the cell on its left.
            int col = (int)((mouseX - startX - 15) / (BLOCK_SIZE + 2));
            int row = (int)((mouseY - gridStartY) / (BLOCK_SIZE + 2));

            if (col >= 0 && col < BLOCKS_PER_ROW && row >= 0 && row < ROWS) {
                // Same index formula as render: offset 2, row 1, column 4 gives (2+1)*9+4 = 31.
                int index = (scrollOffset + row) * BLOCKS_PER_ROW + col;
                if (index < filteredBlocks.size()) {
                    selectedBlock = filteredBlocks.get(index);
                    addButton.f_93623_ = true;
                    return true;
                }
            }
        }

        // Clicks outside the grid or on an empty cell go to super, so the buttons and the search
        // box still react.
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double scrollDelta) {
        // This is the highest offset that still fills the last row: with 100 blocks, 99 / 9 = 11
        // and 11 - 3 + 1 = 9. For an empty list, -1 / 9 is 0 in Java, which gives -2, clamped to
        // 0.
        int maxScroll = Math.max(0, (filteredBlocks.size() - 1) / BLOCKS_PER_ROW - ROWS + 1);
        // A positive scrollDelta moves up toward offset 0. The int cast truncates, so a delta of
        // 0.5 moves nothing and a delta of 2.0 moves two rows.
        scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset - (int)scrollDelta));
        // Reports the scroll as handled even when clamping left the offset unchanged.
        return true;
    }

    @Override
    public void m_7379_() {
        // Shows the parent screen again instead of closing all screens; Add and Cancel both end
        // here.
        this.f_96541_.m_91152_(parent);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
