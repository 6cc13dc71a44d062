package com.seltador.item;

import com.seltador.network.NetworkHandler;
import com.seltador.network.packet.PatchHolePacket;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Hole Buddy - Patches holes in walls or floors
 */
public class HoleBuddyItem extends Item {

    public HoleBuddyItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        Player player = context.m_43723_();
        BlockPos clickedPos = context.m_8083_();

        if (player == null) {
            return InteractionResult.PASS;
        }

        // Detection runs only where this flag is set. The result leaves as a PatchHolePacket
        // carrying only the position.
        if (level.f_46443_) {
            // Check if we're clicking on a hole or adjacent to one
            BlockState clickedState = level.m_8055_(clickedPos);
            BlockPos holePos = null;

            // The clicked block itself is the hole when it is replaceable. Otherwise a neighbour
            // is searched for.
            if (isReplaceable(clickedState)) {
                holePos = clickedPos;
            } else {
                // Look for adjacent hole positions
                holePos = findAdjacentHole(level, clickedPos);
            }

            if (holePos != null) {
                NetworkHandler.CHANNEL.sendToServer(new PatchHolePacket(holePos));
                player.m_5661_(Component.m_237113_("Analyzing hole...")
                    .m_130940_(ChatFormatting.YELLOW), true);
            } else {
                player.m_5661_(Component.m_237113_("No hole found adjacent to this block")
                    .m_130940_(ChatFormatting.RED), true);
            }

            return InteractionResult.SUCCESS;
        }

        // On the other side this call does no work; it just returns CONSUME.
        return InteractionResult.CONSUME;
    }

    /**
     * Search for a hole position adjacent to the clicked block
     */
    private BlockPos findAdjacentHole(Level level, BlockPos pos) {
        // Scans the clicked layer and the one below, never above. The first hit wins in dx, dy, dz
        // order from -1, so the lowest offsets take priority among several candidates.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 0; dy++) {  // Check below and at same level
                for (int dz = -1; dz <= 1; dz++) {
                    if (dx == 0 && dy == 0 && dz == 0) continue;

                    BlockPos checkPos = pos.m_7918_(dx, dy, dz);
                    BlockState checkState = level.m_8055_(checkPos);

                    // Found a replaceable block adjacent to our position
                    if (isReplaceable(checkState)) {
                        // Check if it's surrounded by walls or covered from above
                        if (looksLikeHole(level, checkPos)) {
                            return checkPos;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Check if a position looks like a hole (solid blocks around it or above it)
     */
    private boolean looksLikeHole(Level level, BlockPos pos) {
        // Counts the 8 horizontal neighbours and checks up to 3 blocks straight up. For example, a
        // gap with two walls and open sky fails, while one with any non-replaceable block 2 above
        // passes.
        int solidBlocksNearby = 0;
        int solidBlocksAbove = 0;

        // Check horizontally for walls
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                if (dx == 0 && dz == 0) continue;

                BlockPos checkPos = pos.m_7918_(dx, 0, dz);
                if (!isReplaceable(level.m_8055_(checkPos))) {
                    solidBlocksNearby++;
                }
            }
        }

        // Check up to three blocks above
        for (int dy = 1; dy <= 3; dy++) {
            BlockPos checkPos = pos.m_6630_(dy);
            if (!isReplaceable(level.m_8055_(checkPos))) {
                solidBlocksAbove++;
                // The break means this count is at most 1, so it acts as a flag.
                break;
            }
        }

        // It's a hole if we have solid blocks above or on the walls
        return solidBlocksAbove > 0 || solidBlocksNearby >= 3;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("Right-click near or in a hole to fill it").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("Intelligently detects hole depth").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("Fills with appropriate blocks").m_130940_(ChatFormatting.GRAY));

        // Platform-aware tooltip
        String ctrlKey = System.getProperty("os.name").toLowerCase().contains("mac") ? "Cmd" : "Ctrl";
        tooltip.add(Component.m_237113_(ctrlKey + "+Z: Undo patch").m_130940_(ChatFormatting.YELLOW));

        super.m_7373_(stack, level, tooltip, flag);
    }

    /**
     * Check if a block is replaceable (considered a hole)
     */
    private static boolean isReplaceable(BlockState state) {
        // Air always counts as a hole.
        if (state.m_60795_()) {
            return true;
        }

        Block block = state.m_60734_();

        // Check block tags
        if (state.m_204336_(BlockTags.f_278394_) || state.m_204336_(BlockTags.f_278411_)) {
            return true;
        }

        // Check for common replaceable blocks
        if (block == Blocks.f_50034_ || block == Blocks.f_50359_ ||
            block == Blocks.f_50035_ || block == Blocks.f_50360_ ||
            block == Blocks.f_50036_ || block == Blocks.f_50191_ ||
            block == Blocks.f_50125_ || block == Blocks.f_50037_ ||
            block == Blocks.f_50038_) {
            return true;
        }

        return false;
    }
}
