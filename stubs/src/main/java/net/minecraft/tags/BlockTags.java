// Stand-in for Minecraft's BlockTags: the block tag keys the mod asks about (members are held by the blocks).
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> f_144274_ = create("dirt");
    public static final TagKey<Block> f_13041_ = create("flowers");
    public static final TagKey<Block> f_13040_ = create("tall_flowers");
    public static final TagKey<Block> f_278394_ = create("replaceable");
    public static final TagKey<Block> f_278411_ = create("replaceable_by_trees");

    private BlockTags() {
    }

    private static TagKey<Block> create(String name) {
        return TagKey.create(Registries.BLOCK, new ResourceLocation(name));
    }
}
