/*
 * An item whose click on a block is passed on, whose plain use returns success with the held
 * stack, and whose tooltip shows control hints plus the current path width and palette size. The
 * width and palette size are read from the shared TrailManager instance. A client-only helper
 * opens TrailSettingsScreen on the local game client.
 */
package com.seltador.item;

import com.seltador.client.gui.TrailSettingsScreen;
import com.seltador.manager.TrailManager;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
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
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public class TrailBuddyItem extends Item {
    public TrailBuddyItem(Properties properties) {
        super(properties);
    }

    /**
     * Returning PASS means this item does not take the click on a block, so the interaction is
     * left to other handling.
     */
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        // Don't handle clicks on blocks
        return InteractionResult.PASS;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Returns success with the held stack unchanged, so using the item here neither consumes
        // nor replaces it.
        ItemStack stack = player.m_21120_(hand);

        return InteractionResultHolder.m_19090_(stack);
    }

    @OnlyIn(Dist.CLIENT)
    private void openSettingsClient() {
        Minecraft.m_91087_().m_91152_(new TrailSettingsScreen());
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // These three hint lines are fixed text shown in gray, added before the live settings
        // below.
        tooltip.add(Component.m_237113_("Hold Right-Click: Paint path").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("Press G: Open settings").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("Shift-Scroll: Adjust width").m_130940_(ChatFormatting.GRAY));
        
        // Show current settings
        tooltip.add(Component.m_237119_());
        // The settings come from TrailManager each time the tooltip is built, not from data on the
        // stack, so every Trail Buddy stack shows the same values.
        TrailManager manager = TrailManager.getInstance();
        tooltip.add(Component.m_237113_("Width: " + manager.getPathWidth()).m_130940_(ChatFormatting.AQUA));
        // The "/5" is a literal, so a palette size of 3 prints "Blocks: 3/5" whatever the real
        // limit is.
        tooltip.add(Component.m_237113_("Blocks: " + manager.getPaletteSize() + "/5").m_130940_(ChatFormatting.YELLOW));
    }
}
