/*
 * Declares the mod's seven items in one DeferredRegister under "seltador". Each entry pairs a
 * registry name with a supplier that builds an item class, with m_41487_(1) applied to its
 * properties.
 */
package com.seltador.init;

import com.seltador.item.BlockSwapperItem;
import com.seltador.item.SeltaDorWandItem;
import com.seltador.item.GrassBuddyItem;
import com.seltador.item.HoleBuddyItem;
import com.seltador.item.LandBuddyItem;
import com.seltador.item.SmoothBuddyItem;
import com.seltador.item.TrailBuddyItem;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    /**
     * Registry names below become "seltador:<name>". Renaming one leaves that item unknown in
     * existing saves.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS,
            "seltador");

    /**
     * The supplier runs when the register fires, not when this class loads, so get() is only
     * usable after registration. ModCreativeTabs reads these entries to fill its tab.
     */
    public static final RegistryObject<Item> BUILD_BUDDY_WAND = ITEMS.register("build_buddy_wand",
            () -> new SeltaDorWandItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> TRAIL_BUDDY = ITEMS.register("trail_buddy",
            () -> new TrailBuddyItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> BLOCK_SWAPPER = ITEMS.register("block_swapper",
            () -> new BlockSwapperItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> LAND_BUDDY = ITEMS.register("land_buddy",
            () -> new LandBuddyItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> HOLE_BUDDY = ITEMS.register("hole_buddy",
            () -> new HoleBuddyItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> SMOOTH_BUDDY = ITEMS.register("smooth_buddy",
            () -> new SmoothBuddyItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> GRASS_BUDDY = ITEMS.register("grass_buddy",
            () -> new GrassBuddyItem(new Item.Properties().m_41487_(1)));

}
