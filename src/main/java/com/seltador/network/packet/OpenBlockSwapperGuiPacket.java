/*
 * Carries a block-swapper request to the client: an origin position, the target block state and a
 * set of connected positions. The encoder and decoder use the same field order. The handler opens
 * the block swapper screen through ClientPacketHandler with the target block and the origin.
 */
package com.seltador.network.packet;

import com.seltador.client.ClientPacketHandler;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class OpenBlockSwapperGuiPacket {
    private final BlockPos origin;
    private final BlockState targetBlock;
    private final Set<BlockPos> connectedBlocks;
    
    public OpenBlockSwapperGuiPacket(BlockPos origin, BlockState targetBlock, Set<BlockPos> connectedBlocks) {
        this.origin = origin;
        this.targetBlock = targetBlock;
        this.connectedBlocks = connectedBlocks;
    }
    
    /**
     * The layout is the origin, the block state as one int, a count, then that many positions. For
     * example, three connected blocks give an int 3 followed by three positions.
     */
    public static void encode(OpenBlockSwapperGuiPacket packet, FriendlyByteBuf buf) {
        buf.m_130064_(packet.origin);
        buf.writeInt(Block.m_49956_(packet.targetBlock));
        buf.writeInt(packet.connectedBlocks.size());
        for (BlockPos pos : packet.connectedBlocks) {
            buf.m_130064_(pos);
        }
    }
    
    public static OpenBlockSwapperGuiPacket decode(FriendlyByteBuf buf) {
        BlockPos origin = buf.m_130135_();
        BlockState targetBlock = Block.m_49803_(buf.readInt());
        int size = buf.readInt();
        // Rebuilt as a HashSet, so the sender's iteration order is not kept, and a count of zero
        // yields an empty set.
        Set<BlockPos> connectedBlocks = new HashSet<>();
        for (int i = 0; i < size; i++) {
            connectedBlocks.add(buf.m_130135_());
        }
        return new OpenBlockSwapperGuiPacket(origin, targetBlock, connectedBlocks);
    }
    
    public static void handle(OpenBlockSwapperGuiPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // Client-side handling
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                ClientPacketHandler.openBlockSwapperGui(packet.targetBlock, packet.origin);
            });
        });
        ctx.get().setPacketHandled(true);
    }
}
