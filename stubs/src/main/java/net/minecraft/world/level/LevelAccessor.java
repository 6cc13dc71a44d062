// Stand-in for Minecraft's LevelAccessor: read and write access to a level, and particles.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelAccessor extends LevelReader {
    /** Flags as in vanilla: 1 notify neighbours, 2 send to clients, 16 no shape updates. */
    boolean m_7731_(BlockPos pos, BlockState state, int flags);

    void m_7106_(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed);
}
