package com.seltador.client;

import com.seltador.init.ModItems;
import com.seltador.manager.GrassBuddyManager;
import com.seltador.network.NetworkHandler;
import com.seltador.network.packet.PaintGrassPacket;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Client-side handler for Grass Buddy painting mechanics
 * Handles click-and-drag painting and visual feedback
 */
public class GrassBuddyClient {
    /**
     * Created on the first getInstance call. All painting and preview state lives on this one
     * instance.
     */
    private static GrassBuddyClient instance;

    // Painting state
    private boolean isPainting = false;
    private BlockPos lastPaintPos = null;
    private Set<BlockPos> paintedThisTick = new HashSet<>();
    private long lastPaintTime = 0;
    private static final long PAINT_DELAY = 100; // Minimum ms between paints when dragging

    // Preview rendering
    private Set<BlockPos> previewPositions = new HashSet<>();
    private BlockPos currentPreviewPos = null;

    // Maximum range for placing grass
    private static final double MAX_PLACEMENT_DISTANCE = 128;

    public static GrassBuddyClient getInstance() {
        if (instance == null) {
            instance = new GrassBuddyClient();
        }
        return instance;
    }

    /**
     * Called every client tick to handle continuous painting
     */
    public void onClientTick(Minecraft client) {
        // Returns before any state change, so an active stroke survives ticks where f_91073_ or
        // f_91074_ is null.
        if (client.f_91073_ == null || client.f_91074_ == null) return;

        // Check if player has Grass Buddy in hand
        boolean hasGrassBuddy = client.f_91074_.m_21205_().m_150930_(ModItems.GRASS_BUDDY.get()) ||
                               client.f_91074_.m_21206_().m_150930_(ModItems.GRASS_BUDDY.get());

        // Either hand counts. Losing the item ends the stroke and drops the preview.
        if (!hasGrassBuddy) {
            if (isPainting) {
                stopPainting();
            }
            clearPreview();
            return;
        }

        // Update preview position
        updatePreviewPosition(client);

        // Handle continuous painting while the use key is held
        if (client.f_91066_.f_92095_.m_90857_() && !client.f_91074_.m_6144_()) {
            // Painting needs the f_92095_ mapping held with m_6144_ false. Starting a stroke
            // resets lastPaintPos, so the block painted last can be painted again.
            if (!isPainting) {
                startPainting();
            }
            paintAtCursor(client);
        } else if (isPainting) {
            stopPainting();
        }

        // Clear paint cache for next tick
        paintedThisTick.clear();
    }

    private void startPainting() {
        isPainting = true;
        lastPaintPos = null;
    }

    private void stopPainting() {
        isPainting = false;
        lastPaintPos = null;
    }

    /**
     * Update the preview position based on where player is looking
     */
    private void updatePreviewPosition(Minecraft client) {
        if (client.f_91074_ == null || client.f_91073_ == null) return;

        // Raycast to find where player is looking
        Vec3 eyePos = client.f_91074_.m_146892_();
        Vec3 lookVec = client.f_91074_.m_20252_(1.0f);
        // The ray reaches MAX_PLACEMENT_DISTANCE (128) blocks along the look vector and passes
        // through fluids and plants (no collision shape), so the ground stays the target.
        Vec3 reachPos = eyePos.m_82549_(lookVec.m_82490_(MAX_PLACEMENT_DISTANCE));

        BlockHitResult hit = client.f_91073_.m_45547_(new ClipContext(
            eyePos, reachPos,
            ClipContext.Block.COLLIDER,
            ClipContext.Fluid.NONE,
            client.f_91074_
        ));

        BlockPos targetPos = null;
        if (hit.m_6662_() == HitResult.Type.BLOCK) {
            targetPos = hit.m_82425_();
        }

        // Update preview if position changed
        if (targetPos != null && !targetPos.equals(currentPreviewPos)) {
            // A miss leaves the old preview in place. It is rebuilt only when the hit block
            // changes, so preview particles appear once per new target rather than every tick.
            currentPreviewPos = targetPos;
            updatePreview(client, targetPos);
        }
    }

