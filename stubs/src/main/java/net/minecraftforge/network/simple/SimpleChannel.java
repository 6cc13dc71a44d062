// Stand-in for Forge's SimpleChannel: indexed messages, really encoded to bytes, queued and delivered by flushAll.
package net.minecraftforge.network.simple;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

public class SimpleChannel {
    private record Handler<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
    }

    /** A message on its way: to the server from the player with senderId, or to the client over a connection. */
    private record Pending(SimpleChannel channel, FriendlyByteBuf data, UUID senderId, Connection target) {
    }

    private static final Deque<Pending> TO_SERVER = new ArrayDeque<>();
    private static final Deque<Pending> TO_CLIENT = new ArrayDeque<>();
    private static final int MAX_DELIVERIES_PER_FLUSH = 1_000_000;

    private final ResourceLocation name;
    private final String version;
    private final Predicate<String> clientAcceptedVersions;
    private final Predicate<String> serverAcceptedVersions;
    private final Map<Integer, Handler<?>> byIndex = new HashMap<>();
    private final Map<Class<?>, Handler<?>> byType = new HashMap<>();

    public SimpleChannel(ResourceLocation name, String version, Predicate<String> clientAcceptedVersions,
            Predicate<String> serverAcceptedVersions) {
        this.name = name;
        this.version = version;
        this.clientAcceptedVersions = clientAcceptedVersions;
        this.serverAcceptedVersions = serverAcceptedVersions;
    }

    public <MSG> void registerMessage(int index, Class<MSG> messageType, BiConsumer<MSG, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> messageConsumer) {
        if (index < 0 || index > 255) {
            throw new IllegalArgumentException("Message index " + index + " out of range 0..255 on channel " + name);
        }
        if (byIndex.containsKey(index) || byType.containsKey(messageType)) {
            throw new IllegalArgumentException("Message " + messageType.getName() + " (index " + index
                    + ") clashes with a message already registered on channel " + name);
        }
        Handler<MSG> handler = new Handler<>(index, messageType, encoder, decoder, messageConsumer);
        byIndex.put(index, handler);
        byType.put(messageType, handler);
    }

    /** From the client to the server; the sender is the local player's ServerPlayer. */
    public <MSG> void sendToServer(MSG message) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) {
            throw new IllegalStateException("sendToServer without a connection to a server");
        }
        FriendlyByteBuf data = encode(message);
        // Forge writes the packet to the connection at once, but here the encoded message waits in
        // a static queue until flushAll delivers it on the calling thread.
        synchronized (SimpleChannel.class) {
            TO_SERVER.add(new Pending(this, data, player.m_20148_(), null));
        }
    }

    public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
        sendTo(message, target.connection(), target.getDirection());
    }

    public <MSG> void sendTo(MSG message, Connection connection, NetworkDirection direction) {
        FriendlyByteBuf data = encode(message);
        synchronized (SimpleChannel.class) {
            if (direction == NetworkDirection.PLAY_TO_CLIENT) {
                TO_CLIENT.add(new Pending(this, data, null, connection));
            } else {
                LocalPlayer player = Minecraft.m_91087_().f_91074_;
                if (player == null) {
                    throw new IllegalStateException("sendTo(PLAY_TO_SERVER) without a connection to a server");
                }
                TO_SERVER.add(new Pending(this, data, player.m_20148_(), null));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <MSG> FriendlyByteBuf encode(MSG message) {
        Handler<MSG> handler = (Handler<MSG>) byType.get(message.getClass());
        if (handler == null) {
            throw new IllegalArgumentException("Invalid message " + message.getClass().getName());
        }
        // Forge checks accepted versions against the other side's version during the connection
        // handshake. This stub instead tests the channel's own version against its own predicates
        // on every send.
        if (!clientAcceptedVersions.test(version) || !serverAcceptedVersions.test(version)) {
            throw new IllegalStateException("Channel " + name + " refuses its own version " + version);
        }
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.m_130130_(handler.index());
        handler.encoder().accept(message, buf);
        return buf;
    }

    @SuppressWarnings("unchecked")
    private <MSG> void deliver(FriendlyByteBuf data, NetworkDirection direction, ServerPlayer sender) {
        int index = data.m_130242_();
        Handler<MSG> handler = (Handler<MSG>) byIndex.get(index);
        if (handler == null) {
            throw new IllegalStateException("Received invalid discriminator " + index + " on channel " + name);
        }
        MSG message = handler.decoder().apply(data);
        NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
        handler.consumer().accept(message, () -> context);
    }

    /** Delivers every queued message: to-server first, then to-client, until both queues are empty. */
    public static void flushAll() {
        int delivered = 0;
        while (true) {
            Pending next;
            boolean toServer;
            synchronized (SimpleChannel.class) {
                next = TO_SERVER.poll();
                toServer = next != null;
                if (next == null) {
                    next = TO_CLIENT.poll();
                }
            }
            if (next == null) {
                return;
            }
            if (++delivered > MAX_DELIVERIES_PER_FLUSH) {
                throw new IllegalStateException("Messages keep answering each other; gave up after " + MAX_DELIVERIES_PER_FLUSH);
            }
            try {
                if (toServer) {
                    deliverToServer(next);
                } else {
                    deliverToClient(next);
                }
            } catch (RuntimeException e) {
                // As the game logs a failing network task and carries on.
                System.err.println("[network] error handling a message on channel " + next.channel().name + ":");
                e.printStackTrace();
            }
        }
    }

    private static void deliverToServer(Pending p) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) {
            return; // no server: the message is lost
        }
        ServerPlayer sender = server.getPlayerList().getPlayer(p.senderId());
        if (sender == null) {
            return; // the player left: the connection is closed
        }
        p.channel().deliver(p.data(), NetworkDirection.PLAY_TO_SERVER, sender);
    }

    private static void deliverToClient(Pending p) {
        LocalPlayer local = Minecraft.m_91087_().f_91074_;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (local == null || server == null) {
            return;
        }
        ServerPlayer self = server.getPlayerList().getPlayer(local.m_20148_());
        // Only the local client's connection can receive here. A message for any other connection
        // is dropped, whereas Forge would send it over that connection.
        if (self == null || self.f_8906_.f_9742_ != p.target()) {
            return; // addressed to another client's connection
        }
        p.channel().deliver(p.data(), NetworkDirection.PLAY_TO_CLIENT, null);
    }
}
