/*
 * Sends a set of positions and a weighted block palette from the client to the server. The server
 * replaces each placeable position in range with a block chosen by TrailManager and records the
 * states that were there before, for undo. Unlike the other packets here, encoding and decoding
 * are instance methods, with the buffer constructor acting as the decoder. The sender's palette is
 * put into the shared TrailManager only for the span of one paint, and the shared palette is
 * restored afterwards.
 */
package com.seltador.network.packet;

import com.seltador.manager.TrailHistory;
import com.seltador.manager.TrailManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class PaintPathPacket {
    private final Set<BlockPos> positions;
    private final List<TrailManager.PathBlock> palette;

    public PaintPathPacket(Set<BlockPos> positions, List<TrailManager.PathBlock> palette) {
        this.positions = positions;
        this.palette = palette;
    }

    /**
     * Reads the layout encode writes: a position count and the positions, then a palette count
     * and, for each entry, its block id string, enabled flag and weight.
     */
    public PaintPathPacket(FriendlyByteBuf buf) {
        int posCount = buf.m_130242_();
        this.positions = new HashSet<>();
        for (int i = 0; i < posCount; i++) {
            positions.add(buf.m_130135_());
        }

        int paletteSize = buf.m_130242_();
        this.palette = new ArrayList<>();
        for (int i = 0; i < paletteSize; i++) {
            String blockId = buf.m_130277_();
            boolean enabled = buf.readBoolean();
            float weight = buf.readFloat();
            Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(blockId));
            // All three fields are read before this check, so dropping an entry whose block lookup
            // gives null keeps the buffer aligned; the palette may end up shorter than
            // paletteSize.
            if (block != null) {
                palette.add(new TrailManager.PathBlock(block, weight, enabled));
            }
        }
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(positions.size());
        for (BlockPos pos : positions) {
            buf.m_130064_(pos);
        }

        buf.m_130130_(palette.size());
        for (TrailManager.PathBlock pb : palette) {
            buf.m_130070_(ForgeRegistries.BLOCKS.getKey(pb.block).toString());
            // The wire order is enabled then weight, while the PathBlock constructor takes weight
            // then enabled; decode reads in wire order and reorders the values for the
            // constructor.
            buf.writeBoolean(pb.enabled);
            buf.writeFloat(pb.weight);
        }
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player != null) {
                ServerLevel level = player.m_284548_();
                TrailManager manager = TrailManager.getInstance();

                // The sender's palette is set for this paint only; the shared one is put back
                // after it.
                List<TrailManager.PathBlock> sharedPalette = manager.getPalette();
                manager.setPalette(palette);

                // Collect original states for undo
                Map<BlockPos, BlockState> originalStates = new HashMap<>();

                // Paint blocks on server
                for (BlockPos pos : positions) {
                    // Check distance
                    double distance = player.m_20182_().m_82554_(pos.m_252807_());
                    // An out-of-range position is skipped on its own; the rest of the set is still
                    // painted, and the shared palette is still restored after the loop.
                    if (distance > 128.0) {
                        continue;
                    }

                    if (canPlaceAt(pos, level)) {
                        // The prior state is stored before the new one is set, so the history
                        // holds what was there before this paint.
                        originalStates.put(pos.m_7949_(), level.m_8055_(pos));

                        Block blockToPlace = manager.getBlockForPosition(pos);
                        BlockState newState = blockToPlace.m_49966_();

                        level.m_46597_(pos, newState);
                    }
                }
                manager.setPalette(sharedPalette);

                // Add to history if we painted anything
                if (!originalStates.isEmpty()) {
                    // An empty set, or one where every position is out of range or fails
                    // canPlaceAt, leaves nothing to record, so no history entry is added.
                    TrailHistory.recordTrail(player, originalStates);
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }

    private boolean canPlaceAt(BlockPos pos, ServerLevel level) {
        BlockState state = level.m_8055_(pos);
        return state.m_60815_() && !state.m_60713_(Blocks.f_50752_);
    }
}
