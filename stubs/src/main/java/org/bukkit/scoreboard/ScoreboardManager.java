/* Stand-in for the Bukkit API (Minecraft server 1.8): org.bukkit.scoreboard.ScoreboardManager. */
package org.bukkit.scoreboard;

public interface ScoreboardManager {
    Scoreboard getMainScoreboard();

    Scoreboard getNewScoreboard();
}
