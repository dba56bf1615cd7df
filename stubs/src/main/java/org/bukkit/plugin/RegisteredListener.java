/* Stand-in for the Bukkit API (Minecraft server 1.8): one @EventHandler method of one registered listener. A static handler
   is called with no instance, once per registration. */
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class RegisteredListener {
    private final Listener listener;
    private final Plugin plugin;
    private final Method method;
    private final Class<?> eventType;
    private final EventPriority priority;
    private final boolean ignoreCancelled;

    public RegisteredListener(Listener listener, Plugin plugin, Method method, EventPriority priority, boolean ignoreCancelled) {
        this.listener = listener;
        this.plugin = plugin;
        this.method = method;
        this.eventType = method.getParameterTypes()[0];
        this.priority = priority;
        this.ignoreCancelled = ignoreCancelled;
        method.setAccessible(true);
    }

    public Listener getListener() {
        return listener;
    }

    public Plugin getPlugin() {
        return plugin;
    }

    public EventPriority getPriority() {
        return priority;
    }

    public Class<?> getEventType() {
        return eventType;
    }

    public void callEvent(Event event) throws Throwable {
        if (ignoreCancelled && event instanceof Cancellable && ((Cancellable) event).isCancelled()) {
            return;
        }
        try {
            // Unlike Bukkit, there is no check that the event fits the handler's parameter type,
            // and the handler's own exception is rethrown unwrapped, not as an EventException.
            method.invoke(Modifier.isStatic(method.getModifiers()) ? null : listener, event);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
