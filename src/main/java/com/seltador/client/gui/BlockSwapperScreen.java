/*
 * Shows a searchable, scrollable grid of blocks so the user can pick a replacement for the block
 * at startPos, then sends the chosen block's state to the server. Each time m_7856_ runs, the
 * block list is rebuilt: blocks found in the first 36 inventory slots come first, then every other
 * registry block, each group sorted by name. The search box and the category buttons each rebuild
 * filteredBlocks from allBlocks and reset scrollOffset. Drawing, hit testing and scrolling all
 * index filteredBlocks with the same grid geometry. On swap, SwapperMemory's adjacent flag decides
 * whether one position or a connected set from BlockSwapperItem is sent.
 */
package com.seltador.client.gui;

import com.seltador.item.BlockSwapperItem;
import com.seltador.manager.SwapperMemory;
import com.seltador.network.NetworkHandler;
import com.seltador.network.packet.SwapBlocksPacket;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class BlockSwapperScreen extends Screen {
    /**
     * Used twice: its block's name fills the title, and the state itself is the match argument
     * passed to findConnectedBlocks.
     */
    private final BlockState originalBlockState;
    /**
     * The only position swapped when adjacent mode is off, and the seed of the connected search
     * when it is on.
     */
    private final BlockPos startPos;
    private EditBox searchBox;

    /**
     * allBlocks holds the inventory blocks followed by the others. inventoryBlocks is also read
     * while drawing, to tint cells and show the inventory label. filteredBlocks is what the grid
     * shows. loadAllBlocks gives filteredBlocks a fresh copy, while filterBlocks and showCategory
     * clear and refill that same list.
     */
    private List<Block> allBlocks = new ArrayList<>();
    private List<Block> inventoryBlocks = new ArrayList<>(); // Blocks from inventory
    private List<Block> filteredBlocks = new ArrayList<>();
    /**
     * Counted in rows, not blocks: a cell's index is (row + scrollOffset) * 9 + col, so an offset
     * of 2 starts the grid at block 18.
     */
    private int scrollOffset = 0;
    /**
     * Stays set even when a later filter hides it from the grid; performSwap does nothing while it
     * is null.
     */
    private Block selectedBlock = null;
    /**
     * Reset to -1 on every draw, then set to the filteredBlocks index of the cell under the mouse,
     * if there is one.
     */
    private int hoveredIndex = -1;

    // Grid settings
    private static final int BLOCKS_PER_ROW = 9;
    private static final int VISIBLE_ROWS = 5;
    private static final int BLOCK_SIZE = 20;
    private static final int BLOCK_SPACING = 2;

    public BlockSwapperScreen(BlockState originalBlockState, BlockPos startPos) {
        super(Component.m_237113_("Block Swapper"));
        this.originalBlockState = originalBlockState;
        this.startPos = startPos;
    }

    private void loadAllBlocks() {
        // Both lists are cleared first, so running setup again does not duplicate entries.
        inventoryBlocks.clear();
        allBlocks.clear();
        List<Block> otherBlocks = new ArrayList<>();

        // Get blocks from player inventory
        Minecraft mc = Minecraft.m_91087_();
        if (mc != null && mc.f_91074_ != null && mc.f_91074_.m_150109_() != null) {
            try {
                int maxSlots = mc.f_91074_.m_150109_().m_6643_();
                // Reads at most 36 slots. If the container reports 41 slots, slots 36 and up are
                // never read. If it reports 5, only slots 0–4 are read and the second loop does
                // not run.
                int slotsToCheck = Math.min(maxSlots, 36); // Check hotbar + main inventory

                // Add hotbar blocks first (most relevant)
                for (int i = 0; i < Math.min(9, slotsToCheck); i++) {
                    ItemStack stack = mc.f_91074_.m_150109_().m_8020_(i);
                    if (!stack.m_41619_() && stack.m_41720_() instanceof BlockItem) {
                        BlockItem blockItem = (BlockItem) stack.m_41720_();
                        Block block = blockItem.m_40614_();
                        // The contains check keeps each block once, even when it fills several
                        // slots.
                        if (!inventoryBlocks.contains(block) && isValidBlock(block)) {
                            inventoryBlocks.add(block);
                        }
                    }
                }

                // Add main inventory blocks
                for (int i = 9; i < slotsToCheck; i++) {
                    ItemStack stack = mc.f_91074_.m_150109_().m_8020_(i);
                    if (!stack.m_41619_() && stack.m_41720_() instanceof BlockItem) {
                        BlockItem blockItem = (BlockItem) stack.m_41720_();
                        Block block = blockItem.m_40614_();
                        if (!inventoryBlocks.contains(block) && isValidBlock(block)) {
                            inventoryBlocks.add(block);
                        }
                    }
                }
                System.out.println("[BlockSwapper] Found " + inventoryBlocks.size() + " unique blocks in inventory from " + slotsToCheck + " slots");
            } catch (Exception e) {
                System.err.println("[BlockSwapper] Error accessing inventory: " + e.getMessage());
            }
        } else {
            System.out.println("[BlockSwapper] Could not access player inventory (mc=" + (mc != null) + ", player=" + (mc != null && mc.f_91074_ != null) + ")");
        }

        // Get all blocks from registry
        for (Block block : BuiltInRegistries.f_256975_) {
            // Blocks already in inventoryBlocks are skipped, so every block appears once in
            // allBlocks.
            if (isValidBlock(block) && !inventoryBlocks.contains(block)) {
                otherBlocks.add(block);
            }
        }

        // Sort both lists alphabetically
        inventoryBlocks.sort((a, b) -> a.m_49954_().getString().compareTo(b.m_49954_().getString()));
        otherBlocks.sort((a, b) -> a.m_49954_().getString().compareTo(b.m_49954_().getString()));

        // Combine lists: inventory blocks first, then others
        allBlocks.addAll(inventoryBlocks);
        allBlocks.addAll(otherBlocks);

        // A separate copy, so the filters can clear filteredBlocks without emptying allBlocks.
        filteredBlocks = new ArrayList<>(allBlocks);
        System.out.println("[BlockSwapper] Total blocks loaded: " + allBlocks.size() + " (Inventory: " + inventoryBlocks.size() + ", Others: " + otherBlocks.size() + ")");
    }

    /**
     * Rejects six specific Blocks constants by identity, and any block whose lower-cased name text
     * contains "command". Because it is a name match, any block with that word in its name is
     * dropped too.
     */
    private boolean isValidBlock(Block block) {
        // Filter out some block types
        return block != Blocks.f_50016_ &&
                block != Blocks.f_50626_ &&
                block != Blocks.f_50627_ &&
                block != Blocks.f_50375_ &&
                block != Blocks.f_50454_ &&
                block != Blocks.f_50677_ &&
                !block.m_49954_().getString().toLowerCase().contains("command");
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Reloaded here, so the inventory split reflects the inventory at the time the widgets are
        // built.
        loadAllBlocks();

        int centerX = f_96543_ / 2;
        int centerY = f_96544_ / 2;

        // More square-like panel
        int panelWidth = BLOCKS_PER_ROW * (BLOCK_SIZE + BLOCK_SPACING) + 20;
        int panelHeight = 250;

        // Centers the 218 x 250 panel. On a screen 400 wide, startX = 200 - 109 = 91.
        int startX = centerX - panelWidth / 2;
        int startY = centerY - panelHeight / 2;

        // Search box at top
        searchBox = new EditBox(f_96547_, startX + 10, startY + 30,
                panelWidth - 20, 20, Component.m_237113_("Search"));
        searchBox.m_257771_(Component.m_237113_("Search blocks...").m_130940_(ChatFormatting.GRAY));
        // filterBlocks is registered on the search box, so each change to its text rebuilds
        // filteredBlocks from the full list.
        searchBox.m_94151_(this::filterBlocks);
        m_142416_(searchBox);
        m_264313_(searchBox);

        // Category buttons row
        int buttonWidth = 60;
        int buttonSpacing = 5;
        int buttonsY = startY + 55;

        // The four category buttons sit at offsets 10, 75, 140 and 205 from startX, each 60 wide
        // with a 5-pixel gap.
        m_142416_(Button.m_253074_(
                Component.m_237113_("Stone"), b -> showCategory("stone"))
                .m_252794_(startX + 10, buttonsY).m_253046_(buttonWidth, 20).m_253136_());
        m_142416_(Button.m_253074_(
                Component.m_237113_("Wood"), b -> showCategory("wood"))
                .m_252794_(startX + 10 + buttonWidth + buttonSpacing, buttonsY).m_253046_(buttonWidth, 20).m_253136_());
        m_142416_(Button.m_253074_(
                Component.m_237113_("Glass"), b -> showCategory("glass"))
                .m_252794_(startX + 10 + (buttonWidth + buttonSpacing) * 2, buttonsY).m_253046_(buttonWidth, 20).m_253136_());
        m_142416_(Button.m_253074_(
                Component.m_237113_("All"), b -> showCategory("all"))
                .m_252794_(startX + 10 + (buttonWidth + buttonSpacing) * 3, buttonsY).m_253046_(buttonWidth, 20).m_253136_());

        // Bottom buttons
        int bottomButtonY = startY + panelHeight - 30;

        m_142416_(Button.m_253074_(Component.m_237113_("Cancel"),
                button -> m_7379_())
                .m_252794_(startX + 10, bottomButtonY).m_253046_(60, 20).m_253136_());

        m_142416_(Button.m_253074_(Component.m_237113_("Swap"),
                button -> performSwap())
                .m_252794_(startX + panelWidth - 70, bottomButtonY).m_253046_(60, 20).m_253136_());
    }

    /**
     * A case-insensitive substring match over allBlocks. An empty search matches every block.
     * Because it starts from allBlocks, typing discards any category filter.
     */
    private void filterBlocks(String search) {
        filteredBlocks.clear();
        String searchLower = search.toLowerCase();

        for (Block block : allBlocks) {
            if (block.m_49954_().getString().toLowerCase().contains(searchLower)) {
                filteredBlocks.add(block);
            }
        }

        // Reset so a shorter list is not viewed past its end.
        scrollOffset = 0;
    }

    /**
     * Matches substrings of the lower-cased name, so one block can fall into both stone and wood.
     * An unrecognized category leaves matches false for every block and empties the grid. Like
     * search, it starts from allBlocks, so it discards the search filter.
     */
    private void showCategory(String category) {
        filteredBlocks.clear();

        for (Block block : allBlocks) {
            String name = block.m_49954_().getString().toLowerCase();
            boolean matches = false;

            switch (category) {
                case "stone":
                    matches = name.contains("stone") || name.contains("brick") ||
                            name.contains("cobble") || name.contains("deepslate") ||
                            name.contains("granite") || name.contains("diorite") ||
                            name.contains("andesite");
                    break;
                case "wood":
                    matches = name.contains("plank") || name.contains("log") ||
                            name.contains("wood") || name.contains("oak") ||
                            name.contains("birch") || name.contains("spruce") ||
                            name.contains("jungle") || name.contains("acacia") ||
                            name.contains("dark_oak") || name.contains("cherry");
                    break;
                case "glass":
                    matches = name.contains("glass");
                    break;
                case "all":
                    matches = true;
                    break;
            }

            if (matches) {
                filteredBlocks.add(block);
            }
        }

        scrollOffset = 0;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);

        // Geometry recomputed exactly as in m_7856_, so these positions line up with the widgets
        // placed there.
        int centerX = f_96543_ / 2;
        int centerY = f_96544_ / 2;
        int panelWidth = BLOCKS_PER_ROW * (BLOCK_SIZE + BLOCK_SPACING) + 20;
        int panelHeight = 250;
        int startX = centerX - panelWidth / 2;
        int startY = centerY - panelHeight / 2;

        // Title
        graphics.m_280614_(f_96547_,
                Component.m_237113_("Replace: " + originalBlockState.m_60734_().m_49954_().getString())
                        .m_130940_(ChatFormatting.YELLOW),
                startX + 10, startY + 10, 0xFFFFFF, true);

        // Show inventory label if we're at the start of the list
        if (!inventoryBlocks.isEmpty() && scrollOffset == 0) {
            graphics.m_280614_(f_96547_,
                    Component.m_237113_("From Inventory:").m_130940_(ChatFormatting.GREEN),
                    startX + panelWidth - 100, startY + 87, 0x00FF00, true);
        }

        // Block grid
        int gridStartX = startX + 10;
        int gridStartY = startY + 85;
        hoveredIndex = -1;

        for (int row = 0; row < VISIBLE_ROWS; row++) {
            for (int col = 0; col < BLOCKS_PER_ROW; col++) {
                int index = (row + scrollOffset) * BLOCKS_PER_ROW + col;
                // Ends this row once the list runs out; every later row starts at a higher index,
                // so each of them breaks right away too.
                if (index >= filteredBlocks.size()) break;

                Block block = filteredBlocks.get(index);
                int blockX = gridStartX + col * (BLOCK_SIZE + BLOCK_SPACING);
                int blockY = gridStartY + row * (BLOCK_SIZE + BLOCK_SPACING);

                // Check hover
                boolean isHovered = mouseX >= blockX && mouseX < blockX + BLOCK_SIZE &&
                        mouseY >= blockY && mouseY < blockY + BLOCK_SIZE;

                // Check if this block is from inventory
                boolean isFromInventory = inventoryBlocks.contains(block);

                // Background for inventory blocks (subtle highlight)
                if (isFromInventory) {
                    graphics.m_280509_(blockX, blockY, blockX + BLOCK_SIZE, blockY + BLOCK_SIZE,
                            0x3300FF00); // Green tint for inventory blocks
                }

                // Highlight
                if (isHovered) {
                    hoveredIndex = index;
                    graphics.m_280509_(blockX - 1, blockY - 1,
                            blockX + BLOCK_SIZE + 1, blockY + BLOCK_SIZE + 1, 0xFFFFFFFF);
                } else if (block == selectedBlock) {
                    graphics.m_280509_(blockX - 1, blockY - 1,
                            blockX + BLOCK_SIZE + 1, blockY + BLOCK_SIZE + 1, 0xFF00FF00);
                } else if (isFromInventory) {
                    // Draw border for inventory blocks
                    graphics.m_280509_(blockX - 1, blockY - 1,
                            blockX + BLOCK_SIZE + 1, blockY, 0xFF00CC00); // Top
                    graphics.m_280509_(blockX - 1, blockY + BLOCK_SIZE,
                            blockX + BLOCK_SIZE + 1, blockY + BLOCK_SIZE + 1, 0xFF00CC00); // Bottom
                    graphics.m_280509_(blockX - 1, blockY,
                            blockX, blockY + BLOCK_SIZE, 0xFF00CC00); // Left
                    graphics.m_280509_(blockX + BLOCK_SIZE, blockY,
                            blockX + BLOCK_SIZE + 1, blockY + BLOCK_SIZE, 0xFF00CC00); // Right
                }

                // Render block icon
                ItemStack stack = new ItemStack(block.m_5456_());
                // Inset by 2 inside the 20-pixel cell, which centers a 16-pixel item icon.
                graphics.m_280480_(stack, blockX + 2, blockY + 2);
            }
        }

        // Tooltip for hovered block
        if (hoveredIndex >= 0 && hoveredIndex < filteredBlocks.size()) {
            Block hoveredBlock = filteredBlocks.get(hoveredIndex);
            graphics.m_280557_(f_96547_, hoveredBlock.m_49954_(), mouseX, mouseY);
        }

        // Show selected block preview
        if (selectedBlock != null) {
            graphics.m_280614_(f_96547_,
                    Component.m_237113_("Selected: " + selectedBlock.m_49954_().getString())
                            .m_130940_(ChatFormatting.GREEN),
                    startX + 10, startY + panelHeight - 50, 0xFFFFFF, true);
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Same geometry as the draw code; a change in one must be made in the other, or clicks
        // land on the wrong cells.
        int centerX = f_96543_ / 2;
        int centerY = f_96544_ / 2;
        int panelWidth = BLOCKS_PER_ROW * (BLOCK_SIZE + BLOCK_SPACING) + 20;
        int panelHeight = 250; // Matches render
        int startX = centerX - panelWidth / 2;
        int startY = centerY - panelHeight / 2;
        int gridStartX = startX + 10;
        int gridStartY = startY + 85; // Matches render

        // Check block clicks
        for (int row = 0; row < VISIBLE_ROWS; row++) {
            for (int col = 0; col < BLOCKS_PER_ROW; col++) {
                int index = (row + scrollOffset) * BLOCKS_PER_ROW + col;
                if (index >= filteredBlocks.size()) break;

                int blockX = gridStartX + col * (BLOCK_SIZE + BLOCK_SPACING);
                int blockY = gridStartY + row * (BLOCK_SIZE + BLOCK_SPACING);

                if (mouseX >= blockX && mouseX < blockX + BLOCK_SIZE &&
                        mouseY >= blockY && mouseY < blockY + BLOCK_SIZE) {
                    // Any mouse button over a cell selects it and consumes the event.
                    selectedBlock = filteredBlocks.get(index);
                    return true;
                }
            }
        }

        // Clicks outside the grid go to super, which is how the buttons and the search box receive
        // them.
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Rows are rounded up. For 100 blocks, ceil(100 / 9) = 12 rows, so maxScroll = 12 - 5 = 7.
        int totalRows = (int) Math.ceil(filteredBlocks.size() / (double) BLOCKS_PER_ROW);
        int maxScroll = Math.max(0, totalRows - VISIBLE_ROWS);

        // A positive delta lowers the offset (moves toward the top). The int cast truncates, so a
        // delta of 0.5 moves nothing.
        scrollOffset -= (int) delta;
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll));

        return true;
    }

    private void performSwap() {
        // If any of these checks fails, nothing is sent and the screen stays open.
        if (selectedBlock != null && f_96541_ != null && f_96541_.f_91073_ != null) {
            // Get adjacent mode state from SwapperMemory directly
            boolean adjacentMode = SwapperMemory.getClientAdjacentMode();

            // Determine which blocks to swap based on adjacent mode
            Set<BlockPos> blocksToSwap;
            if (adjacentMode) {
                // Adjacent mode ON - swap all connected blocks
                blocksToSwap = BlockSwapperItem.findConnectedBlocks(f_96541_.f_91073_, startPos, originalBlockState);
                System.out.println("[BlockSwapper] Adjacent mode ON - found " + blocksToSwap.size() + " connected blocks");
            } else {
                // Adjacent mode OFF - swap only the clicked block
                blocksToSwap = Set.of(startPos);
                System.out.println("[BlockSwapper] Adjacent mode OFF - swapping single block");
            }

            // Remember the last selected block
            SwapperMemory.setClientLastSelected(selectedBlock.m_49966_());

            // Send packet to server
            NetworkHandler.CHANNEL.sendToServer(
                    new SwapBlocksPacket(blocksToSwap, selectedBlock.m_49966_())
            );

            // Show feedback to player
            if (f_96541_.f_91074_ != null) {
                // Plural only above 1: three connected blocks read "Swapping 3 connected blocks to
                // …", and an empty set reads "0 block".
                String modeText = adjacentMode ? " connected" : "";
                f_96541_.f_91074_.m_5661_(
                        Component.m_237113_("Swapping " + blocksToSwap.size() + modeText +
                                        " block" + (blocksToSwap.size() > 1 ? "s" : "") +
                                        " to " + selectedBlock.m_49954_().getString())
                                .m_130940_(ChatFormatting.GREEN),
                        true
                );
            }

            // Closes through the same call the Cancel button uses.
            m_7379_();
        }
    }

    @Override
    public boolean m_7043_() {
        // Returns true; the delete and grass screens return false here.
        return true;
    }
}
