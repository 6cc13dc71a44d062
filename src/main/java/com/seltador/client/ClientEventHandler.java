/*
 * Receives the mod's client-side game events and turns them into tool actions. Each client tick
 * drives three helper clients and, only while the build wand is in either hand, reads the wand's
 * key mappings and re-aims the paste preview. Mouse clicks, wheel scrolls and raw key presses are
 * routed by which tool is held. Most actions end in a packet sent through NetworkHandler.CHANNEL
 * plus a short status message to the player. GhostBlockRenderer's preview mode, the BuildClipboard
 * singleton and EditorMode are shared by these handlers, so a toggle made in one changes what the
 * others do on later events. Each paste position comes from getPlacementPos and is shifted by half
 * the clipboard's size, so the pasted area is centred on the aimed point.
 */
package com.seltador.client;

import com.seltador.client.gui.SaveSchematicScreen;
import com.seltador.client.gui.SchematicLibraryScreen;
import com.seltador.client.gui.TrailSettingsScreen;
import com.seltador.client.renderer.GhostBlockRenderer;
import com.seltador.client.renderer.PathPreviewRenderer;
import com.seltador.client.ui.GrassBuddyHud;
import com.seltador.client.ui.TrailBuddyHud;
import com.seltador.editor.EditorMode;
import com.seltador.init.ModItems;
import com.seltador.item.GrassBuddyItem;
import com.seltador.manager.GrassBuddyManager;
import com.seltador.manager.SelectionManager;
import com.seltador.manager.SwapperMemory;
import com.seltador.network.NetworkHandler;
import com.seltador.network.packet.ConfirmMovePacket;
import com.seltador.network.packet.CopySelectionPacket;
import com.seltador.network.packet.PasteSchematicPacket;
import com.seltador.network.packet.SetPositionAtPacket;
import com.seltador.network.packet.ToggleAdjacentModePacket;
import com.seltador.network.packet.UndoBlockSwapPacket;
import com.seltador.network.packet.UndoGrassPacket;
import com.seltador.network.packet.UndoLandBuddyPacket;
import com.seltador.network.packet.UndoPacket;
import com.seltador.network.packet.UndoPatchPacket;
import com.seltador.network.packet.UndoSmoothPacket;
import com.seltador.network.packet.UndoTrailPacket;
import com.seltador.network.packet.UpdateGrassSettingsPacket;
import com.seltador.util.BuildClipboard;

import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

/**
 * Client-side event handler
 */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "seltador", value = Dist.CLIENT)
public class ClientEventHandler {

    /**
     * Length of the ray cast from the eyes in getPlacementPos; blocks farther than this along the
     * view are never hit.
     */
    private static final double MAX_PLACEMENT_DISTANCE = 256.0;
    /**
     * Distance along the view used by getPlacementPos when the ray hits nothing, so aiming at open
     * sky puts the point 5 blocks ahead.
     */
    private static final double DEFAULT_AIR_PLACEMENT_DISTANCE = 5.0;
    /**
     * Time of the last undo sent by the undo mapping, in milliseconds. Starting at 0 lets the
     * first press pass the 500 ms gap check at once. It is static, so it is shared by every call.
     */
    private static long lastUndoTime = 0;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Tick events fire in both the START and END phases; keeping only END runs this logic once
        // per tick, after the game's own tick work.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        // Without a player there is nothing to read hands from, so the whole tick is skipped,
        // helper clients included.
        if (player == null) return;

        // The three helper clients tick whenever a player exists, whatever is held, because they
        // run before the wand check below.
        TrailBuddyClient.getInstance().onClientTick(mc);
        GrassBuddyClient.getInstance().onClientTick(mc);
        SmoothBuddyClient.onClientTick(mc);

        ItemStack mainHand = player.m_21205_();
        ItemStack offHand = player.m_21206_();
        // The wand counts in either hand; the same two-hand test recurs in every handler of this
        // class.
        boolean holdingWand = mainHand.m_150930_(ModItems.BUILD_BUDDY_WAND.get()) || offHand.m_150930_(ModItems.BUILD_BUDDY_WAND.get());

