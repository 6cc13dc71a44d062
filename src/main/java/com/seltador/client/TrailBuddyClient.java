package com.seltador.client;

import com.seltador.init.ModItems;
import com.seltador.manager.TrailManager;
import com.seltador.network.NetworkHandler;
import com.seltador.network.packet.PaintPathPacket;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Client-side state for the trail tool. It follows the cursor's target, keeps TrailManager's
 * preview set in step with it, and sends paint packets to the server while the key is held.
 */
public class TrailBuddyClient {

    private static TrailBuddyClient instance;

    private boolean isPainting = false;
    private BlockPos lastPaintPos = null;
    private Set<BlockPos> paintedThisStroke = new HashSet<>();
    private long lastPaintTime = 0;
    /**
     * At most one paint packet per 50 ms of wall-clock time, about 20 per second however fast
     * ticks run.
     */
    private static final long PAINT_DELAY = 50; // ms between paints

    // Preview
    private BlockPos currentPreviewPos = null;
    private int currentPreviewWidth = 0;
    private Set<BlockPos> previewPositions = new HashSet<>();

    // Raycast distance
    private static final double MAX_PLACEMENT_DISTANCE = 256.0;

    /**
     * Created lazily on the first call, and every later call returns the same object.
     */
    public static TrailBuddyClient getInstance() {
        if (instance == null) {
            instance = new TrailBuddyClient();
        }
        return instance;
    }

    public void onClientTick(Minecraft client) {
        if (client.f_91073_ == null || client.f_91074_ == null) return;

        // Check if holding Trail Buddy
        boolean hasTrailBuddy = client.f_91074_.m_21205_().m_150930_(ModItems.TRAIL_BUDDY.get()) ||
                               client.f_91074_.m_21206_().m_150930_(ModItems.TRAIL_BUDDY.get());

        // Not holding the tool resets both painting and the preview, so nothing stays highlighted
        // after switching items.
        if (!hasTrailBuddy) {
            if (isPainting) {
                stopPainting();
            }
            // Clear preview when not holding
            if (!previewPositions.isEmpty()) {
                TrailManager.getInstance().clearPreview();
                previewPositions.clear();
                currentPreviewPos = null;
            }
            return;
        }

        // Update cursor preview position
        updatePreviewPosition(client);

        // Handle mouse input - check if use key is held
        if (client.f_91066_.f_92095_.m_90857_() && !client.f_91074_.m_6144_()) {
            if (!isPainting) {
                startPainting();
            }
            // The preview was refreshed just above, so this sends the positions under the current
            // cursor rather than the previous tick's.
            paintAtCursor(client);
        } else {
            if (isPainting) {
                stopPainting();
            }
        }
    }

    private void startPainting() {
        isPainting = true;
        lastPaintPos = null;
        paintedThisStroke.clear();
    }

    private void stopPainting() {
        isPainting = false;
        lastPaintPos = null;
    }

    private void updatePreviewPosition(Minecraft client) {
        if (client.f_91074_ == null || client.f_91073_ == null) {
            return;
        }

        // Get camera position and look direction
        Vec3 cameraPos = client.f_91063_.m_109153_().m_90583_();
        // Normalised so that scaling by MAX_PLACEMENT_DISTANCE gives a ray exactly 256 blocks
        // long.
        Vec3 lookVec = client.f_91074_.m_20252_(1.0f).m_82541_();

        // Create ray for raycasting
        Vec3 rayEnd = cameraPos.m_82549_(lookVec.m_82490_(MAX_PLACEMENT_DISTANCE));

        // Raycast to find the block we're looking at
        BlockHitResult hit = client.f_91073_.m_45547_(new ClipContext(
            cameraPos,
            rayEnd,
            ClipContext.Block.OUTLINE,
            ClipContext.Fluid.NONE,
            client.f_91074_
        ));

        if (hit != null && hit.m_6662_() == HitResult.Type.BLOCK) {
            BlockPos hitPos = hit.m_82425_();
            BlockState hitState = client.f_91073_.m_8055_(hitPos);

            BlockPos targetPos;

            // If we're looking at vegetation, go directly to the block below
            if (isVegetation(hitState)) {
                // Check if there's a solid block directly below
                BlockPos belowPos = hitPos.m_7495_();
                BlockState belowState = client.f_91073_.m_8055_(belowPos);

                // Here vegetation redirects only one block down. findSurfacePosition searches
                // deeper for the rest of the area, but the centre gets no deeper search.
                if (!belowState.m_60815_()) {
                    // No solid block directly below, can't paint here
                    clearPreview();
                    return;
                } else {
                    // Found solid ground directly below vegetation - use it!
                    targetPos = belowPos;
                }
            } else if (hitState.m_60815_()) {
                // Direct hit on solid block - paint on top of it
                targetPos = hitPos;
            } else {
                // Hit a non-solid block, can't paint here
                clearPreview();
                return;
            }

            // Only update if position or width changed
            if (!targetPos.equals(currentPreviewPos) || currentPreviewWidth != TrailManager.getInstance().getPathWidth()) {
                // The preview is rebuilt only when the target moves or the width changes, which
                // keeps the area scan off most ticks.
                currentPreviewPos = targetPos;
                currentPreviewWidth = TrailManager.getInstance().getPathWidth();
                updatePreview(targetPos, client.f_91073_);
            }
        } else {
            // Not looking at a block - clear preview
            clearPreview();
        }
    }

