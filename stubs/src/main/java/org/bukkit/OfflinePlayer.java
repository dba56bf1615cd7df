/* Stand-in for the Bukkit API (Minecraft server 1.8): org.bukkit.OfflinePlayer. */
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public interface OfflinePlayer {
    boolean isOnline();

    String getName();

    UUID getUniqueId();

    Player getPlayer();

    long getFirstPlayed();

    long getLastPlayed();

}
