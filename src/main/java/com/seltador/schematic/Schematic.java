/*
 * Holds a named structure as a map from relative positions to block states, with a declared size
 * and a creation time. Blocks enter through addBlock or load, and placeInWorld writes them at an
 * origin. save and load use the same NBT keys, so a saved tag reads back with the same fields and
 * blocks.
 */
package com.seltador.schematic;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class Schematic {

    private final String name;
    private final int width;
    private final int height;
    private final int depth;
    /**
     * Adding a second state at a position replaces the first, and HashMap order leaves the
     * placement and save order unspecified.
     */
    private final Map<BlockPos, BlockState> blocks;
    /**
     * Not final, so that load can replace the constructor's current time with the saved value.
     */
    private long createdAt;

    public Schematic(String name, int width, int height, int depth) {
        this.name = name;
        this.width = width;
        this.height = height;
        this.depth = depth;
        this.blocks = new HashMap<>();
        this.createdAt = System.currentTimeMillis();
    }

    /**
     * States of block Blocks.f_50016_ are dropped and never stored, and positions are not checked
     * against the declared size.
     */
    public void addBlock(BlockPos pos, BlockState state) {
        if (state.m_60734_() != Blocks.f_50016_) {
            blocks.put(pos, state);
        }
    }

    public void placeInWorld(Level level, BlockPos origin) {
        blocks.forEach((pos, state) -> {
            // For example, relative (1,0,2) at origin (10,64,5) lands at (11,64,7).
            BlockPos worldPos = origin.m_121955_(pos);
            level.m_46597_(worldPos, state);
        });
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("name", name);
        tag.m_128405_("width", width);
        tag.m_128405_("height", height);
        tag.m_128405_("depth", depth);
        tag.m_128356_("createdAt", createdAt);

        ListTag blockList = new ListTag();
        blocks.forEach((pos, state) -> {
            CompoundTag blockTag = new CompoundTag();
            blockTag.m_128365_("pos", NbtUtils.m_129224_(pos));
            blockTag.m_128365_("state", NbtUtils.m_129202_(state));
            blockList.add(blockTag);
        });
        tag.m_128365_("blocks", blockList);

        return tag;
    }

    /**
     * Blocks go straight into the map instead of through addBlock, so loaded entries skip its
     * filter, and a repeated position keeps the later entry.
     */
    public static Schematic load(CompoundTag tag) {
        String name = tag.m_128461_("name");
        int width = tag.m_128451_("width");
        int height = tag.m_128451_("height");
        int depth = tag.m_128451_("depth");

        Schematic schematic = new Schematic(name, width, height, depth);
        // Set after construction to overwrite the timestamp the constructor took.
        schematic.createdAt = tag.m_128454_("createdAt");

        // 10 is the NBT type id of compound tags
        ListTag blockList = tag.m_128437_("blocks", 10);
        for (int i = 0; i < blockList.size(); i++) {
            CompoundTag blockTag = blockList.m_128728_(i);
            BlockPos pos = NbtUtils.m_129239_(blockTag.m_128469_("pos"));
            BlockState state = NbtUtils.m_247651_(
                    BuiltInRegistries.f_256975_.m_255303_(),
                    blockTag.m_128469_("state")
            );
            schematic.blocks.put(pos, state);
        }

        return schematic;
    }

    public String getName() { return name; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public int getDepth() { return depth; }
    public Map<BlockPos, BlockState> getBlocks() { return blocks; }
    public long getCreatedAt() { return createdAt; }
}
