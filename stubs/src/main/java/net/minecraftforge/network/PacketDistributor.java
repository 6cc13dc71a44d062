// Stand-in for Forge's PacketDistributor: picks the connection a server message goes to.
package net.minecraftforge.network;

import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerPlayer;

/**
 * This stub has only PLAYER, while Forge also has targets such as ALL, SERVER and DIMENSION. A
 * target here also resolves to a single connection.
 */
public class PacketDistributor<T> {
    /** To one player's client. */
    public static final PacketDistributor<ServerPlayer> PLAYER =
            new PacketDistributor<>(NetworkDirection.PLAY_TO_CLIENT, player -> player.f_8906_.f_9742_);

    private final NetworkDirection direction;
    private final Function<T, Connection> resolver;

    private PacketDistributor(NetworkDirection direction, Function<T, Connection> resolver) {
        this.direction = direction;
        this.resolver = resolver;
    }

    /** A target resolved when the message is sent. */
    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(direction, () -> resolver.apply(input.get()));
    }

    public static class PacketTarget {
        private final NetworkDirection direction;
        private final Supplier<Connection> connection;

        PacketTarget(NetworkDirection direction, Supplier<Connection> connection) {
            this.direction = direction;
            this.connection = connection;
        }

        public NetworkDirection getDirection() {
            return direction;
        }

        public Connection connection() {
            return connection.get();
        }
    }
}
