/*
 * Backs a grass-painting item whose own use handlers change nothing: a use on a block returns
 * PASS, and a use in the air returns the held stack through m_19090_. openSettingsClient opens
 * GrassBuddyScreen. The tooltip reads radius and chance values from the GrassBuddyManager
 * singleton each time it is built, so it shows the live settings.
 */
package com.seltador.item;

import com.seltador.client.gui.GrassBuddyScreen;
import com.seltador.manager.GrassBuddyManager;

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

/**
 * Grass Buddy Item - Paint grass
 */
public class GrassBuddyItem extends Item {

    public GrassBuddyItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        // Don't use on click, only continuous painting
        return InteractionResult.PASS;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.m_19090_(player.m_21120_(hand));
    }

    /**
     * Static and client-only; unlike BlockSwapperItem, it calls m_91152_ directly rather than
     * through execute, so it runs on the caller's thread.
     */
    @OnlyIn(Dist.CLIENT)
    public static void openSettingsClient() {
        Minecraft.m_91087_().m_91152_(
            new GrassBuddyScreen()
        );
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("Hold Right-Click: Paint grass").m_130940_(ChatFormatting.GREEN));
        tooltip.add(Component.m_237113_("Press G: Open settings").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("↑/↓ Arrow Keys: Adjust radius").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237119_());

        // Show current settings
        var manager = GrassBuddyManager.getInstance();
        // The radius is shown exactly as returned, with no rounding or formatting.
        tooltip.add(Component.m_237113_("Radius: " + manager.getRadius()).m_130940_(ChatFormatting.AQUA));
        // Chances are fractions, rounded to the nearest percent. For example, 0.29 shows as 29% and
        // 0.999 shows as 100%.
        tooltip.add(Component.m_237113_("Tall Grass: " + Math.round(manager.getTallGrassChance() * 100) + "%")
            .m_130940_(ChatFormatting.YELLOW));
        // Uses the same percent rounding as the line above; the tooltip ends here without calling
        // super.
        tooltip.add(Component.m_237113_("Flowers: " + Math.round(manager.getFlowerChance() * 100) + "%")
            .m_130940_(ChatFormatting.LIGHT_PURPLE));
    }
}
