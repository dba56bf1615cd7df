/* Stand-in for the Bukkit API (Minecraft server 1.8): the plug-in messaging channels (e.g. BungeeCord). */
package org.bukkit.plugin.messaging;

import org.bukkit.plugin.Plugin;

public interface Messenger {
    void registerOutgoingPluginChannel(Plugin plugin, String channel);

}
