/*
 * Handles a block-swapping tool on the client. A plain use on a non-air block records that
 * position and state, then opens BlockSwapperScreen for it. When Screen.m_96637_() is true, the
 * use instead sends a QuickSwapPacket for the clicked block, but only if SwapperMemory holds a
 * last-selected block. The static findConnectedBlocks does a breadth-first search of matching
 * neighbours, diagonals included, capped near 1,000 positions. The tooltip reads SwapperMemory's
 * last selection and adjacent-mode flag each time it is built.
 */
package com.seltador.item;

import com.seltador.client.gui.BlockSwapperScreen;
import com.seltador.manager.SwapperMemory;
import com.seltador.network.NetworkHandler;
import com.seltador.network.packet.QuickSwapPacket;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Block Swapper Tool - Replace blocks with flood fill
 */
public class BlockSwapperItem extends Item {

    /**
     * Static, so one value is shared by every BlockSwapperItem instance; each plain use overwrites
     * both fields together.
     */
    private static BlockPos selectedPos = null;
    private static BlockState targetBlockState = null;

    public BlockSwapperItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        // Only handle client-side
        if (!context.m_43725_().f_46443_) return InteractionResult.PASS;

        // Past the guard above, every message and packet here comes from the client side; the
        // other side has already returned PASS.
        Player player = context.m_43723_();
        BlockPos pos = context.m_8083_();
        Level level = context.m_43725_();

        if (player == null) return InteractionResult.PASS;

        BlockState clickedState = level.m_8055_(pos);

        // Don't allow selecting air
        if (clickedState.m_60795_()) {
            // Air yields PASS with no message, so neither mode can select or quick-swap an empty
            // position.
            return InteractionResult.PASS;
        }

        // Check if Ctrl/Cmd is held for quick swap
        if (Screen.m_96637_()) {
            // The block to swap to comes from client memory, not from this click; the packet
            // carries only the clicked position and that position's current state.
            BlockState lastSelected = SwapperMemory.getClientLastSelected();
            if (lastSelected != null) {
                NetworkHandler.CHANNEL.sendToServer(new QuickSwapPacket(pos, clickedState));
                player.m_5661_(Component.m_237113_("Quick swapping to " + lastSelected.m_60734_().m_49954_().getString())
                    .m_130940_(ChatFormatting.AQUA), true);
            } else {
                player.m_5661_(Component.m_237113_("No block selected! Open swapper UI first")
                    .m_130940_(ChatFormatting.YELLOW), true);
            }
        } else {
            // Select this block and open GUI
            selectedPos = pos;
            targetBlockState = clickedState;

            // Open the GUI
            openSwapperGui(clickedState, pos);

            player.m_5661_(Component.m_237113_("Selected " + clickedState.m_60734_().m_49954_().getString())
                .m_130940_(ChatFormatting.GREEN), true);
        }

        // Both branches end here, so a non-air click reports SUCCESS even when the quick swap was
        // refused for lack of a stored block.
        return InteractionResult.SUCCESS;
    }

    /**
     * Captures clickedState and pos in a lambda and passes the screen construction to execute on
     * the client instance; the method is marked client-only.
     */
    @OnlyIn(Dist.CLIENT)
    private void openSwapperGui(BlockState clickedState, BlockPos pos) {
        // Open the screen on the main thread
        Minecraft.m_91087_().execute(() -> {
            Minecraft.m_91087_().m_91152_(
                new BlockSwapperScreen(clickedState, pos)
            );
        });
    }

    /**
     * Finds all connected blocks of the same type using flood fill
     */
    public static Set<BlockPos> findConnectedBlocks(Level level, BlockPos startPos, BlockState targetState) {
        // connected serves as both the visited set and the result; only matching positions are
        // added, so a non-matching neighbour is read again each time another matching position
        // touches it.
        Set<BlockPos> connected = new HashSet<>();
        Queue<BlockPos> toCheck = new LinkedList<>();

        toCheck.add(startPos);
        // The start position goes in without its block being checked, so it is in the result even
        // if it does not match targetState.
        connected.add(startPos);

        // Maximum blocks to prevent lag
        int maxBlocks = 1000;

        // The cap is tested only before each expansion, and one expansion can add up to 26
        // positions, so the result can reach 1,025 (999 plus 26).
        while (!toCheck.isEmpty() && connected.size() < maxBlocks) {
            BlockPos current = toCheck.poll();

            // Check all 26 surrounding blocks, diagonals included
            for (int x = -1; x <= 1; x++) {
                for (int y = -1; y <= 1; y++) {
                    for (int z = -1; z <= 1; z++) {
                        if (x == 0 && y == 0 && z == 0) continue;

                        BlockPos neighbor = current.m_7918_(x, y, z);

                        // Skip if already checked
                        if (connected.contains(neighbor)) continue;

                        BlockState neighborState = level.m_8055_(neighbor);

                        // Check if it's the same block type
                        if (neighborState.m_60734_() == targetState.m_60734_()) {
                            connected.add(neighbor);
                            toCheck.add(neighbor);
                        }
                    }
                }
            }
        }

        return connected;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("Right-click: Select & open UI").m_130940_(ChatFormatting.GRAY));

        // Platform-aware tooltip
        String ctrlKey = System.getProperty("os.name").toLowerCase().contains("mac") ? "Cmd" : "Ctrl";
        // ctrlKey is Cmd when the os.name property contains "mac", ignoring case, and Ctrl on
        // every other system.
        tooltip.add(Component.m_237113_(ctrlKey + "+Right-click: Quick swap").m_130940_(ChatFormatting.AQUA));

        // Show last selected block (client-side)
        BlockState lastSelected = SwapperMemory.getClientLastSelected();
        if (lastSelected != null) {
            tooltip.add(Component.m_237113_("Last: " + lastSelected.m_60734_().m_49954_().getString())
                .m_130940_(ChatFormatting.GREEN));
        }

        // Show current mode
        boolean adjacentMode = SwapperMemory.getClientAdjacentMode();
        String modeText = adjacentMode ? "Mode: Adjacent blocks" : "Mode: Single block";
        ChatFormatting modeColor = adjacentMode ? ChatFormatting.GOLD : ChatFormatting.WHITE;
        tooltip.add(Component.m_237113_(modeText).m_130940_(modeColor));

        tooltip.add(Component.m_237113_("Up/Down arrows: Toggle mode").m_130940_(ChatFormatting.LIGHT_PURPLE));

        if (adjacentMode) {
            tooltip.add(Component.m_237113_("Swaps connected blocks (1-block radius)").m_130940_(ChatFormatting.GRAY));
            tooltip.add(Component.m_237113_("Includes diagonal connections").m_130940_(ChatFormatting.DARK_GRAY));
            // This figure repeats the maxBlocks constant in findConnectedBlocks by hand, so the
            // two must change together.
            tooltip.add(Component.m_237113_("Max: 1,000 blocks").m_130940_(ChatFormatting.DARK_GRAY));
        } else {
            tooltip.add(Component.m_237113_("Swaps single block only").m_130940_(ChatFormatting.GRAY));
        }

        tooltip.add(Component.m_237113_(ctrlKey + "+Z: Undo swap").m_130940_(ChatFormatting.YELLOW));
        super.m_7373_(stack, level, tooltip, flag);
    }
}
