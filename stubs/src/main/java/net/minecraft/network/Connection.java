// Stand-in for Minecraft's Connection: one end of a client-server link; the stand-in's network queues
// address messages by this object.
package net.minecraft.network;

public class Connection {
    private boolean connected = true;

    public boolean isConnected() {
        return connected;
    }

    public void disconnect() {
        connected = false;
    }
}
