/* Stand-in for the Bukkit API (Minecraft server 1.8): the handler registry. The stand-in keeps one registry for all
   events (a handler receives every event that is an instance of its parameter type). */
package org.bukkit.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredListener;

public class HandlerList {
    private static final List<RegisteredListener> REGISTERED = new ArrayList<RegisteredListener>();

    public HandlerList() {
    }

    public static synchronized void register(RegisteredListener listener) {
        REGISTERED.add(listener);
    }

    public static synchronized void unregisterAll(Listener listener) {
        Iterator<RegisteredListener> it = REGISTERED.iterator();
        while (it.hasNext()) {
            if (it.next().getListener() == listener) {
                it.remove();
            }
        }
    }

    public static synchronized void unregisterAll(Plugin plugin) {
        Iterator<RegisteredListener> it = REGISTERED.iterator();
        while (it.hasNext()) {
            if (it.next().getPlugin() == plugin) {
                it.remove();
            }
        }
    }

    public static synchronized void unregisterAll() {
        REGISTERED.clear();
    }

    /** The handlers for this event, in call order (priority, then registration order). */
    public static synchronized List<RegisteredListener> getRegisteredListeners(Event event) {
        List<RegisteredListener> out = new ArrayList<RegisteredListener>();
        for (RegisteredListener r : REGISTERED) {
            if (r.getEventType().isInstance(event)) {
                out.add(r);
            }
        }
        Collections.sort(out, new Comparator<RegisteredListener>() {
            @Override
            public int compare(RegisteredListener a, RegisteredListener b) {
                return a.getPriority().getSlot() - b.getPriority().getSlot();
            }
        });
        return out;
    }

}
