// Stand-in for Forge's IEventBus: register handlers, add typed listeners, post events.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** A Class subscribes its static @SubscribeEvent methods, any other object its instance ones. */
    void register(Object target);

    /** Not supported here: the event type cannot be read from a lambda. Use the typed overload. */
    <T extends Event> void addListener(Consumer<T> consumer);

    <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer);

    /** Posts the event to every matching handler; true if it ended up cancelled. */
    boolean post(Event event);
}
