/* Stand-in for the Bukkit API (Minecraft server 1.8): the plug-in manager: the list of plug-ins and the event bus.
   registerEvents finds @EventHandler methods with getDeclaredMethods (private and static ones too); callEvent
   calls them by priority, LOWEST to MONITOR, and honours ignoreCancelled. An exception in a handler is
   printed and the next handler runs, as on a real server. */
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;

public class SimplePluginManager implements PluginManager {
    private final Server server;
    private final Map<String, Plugin> plugins = new LinkedHashMap<String, Plugin>();

    public SimplePluginManager(Server server) {
        this.server = server;
    }

    /** Adds a constructed plug-in to the list (the server's loader calls this). */
    public void addPlugin(Plugin plugin) {
        plugins.put(plugin.getName().toLowerCase(), plugin);
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name.replace(' ', '_').toLowerCase());
    }

    @Override
    public void callEvent(Event event) {
        // Bukkit skips listeners of disabled plug-ins here; this loop calls every registration in
        // the list.
        for (RegisteredListener registration : HandlerList.getRegisteredListeners(event)) {
            try {
                registration.callEvent(event);
            } catch (Throwable ex) {
                System.out.println("[Server] Could not pass event " + event.getEventName() + " to "
                    + (registration.getPlugin() == null ? "?" : registration.getPlugin().getName()));
                ex.printStackTrace(System.out);
            }
        }
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Bukkit throws IllegalPluginAccessException when the plug-in is not enabled; this stub
        // registers anyway.
        List<Method> methods = new ArrayList<Method>();
        // Walking superclasses finds their private handlers too, which Bukkit does not, since it
        // uses getMethods plus only the listener class's own getDeclaredMethods.
        for (Class<?> c = listener.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                methods.add(m);
            }
        }
        for (Method method : methods) {
            EventHandler eh = method.getAnnotation(EventHandler.class);
            if (eh == null || method.isBridge() || method.isSynthetic()) {
                continue;
            }
            Class<?>[] params = method.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                System.out.println("[Server] " + plugin.getName() + " attempted to register an invalid EventHandler method signature \""
                    + method.toGenericString() + "\" in " + listener.getClass());
                continue;
            }
            HandlerList.register(new RegisteredListener(listener, plugin, method, eh.priority(), eh.ignoreCancelled()));
        }
    }

    @Override
    public void enablePlugin(Plugin plugin) {
        if (!plugin.isEnabled() && plugin instanceof JavaPlugin) {
            System.out.println("[Server] Enabling " + plugin.getDescription().getFullName());
            try {
                JavaPluginLoader.setEnabled((JavaPlugin) plugin, true);
            } catch (Throwable ex) {
                System.out.println("[Server] Error occurred while enabling " + plugin.getName());
                ex.printStackTrace(System.out);
            }
        }
    }

    @Override
    public void disablePlugin(Plugin plugin) {
        if (plugin.isEnabled() && plugin instanceof JavaPlugin) {
            System.out.println("[Server] Disabling " + plugin.getDescription().getFullName());
            try {
                JavaPluginLoader.setEnabled((JavaPlugin) plugin, false);
            } catch (Throwable ex) {
                System.out.println("[Server] Error occurred while disabling " + plugin.getName());
                ex.printStackTrace(System.out);
            }
            server.getScheduler().cancelTasks(plugin);
            // Bukkit also unregisters the plug-in's services and messaging channels here; in this
            // stub its messaging channels stay registered.
            HandlerList.unregisterAll(plugin);
        }
    }

    @Override
    public void disablePlugins() {
        List<Plugin> list = new ArrayList<Plugin>(plugins.values());
        for (int i = list.size() - 1; i >= 0; i--) {
            disablePlugin(list.get(i));
        }
    }

}