        // Leaving preview mode also resets the clipboard rotation and flips, so the next preview
        // starts untransformed. Returning here skips key handling and preview updates whenever the
        // wand is not held; the presses the wand's mappings gathered meanwhile are dropped, so none
        // acts when the wand comes back.
        if (!holdingWand) {
            // This array holds every mapping that handleKeybindings reads (19 in all), so no wand
            // mapping keeps a stale press through a stretch without the wand.
            for (KeyMapping key : new KeyMapping[] {KeyBindings.rotateKey, KeyBindings.flipXKey,
                    KeyBindings.flipZKey, KeyBindings.placeKey, KeyBindings.cancelKey, KeyBindings.toggleEditorKey,
                    KeyBindings.libraryKey, KeyBindings.quickSaveKey, KeyBindings.raiseKey, KeyBindings.lowerKey,
                    KeyBindings.moveLeftKey, KeyBindings.moveRightKey, KeyBindings.moveForwardKey,
                    KeyBindings.moveBackKey, KeyBindings.undoKey, KeyBindings.copyKey, KeyBindings.pasteKey,
                    KeyBindings.raisePreviewKey, KeyBindings.lowerPreviewKey}) {
                // The empty body is deliberate: the loop repeats the call until it returns false,
                // taking every queued press of this mapping.
                while (key.m_90859_()) {
                }
            }
            // Only an active preview needs undoing; if none is active, putting the wand away shows
            // no message.
            if (GhostBlockRenderer.isPreviewMode()) {
                GhostBlockRenderer.setPreviewMode(false);
                BuildClipboard.getInstance().resetTransformations();
                player.m_5661_(Component.m_237113_("Preview mode exited - wand removed")
                        .m_130940_(ChatFormatting.GRAY), true);
            }
            return;
        }

        // A preview switched on by the paste mapping in handleKeybindings is positioned in this
        // same tick, because the check below runs afterwards.
        handleKeybindings(mc, player);

