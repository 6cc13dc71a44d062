package com.seltador;

import com.seltador.init.ClientSetup;
import com.seltador.init.ModBlocks;
import com.seltador.init.ModCreativeTabs;
import com.seltador.init.ModItems;
import com.seltador.manager.SchematicManager;
import com.seltador.network.NetworkHandler;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * Mod entry point. The id must match META-INF/mods.toml and the modid of every
 * EventBusSubscriber.
 */
@Mod(SeltaDor.MOD_ID)
public class SeltaDor {
    public static final String MOD_ID = "seltador";

    /**
     * The registers are attached to the mod bus here, before the registry events fire, so every
     * RegistryObject is filled when its registry is.
     */
    public SeltaDor() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        ModItems.ITEMS.register(modEventBus);
        ModBlocks.BLOCKS.register(modEventBus);
        ModCreativeTabs.CREATIVE_MODE_TABS.register(modEventBus);

        // Listeners are added with their event class, so the bus does not have to read the type
        // from the method reference.
        modEventBus.addListener(EventPriority.NORMAL, false, FMLCommonSetupEvent.class, this::commonSetup);
        modEventBus.addListener(EventPriority.NORMAL, false, FMLClientSetupEvent.class, this::clientSetup);

        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, ServerStartingEvent.class, this::onServerStarting);
    }

    /**
     * Packets are registered on both sides, since each side must know every message id.
     */
    private void commonSetup(FMLCommonSetupEvent event) {
        event.enqueueWork(NetworkHandler::register);
    }

    /**
     * ClientSetup is only reached on the client, so a dedicated server never loads the client
     * classes it names.
     */
    private void clientSetup(FMLClientSetupEvent event) {
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> ClientSetup::init);
    }

    /**
     * Schematic files are read once per server start, from the schematics folder in the working
     * directory.
     */
    private void onServerStarting(ServerStartingEvent event) {
        SchematicManager.loadSchematics(event.getServer());
    }
}
