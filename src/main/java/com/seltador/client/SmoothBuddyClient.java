/*
 * Handles the client side of the Smooth Buddy while a SmoothBuddyItem is held in either hand. A
 * fresh right or left button press becomes a SmoothTerrainPacket for the aimed block, with false
 * for right and true for left. The arrow keys step the radius and strength, and rings showing the
 * area are drawn each frame. Unlike the other handlers, onClientTick carries no event annotation,
 * so it runs only when called, and its press detection compares each call with the one before.
 * Only the adjust methods write currentRadius and currentStrength, and onRenderLevel reads them,
 * so the preview shows the last accepted values.
 */
package com.seltador.client;

import com.seltador.item.SmoothBuddyItem;
import com.seltador.network.NetworkHandler;
import com.seltador.network.packet.SmoothBuddyAdjustPacket;
import com.seltador.network.packet.SmoothTerrainPacket;
import com.seltador.network.packet.UndoSmoothPacket;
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
public class SmoothBuddyClient {
    /**
     * Client radius, kept in 2..15 by adjustRadius.
     */
    private static int currentRadius = 5;
    /**
     * Client strength, kept in 0.1..1.0 by adjustStrength; the preview scales its inner ring by
     * it.
     */
    private static double currentStrength = 0.5;
    private static BlockPos previewPos = null;
    /**
     * One timestamp shared by all four arrow keys for the 100 ms throttle.
     */
    private static long lastAdjustTime = 0;
    /**
     * Button states seen on the previous onClientTick call, used to spot the moment a button goes
     * down.
     */
    private static boolean wasRightClicking = false;
    private static boolean wasLeftClicking = false;
    
    // 在客户端Tick事件中处理点击
    public static void onClientTick(Minecraft mc) {
        // This early return leaves both flags unchanged, so a button still held when f_91080_
        // clears does not count as a new press.
        if (mc.f_91074_ == null || mc.f_91073_ == null || mc.f_91080_ != null) return;
        
        ItemStack mainHand = mc.f_91074_.m_21120_(InteractionHand.MAIN_HAND);
        ItemStack offHand = mc.f_91074_.m_21120_(InteractionHand.OFF_HAND);
        
        boolean holdingSmoothBuddy = mainHand.m_41720_() instanceof SmoothBuddyItem || 
                offHand.m_41720_() instanceof SmoothBuddyItem;
        
        if (!holdingSmoothBuddy) {
            // Clearing the flags means a button already held when the player switches to the item
            // counts as a new press on the next call.
            wasRightClicking = false;
            wasLeftClicking = false;
            return;
        }
        
        // 检测右键（获取按键状态而不是事件）
        boolean isRightClicking = mc.f_91066_.f_92095_.m_90857_();
        // Acts only on the call where the state goes from false to true, so holding the button
        // sends one packet, not one per tick.
        if (isRightClicking && !wasRightClicking) {
            // 右键刚按下
            handleRightClick(mc);
        }
        wasRightClicking = isRightClicking;
        
        // 检测左键
        boolean isLeftClicking = mc.f_91066_.f_92096_.m_90857_();
        if (isLeftClicking && !wasLeftClicking) {
            // 左键刚按下
            handleLeftClick(mc);
        }
        wasLeftClicking = isLeftClicking;
    }
    
    /**
     * Sends a SmoothTerrainPacket with false for the block hit within 50.0, or shows a yellow
     * notice when the hit is not a block.
     */
    private static void handleRightClick(Minecraft mc) {
        Player player = mc.f_91074_;
        if (player == null) return;
        
        // 50格最大距离
        HitResult hitResult = player.m_19907_(50.0D, 0.0F, false);
        
        if (hitResult != null && hitResult.m_6662_() == HitResult.Type.BLOCK) {
            BlockHitResult blockHit = (BlockHitResult) hitResult;
            // 直接发送数据包到服务端
            NetworkHandler.CHANNEL.sendToServer(new SmoothTerrainPacket(blockHit.m_82425_(), false));
        } else {
            // 目标太远或没找到目标
            player.m_5661_(
                Component.m_237113_("Target too far or no solid ground found")
                    .m_130940_(ChatFormatting.YELLOW),
                true
            );
        }
    }
    
    /**
     * Same as handleRightClick, but the packet carries true.
     */
    private static void handleLeftClick(Minecraft mc) {
        Player player = mc.f_91074_;
        if (player == null) return;
        
        // 50格最大距离
        HitResult hitResult = player.m_19907_(50.0D, 0.0F, false);
        
        if (hitResult != null && hitResult.m_6662_() == HitResult.Type.BLOCK) {
            BlockHitResult blockHit = (BlockHitResult) hitResult;
            // 直接发送数据包到服务端
            NetworkHandler.CHANNEL.sendToServer(new SmoothTerrainPacket(blockHit.m_82425_(), true));
        } else {
            // 目标太远或没找到目标
            player.m_5661_(
                Component.m_237113_("Target too far or no solid ground found")
                    .m_130940_(ChatFormatting.YELLOW),
                true
            );
        }
    }
    
