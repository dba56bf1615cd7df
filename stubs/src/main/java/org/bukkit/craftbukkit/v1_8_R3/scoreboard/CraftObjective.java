/* Stand-in for CraftBukkit (v1_8_R3): an objective of a scoreboard and its scores. */
package org.bukkit.craftbukkit.v1_8_R3.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.OfflinePlayer;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;

public class CraftObjective implements Objective {
    final Map<String, Integer> scores = new LinkedHashMap<String, Integer>();
    private final CraftScoreboard scoreboard;
    private final String name;
    private final String criteria;
    private String displayName;
    private boolean registered = true;

    CraftObjective(CraftScoreboard scoreboard, String name, String criteria) {
        this.scoreboard = scoreboard;
        this.name = name;
        this.criteria = criteria;
        this.displayName = name;
    }

    private void checkState() {
        if (!registered) {
            throw new IllegalStateException("Unregistered scoreboard component");
        }
    }

    @Override
    public String getName() {
        checkState();
        return name;
    }

    @Override
    public String getDisplayName() {
        checkState();
        return displayName;
    }

    @Override
    public void setDisplayName(String displayName) {
        if (displayName == null) {
            throw new IllegalArgumentException("Display name cannot be null");
        }
        if (displayName.length() > 32) {
            throw new IllegalArgumentException("Display name '" + displayName + "' is longer than the limit of 32 characters");
        }
        checkState();
        this.displayName = displayName;
    }

    @Override
    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    @Override
    public void unregister() {
        checkState();
        registered = false;
        scoreboard.objectives.remove(name);
        scoreboard.slots.values().remove(this);
    }

    @Override
    public void setDisplaySlot(DisplaySlot slot) {
        checkState();
        scoreboard.slots.values().remove(this);
        if (slot != null) {
            scoreboard.slots.put(slot, this);
        }
    }

    @Override
    public Score getScore(OfflinePlayer player) {
        // CraftBukkit rejects a null player with IllegalArgumentException; here player.getName()
        // throws NullPointerException instead.
        return getScore(player.getName());
    }

    @Override
    public Score getScore(String entry) {
        if (entry == null) {
            throw new IllegalArgumentException("Entry cannot be null");
        }
        if (entry.length() > 40) {
            throw new IllegalArgumentException("Score '" + entry + "' is longer than the limit of 40 characters");
        }
        checkState();
        return new CraftScore(this, entry);
    }

    @Override
    public String toString() {
        return "CraftObjective{" + name + ", '" + displayName + "', " + scores + "}";
    }
}
