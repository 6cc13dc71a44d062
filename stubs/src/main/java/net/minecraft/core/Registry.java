// Stand-in for Minecraft's Registry: id <-> value lookup, iterable in registration order.
package net.minecraft.core;

import java.util.Set;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Unlike Minecraft's Registry, this declares no numeric-id, holder or tag lookups.
 */
public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();

    @Nullable
    T get(@Nullable ResourceLocation id);

    @Nullable
    ResourceLocation getKey(T value);

    boolean containsKey(ResourceLocation id);

    Set<ResourceLocation> keySet();

    HolderLookup.RegistryLookup<T> m_255303_();
}
