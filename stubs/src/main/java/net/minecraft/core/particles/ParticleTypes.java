// Stand-in for Minecraft's ParticleTypes: the particle types the mod spawns.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public class ParticleTypes {
    public static final SimpleParticleType f_123748_ = new SimpleParticleType(new ResourceLocation("happy_villager"));
    public static final SimpleParticleType f_123749_ = new SimpleParticleType(new ResourceLocation("composter"));
}
