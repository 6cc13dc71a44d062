// Stand-in for Minecraft's BuiltInRegistries: the block, item and creative tab registries. Touching this class
// loads the vanilla blocks and their items.
package net.minecraft.core.registries;

import javax.annotation.Nullable;

import net.minecraft.core.DefaultedRegistry;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class BuiltInRegistries {
    public static final DefaultedRegistry<Block> f_256975_ = new DefaultedRegistry<>("air", Registries.BLOCK);
    public static final DefaultedRegistry<Item> ITEM = new DefaultedRegistry<>("air", Registries.ITEM);
    public static final MappedRegistry<CreativeModeTab> CREATIVE_MODE_TAB = new MappedRegistry<>(Registries.f_279569_);

    static {
        // Blocks registers the vanilla blocks, then has Items register their items.
        Blocks.bootstrap();
    }

    /** The registry with that key, or null if the stand-in has none. */
    @Nullable
    @SuppressWarnings("unchecked")
    public static <T> MappedRegistry<T> byKey(ResourceKey<? extends Registry<T>> key) {
        if (key.equals(Registries.BLOCK)) {
            return (MappedRegistry<T>) f_256975_;
        }
        if (key.equals(Registries.ITEM)) {
            return (MappedRegistry<T>) ITEM;
        }
        if (key.equals(Registries.f_279569_)) {
            return (MappedRegistry<T>) CREATIVE_MODE_TAB;
        }
        return null;
    }
}