    @SubscribeEvent
    public static void onKeyInput(InputEvent.Key event) {
        Minecraft mc = Minecraft.m_91087_();
        Player player = mc.f_91074_;
        if (player == null || mc.f_91080_ != null) return;
        
        ItemStack mainHand = player.m_21120_(InteractionHand.MAIN_HAND);
        ItemStack offHand = player.m_21120_(InteractionHand.OFF_HAND);
        
        boolean holdingSmoothBuddy = mainHand.m_41720_() instanceof SmoothBuddyItem || 
                offHand.m_41720_() instanceof SmoothBuddyItem;
        
        if (!holdingSmoothBuddy) {
            return;
        }
        
        // Only presses are handled, so key releases never step a setting.
        if (event.getAction() == GLFW.GLFW_PRESS) {
            long currentTime = System.currentTimeMillis();
            // All four keys share this wait, so UP followed by LEFT 50 ms later drops the LEFT
            // press.
            if (currentTime - lastAdjustTime > 100) {
                switch (event.getKey()) {
                    case GLFW.GLFW_KEY_UP: // UP - 增加半径
                        adjustRadius(1);
                        lastAdjustTime = currentTime;
                        break;
                    case GLFW.GLFW_KEY_DOWN: // DOWN - 减少半径
                        adjustRadius(-1);
                        lastAdjustTime = currentTime;
                        break;
                    case GLFW.GLFW_KEY_LEFT: // LEFT - 减少强度
                        adjustStrength(-0.1);
                        lastAdjustTime = currentTime;
                        break;
                    case GLFW.GLFW_KEY_RIGHT: // RIGHT - 增加强度
                        adjustStrength(0.1);
                        lastAdjustTime = currentTime;
                        break;
                }
            }
        }
    }
    
    // 撤销功能
    public static void handleUndo() {
        NetworkHandler.CHANNEL.sendToServer(new UndoSmoothPacket());
    }
    
    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // Drawing only at this stage gives one preview per frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;
        
        Minecraft mc = Minecraft.m_91087_();
        Player player = mc.f_91074_;
        if (player == null) return;
        
        ItemStack mainHand = player.m_21120_(InteractionHand.MAIN_HAND);
        ItemStack offHand = player.m_21120_(InteractionHand.OFF_HAND);
        
        boolean holdingSmoothBuddy = mainHand.m_41720_() instanceof SmoothBuddyItem || 
                offHand.m_41720_() instanceof SmoothBuddyItem;
        
