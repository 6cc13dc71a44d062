// Stand-in for Minecraft's ParticleOptions: a particle to spawn, known by its id.
package net.minecraft.core.particles;

public interface ParticleOptions {
    /** The particle id with its parameters; for a simple particle just the id, e.g. "minecraft:composter". */
    String writeToString();
}
