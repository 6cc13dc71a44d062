// Stand-in for Forge's RegistryObject: a handle on an entry a DeferredRegister will register; get() fails
// until the registration has run.
package net.minecraftforge.registries;

import java.util.Objects;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation name;
    private final ResourceKey<? extends Registry<?>> registryKey;
    @Nullable
    private T value;

    RegistryObject(ResourceLocation name, ResourceKey<? extends Registry<?>> registryKey) {
        this.name = name;
        this.registryKey = registryKey;
    }

    @Override
    public T get() {
        return Objects.requireNonNull(value, () -> "Registry Object not present: " + name);
    }

    public ResourceLocation getId() {
        return name;
    }

    /** Looks the entry up again in its registry (after the registry's RegisterEvent). */
    @SuppressWarnings("unchecked")
    void updateReference() {
        // This reads the value back from the built-in registry for the key, while Forge reads it
        // from the registry carried by the event.
        MappedRegistry<?> registry = BuiltInRegistries.byKey((ResourceKey) registryKey);
        value = registry != null && registry.containsKey(name) ? (T) registry.get(name) : null;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RegistryObject<?> other && name.equals(other.name) && registryKey.equals(other.registryKey);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return "RegistryObject{" + name + "}";
    }
}
