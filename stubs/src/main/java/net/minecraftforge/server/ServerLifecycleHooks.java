// Stand-in for Forge's ServerLifecycleHooks: remembers the running server.
package net.minecraftforge.server;

import javax.annotation.Nullable;
import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks {
    private static MinecraftServer currentServer;

    private ServerLifecycleHooks() {
    }

    @Nullable
    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }

    /**
     * Forge has no public setter and sets the server itself during startup and shutdown.
     */
    public static void setCurrentServer(@Nullable MinecraftServer server) {
        currentServer = server;
    }
}
