/*
 * Defines one creative tab under the "seltador" namespace, named "build_buddy_tab". Its icon comes
 * from the wand, and its contents are filled from the seven item registry objects in ModItems.
 */
package com.seltador.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModCreativeTabs {

    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister
            .create(Registries.f_279569_, "seltador");

    /**
     * The suppliers run only when the tab is built after item registration, so calling get() on
     * the ModItems entries is possible here.
     */
    public static final RegistryObject<CreativeModeTab> BUILD_BUDDY_TAB = CREATIVE_MODE_TABS.register(
            "build_buddy_tab", () -> CreativeModeTab.builder()
                    .m_257737_(() -> new ItemStack(ModItems.BUILD_BUDDY_WAND.get()))
                    .m_257941_(Component.m_237115_("creativetab.seltador"))
                    .m_257501_((parameters, output) -> {
                        // Items appear in the tab in the order they are added here, with the wand
                        // first.
                        output.m_246326_(ModItems.BUILD_BUDDY_WAND.get());
                        output.m_246326_(ModItems.TRAIL_BUDDY.get());
                        output.m_246326_(ModItems.BLOCK_SWAPPER.get());
                        output.m_246326_(ModItems.LAND_BUDDY.get());
                        output.m_246326_(ModItems.HOLE_BUDDY.get());
                        output.m_246326_(ModItems.SMOOTH_BUDDY.get());
                        output.m_246326_(ModItems.GRASS_BUDDY.get());
                    })
                    .m_257652_());
}
