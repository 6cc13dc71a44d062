// Stand-in for Minecraft's ServerPlayer: the server's side of the player, with its play connection.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final ServerGamePacketListenerImpl f_8906_;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name, UUID uuid) {
        super(level, name, uuid);
        this.server = server;
        this.f_8906_ = new ServerGamePacketListenerImpl(server, new Connection(), this);
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    /** Shown in the player's chat. */
    @Override
    public void m_213846_(Component message) {
        System.out.println("[chat] " + message.getString());
    }
}
