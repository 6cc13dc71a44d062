/*
 * Client request to reshape terrain around a block position. On the server, the handler checks the
 * distance to the target and asks the shared LandBuddyManager for the changes within the player's
 * current radius. It applies those changes and stores the blocks they replaced as that player's
 * undo state. The three manager calls must keep this order, because the undo map is the return
 * value of applyTerrainChange.
 */
package com.seltador.network.packet;

import com.seltador.manager.LandBuddyManager;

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
 * Packet for performing LandBuddy terrain operation.
 */
public class LandBuddyOperationPacket {
    private final BlockPos targetPos;
    private final boolean raise;
    
    public LandBuddyOperationPacket(BlockPos targetPos, boolean raise) {
        this.targetPos = targetPos;
        this.raise = raise;
    }
    
    /**
     * The position is written first and then the flag. Decode reads them in the same order, which
     * Java's left-to-right evaluation of arguments guarantees within the single constructor call.
     */
    public static void encode(LandBuddyOperationPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130064_(packet.targetPos);
        buffer.writeBoolean(packet.raise);
    }
    
    public static LandBuddyOperationPacket decode(FriendlyByteBuf buffer) {
        return new LandBuddyOperationPacket(buffer.m_130135_(), buffer.readBoolean());
    }
    
    public static void handle(LandBuddyOperationPacket packet, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player != null) {
                Level level = player.m_9236_();
                // The pattern binding both tests for ServerLevel and casts to it, which the
                // manager calls need.
                if (level instanceof ServerLevel serverLevel) {
                    // Check distance
                    double distance = player.m_20182_().m_82554_(packet.targetPos.m_252807_());
                    // Only a distance strictly greater than 128.0 is rejected, so a target exactly
                    // 128.0 away still runs. A rejected request gives no feedback and leaves the
                    // previous undo state untouched.
                    if (distance > 128.0) {
                        return;
                    }

                    LandBuddyManager manager = LandBuddyManager.getInstance();
                    // The radius comes from the player's stored state, which
                    // LandBuddyAdjustSizePacket changes. The originals are saved after they are
                    // replaced, so an undo restores the blocks as they were before this operation.
                    LandBuddyManager.LandBuddyState state = manager.getPlayerState(player.m_20148_());
                    
                    // Calculate terrain changes
                    Map<BlockPos, BlockState> changes = manager.calculateTerrainChange(
                        packet.targetPos, state.getRadius(), packet.raise, serverLevel);
                    
                    // Apply changes and get original states
                    Map<BlockPos, BlockState> originalStates = manager.applyTerrainChange(serverLevel, changes);
                    
                    // Save undo state
                    manager.saveUndoState(player.m_20148_(), originalStates);
                }
            }
        });
        context.setPacketHandled(true);
    }
}
