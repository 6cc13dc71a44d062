/*
 * Static entry points used in client packet handling: two open a mod screen through
 * Minecraft.m_91087_().m_91152_, and one refills the BuildClipboard singleton from the client's
 * level.
 */
package com.seltador.client;

import com.seltador.client.gui.BlockSwapperScreen;
import com.seltador.client.gui.TrailSettingsScreen;
import com.seltador.util.BuildClipboard;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Handles client-side packet processing
 */
@OnlyIn(Dist.CLIENT)
public class ClientPacketHandler {

    public static void openTrailGui() {
        Minecraft.m_91087_().m_91152_(new TrailSettingsScreen());
    }

    public static void openBlockSwapperGui(BlockState oldState, BlockPos startPos) {
        Minecraft.m_91087_().m_91152_(new BlockSwapperScreen(oldState, startPos));
    }

    /**
     * The clipboard is filled by copying the pos1 to pos2 region out of the local level f_91073_.
     * If hasData is false or either corner is null, the clipboard is left unchanged.
     */
    public static void handleClipboardSync(boolean hasData, BlockPos pos1, BlockPos pos2) {
        if (hasData && pos1 != null && pos2 != null) {
            Minecraft mc = Minecraft.m_91087_();
            if(mc.f_91073_ != null) {
                BuildClipboard.getInstance().copy(mc.f_91073_, pos1, pos2);
            }
        }
    }
}
