// Stand-in for Minecraft's ClientLevel: the client's copy of the world (changes made here stay on the client);
// particles are counted by id instead of drawn.
package net.minecraft.client.multiplayer;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel() {
        super(true);
    }

    @Override
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed,
            double zSpeed) {
        countParticle(particle);
    }
}
