// Stand-in for Minecraft's integrated server: one flat overworld, the player list and the tick count.
package net.minecraft.server;

import java.io.File;

import net.minecraft.server.level.ServerLevel;

public class MinecraftServer {
    private final File gameDir;
    private final ServerLevel overworld;
    private final PlayerList playerList;
    private int tickCount;

    public MinecraftServer(File gameDir) {
        this.gameDir = gameDir;
        this.overworld = new ServerLevel(this);
        this.playerList = new PlayerList(this);
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public File getServerDirectory() {
        return gameDir;
    }

    public int getTickCount() {
        return tickCount;
    }

    /** One server tick: the worlds tick (tick events are posted by the caller). */
    public void tickServer() {
        tickCount++;
        overworld.tick();
    }
}