    /**
     * Update the preview visualization around the target position
     */
    private void updatePreview(Minecraft client, BlockPos center) {
        clearPreview();

        int radius = GrassBuddyManager.getInstance().getRadius();

        // Calculate preview positions
        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                // A disc of blocks with x² + z² ≤ radius². Radius 2 gives 13 positions, and radius
                // 0 gives only the center.
                if (x * x + z * z <= radius * radius) { // Circular pattern
                    // One block above the hit block, where grass would show.
                    BlockPos pos = center.m_7918_(x, 1, z); // Preview at Y+1
                    previewPositions.add(pos);

                    // Spawn particle preview for a random subset of positions
                    if (client.f_91073_ != null && Math.random() < 0.3) {
                        // About 30% of positions get a particle, picked anew on each rebuild.
                        client.f_91073_.m_7106_(
                            ParticleTypes.f_123748_,
                            pos.m_123341_() + 0.5,
                            pos.m_123342_(),
                            pos.m_123343_() + 0.5,
                            0, 0, 0
                        );
                    }
                }
            }
        }
    }

    /**
     * Clear preview visualization
     */
    private void clearPreview() {
        previewPositions.clear();
        currentPreviewPos = null;
    }

    /**
     * Paint grass at the position the player is looking at
     */
    private void paintAtCursor(Minecraft client) {
        if (client.f_91074_ == null || client.f_91073_ == null) return;

        // Check delay to prevent spamming
        long currentTime = System.currentTimeMillis();
        // At most one packet per PAINT_DELAY (100 ms), which is 10 per second while dragging.
        if (currentTime - lastPaintTime < PAINT_DELAY) {
            return;
        }

        // Raycast to find where player is looking
        Vec3 eyePos = client.f_91074_.m_146892_();
        Vec3 lookVec = client.f_91074_.m_20252_(1.0f);
        Vec3 reachPos = eyePos.m_82549_(lookVec.m_82490_(MAX_PLACEMENT_DISTANCE));

        BlockHitResult hit = client.f_91073_.m_45547_(new ClipContext(
            eyePos, reachPos,
            ClipContext.Block.COLLIDER,
            ClipContext.Fluid.NONE,
            client.f_91074_
        ));

        if (hit.m_6662_() == HitResult.Type.BLOCK) {
            BlockPos hitPos = hit.m_82425_();

            // Prevent painting at the same position repeatedly
            if (!hitPos.equals(lastPaintPos)) {
                // Send paint packet to server
                NetworkHandler.CHANNEL.sendToServer(new PaintGrassPacket(hitPos));
                // Holding on one block sends a single packet. The timer restarts only when a
                // packet is actually sent.
                lastPaintPos = hitPos;
                lastPaintTime = currentTime;

                // Visual feedback
                spawnPaintParticles(client, hitPos);
            }
        }
    }

    /**
     * Spawn visual feedback particles when painting
     */
    private void spawnPaintParticles(Minecraft client, BlockPos center) {
        if (client.f_91073_ == null) return;

        int radius = GrassBuddyManager.getInstance().getRadius();

        // Spawn particles in a circle around the paint position
        for (int i = 0; i < 20; i++) {
            double angle = Math.random() * Math.PI * 2;
            // Distance is uniform in [0, radius), so the 20 particles cluster toward the center.
            // With radius 0 they all land on the center.
            double distance = Math.random() * radius;

            double x = center.m_123341_() + 0.5 + Math.cos(angle) * distance;
            double z = center.m_123343_() + 0.5 + Math.sin(angle) * distance;

            client.f_91073_.m_7106_(
                ParticleTypes.f_123749_,
                x,
                center.m_123342_() + 1,
                z,
                0, 0.1, 0
            );
        }
    }

    /**
     * Reset painting state
     */
    public void reset() {
        // lastPaintTime is kept, so the PAINT_DELAY throttle still applies right after a reset.
        isPainting = false;
        lastPaintPos = null;
        paintedThisTick.clear();
        clearPreview();
    }
}