        // While preview is on, the ghost position is re-aimed every tick, so it follows the
        // camera.
        if (GhostBlockRenderer.isPreviewMode()) {
            updatePreviewPosition(mc, player);
        }
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // Every render stage event is passed on; no stage is filtered here.
        PathPreviewRenderer.render(event);
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiOverlayEvent.Post event) {
        // The Post event fires after each GUI overlay. Keeping only the hotbar's draws the tool
        // HUDs once per frame, right after the hotbar.
        if (event.getOverlay() != VanillaGuiOverlay.HOTBAR.type()) {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) {
            return;
        }

        // The two HUDs are checked separately, so with Trail Buddy in one hand and Grass Buddy in
        // the other, both draw in the same frame.
        boolean hasTrailBuddy = mc.f_91074_.m_21205_().m_150930_(ModItems.TRAIL_BUDDY.get()) ||
                mc.f_91074_.m_21206_().m_150930_(ModItems.TRAIL_BUDDY.get());

        if (hasTrailBuddy) {
            TrailBuddyHud.render(null, event.getGuiGraphics(),
                    event.getPartialTick(),
                    event.getWindow().m_85445_(),
                    event.getWindow().m_85446_());
        }

        boolean hasGrassBuddy = mc.f_91074_.m_21205_().m_150930_(ModItems.GRASS_BUDDY.get()) ||
                mc.f_91074_.m_21206_().m_150930_(ModItems.GRASS_BUDDY.get());

        if (hasGrassBuddy) {
            GrassBuddyHud.render(null, event.getGuiGraphics(),
                    event.getPartialTick(),
                    event.getWindow().m_85445_(),
                    event.getWindow().m_85446_());
        }
    }

    /**
     * Wheel scrolls go to TrailBuddyClient, not the game, only when m_6144_ is true on the player
     * and Trail Buddy is in either hand.
     */
    @SubscribeEvent
    public static void onMouseScroll(InputEvent.MouseScrollingEvent event) {
        // A zero delta carries no step, so it is ignored before any player lookup.
        if (event.getScrollDelta() == 0) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        if (mc.f_91074_.m_6144_()) {
            ItemStack mainHand = mc.f_91074_.m_21205_();
            ItemStack offHand = mc.f_91074_.m_21206_();

            boolean hasTrailBuddy = mainHand.m_150930_(ModItems.TRAIL_BUDDY.get()) ||
                    offHand.m_150930_(ModItems.TRAIL_BUDDY.get());

            if (hasTrailBuddy) {
                TrailBuddyClient.handleMouseScroll(event.getScrollDelta());
                // Cancelling keeps the game from also scrolling the hotbar with this same wheel
                // movement.
                event.setCanceled(true);
            }
        }
    }

    /**
     * With the wand held, a use click in preview pastes at the aimed point. Otherwise, a Ctrl
     * click marks a selection corner at the block under the player's feet.
     */
    @SubscribeEvent
    public static void onMouseClick(InputEvent.InteractionKeyMappingTriggered event) {
        Minecraft mc = Minecraft.m_91087_();
        // Both the player and the level are needed, since the paste ray is cast in the level.
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;

        ItemStack mainHand = mc.f_91074_.m_21205_();
        ItemStack offHand = mc.f_91074_.m_21206_();

        boolean holdingWand = mainHand.m_150930_(ModItems.BUILD_BUDDY_WAND.get()) || offHand.m_150930_(ModItems.BUILD_BUDDY_WAND.get());
        if (!holdingWand) return;

        // Preview wins over selection: in preview, a use click pastes and returns, even with Ctrl
        // held.
        if (GhostBlockRenderer.isPreviewMode() && event.isUseItem()) {
            BlockPos previewPos = getPlacementPos(mc, mc.f_91074_);
            if (previewPos != null) {
                BuildClipboard clipboard = BuildClipboard.getInstance();
                BlockPos dimensions = clipboard.getDimensions();
                // Integer division halves each size, rounding down; with dimensions 5, 3, 4 the
                // offsets are 2, 1, 2.
                int offsetX = dimensions.m_123341_() / 2;
                int offsetY = dimensions.m_123342_() / 2;
                int offsetZ = dimensions.m_123343_() / 2;
                // Subtracting the half sizes puts the clipboard's centre on the aimed point: aimed
                // at (10, 64, 10) with the sizes above, the corner becomes (8, 63, 8).
                BlockPos centeredPos = previewPos.m_7918_(-offsetX, -offsetY, -offsetZ);
                // The vertical offset from the preview raise and lower mappings is added last, so
                // with an offset of 2 the corner in that example moves to (8, 65, 8).
                centeredPos = centeredPos.m_6630_(GhostBlockRenderer.getVerticalOffset());

                // Only the centred corner goes into the packet.
                NetworkHandler.CHANNEL.sendToServer(new PasteSchematicPacket(centeredPos));
                mc.f_91074_.m_5661_(Component.m_237113_("Pasted!"), true);
            }
            // Cancelling with no swing keeps the game from also using the wand on the block it is
            // aimed at.
            event.setSwingHand(false);
            event.setCanceled(true);
            return;
        }

        // Outside preview, clicks act only with Ctrl held; plain clicks reach the game unchanged.
        if (!Screen.m_96637_()) return;

        // The corner is the block below the player's feet, not the block being looked at.
        BlockPos posUnderPlayer = mc.f_91074_.m_20183_().m_7495_();

        if (event.isAttack()) {
            // The false flag goes with position 1 and true with position 2. The server is told
            // first, then the client's SelectionManager copy is set to the same block.
            NetworkHandler.CHANNEL.sendToServer(new SetPositionAtPacket(posUnderPlayer, false));
            SelectionManager.setPos1(mc.f_91074_, posUnderPlayer);
            mc.f_91074_.m_5661_(Component.m_237113_("Position 1 set to " + posUnderPlayer.m_123344_())
                    .m_130940_(ChatFormatting.GREEN), true);
            event.setSwingHand(false);
            event.setCanceled(true);
        } else if (event.isUseItem()) {
            NetworkHandler.CHANNEL.sendToServer(new SetPositionAtPacket(posUnderPlayer, true));
            SelectionManager.setPos2(mc.f_91074_, posUnderPlayer);
            mc.f_91074_.m_5661_(Component.m_237113_("Position 2 set to " + posUnderPlayer.m_123344_())
                    .m_130940_(ChatFormatting.GREEN), true);
            event.setSwingHand(false);
            event.setCanceled(true);
        }
    }

    /**
     * Raw key presses, seen only when f_91080_ is null, drive the G settings key, the arrow keys
     * and Ctrl+Z according to the tool in hand. Each branch reacts only to GLFW_PRESS, so key
     * repeats and releases do nothing.
     */
    @SubscribeEvent
    public static void onKeyInput(InputEvent.Key event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91080_ != null) return;

        ItemStack mainHand = mc.f_91074_.m_21205_();
        ItemStack offHand = mc.f_91074_.m_21206_();

        boolean holdingWand = mainHand.m_150930_(ModItems.BUILD_BUDDY_WAND.get()) || offHand.m_150930_(ModItems.BUILD_BUDDY_WAND.get());

        // With the wand held, presses of P, L, C, V, R, F and X end the handler at once, so no
        // branch below runs for them.
        if (holdingWand && event.getAction() == GLFW.GLFW_PRESS) {
            int key = event.getKey();
            if (key == GLFW.GLFW_KEY_P || key == GLFW.GLFW_KEY_L || key == GLFW.GLFW_KEY_C ||
                    key == GLFW.GLFW_KEY_V || key == GLFW.GLFW_KEY_R || key == GLFW.GLFW_KEY_F ||
                    key == GLFW.GLFW_KEY_X) {
                return;
            }
        }

        // Trail Buddy is checked before Grass Buddy, so with both in hand, G opens only the trail
        // settings.
        if (event.getKey() == GLFW.GLFW_KEY_G && event.getAction() == GLFW.GLFW_PRESS) {
            boolean hasTrailBuddy = mainHand.m_150930_(ModItems.TRAIL_BUDDY.get()) || offHand.m_150930_(ModItems.TRAIL_BUDDY.get());
            if (hasTrailBuddy) {
                mc.m_91152_(new TrailSettingsScreen());
                return;
            }

            boolean hasGrassBuddy = mainHand.m_150930_(ModItems.GRASS_BUDDY.get()) || offHand.m_150930_(ModItems.GRASS_BUDDY.get());
            if (hasGrassBuddy) {
                GrassBuddyItem.openSettingsClient();
                return;
            }
        }

        // The arrow keys act only for Block Swapper or Grass Buddy. Block Swapper is checked
        // first, and for it both UP and DOWN simply toggle its mode.
        if ((event.getKey() == GLFW.GLFW_KEY_UP || event.getKey() == GLFW.GLFW_KEY_DOWN) &&
                event.getAction() == GLFW.GLFW_PRESS) {

            boolean hasBlockSwapper = mainHand.m_150930_(ModItems.BLOCK_SWAPPER.get()) ||
                    offHand.m_150930_(ModItems.BLOCK_SWAPPER.get());
            if (hasBlockSwapper) {
                // The mode is flipped locally first, and the packet then carries the new value
                // itself rather than a toggle request, so the server gets the state the client
                // shows.
                boolean currentMode = SwapperMemory.getClientAdjacentMode();
                boolean newMode = !currentMode;
                SwapperMemory.setClientAdjacentMode(newMode);
                NetworkHandler.CHANNEL.sendToServer(new ToggleAdjacentModePacket(newMode));
                String modeText = newMode ? "Mode: Adjacent blocks (1-block radius)" : "Mode: Single block";
                mc.f_91074_.m_5661_(Component.m_237113_(modeText)
                        .m_130940_(newMode ? ChatFormatting.GOLD : ChatFormatting.WHITE), true);
                return;
            }

            boolean hasGrassBuddy = mainHand.m_150930_(ModItems.GRASS_BUDDY.get()) ||
                    offHand.m_150930_(ModItems.GRASS_BUDDY.get());
            if (hasGrassBuddy) {
                int currentRadius = GrassBuddyManager.getInstance().getRadius();
                int newRadius = currentRadius;

                if (event.getKey() == GLFW.GLFW_KEY_UP) {
                    // UP adds one, capped at 10, and DOWN takes one away, floored at 1. At radius
                    // 10, UP gives 10 again, so the check below skips both packet and message.
                    newRadius = Math.min(10, currentRadius + 1);
                } else {
                    newRadius = Math.max(1, currentRadius - 1);
                }

                if (newRadius != currentRadius) {
                    GrassBuddyManager.setClientRadius(newRadius);
                    // The packet carries the full settings, so the two chances are resent
                    // unchanged from GrassBuddyManager along with the new radius.
                    NetworkHandler.CHANNEL.sendToServer(new UpdateGrassSettingsPacket(
                            newRadius,
                            GrassBuddyManager.getInstance().getTallGrassChance(),
                            GrassBuddyManager.getInstance().getFlowerChance()
                    ));
                    mc.f_91074_.m_5661_(Component.m_237113_("Radius: " + newRadius)
                            .m_130940_(ChatFormatting.GREEN), true);
                }
                // The return runs even when the radius was already at a bound, so an arrow press
                // with Grass Buddy never falls through.
                return;
            }
        }

        // Ctrl+Z sends one undo packet chosen by the held tool, in this fixed order: wand, Block
        // Swapper, Trail Buddy, Hole Buddy, Land Buddy, Smooth Buddy, Grass Buddy. Only the first
        // match acts.
        if (event.getKey() == GLFW.GLFW_KEY_Z && event.getAction() == GLFW.GLFW_PRESS && Screen.m_96637_()) {

            boolean holdingBuildTool = mainHand.m_150930_(ModItems.BUILD_BUDDY_WAND.get()) ||
                    offHand.m_150930_(ModItems.BUILD_BUDDY_WAND.get()) ||
                    mainHand.m_150930_(ModItems.BLOCK_SWAPPER.get()) ||
                    offHand.m_150930_(ModItems.BLOCK_SWAPPER.get());

            boolean holdingTrailBuddy = mainHand.m_150930_(ModItems.TRAIL_BUDDY.get()) ||
                    offHand.m_150930_(ModItems.TRAIL_BUDDY.get());

            boolean holdingHoleBuddy = mainHand.m_150930_(ModItems.HOLE_BUDDY.get()) ||
                    offHand.m_150930_(ModItems.HOLE_BUDDY.get());

            boolean holdingLandBuddy = mainHand.m_150930_(ModItems.LAND_BUDDY.get()) ||
                    offHand.m_150930_(ModItems.LAND_BUDDY.get());

            boolean holdingSmoothBuddy = mainHand.m_150930_(ModItems.SMOOTH_BUDDY.get()) ||
                    offHand.m_150930_(ModItems.SMOOTH_BUDDY.get());

            boolean holdingGrassBuddy = mainHand.m_150930_(ModItems.GRASS_BUDDY.get()) ||
                    offHand.m_150930_(ModItems.GRASS_BUDDY.get());

            if (holdingBuildTool) {
                // Within the build tools the wand comes first, so with the wand in one hand and
                // the swapper in the other, the general undo is sent.
                if (mainHand.m_150930_(ModItems.BUILD_BUDDY_WAND.get()) ||
                        offHand.m_150930_(ModItems.BUILD_BUDDY_WAND.get())) {
                    // Unlike the undo mapping in handleKeybindings, this path has no time gap, so
                    // every Ctrl+Z press sends a packet.
                    NetworkHandler.CHANNEL.sendToServer(new UndoPacket());
                    mc.f_91074_.m_5661_(Component.m_237113_("Attempting to undo last operation..."), true);
                } else {
                    NetworkHandler.CHANNEL.sendToServer(new UndoBlockSwapPacket());
                    mc.f_91074_.m_5661_(Component.m_237113_("Attempting to undo last block swap..."), true);
                }
            } else if (holdingTrailBuddy) {
                NetworkHandler.CHANNEL.sendToServer(new UndoTrailPacket());
                mc.f_91074_.m_5661_(Component.m_237113_("Attempting to undo last trail..."), true);
            } else if (holdingHoleBuddy) {
                NetworkHandler.CHANNEL.sendToServer(new UndoPatchPacket());
                mc.f_91074_.m_5661_(Component.m_237113_("Attempting to undo last patch..."), true);
            } else if (holdingLandBuddy) {
                NetworkHandler.CHANNEL.sendToServer(new UndoLandBuddyPacket());
                mc.f_91074_.m_5661_(Component.m_237113_("Attempting to undo last terrain modification..."), true);
            } else if (holdingSmoothBuddy) {
                NetworkHandler.CHANNEL.sendToServer(new UndoSmoothPacket());
                mc.f_91074_.m_5661_(Component.m_237113_("Attempting to undo last smoothing operation..."), true);
            } else if (holdingGrassBuddy) {
                NetworkHandler.CHANNEL.sendToServer(new UndoGrassPacket());
                mc.f_91074_.m_5661_(Component.m_237113_("Attempting to undo last grass painting..."), true);
            }
        }
    }

    /**
     * Gestisce i keybindings del mod.
     * Chiamato a fine tick client solo se il player tiene la wand.
     */
    private static void handleKeybindings(Minecraft mc, LocalPlayer player) {

        // ── Copy selection ──
        if (KeyBindings.copyKey.m_90859_()) {
            // Copy reads its corners from ClientSelectionHandler, fills the local BuildClipboard
            // from the client's level, then sends CopySelectionPacket, so the server is asked to
            // copy as well.
            BlockPos pos1 = ClientSelectionHandler.getPos1();
            BlockPos pos2 = ClientSelectionHandler.getPos2();
            if (pos1 != null && pos2 != null) {
                BuildClipboard.getInstance().copy(player.m_9236_(), pos1, pos2);
                NetworkHandler.CHANNEL.sendToServer(new CopySelectionPacket());
                player.m_5661_(Component.m_237113_("Selection copied!"), true);
            } else {
                player.m_5661_(Component.m_237113_("Select two positions first!"), true);
            }
        }

        // ── Paste / preview mode ──
        if (KeyBindings.pasteKey.m_90859_()) {
            // The paste mapping only switches preview on or off; nothing is placed here. With an
            // empty clipboard it neither enters nor leaves preview.
            if (BuildClipboard.getInstance().hasClipboard()) {
                if (GhostBlockRenderer.isPreviewMode()) {
                    GhostBlockRenderer.setPreviewMode(false);
                    BuildClipboard.getInstance().resetTransformations();
                    player.m_5661_(Component.m_237113_("Preview mode exited"), true);
                } else {
                    GhostBlockRenderer.setPreviewMode(true);
                    player.m_5661_(Component.m_237113_("Preview mode - Right-click or Enter to paste, ESC to exit")
                            .m_130940_(ChatFormatting.AQUA), true);
                }
            } else {
                player.m_5661_(Component.m_237113_("Nothing in clipboard! Copy a selection first (C key)")
                        .m_130940_(ChatFormatting.YELLOW), true);
            }
        }

        // ── Rotate ──
        if (KeyBindings.rotateKey.m_90859_() && GhostBlockRenderer.isPreviewMode()) {
            // The press is taken before preview is checked, so outside preview a rotate press is
            // dropped, not saved for later. The same holds for the adjust and flip mappings below.
            BuildClipboard.getInstance().rotate();
            player.m_5661_(Component.m_237113_("Rotated to " + BuildClipboard.getInstance().getRotation() + "°"), true);
        }

        // ── Preview Y adjust ──
        if (KeyBindings.raisePreviewKey.m_90859_() && GhostBlockRenderer.isPreviewMode()) {
            // Each press shifts the paste height by one block, through the offset that both paste
            // paths add to the centred corner.
            GhostBlockRenderer.adjustVerticalOffset(1);
            player.m_5661_(Component.m_237113_("Preview raised"), true);
        }
        if (KeyBindings.lowerPreviewKey.m_90859_() && GhostBlockRenderer.isPreviewMode()) {
            GhostBlockRenderer.adjustVerticalOffset(-1);
            player.m_5661_(Component.m_237113_("Preview lowered"), true);
        }

        // ── Flip X ──
        if (KeyBindings.flipXKey.m_90859_() && GhostBlockRenderer.isPreviewMode()) {
            BuildClipboard.getInstance().flipX();
            player.m_5661_(Component.m_237113_("Flipped X"), true);
        }

        // ── Flip Z ──
        if (KeyBindings.flipZKey.m_90859_() && GhostBlockRenderer.isPreviewMode()) {
            BuildClipboard.getInstance().flipZ();
            player.m_5661_(Component.m_237113_("Flipped Z"), true);
        }

        // ── Place via hotkey ──
        // The press is read once: it pastes in preview, else it confirms an editor move below.
        boolean placePressed = KeyBindings.placeKey.m_90859_();
        // Uses the same centring and offset as the use click in onMouseClick, so the place mapping
        // and a right-click give the same corner for the same aim.
        if (placePressed && GhostBlockRenderer.isPreviewMode()) {
            // Calcola posizione raycast come il right-click
            BlockPos previewPos = getPlacementPos(mc, player);
            if (previewPos != null) {
                BuildClipboard clipboard = BuildClipboard.getInstance();
                // Applica centratura
                BlockPos dimensions = clipboard.getDimensions();
                int offsetX = dimensions.m_123341_() / 2;
                int offsetY = dimensions.m_123342_() / 2;
                int offsetZ = dimensions.m_123343_() / 2;
                BlockPos centeredPos = previewPos.m_7918_(-offsetX, -offsetY, -offsetZ);
                centeredPos = centeredPos.m_6630_(GhostBlockRenderer.getVerticalOffset());

                NetworkHandler.CHANNEL.sendToServer(new PasteSchematicPacket(centeredPos));
                player.m_5661_(Component.m_237113_("Pasted!"), true);
            }
        }

        // ── Open library ──
        if (KeyBindings.libraryKey.m_90859_()) {
            ItemStack mainHand = player.m_21205_();
            ItemStack offHand = player.m_21206_();
            boolean holdingWand = mainHand.m_150930_(ModItems.BUILD_BUDDY_WAND.get())
                    || offHand.m_150930_(ModItems.BUILD_BUDDY_WAND.get());
            if (holdingWand) {
                mc.m_91152_(new SchematicLibraryScreen());
            }
        }

        // ── Quick save ──
        if (KeyBindings.quickSaveKey.m_90859_()) {
            // Quick save checks the corners in SelectionManager, the store that onMouseClick
            // writes, and opens SaveSchematicScreen only when both are set.
            BlockPos pos1 = SelectionManager.getPos1(player);
            BlockPos pos2 = SelectionManager.getPos2(player);
            if (pos1 != null && pos2 != null) {
                mc.m_91152_(new SaveSchematicScreen());
            } else {
                player.m_5661_(Component.m_237113_("Select an area first!"), true);
            }
        }

        // ── Undo ──
        // Ctrl+Z is sent by onKeyInput, so the mapping only undoes when Ctrl is not held.
        if (KeyBindings.undoKey.m_90859_() && !Screen.m_96637_()) {
            // A press within 500 ms of the last sent undo is dropped. After a send at 1000, a
            // press at 1300 gives a gap of 300 and is ignored, while one at 1600 gives 600 and is
            // sent. A gap of exactly 500 is also ignored, because the test is strict.
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastUndoTime > 500) {
                NetworkHandler.CHANNEL.sendToServer(new UndoPacket());
                // The time is stored only when a packet goes out, so dropped presses do not extend
                // the window.
                lastUndoTime = currentTime;
            }
        }

        // ── Toggle Editor Mode ──
        if (KeyBindings.toggleEditorKey.m_90859_()) {
            EditorMode editor = EditorMode.getInstance();
            // The flag is flipped before the selection is checked, so a failed start below has to
            // set it back to leave editor mode off.
            editor.setEnabled(!editor.isEnabled());

            if (editor.isEnabled()) {
                // Entra in modalità move
                BlockPos pos1 = SelectionManager.getPos1(player);
                BlockPos pos2 = SelectionManager.getPos2(player);

                if (pos1 != null && pos2 != null) {
                    editor.startMoveMode(pos1, pos2, player.m_9236_());
                    player.m_5661_(Component.m_237113_("Editor Mode enabled"), true);
                } else {
                    editor.setEnabled(false);
                    player.m_5661_(Component.m_237113_("Select an area first!"), true);
                }
            } else {
                player.m_5661_(Component.m_237113_("Editor Mode disabled"), true);
            }
        }

        // ── Editor shortcuts (solo se in move mode) ──
        // Each axis keeps the last matching key. If both keys of a pair fire in one tick, right
        // beats left, back beats forward and lower beats raise. The presses are taken every tick
        // and act only in move mode, where moves on several axes are a single moveSelection call.
        int dx = 0, dy = 0, dz = 0;

        // Example: right and left in the same tick give dx = 1, and right with raise gives a
        // single moveSelection(1, 1, 0) call.
        if (KeyBindings.moveLeftKey.m_90859_()) dx = -1;
        if (KeyBindings.moveRightKey.m_90859_()) dx = 1;
        if (KeyBindings.moveForwardKey.m_90859_()) dz = -1;
        if (KeyBindings.moveBackKey.m_90859_()) dz = 1;
        if (KeyBindings.raiseKey.m_90859_()) dy = 1;
        if (KeyBindings.lowerKey.m_90859_()) dy = -1;
        boolean cancelPressed = KeyBindings.cancelKey.m_90859_();

        if (EditorMode.getInstance().isEnabled() && EditorMode.getInstance().isInMoveMode()) {
            if (dx != 0 || dy != 0 || dz != 0) {
                // Within one tick the order is move, then confirm, then cancel, so a move pressed
                // together with cancel is applied before cancelMove runs.
                EditorMode.getInstance().moveSelection(dx, dy, dz, player);
            }

            // In preview the place press has pasted above. The move is made by the server, in
            // its world.
            if (placePressed && !GhostBlockRenderer.isPreviewMode()) {
                NetworkHandler.CHANNEL.sendToServer(new ConfirmMovePacket());
            }

            if (cancelPressed) {
                EditorMode.getInstance().cancelMove(player);
            }
        }
    }

    // ─── Preview / placement position helpers ────────────────────

    private static void updatePreviewPosition(Minecraft mc, LocalPlayer player) {
        // Positions the ghost preview every tick while preview is on, using the same half-size
        // centring as the paste paths.
        BlockPos pos = getPlacementPos(mc, player);
        if (pos != null) {
            // Applica la centratura quando imposti la posizione
            BuildClipboard clipboard = BuildClipboard.getInstance();
            BlockPos dimensions = clipboard.getDimensions();
            int offsetX = dimensions.m_123341_() / 2;
            int offsetY = dimensions.m_123342_() / 2;
            int offsetZ = dimensions.m_123343_() / 2;
            BlockPos centeredPos = pos.m_7918_(-offsetX, -offsetY, -offsetZ);
            // If getPlacementPos gives no position, the ghost keeps its last position.
            GhostBlockRenderer.setPreviewPos(centeredPos);
        }
    }

    /**
     * Finds the block a paste centres on: the neighbour on the hit face of the first block along
     * the view within 256 blocks, or a point 5 blocks ahead when nothing is hit. It never returns
     * null, since both branches build a position.
     */
    private static BlockPos getPlacementPos(Minecraft mc, LocalPlayer player) {
        Vec3 eyePos = player.m_146892_();
        // lookVec is scaled by 256 below, so the end of the ray lies 256 blocks from the eyes.
        Vec3 lookVec = player.m_20252_(1.0f);

        // Raycast fino a distanza massima (256 blocchi)
        Vec3 reachPos = eyePos.m_82549_(lookVec.m_82490_(MAX_PLACEMENT_DISTANCE));

        // OUTLINE stops the ray at any block with an outline shape, and Fluid.NONE lets it pass
        // through water and lava.
        BlockHitResult result = player.m_9236_().m_45547_(new ClipContext(
                eyePos, reachPos,
                ClipContext.Block.OUTLINE,
                ClipContext.Fluid.NONE,
                player
        ));

        // Aiming at the top face of the block at (3, 63, 7) gives (3, 64, 7), the position above
        // it. A MISS, or any type other than BLOCK, falls to the else branch.
        if (result.m_6662_() == HitResult.Type.BLOCK) {
            // Colpito un blocco -> usa la faccia
            return result.m_82425_().m_121945_(result.m_82434_());
        } else {
            // Nessun blocco trovato -> posiziona in aria davanti al player
            Vec3 airPos = eyePos.m_82549_(lookVec.m_82490_(DEFAULT_AIR_PLACEMENT_DISTANCE));
            // Looking level along +X from eyes at (0.5, 65.6, 0.5), the air point is (5.5, 65.6,
            // 0.5) before it is turned into a block position.
            return BlockPos.m_274446_(airPos);
        }
    }
}
