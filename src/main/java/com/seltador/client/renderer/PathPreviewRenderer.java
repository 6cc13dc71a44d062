package com.seltador.client.renderer;

import com.seltador.manager.TrailManager;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderLevelStageEvent;

/**
 * Outlines the blocks the Trail Buddy would paint. TrailBuddyClient keeps TrailManager's preview
 * set on the surface blocks under the cursor and empties it when the tool is put away, so this
 * only draws what that set holds.
 */
@OnlyIn(Dist.CLIENT)
public class PathPreviewRenderer {

    /**
     * Called by ClientEventHandler for every stage; only one stage draws.
     */
    public static void render(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        // getPreviewPositions hands out a copy, so the set cannot change while it is drawn.
        Set<BlockPos> positions = TrailManager.getInstance().getPreviewPositions();
        if (positions.isEmpty()) return;

        renderPreview(event.getPoseStack(), mc, positions);
    }

    /**
     * Each preview position is the block that will be replaced, so its whole block is outlined.
     */
    private static void renderPreview(PoseStack poseStack, Minecraft mc, Set<BlockPos> positions) {
        MultiBufferSource.BufferSource bufferSource = mc.m_91269_().m_110104_();
        VertexConsumer vertexConsumer = bufferSource.m_6299_(RenderType.m_110504_());

        Vec3 cameraPos = mc.f_91063_.m_109153_().m_90583_();
        poseStack.m_85836_();
        // Vertices below are built in world coordinates, and this offset makes them
        // camera-relative. The pose is restored before the batch is ended.
        poseStack.m_85837_(-cameraPos.f_82479_, -cameraPos.f_82480_, -cameraPos.f_82481_);

        for (BlockPos pos : positions) {
            float x = pos.m_123341_();
            float y = pos.m_123342_();
            float z = pos.m_123343_();
            // Green, slightly see-through.
            SelectionRenderer.drawBox(vertexConsumer, poseStack, x, y, z, x + 1, y + 1, z + 1, 0.0F, 1.0F, 0.0F, 0.8F);
        }

        poseStack.m_85849_();
        // This must name the same render type the consumer was taken from, and it must come after
        // the pose is restored.
        bufferSource.m_109912_(RenderType.m_110504_());
    }
}
