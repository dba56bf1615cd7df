/* Stand-in for the Bukkit API (Minecraft server 1.8): org.bukkit.scoreboard.Objective. */
package org.bukkit.scoreboard;

import org.bukkit.OfflinePlayer;

public interface Objective {
    String getName() throws IllegalStateException;

    String getDisplayName() throws IllegalStateException;

    void setDisplayName(String displayName) throws IllegalStateException, IllegalArgumentException;

    Scoreboard getScoreboard();

    void unregister() throws IllegalStateException;

    void setDisplaySlot(DisplaySlot slot) throws IllegalStateException;

    Score getScore(OfflinePlayer player) throws IllegalArgumentException, IllegalStateException;

    Score getScore(String entry) throws IllegalArgumentException, IllegalStateException;
}
