package com.seltador.client.renderer;

import com.seltador.util.BuildClipboard;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Paste preview. Holds the preview state that ClientEventHandler drives (mode, origin, vertical
 * offset) and draws the transformed clipboard as outlined ghost blocks where a paste would put
 * them: the stored origin raised by the vertical offset, as both paste paths compute it.
 */
@OnlyIn(Dist.CLIENT)
public class GhostBlockRenderer {
    /**
     * Above LOD_THRESHOLD blocks only the outer shell is drawn; at most MAX_RENDERED_BLOCKS are
     * drawn in any case. Between the two limits the preview is cut short ("Limited" on the HUD).
     */
    private static final int MAX_RENDERED_BLOCKS = 5000;
    private static final int LOD_THRESHOLD = 10000;

    private static boolean previewMode = false;
    /**
     * The centred origin without the vertical offset. Null until the first position update after
     * preview mode is switched on.
     */
    private static BlockPos previewPos = null;
    private static int verticalOffset = 0;

    // Counts of the last drawn (or last positioned) preview, read by the HUD.
    private static int lastTotalBlocks = 0;
    private static int lastRenderedBlocks = 0;
    private static boolean usingLOD = false;

    public static boolean isPreviewMode() {
        return previewMode;
    }

    /**
     * Leaving preview mode forgets the origin, the vertical offset and the counts, so the next
     * preview starts level with its target.
     */
    public static void setPreviewMode(boolean enabled) {
        previewMode = enabled;
        if (!enabled) {
            previewPos = null;
            verticalOffset = 0;
            lastTotalBlocks = 0;
            lastRenderedBlocks = 0;
            usingLOD = false;
        }
    }

    /**
     * Called every client tick in preview mode. The counts are refreshed here too, so the HUD is
     * right even before the next frame is drawn.
     */
    public static void setPreviewPos(BlockPos pos) {
        previewPos = pos;
        BuildClipboard clipboard = BuildClipboard.getInstance();
        if (clipboard.hasClipboard()) {
            selectBlocks(clipboard.getTransformedClipboard());
        }
    }

    public static int getVerticalOffset() {
        return verticalOffset;
    }

    /**
     * Positive raises the preview, negative lowers it, one block per step. No bound is applied.
     */
    public static void adjustVerticalOffset(int delta) {
        verticalOffset += delta;
    }

    public static int getLastTotalBlocks() {
        return lastTotalBlocks;
    }

    public static int getLastRenderedBlocks() {
        return lastRenderedBlocks;
    }

    public static boolean isUsingLOD() {
        return usingLOD;
    }

    /**
     * Registered as an instance by ClientSetup, so this handler is not static.
     */
    @SubscribeEvent
    public void onRenderLevel(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;
        if (!previewMode || previewPos == null) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        BuildClipboard clipboard = BuildClipboard.getInstance();
        if (!clipboard.hasClipboard()) return;

        // Positions are relative to the paste origin, with rotation and flips already applied, so
        // each ghost block sits exactly where the paste will place that block.
        List<BuildClipboard.BlockData> blocks = selectBlocks(clipboard.getTransformedClipboard());
        BlockPos origin = previewPos.m_6630_(verticalOffset);

        renderGhostBlocks(event.getPoseStack(), mc, origin, blocks);
    }

    /**
     * Picks the blocks to draw and records the counts. With LOD, a block whose six neighbours are
     * all in the clipboard is hidden inside the build and is skipped.
     */
    private static List<BuildClipboard.BlockData> selectBlocks(List<BuildClipboard.BlockData> transformed) {
        lastTotalBlocks = transformed.size();
        usingLOD = transformed.size() > LOD_THRESHOLD;

        List<BuildClipboard.BlockData> selected = new ArrayList<>();
        if (usingLOD) {
            Set<BlockPos> occupied = new HashSet<>();
            for (BuildClipboard.BlockData data : transformed) {
                occupied.add(data.position);
            }
            for (BuildClipboard.BlockData data : transformed) {
                for (Direction direction : Direction.values()) {
                    if (!occupied.contains(data.position.m_121945_(direction))) {
                        selected.add(data);
                        break;
                    }
                }
            }
        } else {
            selected.addAll(transformed);
        }

        if (selected.size() > MAX_RENDERED_BLOCKS) {
            selected = selected.subList(0, MAX_RENDERED_BLOCKS);
        }
        lastRenderedBlocks = selected.size();
        return selected;
    }

    /**
     * One outline per block, covering the block's full cell.
     */
    private static void renderGhostBlocks(PoseStack poseStack, Minecraft mc, BlockPos origin,
                                          List<BuildClipboard.BlockData> blocks) {
        if (blocks.isEmpty()) return;

        MultiBufferSource.BufferSource bufferSource = mc.m_91269_().m_110104_();
        VertexConsumer vertexConsumer = bufferSource.m_6299_(RenderType.m_110504_());

        Vec3 cameraPos = mc.f_91063_.m_109153_().m_90583_();
        poseStack.m_85836_();
        // Vertices below are built in world coordinates, and this offset makes them
        // camera-relative. The pose is restored before the batch is ended.
        poseStack.m_85837_(-cameraPos.f_82479_, -cameraPos.f_82480_, -cameraPos.f_82481_);

        for (BuildClipboard.BlockData data : blocks) {
            BlockPos worldPos = origin.m_121955_(data.position);
            float x = worldPos.m_123341_();
            float y = worldPos.m_123342_();
            float z = worldPos.m_123343_();
            // Light blue, slightly see-through.
            SelectionRenderer.drawBox(vertexConsumer, poseStack, x, y, z, x + 1, y + 1, z + 1, 0.4F, 0.8F, 1.0F, 0.8F);
        }

        poseStack.m_85849_();
        // This must name the same render type the consumer was taken from, and it must come after
        // the pose is restored.
        bufferSource.m_109912_(RenderType.m_110504_());
    }
}
