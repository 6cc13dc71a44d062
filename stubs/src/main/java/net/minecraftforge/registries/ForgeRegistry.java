// Stand-in for Forge's ForgeRegistry: an IForgeRegistry backed by the vanilla registry of the same key.
package net.minecraftforge.registries;

import java.util.Iterator;

import javax.annotation.Nullable;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceKey<Registry<V>> key;
    private final MappedRegistry<V> registry;

    ForgeRegistry(ResourceKey<Registry<V>> key, MappedRegistry<V> registry) {
        this.key = key;
        this.registry = registry;
    }

    @Override
    public ResourceKey<Registry<V>> getRegistryKey() {
        return key;
    }

    @Override
    @Nullable
    public V getValue(ResourceLocation id) {
        return registry.get(id);
    }

    @Override
    @Nullable
    public ResourceLocation getKey(V value) {
        return registry.getKey(value);
    }

    @Override
    public Iterator<V> iterator() {
        return registry.iterator();
    }
}
