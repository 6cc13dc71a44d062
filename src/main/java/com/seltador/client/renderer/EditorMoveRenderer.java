package com.seltador.client.renderer;

import com.seltador.editor.EditorMode;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;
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
        renderMovedBox(event.getPoseStack(), mc, min.m_121955_(offset), max.m_121955_(offset));
    }

    /**
     * min and max are inclusive block corners, so the box ends one past max on every axis.
     */
    private static void renderMovedBox(PoseStack poseStack, Minecraft mc, BlockPos min, BlockPos max) {
        MultiBufferSource.BufferSource bufferSource = mc.m_91269_().m_110104_();
        VertexConsumer vertexConsumer = bufferSource.m_6299_(RenderType.m_110504_());

        Vec3 cameraPos = mc.f_91063_.m_109153_().m_90583_();
        poseStack.m_85836_();
        // Vertices below are built in world coordinates, and this offset makes them
        // camera-relative. The pose is restored before the batch is ended.
        poseStack.m_85837_(-cameraPos.f_82479_, -cameraPos.f_82480_, -cameraPos.f_82481_);

        // Orange, fully opaque.
        SelectionRenderer.drawBox(vertexConsumer, poseStack,
                min.m_123341_(), min.m_123342_(), min.m_123343_(),
                max.m_123341_() + 1, max.m_123342_() + 1, max.m_123343_() + 1,
                1.0F, 0.5F, 0.0F, 1.0F);

        poseStack.m_85849_();
        // This must name the same render type the consumer was taken from, and it must come after
        // the pose is restored.
        bufferSource.m_109912_(RenderType.m_110504_());
    }
}
