// Stand-in for Minecraft's Biome: the climate of a biome; the flat world is all plains.
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Biome {
    public static final ResourceKey<Registry<Biome>> REGISTRY = ResourceKey.createRegistryKey(new ResourceLocation("worldgen/biome"));
    /** minecraft:plains, the biome of a flat world. */
    public static final Holder<Biome> PLAINS = new Holder.Reference<>(
            ResourceKey.create(REGISTRY, new ResourceLocation("plains")), new Biome(0.8F, 0.4F));

    private final float baseTemperature;
    private final float downfall;

    public Biome(float baseTemperature, float downfall) {
        this.baseTemperature = baseTemperature;
        this.downfall = downfall;
    }

    public float getBaseTemperature() {
        return baseTemperature;
    }

    public float getDownfall() {
        return downfall;
    }
}
