// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's play connection on the server.
package net.minecraft.server.network;

import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * This stub only holds references, whereas Minecraft's class also handles the player's incoming
 * play packets.
 */
public class ServerGamePacketListenerImpl {
    public final Connection f_9742_;
    public final ServerPlayer player;
    private final MinecraftServer server;

    public ServerGamePacketListenerImpl(MinecraftServer server, Connection connection, ServerPlayer player) {
        this.server = server;
        this.f_9742_ = connection;
        this.player = player;
    }

    public MinecraftServer getServer() {
        return server;
    }
}
