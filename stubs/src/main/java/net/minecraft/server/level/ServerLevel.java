// Stand-in for Minecraft's ServerLevel: the server's world; every block change is sent at once to the
// client's copy. Particles are a client matter, so addParticle does nothing here.
package net.minecraft.server.level;

import javax.annotation.Nullable;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    @Nullable
    private ClientLevel clientMirror;

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    /** The client world that receives this world's block changes. */
    public void setClientMirror(@Nullable ClientLevel clientLevel) {
        this.clientMirror = clientLevel;
    }

    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (!super.m_7731_(pos, state, flags)) {
            return false;
        }
        if (clientMirror != null) {
            // As the block update packet: the client takes the server's state as it now is.
            clientMirror.m_7731_(pos, m_8055_(pos), 19);
        }
        return true;
    }

    @Override
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed,
            double zSpeed) {
    }
}