        if (holdingSmoothBuddy) {
            // 使用固定的50格最大距离
            HitResult hitResult = player.m_19907_(50.0D, event.getPartialTick(), false);
            if (hitResult.m_6662_() == HitResult.Type.BLOCK) {
                BlockHitResult blockHit = (BlockHitResult) hitResult;
                previewPos = blockHit.m_82425_();
                
                // aggressive is passed as false, so the preview drawn here always uses the colour
                // (0, 0.8, 1).
                renderPreview(event.getPoseStack(), mc, previewPos, currentRadius, currentStrength, false);
            }
        } else {
            previewPos = null;
        }
    }
    
    /**
     * Draws three kinds of line at one height just above the centre block, then flushes the lines
     * buffer. They are an outer ring at radius with alpha 0.8, an inner ring at radius times
     * strength with alpha 0.4, and eight dashed rings that fade outward. The pose is offset by the
     * negated camera position for the whole draw.
     */
    private static void renderPreview(PoseStack poseStack, Minecraft mc, BlockPos center, int radius, double strength, boolean aggressive) {
        MultiBufferSource.BufferSource bufferSource = mc.m_91269_().m_110104_();
        VertexConsumer vertexConsumer = bufferSource.m_6299_(RenderType.m_110504_());
        
        Vec3 cameraPos = mc.f_91063_.m_109153_().m_90583_();
        poseStack.m_85836_();
        poseStack.m_85837_(-cameraPos.f_82479_, -cameraPos.f_82480_, -cameraPos.f_82481_);
        
        // When aggressive is true the colour is orange (1, 0.5, 0); otherwise it is (0, 0.8, 1).
        float r = aggressive ? 1.0F : 0.0F;
        float g = aggressive ? 0.5F : 0.8F;
        float b = aggressive ? 0.0F : 1.0F;
        float alpha = 0.8F;
        
        int segments = 32;
        double y = center.m_123342_() + 1.01;
        
        // 外圈（最大半径）
        for (int i = 0; i < segments; i++) {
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
        
        // 内圈（有效影响范围）
        double innerRadius = radius * strength;
        float innerAlpha = 0.4F;
        
        // This ring uses innerRadius. For example, radius 5 at strength 0.5 gives 2.5, and at
        // strength 1.0 this ring falls on the outer one.
        for (int i = 0; i < segments; i++) {
            double angle1 = 2 * Math.PI * i / segments;
            double angle2 = 2 * Math.PI * (i + 1) / segments;
            
            double x1 = center.m_123341_() + 0.5 + Math.cos(angle1) * innerRadius;
            double z1 = center.m_123343_() + 0.5 + Math.sin(angle1) * innerRadius;
            double x2 = center.m_123341_() + 0.5 + Math.cos(angle2) * innerRadius;
            double z2 = center.m_123343_() + 0.5 + Math.sin(angle2) * innerRadius;
            float nx = (float) -Math.sin((angle1 + angle2) / 2), nz = (float) Math.cos((angle1 + angle2) / 2);
            
            vertexConsumer.m_252986_(poseStack.m_85850_().m_252922_(), (float)x1, (float)y, (float)z1)
                    .m_85950_(r, g, b, innerAlpha)
                    .m_5601_(nx, 0.0F, nz)
                    .m_5752_();
            vertexConsumer.m_252986_(poseStack.m_85850_().m_252922_(), (float)x2, (float)y, (float)z2)
                    .m_85950_(r, g, b, innerAlpha)
                    .m_5601_(nx, 0.0F, nz)
                    .m_5752_();
        }
        
        // 绘制渐变波纹效果
        int waves = 8;
        // Wave w has radius times (0.3 + 0.7 w/8) and alpha 0.2 (1 - w/8). For radius 5, w = 0
        // gives 1.5 at alpha 0.2 and w = 7 gives about 4.56 at alpha 0.025, so the waves never
        // reach the outer ring.
        for (int w = 0; w < waves; w++) {
            double waveRadius = radius * (0.3 + 0.7 * w / waves);
            float waveAlpha = 0.2F * (1.0F - (float)w / waves);
            
            // Each wave draws only 16 of the 32 segments, the one from 2i to 2i+1, so its ring is
            // dashed.
            for (int i = 0; i < segments / 2; i++) {
                double angle1 = 2 * Math.PI * i * 2 / segments;
                double angle2 = 2 * Math.PI * (i * 2 + 1) / segments;
                
                double x1 = center.m_123341_() + 0.5 + Math.cos(angle1) * waveRadius;
                double z1 = center.m_123343_() + 0.5 + Math.sin(angle1) * waveRadius;
                double x2 = center.m_123341_() + 0.5 + Math.cos(angle2) * waveRadius;
                double z2 = center.m_123343_() + 0.5 + Math.sin(angle2) * waveRadius;
                float nx = (float) -Math.sin((angle1 + angle2) / 2), nz = (float) Math.cos((angle1 + angle2) / 2);
                
                vertexConsumer.m_252986_(poseStack.m_85850_().m_252922_(), (float)x1, (float)y, (float)z1)
                        .m_85950_(r, g, b, waveAlpha)
                        .m_5601_(nx, 0.0F, nz)
                        .m_5752_();
                vertexConsumer.m_252986_(poseStack.m_85850_().m_252922_(), (float)x2, (float)y, (float)z2)
                        .m_85950_(r, g, b, waveAlpha)
                        .m_5601_(nx, 0.0F, nz)
                        .m_5752_();
            }
        }
        
        // The pose is restored before the flush, which draws all three kinds of ring buffered
        // above.
        poseStack.m_85849_();
        bufferSource.m_109912_(RenderType.m_110504_());
    }
    
    private static void adjustRadius(int delta) {
        // The radius is clamped to 2..15, and the packet's true flag marks this as a radius step
        // carrying the raw delta.
        currentRadius = Math.max(2, Math.min(15, currentRadius + delta));
        
        NetworkHandler.CHANNEL.sendToServer(new SmoothBuddyAdjustPacket(true, delta));
        
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null) {
            mc.f_91074_.m_5661_(
                Component.m_237113_("Smooth Buddy radius: " + currentRadius),
                true
            );
        }
    }
    
    private static void adjustStrength(double delta) {
        // The strength is clamped to 0.1..1.0. Repeated 0.1 steps add floating drift, and the
        // lower clamp holds the value at 0.1 once a step would go below it.
        currentStrength = Math.max(0.1, Math.min(1.0, currentStrength + delta));
        
        NetworkHandler.CHANNEL.sendToServer(new SmoothBuddyAdjustPacket(false, delta));
        
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null) {
            // The %.0f format rounds the drift away: 0.30000000000000004, reached from 0.5 by two
            // down steps, shows as 30%.
            mc.f_91074_.m_5661_(
                Component.m_237113_(String.format("Smooth Buddy strength: %.0f%%", currentStrength * 100)),
                true
            );
        }
    }
}
