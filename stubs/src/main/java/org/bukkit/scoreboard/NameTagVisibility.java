/* Stand-in for the Bukkit API (Minecraft server 1.8): org.bukkit.scoreboard.NameTagVisibility. */
package org.bukkit.scoreboard;

public enum NameTagVisibility {
    ALWAYS,
    NEVER,
    HIDE_FOR_OTHER_TEAMS,
    HIDE_FOR_OWN_TEAM
}
