package com.seltador.client.renderer;

import com.seltador.editor.EditorMode;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Draws where the editor's move would put the captured selection: the selection box shifted by
 * the current move offset.
 */
@OnlyIn(Dist.CLIENT)
public class EditorMoveRenderer {

    /**
     * Registered as an instance by ClientSetup, so this handler is not static.
     */
    @SubscribeEvent
    public void onRenderLevel(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        EditorMode editor = EditorMode.getInstance();
        // The bounds are null outside move mode, so both checks guard the same state.
        if (!editor.isEnabled() || !editor.isInMoveMode()) return;
        BlockPos min = editor.getSelectionMin();
        BlockPos max = editor.getSelectionMax();
        if (min == null || max == null) return;

        BlockPos offset = editor.getMoveOffset();
        // Orange, fully opaque.
        SelectionRenderer.renderSelection(event.getPoseStack(), mc, min.m_121955_(offset), max.m_121955_(offset),
                1.0F, 0.5F, 0.0F);
    }
}
