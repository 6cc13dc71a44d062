package com.seltador.network.packet;

import com.seltador.manager.BlockSwapManager;
import com.seltador.manager.SwapperMemory;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client -> Server: Swap the given blocks to the block picked in the swapper screen
 */
public class SwapBlocksPacket {
    private final Set<BlockPos> positions;
    private final BlockState newState;

    public SwapBlocksPacket(Set<BlockPos> positions, BlockState newState) {
        this.positions = positions;
        this.newState = newState;
    }

    public static void encode(SwapBlocksPacket packet, FriendlyByteBuf buf) {
        buf.writeInt(packet.positions.size());
        for (BlockPos pos : packet.positions) {
            buf.m_130064_(pos);
        }
        buf.writeInt(Block.m_49956_(packet.newState));
    }

    public static SwapBlocksPacket decode(FriendlyByteBuf buf) {
        int size = buf.readInt();
        Set<BlockPos> positions = new HashSet<>();
        for (int i = 0; i < size; i++) {
            positions.add(buf.m_130135_());
        }
        BlockState newState = Block.m_49803_(buf.readInt());
        return new SwapBlocksPacket(positions, newState);
    }

    public static void handle(SwapBlocksPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player != null) {
                // Remembered on the server too, so a later quick swap (QuickSwapPacket) uses the
                // block chosen here.
                SwapperMemory.setLastSelectedBlock(player.m_20148_(), packet.newState);

                // Swapped with the player, so the swap is recorded for undo.
                BlockSwapManager.swapBlocks(player.m_9236_(), packet.positions, packet.newState, player);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
