// Stand-in for Minecraft's LocalPlayer: the client's side of the player.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level, String name, UUID uuid) {
        super(level, name, uuid);
    }

    /** Shown in the chat. */
    @Override
    public void m_213846_(Component message) {
        System.out.println("[chat] " + message.getString());
    }
}
