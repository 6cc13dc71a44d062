/*
 * Declares a terrain-smoothing item whose use handlers do no work. A use on a block returns PASS,
 * and a use in the air returns the held stack through m_19098_, the same factory LandBuddyItem
 * uses. Its only behaviour here is a fixed tooltip describing the controls.
 */
package com.seltador.item;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/**
 * Smooth Buddy Tool - Terrain smoothing tool for natural-looking surfaces
 * Right-click: Smooth terrain
 * Left-click: Aggressive smoothing
 */
public class SmoothBuddyItem extends Item {

    public SmoothBuddyItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        // Don't use on block click
        return InteractionResult.PASS;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Nothing is checked; the held stack goes back through m_19098_, unlike the m_19090_
        // chosen by GrassBuddyItem and SeltaDorWandItem.
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("Right-Click: Smooth terrain").m_130940_(ChatFormatting.AQUA));
        tooltip.add(Component.m_237113_("Left-Click: Aggressive smoothing").m_130940_(ChatFormatting.GOLD));
        tooltip.add(Component.m_237113_("Up/Down Arrow Keys: Adjust radius").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("Left/Right Arrow Keys: Adjust strength").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("Ctrl/Cmd + Z: Undo last operation").m_130940_(ChatFormatting.GRAY));
        // As in LandBuddyItem, this range is plain text; no value in this class limits distance.
        tooltip.add(Component.m_237113_("Range: 50 blocks").m_130940_(ChatFormatting.DARK_AQUA));
        // m_237119_ adds a separate entry between the control lines and the closing italic line.
        tooltip.add(Component.m_237119_());
        // As in the Land, Grass and Trail tools, super is not called after these lines.
        tooltip.add(Component.m_237113_("Preserves natural terrain styles")
            .m_130944_(ChatFormatting.ITALIC, ChatFormatting.GREEN));
    }
}
