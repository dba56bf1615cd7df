/* Stand-in for the Bukkit API (Minecraft server 1.8): the channels each plug-in registered. */
package org.bukkit.plugin.messaging;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.plugin.Plugin;

public class StandardMessenger implements Messenger {
    private final Map<Plugin, Set<String>> outgoing = new HashMap<Plugin, Set<String>>();

    @Override
    public synchronized void registerOutgoingPluginChannel(Plugin plugin, String channel) {
        // Unlike Bukkit, nothing is validated: null, reserved or over-long channel names are
        // stored as given.
        Set<String> set = outgoing.get(plugin);
        if (set == null) {
            set = new LinkedHashSet<String>();
            outgoing.put(plugin, set);
        }
        set.add(channel);
    }

}
