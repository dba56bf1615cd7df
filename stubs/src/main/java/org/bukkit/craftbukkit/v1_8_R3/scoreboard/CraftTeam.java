/* Stand-in for CraftBukkit (v1_8_R3): a team of a scoreboard (entries, prefix, suffix). */
package org.bukkit.craftbukkit.v1_8_R3.scoreboard;

import java.util.LinkedHashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.scoreboard.NameTagVisibility;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class CraftTeam implements Team {
    final Set<String> entries = new LinkedHashSet<String>();
    private final CraftScoreboard scoreboard;
    private final String name;
    private String displayName;
    private String prefix = "";
    private String suffix = "";
    private boolean friendlyFire = true;
    private boolean seeFriendlyInvisibles = true;
    private NameTagVisibility nameTagVisibility = NameTagVisibility.ALWAYS;
    private boolean registered = true;

    CraftTeam(CraftScoreboard scoreboard, String name) {
        this.scoreboard = scoreboard;
        this.name = name;
        this.displayName = name;
    }

    private void checkState() {
        if (!registered) {
            throw new IllegalStateException("Unregistered scoreboard component");
        }
    }

    private static void checkLength(String what, String value, int max) {
        if (value == null) {
            throw new IllegalArgumentException(what + " cannot be null");
        }
        if (value.length() > max) {
            throw new IllegalArgumentException(what + " '" + value + "' is longer than the limit of " + max + " characters");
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
    public String getPrefix() {
        checkState();
        return prefix;
    }

    @Override
    public void setPrefix(String prefix) {
        checkLength("Prefix", prefix, 16);
        checkState();
        this.prefix = prefix;
    }

    @Override
    public String getSuffix() {
        checkState();
        return suffix;
    }

    @Override
    public void setSuffix(String suffix) {
        checkLength("Suffix", suffix, 16);
        checkState();
        this.suffix = suffix;
    }

    @Override
    @SuppressWarnings("deprecation")
    public Set<OfflinePlayer> getPlayers() {
        checkState();
        Set<OfflinePlayer> players = new LinkedHashSet<OfflinePlayer>();
        for (String entry : entries) {
            players.add(Bukkit.getOfflinePlayer(entry));
        }
        return players;
    }

    @Override
    public int getSize() {
        checkState();
        return entries.size();
    }

    @Override
    public Scoreboard getScoreboard() {
        return registered ? scoreboard : null;
    }

    @Override
    public void addPlayer(OfflinePlayer player) {
        // CraftBukkit rejects a null player with IllegalArgumentException; here, as in
        // removePlayer below, player.getName() throws NullPointerException instead.
        addEntry(player.getName());
    }

    @Override
    public void addEntry(String entry) {
        if (entry == null) {
            throw new IllegalArgumentException("Entry cannot be null");
        }
        checkState();
        for (CraftTeam team : scoreboard.teams.values()) {
            team.entries.remove(entry);
        }
        entries.add(entry);
    }

    @Override
    public boolean removePlayer(OfflinePlayer player) {
        return removeEntry(player.getName());
    }

    @Override
    public boolean removeEntry(String entry) {
        if (entry == null) {
            throw new IllegalArgumentException("Entry cannot be null");
        }
        checkState();
        return entries.remove(entry);
    }

    @Override
    public void unregister() {
        checkState();
        scoreboard.teams.remove(name);
        registered = false;
    }

    @Override
    public boolean hasEntry(String entry) {
        if (entry == null) {
            throw new IllegalArgumentException("Entry cannot be null");
        }
        checkState();
        return entries.contains(entry);
    }

    @Override
    public String toString() {
        return "CraftTeam{" + name + ", prefix='" + prefix + "', suffix='" + suffix + "', " + entries + "}";
    }
}
