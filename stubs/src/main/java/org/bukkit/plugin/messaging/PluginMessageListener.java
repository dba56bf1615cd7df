/* Stand-in for the Bukkit API (Minecraft server 1.8): receives plug-in messages from players. */
package org.bukkit.plugin.messaging;

import org.bukkit.entity.Player;

public interface PluginMessageListener {
    void onPluginMessageReceived(String channel, Player player, byte[] message);
}