    private void updatePreview(BlockPos centerPos, Level level) {
        TrailManager manager = TrailManager.getInstance();

        // Clear old preview
        manager.clearPreview();

        // Get new positions at this location
        Set<BlockPos> newPreviewPositions = manager.getAreaAround(centerPos);
        // The surface lookup can move a position down, so two area positions may land on the same
        // block. The set keeps only one of them.
        Set<BlockPos> validPositions = new HashSet<>();

        // Filter for valid positions
        for (BlockPos pos : newPreviewPositions) {
            BlockPos surfacePos = findSurfacePosition(pos, level);
            if (surfacePos != null && canPlaceAt(surfacePos, level)) {
                validPositions.add(surfacePos);
            }
        }

        // Add to preview if we have valid positions
        if (!validPositions.isEmpty()) {
            manager.addToPreview(validPositions);
            // The set is replaced, not copied. getPreviewPositions hands out copies, so callers
            // never hold this set.
            previewPositions = validPositions;
        } else {
            previewPositions.clear();
        }
    }

    private void clearPreview() {
        // This skips the manager call when nothing is shown, since it runs on every tick the
        // cursor hits nothing usable.
        if (currentPreviewPos != null || !previewPositions.isEmpty()) {
            TrailManager.getInstance().clearPreview();
            previewPositions.clear();
            currentPreviewPos = null;
        }
    }

    private void paintAtCursor(Minecraft client) {
        // Check cooldown
        long currentTime = System.currentTimeMillis();
        // The cooldown stamp moves only when a packet is sent, so an empty preview never delays
        // the next paint.
        if (currentTime - lastPaintTime < PAINT_DELAY) {
            return;
        }

        // Use the preview positions for painting
        if (!previewPositions.isEmpty()) {
            // Filter out already painted this stroke
            Set<BlockPos> toPaint = new HashSet<>(previewPositions);
            toPaint.removeAll(paintedThisStroke);

            // The packet gets its own copy of the set.
            if (!toPaint.isEmpty()) {
                // Send to server
                NetworkHandler.CHANNEL.sendToServer(
                    new PaintPathPacket(new HashSet<>(toPaint), TrailManager.getInstance().getPalette())
                );

                paintedThisStroke.addAll(toPaint);
                lastPaintTime = currentTime;
            }
        }
    }

    /**
     * Returns the position to paint for one area position, or null. For air it searches at most 5
     * blocks down: from y=70 it checks 69 to 65. Vegetation checks the block directly below, then
     * the same 5-block range. Any other block that fails the check gives null.
     */
    private BlockPos findSurfacePosition(BlockPos pos, Level level) {
        BlockState state = level.m_8055_(pos);

        // If we hit vegetation, look for solid ground directly below
        if (isVegetation(state)) {
            // First check if directly below is solid
            BlockPos belowPos = pos.m_7495_();
            BlockState belowState = level.m_8055_(belowPos);

            if (belowState.m_60815_()) {
                // Found solid ground right below! This is what we want.
                return belowPos;
            }

            // If not immediately below, search a bit further
            BlockPos checkPos = pos;
            for (int i = 0; i < 5; i++) {
                checkPos = checkPos.m_7495_();
                BlockState checkState = level.m_8055_(checkPos);

                if (checkState.m_60815_()) {
                    return checkPos;
                }
            }
        }

        // If the block itself is solid, return it
        if (state.m_60815_()) {
            return pos;
        }

        // If we hit air, search downward for solid ground
        if (state.m_60795_()) {
            BlockPos checkPos = pos;
            for (int i = 0; i < 5; i++) {
                checkPos = checkPos.m_7495_();
                BlockState checkState = level.m_8055_(checkPos);

                if (checkState.m_60815_()) {
                    return checkPos;
                }
            }
        }

        return null; // No valid surface found
    }

    private boolean isVegetation(BlockState state) {
        return state.m_247087_() ||
               state.m_204336_(BlockTags.f_13041_) ||
               state.m_204336_(BlockTags.f_13040_) ||
               state.m_60734_() instanceof BushBlock ||
               state.m_60734_() instanceof DoublePlantBlock ||
               state.m_60713_(Blocks.f_50034_) ||
               state.m_60713_(Blocks.f_50359_) ||
               state.m_60713_(Blocks.f_50035_) ||
               state.m_60713_(Blocks.f_50360_) ||
               state.m_60713_(Blocks.f_50036_) ||
               state.m_60713_(Blocks.f_50037_) ||
               state.m_60713_(Blocks.f_50038_);
    }

    private boolean canReplace(BlockState state) {
        return state.m_60795_() || isVegetation(state);
    }

    private boolean canPlaceAt(BlockPos pos, Level level) {
        BlockState state = level.m_8055_(pos);
        return state.m_60815_();
    }

    public boolean isPainting() {
        return isPainting;
    }

    /**
     * Any positive scroll widens the path by one, and zero or negative scroll narrows it by one.
     * The message shows the width after TrailManager has adjusted it.
     */
    public static void handleMouseScroll(double scrollY) {
        Minecraft client = Minecraft.m_91087_();
        if (client.f_91074_ != null) {
            TrailManager manager = TrailManager.getInstance();
            manager.adjustWidth(scrollY > 0 ? 1 : -1);

            client.f_91074_.m_5661_(
                Component.m_237113_("Path width: " + manager.getPathWidth())
                    .m_130940_(ChatFormatting.AQUA),
                true
            );
        }
    }

    // Getter for preview positions
    public Set<BlockPos> getPreviewPositions() {
        // Returns a copy so callers cannot change the set this class paints from.
        return new HashSet<>(previewPositions);
    }
}
