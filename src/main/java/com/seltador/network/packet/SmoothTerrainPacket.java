/*
 * Runs a Smooth Buddy pass on the server around a block position sent by the client. It uses the
 * radius and strength stored for the sending player, plus the packet's aggressive flag. handle
 * checks that the target is near the player, asks SmoothBuddyManager for the block changes,
 * applies them, and stores the states they replaced through saveUndoState. UndoSmoothPacket calls
 * undo on this same manager instance.
 */
package com.seltador.network.packet;

import com.seltador.manager.SmoothBuddyManager;

import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.network.NetworkEvent;

/**
 * Packet to apply smoothing to terrain
 */
public class SmoothTerrainPacket {
    private final BlockPos targetPos;
    private final boolean aggressive;
    
    public SmoothTerrainPacket(BlockPos targetPos, boolean aggressive) {
        this.targetPos = targetPos;
        this.aggressive = aggressive;
    }
    
    public static void encode(SmoothTerrainPacket packet, FriendlyByteBuf buffer) {
        // encode writes the position before the flag, and decode reads them back in that order.
        buffer.m_130064_(packet.targetPos);
        buffer.writeBoolean(packet.aggressive);
    }
    
    public static SmoothTerrainPacket decode(FriendlyByteBuf buffer) {
        return new SmoothTerrainPacket(
            buffer.m_130135_(),
            buffer.readBoolean()
        );
    }
    
    public static void handle(SmoothTerrainPacket packet, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player != null) {
                Level level = player.m_9236_();
                if (level instanceof ServerLevel serverLevel) {
                    // Check distance
                    double distance = player.m_20182_().m_82554_(packet.targetPos.m_252807_());
                    // A target more than 128 blocks away is ignored with no feedback, while
                    // exactly 128 is still allowed. This return only ends the queued task; the
                    // packet is still marked handled below.
                    if (distance > 128.0) {
                        return;
                    }

                    SmoothBuddyManager manager = SmoothBuddyManager.getInstance();
                    SmoothBuddyManager.SmoothBuddyState state = manager.getPlayerState(player.m_20148_());
                    
                    // Calculate smoothing changes
                    Map<BlockPos, BlockState> changes = manager.calculateSmoothingChanges(
                        packet.targetPos,
                        state.getRadius(),
                        state.getStrength(),
                        packet.aggressive,
                        serverLevel
                    );
                    
                    // When the pass would change nothing, nothing is applied and no undo entry is
                    // saved, so an empty pass adds nothing to the undo history.
                    if (!changes.isEmpty()) {
                        // Apply changes and get original states
                        Map<BlockPos, BlockState> originalStates = manager.applyChanges(serverLevel, changes);
                        
                        // Save undo state
                        manager.saveUndoState(player.m_20148_(), originalStates);
                    }
                }
            }
        });
        context.setPacketHandled(true);
    }
}
