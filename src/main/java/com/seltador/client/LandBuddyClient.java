/*
 * Lets a player holding a LandBuddyItem in either hand set a radius with the arrow keys, then aim
 * at a block up to 50.0 away and send the server a raise or lower request for it, while a preview
 * of the area is drawn each frame. The three handlers share static state. Only onKeyInput changes
 * currentRadius, through adjustRadius, and onRenderLevel reads it, so the drawn circle follows the
 * last accepted key press. The result of the player's m_6144_ sets both the preview colour and the
 * raise flag sent from onMouseClick, so a red preview means a lower and a green one means a raise.
 */
package com.seltador.client;

import com.seltador.item.LandBuddyItem;
import com.seltador.network.NetworkHandler;
import com.seltador.network.packet.LandBuddyAdjustSizePacket;
import com.seltador.network.packet.LandBuddyOperationPacket;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import org.lwjgl.glfw.GLFW;

@OnlyIn(Dist.CLIENT)
public class LandBuddyClient {
    /**
     * Client copy of the radius. It starts at 3, adjustRadius keeps it in 1..10, and it is the
     * value the preview draws.
     */
    private static int currentRadius = 3;
    /**
     * Last block hit by the preview trace. It is set to null when no LandBuddyItem is held, but it
     * keeps its old value when the trace misses.
     */
    private static BlockPos previewPos = null;
    /**
     * Time in milliseconds of the last accepted radius step. Starting at zero lets the first press
     * through.
     */
    private static long lastAdjustTime = 0;
    
    @SubscribeEvent
    public static void onKeyInput(InputEvent.Key event) {
        Minecraft mc = Minecraft.m_91087_();
        Player player = mc.f_91074_;
        // Keys are ignored while f_91080_ is non-null, so arrow keys pressed then never change the
        // radius.
        if (player == null || mc.f_91080_ != null) return;
        
        ItemStack mainHand = player.m_21120_(InteractionHand.MAIN_HAND);
        ItemStack offHand = player.m_21120_(InteractionHand.OFF_HAND);
        
        // Either hand counts here and in onRenderLevel, so the item works from the off hand too.
        boolean holdingLandBuddy = mainHand.m_41720_() instanceof LandBuddyItem || 
                offHand.m_41720_() instanceof LandBuddyItem;
        
        if (!holdingLandBuddy) {
            return;
        }
        
        // Only presses are handled, so releases and other actions of the same key fall through and
        // one press gives at most one step.
        if (event.getAction() == GLFW.GLFW_PRESS) {
            long currentTime = System.currentTimeMillis();
            // A press within 100 ms of the last accepted step is dropped. For example, with the
            // last step at 1000 ms, a press at 1080 gives 80 and is ignored, while one at 1101
            // gives 101 and steps. Only the up and down cases update lastAdjustTime, so other keys
            // never restart the wait.
            if (currentTime - lastAdjustTime > 100) {
                // These are the same keys as the Smooth Buddy radius keys: up widens by one and
                // down narrows by one.
                switch (event.getKey()) {
                    case GLFW.GLFW_KEY_UP:
                        adjustRadius(1);
                        lastAdjustTime = currentTime;
                        break;
                    case GLFW.GLFW_KEY_DOWN:
                        adjustRadius(-1);
                        lastAdjustTime = currentTime;
                        break;
                }
            }
        }
    }
    
    @SubscribeEvent
    public static void onMouseClick(InputEvent.InteractionKeyMappingTriggered event) {
        // Only the use-item action is handled; every other interaction passes through untouched.
        if (!event.isUseItem()) return;
        
        Minecraft mc = Minecraft.m_91087_();
        Player player = mc.f_91074_;
        if (player == null) return;
        
        // Unlike the other handlers, this checks only the hand the event reports.
        ItemStack stack = player.m_21120_(event.getHand());
        if (!(stack.m_41720_() instanceof LandBuddyItem)) return;
        
        // 使用50格最大距离
        HitResult hitResult = player.m_19907_(50.0D, 0.0F, false);
        if (hitResult != null && hitResult.m_6662_() == HitResult.Type.BLOCK) {
            BlockHitResult blockHit = (BlockHitResult) hitResult;
            // The request is a raise unless m_6144_ is true. This is the same rule that makes
            // renderPreview draw red for a lower and green for a raise.
            boolean raise = !player.m_6144_();
            NetworkHandler.CHANNEL.sendToServer(new LandBuddyOperationPacket(blockHit.m_82425_(), raise));
            
            // Both branches cancel the event with no swing, so the click never also runs the
            // ordinary use action, even when nothing was hit.
            event.setCanceled(true);
            event.setSwingHand(false);
        } else {
            // 目标太远或没找到目标
            event.setCanceled(true);
            event.setSwingHand(false);
            player.m_5661_(
                Component.m_237113_("Target too far or no solid ground found")
                    .m_130940_(ChatFormatting.YELLOW),
                true
            );
        }
    }
    
    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // The event fires once per stage, so drawing only at this stage gives one preview per
        // frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;
        
        Minecraft mc = Minecraft.m_91087_();
        Player player = mc.f_91074_;
        if (player == null) return;
        
        ItemStack mainHand = player.m_21120_(InteractionHand.MAIN_HAND);
        ItemStack offHand = player.m_21120_(InteractionHand.OFF_HAND);
        
        boolean holdingLandBuddy = mainHand.m_41720_() instanceof LandBuddyItem || 
                offHand.m_41720_() instanceof LandBuddyItem;
        
