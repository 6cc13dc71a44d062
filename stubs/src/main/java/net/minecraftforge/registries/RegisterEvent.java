// Stand-in for Forge's RegisterEvent: fired on the mod bus once per registry (blocks, items, creative tabs)
// so mods add their entries to it.
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {
    private final ResourceKey<? extends Registry<?>> registryKey;

    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey) {
        this.registryKey = registryKey;
    }

    public ResourceKey<? extends Registry<?>> getRegistryKey() {
        return registryKey;
    }

    /** Registers the supplied value under that id if this event is for that registry; otherwise does nothing. */
    public <T> void register(ResourceKey<? extends Registry<T>> key, ResourceLocation name, Supplier<T> valueSupplier) {
        if (!registryKey.equals(key)) {
            return;
        }
        MappedRegistry<T> registry = BuiltInRegistries.byKey(key);
        if (registry == null) {
            throw new IllegalStateException("No registry " + key.location() + " in the stand-in");
        }
        registry.register(name, valueSupplier.get());
    }
}
