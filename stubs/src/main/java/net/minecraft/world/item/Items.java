// Stand-in for Minecraft's Items: a BlockItem for every vanilla block, under the block's id.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class Items {
    static {
        // Reading the block registry first makes sure every vanilla block exists.
        for (Block block : BuiltInRegistries.f_256975_) {
            ResourceLocation id = BuiltInRegistries.f_256975_.getKey(block);
            if ("minecraft".equals(id.getNamespace())) {
                BuiltInRegistries.ITEM.register(id, new BlockItem(block, new Item.Properties()));
            }
        }
    }

    public static final Item AIR = Item.BY_BLOCK.get(Blocks.f_50016_);
    public static final Item f_41940_ = Item.BY_BLOCK.get(Blocks.f_50112_);
    public static final Item f_42210_ = Item.BY_BLOCK.get(Blocks.f_50359_);

    /** Loads this class: registers the block items. */
    public static void bootstrap() {
    }
}
