/* Stand-in for the Bukkit API (Minecraft server 1.8): org.bukkit.scoreboard.Score. */
package org.bukkit.scoreboard;

import org.bukkit.OfflinePlayer;

public interface Score {
    OfflinePlayer getPlayer();

    Objective getObjective();

    int getScore() throws IllegalStateException;

    void setScore(int score) throws IllegalStateException;

    Scoreboard getScoreboard();
}