        if (holdingLandBuddy) {
            // 使用50格最大距离
            HitResult hitResult = player.m_19907_(50.0D, event.getPartialTick(), false);
            if (hitResult.m_6662_() == HitResult.Type.BLOCK) {
                BlockHitResult blockHit = (BlockHitResult) hitResult;
                previewPos = blockHit.m_82425_();
                
                renderPreview(event.getPoseStack(), mc, previewPos, currentRadius, player.m_6144_());
            }
        } else {
            previewPos = null;
        }
    }
    
    /**
     * Draws, just above the centre block, a 32-segment circle of the given radius at full alpha
     * and a small cross on each block cell inside it at alpha 0.3. It then flushes the lines
     * buffer itself. The colour is red when lowering and green otherwise.
     */
    private static void renderPreview(PoseStack poseStack, Minecraft mc, BlockPos center, int radius, boolean lowering) {
        MultiBufferSource.BufferSource bufferSource = mc.m_91269_().m_110104_();
        VertexConsumer vertexConsumer = bufferSource.m_6299_(RenderType.m_110504_());
        
        Vec3 cameraPos = mc.f_91063_.m_109153_().m_90583_();
        poseStack.m_85836_();
        // Vertices below are given in world coordinates, so the pose is offset by the negated
        // camera position. This call and m_85849_ at the end bracket that offset.
        poseStack.m_85837_(-cameraPos.f_82479_, -cameraPos.f_82480_, -cameraPos.f_82481_);
        
        float r = lowering ? 1.0F : 0.0F;
        float g = lowering ? 0.0F : 1.0F;
        float b = 0.0F;
        float alpha = 1.0F;
        
        int segments = 32;
        // The lines sit a hundredth above the top face of the centre block.
        double y = center.m_123342_() + 1.01;
        
        for (int i = 0; i < segments; i++) {
            // Each segment spans 2π/32, about 11.25 degrees, and is measured from the middle of
            // the block. For example, with centre (10, 64, 20) and radius 3, segment i = 0 starts
            // at (13.5, 65.01, 20.5).
            double angle1 = 2 * Math.PI * i / segments;
            double angle2 = 2 * Math.PI * (i + 1) / segments;
            
            double x1 = center.m_123341_() + 0.5 + Math.cos(angle1) * radius;
            double z1 = center.m_123343_() + 0.5 + Math.sin(angle1) * radius;
            double x2 = center.m_123341_() + 0.5 + Math.cos(angle2) * radius;
            double z2 = center.m_123343_() + 0.5 + Math.sin(angle2) * radius;
            // The lines render type takes the normal as the segment's direction: the tangent at
            // its middle angle.
            float nx = (float) -Math.sin((angle1 + angle2) / 2), nz = (float) Math.cos((angle1 + angle2) / 2);
            
            vertexConsumer.m_252986_(poseStack.m_85850_().m_252922_(), (float)x1, (float)y, (float)z1)
                    .m_85950_(r, g, b, alpha)
                    .m_5601_(nx, 0.0F, nz)
                    .m_5752_();
            vertexConsumer.m_252986_(poseStack.m_85850_().m_252922_(), (float)x2, (float)y, (float)z2)
                    .m_85950_(r, g, b, alpha)
                    .m_5601_(nx, 0.0F, nz)
                    .m_5752_();
        }
        
        float gridAlpha = 0.3F;
        // A cell is kept when its offset from the centre cell is at most radius. For radius 3, (2,
        // 2) at 2.83 is kept and (3, 1) at 3.16 is dropped, which gives 29 cells in all.
        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                double distance = Math.sqrt(x * x + z * z);
                if (distance <= radius) {
                    float bx = center.m_123341_() + x;
                    float bz = center.m_123343_() + z;
                    float by = (float) y;
                    
                    // Each kept cell gets two strokes 0.4 long that cross at its middle, one along
                    // x and one along z, each with its own axis as the normal.
                    vertexConsumer.m_252986_(poseStack.m_85850_().m_252922_(), bx + 0.3F, by, bz + 0.5F)
                            .m_85950_(r, g, b, gridAlpha)
                            .m_5601_(1.0F, 0.0F, 0.0F)
                            .m_5752_();
                    vertexConsumer.m_252986_(poseStack.m_85850_().m_252922_(), bx + 0.7F, by, bz + 0.5F)
                            .m_85950_(r, g, b, gridAlpha)
                            .m_5601_(1.0F, 0.0F, 0.0F)
                            .m_5752_();
                    
                    vertexConsumer.m_252986_(poseStack.m_85850_().m_252922_(), bx + 0.5F, by, bz + 0.3F)
                            .m_85950_(r, g, b, gridAlpha)
                            .m_5601_(0.0F, 0.0F, 1.0F)
                            .m_5752_();
                    vertexConsumer.m_252986_(poseStack.m_85850_().m_252922_(), bx + 0.5F, by, bz + 0.7F)
                            .m_85950_(r, g, b, gridAlpha)
                            .m_5601_(0.0F, 0.0F, 1.0F)
                            .m_5752_();
                }
            }
        }
        
        poseStack.m_85849_();
        // The flush comes after the pose is restored and draws everything buffered above in this
        // frame.
        bufferSource.m_109912_(RenderType.m_110504_());
    }
    
    private static void adjustRadius(int delta) {
        // The radius is clamped to 1..10, so at 10 an up press still leaves 10. The packet below
        // carries the raw delta, not the clamped radius.
        currentRadius = Math.max(1, Math.min(10, currentRadius + delta));
        
        NetworkHandler.CHANNEL.sendToServer(new LandBuddyAdjustSizePacket(delta));
        
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null) {
            // The message shows the clamped value, e.g. "Land Buddy radius: 4" after one up press
            // from 3.
            mc.f_91074_.m_5661_(
                Component.m_237113_("Land Buddy radius: " + currentRadius),
                true
            );
        }
    }
    
    /**
     * Returns the client-side radius, always within 1..10.
     */
    public static int getCurrentRadius() {
        return currentRadius;
    }
}
