/* Stand-in for the Bukkit API (Minecraft server 1.8): org.bukkit.scoreboard.DisplaySlot. */
package org.bukkit.scoreboard;

public enum DisplaySlot {
    BELOW_NAME,
    PLAYER_LIST,
    SIDEBAR
}
