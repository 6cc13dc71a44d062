/*
 * Implements a selection wand. When level.m_5776_() is false, a use on a block stores position 1
 * in SelectionManager for that player, or position 2 when player.m_6144_() is true. It then tells
 * the player and sends a SelectionUpdatePacket holding both corners back to that ServerPlayer. A
 * use in the air with m_6144_() true copies the region between the stored corners through
 * ClipboardManager, but only once both corners are set. The tooltip is fixed text apart from the
 * Cmd/Ctrl name.
 */
package com.seltador.item;

import com.seltador.manager.ClipboardManager;
import com.seltador.manager.SelectionManager;
import com.seltador.network.NetworkHandler;
import com.seltador.network.packet.SelectionUpdatePacket;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.PacketDistributor;

/**
 * SeltaDor Wand - Multi-purpose selection and copy/paste tool
 */
public class SeltaDorWandItem extends Item {

    public SeltaDorWandItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Player player = context.m_43723_();
        // A use with no player returns PASS before any selection state is touched.
        if (player == null) return InteractionResult.PASS;

        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();

        if (!level.m_5776_()) {
            // Right-click: Set position 1 (or 2 with Shift)
            if (player.m_6144_()) {
                // The corner is stored before the packet is built; the packet pairs it with
                // position 1 read back from SelectionManager, which may be null if it was never
                // set.
                SelectionManager.setPos2(player, pos);
                player.m_213846_(Component.m_237113_("Position 2 set to " + pos.m_123344_())
                    .m_130940_(ChatFormatting.GREEN));

                // Send update to client if we're on server
                if (player instanceof ServerPlayer serverPlayer) {
                    NetworkHandler.CHANNEL.send(
                        PacketDistributor.PLAYER.with(() -> serverPlayer),
                        new SelectionUpdatePacket(SelectionManager.getPos1(player), pos)
                    );
                }
            } else {
                SelectionManager.setPos1(player, pos);
                player.m_213846_(Component.m_237113_("Position 1 set to " + pos.m_123344_())
                    .m_130940_(ChatFormatting.GREEN));

                // Send update to client if we're on server
                if (player instanceof ServerPlayer serverPlayer) {
                    NetworkHandler.CHANNEL.send(
                        PacketDistributor.PLAYER.with(() -> serverPlayer),
                        new SelectionUpdatePacket(pos, SelectionManager.getPos2(player))
                    );
                }
            }
        }

        // SUCCESS is returned on both sides, including when the guard above skipped all work.
        return InteractionResult.SUCCESS;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Without m_6144_() this method only returns the held stack; the copy runs only where
        // level.m_5776_() is false.
        if (!level.m_5776_() && player.m_6144_()) {
            // Shift + Right-Click: Copy selection
            BlockPos pos1 = SelectionManager.getPos1(player);
            BlockPos pos2 = SelectionManager.getPos2(player);

            // Both corners must be set; if either is missing, including before any click, the
            // player gets the red message and nothing is copied.
            if (pos1 != null && pos2 != null) {
                ClipboardManager.copy(player, level, pos1, pos2);
                player.m_213846_(Component.m_237113_("Selection copied to clipboard!")
                    .m_130940_(ChatFormatting.GREEN));
            } else {
                player.m_213846_(Component.m_237113_("Please select two positions first!")
                    .m_130940_(ChatFormatting.RED));
            }
        }

        return InteractionResultHolder.m_19090_(player.m_21120_(hand));
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("== Selection ==").m_130940_(ChatFormatting.GOLD));
        tooltip.add(Component.m_237113_("Right-click block: Set position 1").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("Shift + Right-click: Set position 2").m_130940_(ChatFormatting.GRAY));

        // Platform-aware tooltip
        String ctrlKey = System.getProperty("os.name").toLowerCase().contains("mac") ? "Cmd" : "Ctrl";
        // ctrlKey is Cmd when os.name contains "mac", ignoring case, and Ctrl otherwise.
        tooltip.add(Component.m_237113_(ctrlKey + " + Click: Set pos below you").m_130940_(ChatFormatting.AQUA));

        tooltip.add(Component.m_237113_("== Copy/Paste ==").m_130940_(ChatFormatting.GOLD));
        tooltip.add(Component.m_237113_("C: Copy selection").m_130940_(ChatFormatting.GREEN));
        tooltip.add(Component.m_237113_("P: Toggle preview mode").m_130940_(ChatFormatting.GREEN));
        tooltip.add(Component.m_237113_("Right-click in preview: Paste").m_130940_(ChatFormatting.AQUA));

        tooltip.add(Component.m_237113_("== In Preview ==").m_130940_(ChatFormatting.GOLD));
        tooltip.add(Component.m_237113_("R: Rotate | F/X: Flip").m_130940_(ChatFormatting.LIGHT_PURPLE));
        tooltip.add(Component.m_237113_("↑/↓: Raise/Lower preview").m_130940_(ChatFormatting.LIGHT_PURPLE));

        // super is called last, so any lines it adds follow the wand's sections.
        super.m_7373_(stack, level, tooltip, flag);
    }
}
