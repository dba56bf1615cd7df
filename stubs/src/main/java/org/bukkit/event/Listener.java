/* Stand-in for the Bukkit API (Minecraft server 1.8): marker interface of event listeners. */
package org.bukkit.event;

public interface Listener {
}
