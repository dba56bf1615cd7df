/* Stand-in for CraftBukkit (v1_8_R3): the score of an entry in an objective. */
package org.bukkit.craftbukkit.v1_8_R3.scoreboard;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;

public class CraftScore implements Score {
    private final CraftObjective objective;
    private final String entry;

    CraftScore(CraftObjective objective, String entry) {
        this.objective = objective;
        this.entry = entry;
    }

    @Override
    @SuppressWarnings("deprecation")
    public OfflinePlayer getPlayer() {
        return Bukkit.getOfflinePlayer(entry);
    }

    @Override
    public Objective getObjective() {
        return objective;
    }

    @Override
    public int getScore() {
        // Unlike CraftBukkit, this does not throw IllegalStateException once the objective is
        // unregistered; it keeps returning the stored score, or 0.
        Integer score = objective.scores.get(entry);
        return score == null ? 0 : score;
    }

    @Override
    public void setScore(int score) {
        objective.getName();
        objective.scores.put(entry, score);
    }

    @Override
    public Scoreboard getScoreboard() {
        return objective.getScoreboard();
    }
}
