package com.seltador.client.renderer;

import com.seltador.client.ClientSelectionHandler;
import com.seltador.init.ModItems;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Draws the wand selection as a line box. The corners come from ClientSelectionHandler, which the
 * server keeps up to date through SelectionUpdatePacket.
 */
@OnlyIn(Dist.CLIENT)
public class SelectionRenderer {

    /**
     * Registered as an instance by ClientSetup, so this handler is not static.
     */
    @SubscribeEvent
    public void onRenderLevel(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;

        Minecraft mc = Minecraft.m_91087_();
        Player player = mc.f_91074_;
        if (player == null) return;

        // Shown only while the wand is in either hand, like the wand HUD.
        boolean holdingWand = player.m_21205_().m_150930_(ModItems.BUILD_BUDDY_WAND.get()) ||
                player.m_21206_().m_150930_(ModItems.BUILD_BUDDY_WAND.get());
        if (!holdingWand) return;

        BlockPos pos1 = ClientSelectionHandler.getPos1();
        BlockPos pos2 = ClientSelectionHandler.getPos2();
        // With a single corner set, that one block is outlined; with none, nothing is drawn.
        if (pos1 == null && pos2 == null) return;
        if (pos1 == null) pos1 = pos2;
        if (pos2 == null) pos2 = pos1;

        // Yellow, fully opaque.
        renderSelection(event.getPoseStack(), mc, pos1, pos2, 1.0F, 1.0F, 0.0F);
    }

    /**
     * Corners are inclusive, so the box runs from the min corner to the max corner plus one on
     * every axis and encloses both corner blocks. EditorMoveRenderer draws its box through this too.
     */
    static void renderSelection(PoseStack poseStack, Minecraft mc, BlockPos pos1, BlockPos pos2,
                                float r, float g, float b) {
        MultiBufferSource.BufferSource bufferSource = mc.m_91269_().m_110104_();
        VertexConsumer vertexConsumer = bufferSource.m_6299_(RenderType.m_110504_());

        Vec3 cameraPos = mc.f_91063_.m_109153_().m_90583_();
        poseStack.m_85836_();
        // Vertices below are built in world coordinates, and this offset makes them
        // camera-relative. The pose is restored before the batch is ended.
        poseStack.m_85837_(-cameraPos.f_82479_, -cameraPos.f_82480_, -cameraPos.f_82481_);

        float minX = Math.min(pos1.m_123341_(), pos2.m_123341_());
        float minY = Math.min(pos1.m_123342_(), pos2.m_123342_());
        float minZ = Math.min(pos1.m_123343_(), pos2.m_123343_());
        float maxX = Math.max(pos1.m_123341_(), pos2.m_123341_()) + 1;
        float maxY = Math.max(pos1.m_123342_(), pos2.m_123342_()) + 1;
        float maxZ = Math.max(pos1.m_123343_(), pos2.m_123343_()) + 1;

        drawBox(vertexConsumer, poseStack, minX, minY, minZ, maxX, maxY, maxZ, r, g, b, 1.0F);

        poseStack.m_85849_();
        // This must name the same render type the consumer was taken from, and it must come after
        // the pose is restored.
        bufferSource.m_109912_(RenderType.m_110504_());
    }

    /**
     * The 12 edges of the box, one vertex pair each: 4 along X, 4 along Y, 4 along Z. The other
     * renderers draw their boxes through this too.
     */
    static void drawBox(VertexConsumer vertexConsumer, PoseStack poseStack,
                                float x1, float y1, float z1, float x2, float y2, float z2,
                                float r, float g, float b, float alpha) {
        line(vertexConsumer, poseStack, x1, y1, z1, x2, y1, z1, r, g, b, alpha);
        line(vertexConsumer, poseStack, x1, y2, z1, x2, y2, z1, r, g, b, alpha);
        line(vertexConsumer, poseStack, x1, y1, z2, x2, y1, z2, r, g, b, alpha);
        line(vertexConsumer, poseStack, x1, y2, z2, x2, y2, z2, r, g, b, alpha);

        line(vertexConsumer, poseStack, x1, y1, z1, x1, y2, z1, r, g, b, alpha);
        line(vertexConsumer, poseStack, x2, y1, z1, x2, y2, z1, r, g, b, alpha);
        line(vertexConsumer, poseStack, x1, y1, z2, x1, y2, z2, r, g, b, alpha);
        line(vertexConsumer, poseStack, x2, y1, z2, x2, y2, z2, r, g, b, alpha);

        line(vertexConsumer, poseStack, x1, y1, z1, x1, y1, z2, r, g, b, alpha);
        line(vertexConsumer, poseStack, x2, y1, z1, x2, y1, z2, r, g, b, alpha);
        line(vertexConsumer, poseStack, x1, y2, z1, x1, y2, z2, r, g, b, alpha);
        line(vertexConsumer, poseStack, x2, y2, z1, x2, y2, z2, r, g, b, alpha);
    }

    /**
     * The normal is the line's direction, as the lines render type expects.
     */
    private static void line(VertexConsumer vertexConsumer, PoseStack poseStack,
                             float x1, float y1, float z1, float x2, float y2, float z2,
                             float r, float g, float b, float alpha) {
        float nx = Math.signum(x2 - x1);
        float ny = Math.signum(y2 - y1);
        float nz = Math.signum(z2 - z1);
        vertexConsumer.m_252986_(poseStack.m_85850_().m_252922_(), x1, y1, z1)
                .m_85950_(r, g, b, alpha)
                .m_5601_(nx, ny, nz)
                .m_5752_();
        vertexConsumer.m_252986_(poseStack.m_85850_().m_252922_(), x2, y2, z2)
                .m_85950_(r, g, b, alpha)
                .m_5601_(nx, ny, nz)
                .m_5752_();
    }
}
