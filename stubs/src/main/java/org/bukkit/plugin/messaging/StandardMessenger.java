/* Stand-in for the Bukkit API (Minecraft server 1.8): the channels each plug-in registered. */
package org.bukkit.plugin.messaging;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.plugin.Plugin;

public class StandardMessenger implements Messenger {
    private final Map<Plugin, Set<String>> outgoing = new HashMap<Plugin, Set<String>>();
    private final Map<String, Map<Plugin, PluginMessageListener>> incoming = new HashMap<String, Map<Plugin, PluginMessageListener>>();

    @Override
    public synchronized void registerOutgoingPluginChannel(Plugin plugin, String channel) {
        Set<String> set = outgoing.get(plugin);
        if (set == null) {
            set = new LinkedHashSet<String>();
            outgoing.put(plugin, set);
        }
        set.add(channel);
    }

    @Override
    public synchronized void unregisterOutgoingPluginChannel(Plugin plugin) {
        outgoing.remove(plugin);
    }

    @Override
    public synchronized boolean isOutgoingChannelRegistered(Plugin plugin, String channel) {
        Set<String> set = outgoing.get(plugin);
        return set != null && set.contains(channel);
    }

    @Override
    public synchronized Set<String> getOutgoingChannels(Plugin plugin) {
        Set<String> set = outgoing.get(plugin);
        return set == null ? new HashSet<String>() : new HashSet<String>(set);
    }

    @Override
    public synchronized void registerIncomingPluginChannel(Plugin plugin, String channel, PluginMessageListener listener) {
        Map<Plugin, PluginMessageListener> map = incoming.get(channel);
        if (map == null) {
            map = new HashMap<Plugin, PluginMessageListener>();
            incoming.put(channel, map);
        }
        map.put(plugin, listener);
    }

    /** Hands a message sent by a client to the listeners of its channel. */
    public synchronized void dispatchIncomingMessage(org.bukkit.entity.Player source, String channel, byte[] message) {
        Map<Plugin, PluginMessageListener> map = incoming.get(channel);
        if (map != null) {
            for (PluginMessageListener l : map.values()) {
                l.onPluginMessageReceived(channel, source, message);
            }
        }
    }
}
