// Stand-in for Forge's event bus implementation: a plain, single-threaded listener list.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private record Listener(Class<?> eventType, EventPriority priority, boolean receiveCanceled, Consumer<Event> handler) {
    }

    private final List<Listener> listeners = new ArrayList<>();
    private final Set<Object> registered = Collections.newSetFromMap(new IdentityHashMap<>());

    @Override
    public synchronized void register(Object target) {
        if (!registered.add(target)) {
            return; // a target registered twice is kept once
        }
        if (target instanceof Class<?> clazz) {
            for (Method m : sorted(clazz.getMethods())) {
                if (Modifier.isStatic(m.getModifiers()) && m.isAnnotationPresent(SubscribeEvent.class)) {
                    addMethod(null, m, m.getAnnotation(SubscribeEvent.class));
                }
            }
        } else {
            for (Method m : sorted(target.getClass().getMethods())) {
                if (Modifier.isStatic(m.getModifiers())) {
                    continue;
                }
                SubscribeEvent annotation = findAnnotation(target.getClass(), m);
                if (annotation != null) {
                    addMethod(target, m, annotation);
                }
            }
        }
    }

    private static Method[] sorted(Method[] methods) {
        Method[] copy = methods.clone();
        Arrays.sort(copy, Comparator.comparing(Method::getName).thenComparing(m -> Arrays.toString(m.getParameterTypes())));
        return copy;
    }

    /** The annotation on the method or on the method it overrides anywhere up the type hierarchy. */
    private static SubscribeEvent findAnnotation(Class<?> type, Method m) {
        if (type == null) {
            return null;
        }
        try {
            Method declared = type.getDeclaredMethod(m.getName(), m.getParameterTypes());
            SubscribeEvent a = declared.getAnnotation(SubscribeEvent.class);
            if (a != null) {
                return a;
            }
        } catch (NoSuchMethodException ignored) {
            // not declared here
        }
        SubscribeEvent a = findAnnotation(type.getSuperclass(), m);
        if (a != null) {
            return a;
        }
        for (Class<?> i : type.getInterfaces()) {
            a = findAnnotation(i, m);
            if (a != null) {
                return a;
            }
        }
        return null;
    }

    private void addMethod(Object owner, Method m, SubscribeEvent annotation) {
        Class<?>[] params = m.getParameterTypes();
        if (params.length != 1) {
            throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent annotation, but requires "
                    + params.length + " arguments. Event handler methods must require a single argument.");
        }
        Class<?> eventType = params[0];
        if (!Event.class.isAssignableFrom(eventType)) {
            throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent annotation, but takes an argument that is not an Event subtype : " + eventType);
        }
        m.setAccessible(true);
        listeners.add(new Listener(eventType, annotation.priority(), annotation.receiveCanceled(), event -> {
            try {
                m.invoke(owner, event);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException re) {
                    throw re;
                }
                if (cause instanceof Error err) {
                    throw err;
                }
                throw new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }));
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) {
        // Always throws here, unlike Forge's bus, which works out the event type from the
        // consumer's generic parameter and registers it; callers must use the overload that names
        // the class.
        throw new UnsupportedOperationException(
                "addListener(Consumer) cannot find the event type here; use addListener(EventPriority, boolean, Class, Consumer)");
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer) {
        listeners.add(new Listener(eventType, priority, receiveCancelled, event -> consumer.accept((T) event)));
    }

    @Override
    public boolean post(Event event) {
        List<Listener> matching = new ArrayList<>();
        synchronized (this) {
            for (Listener l : listeners) {
                if (l.eventType().isInstance(event)) {
                    matching.add(l);
                }
            }
        }
        matching.sort(Comparator.comparing(Listener::priority)); // stable: registration order within a priority
        for (Listener l : matching) {
            if (event.isCanceled() && !l.receiveCanceled()) {
                continue;
            }
            // A handler's exception propagates straight out of post, unlike Forge's bus, which
            // first passes it to the bus's exception handler (by default logging it) and then
            // rethrows it.
            l.handler().accept(event);
        }
        return event.isCancelable() && event.isCanceled();
    }
}
