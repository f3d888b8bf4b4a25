// Stand-in for Forge 47's net.minecraftforge.eventbus.EventBus (stubs/, not the real class): listeners found by @SubscribeEvent,
// called by priority, the canceled events only reaching those that receive them.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private record Listener(Object owner, Method method, SubscribeEvent info) {
    }

    private final List<Listener> listeners = new ArrayList<>();

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> type = statics ? (Class<?>) target : target.getClass();
        for (Method method : type.getMethods()) {
            SubscribeEvent info = method.getAnnotation(SubscribeEvent.class);
            // A @SubscribeEvent method whose parameters are not one Event is skipped silently
            // here, while Forge throws IllegalArgumentException at registration.
            if (info == null || Modifier.isStatic(method.getModifiers()) != statics || method.getParameterCount() != 1
                    || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                continue;
            }
            listeners.add(new Listener(statics ? null : target, method, info));
        }
        listeners.sort(Comparator.comparing(l -> l.info().priority()));
    }

    @Override
    public boolean post(Event event) {
        for (Listener listener : List.copyOf(listeners)) {
            if (!listener.method().getParameterTypes()[0].isInstance(event)
                    || (event.isCanceled() && !listener.info().receiveCanceled())) {
                continue;
            }
            try {
                listener.method().invoke(listener.owner(), event);
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return event.isCanceled();
    }

    /** The host empties the bus when a new game starts in the same process. */
    public void clear() {
        listeners.clear();
    }
}
