/* Stand-in for CraftBukkit (v1_8_R3): a scoreboard with objectives, scores and teams, held in
 * memory. renderSidebar() gives the text a player viewing it sees in the sidebar. */
package org.bukkit.craftbukkit.v1_8_R3.scoreboard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class CraftScoreboard implements Scoreboard {
    final Map<String, CraftObjective> objectives = new LinkedHashMap<String, CraftObjective>();
    final Map<String, CraftTeam> teams = new LinkedHashMap<String, CraftTeam>();
    final Map<DisplaySlot, CraftObjective> slots = new EnumMap<DisplaySlot, CraftObjective>(DisplaySlot.class);

    @Override
    public CraftObjective registerNewObjective(String name, String criteria) {
        if (name == null || criteria == null) {
            throw new IllegalArgumentException("Objective name and criteria cannot be null");
        }
        if (name.length() > 16) {
            throw new IllegalArgumentException("The name '" + name + "' is longer than the limit of 16 characters");
        }
        if (objectives.containsKey(name)) {
            throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
        }
        CraftObjective objective = new CraftObjective(this, name, criteria);
        objectives.put(name, objective);
        return objective;
    }

    @Override
    public CraftObjective getObjective(String name) {
        // CraftBukkit throws IllegalArgumentException for a null name, and likewise for a null
        // slot, entry or team name in the lookups below; this stub just returns null or does
        // nothing.
        return objectives.get(name);
    }

    @Override
    public CraftObjective getObjective(DisplaySlot slot) {
        return slots.get(slot);
    }

    @Override
    public void resetScores(String entry) {
        for (CraftObjective objective : objectives.values()) {
            objective.scores.remove(entry);
        }
    }

    @Override
    public CraftTeam getEntryTeam(String entry) {
        for (CraftTeam team : teams.values()) {
            if (team.entries.contains(entry)) {
                return team;
            }
        }
        return null;
    }

    @Override
    public CraftTeam getTeam(String teamName) {
        return teams.get(teamName);
    }

    @Override
    public CraftTeam registerNewTeam(String name) {
        if (name == null) {
            throw new IllegalArgumentException("Team name cannot be null");
        }
        if (name.length() > 16) {
            throw new IllegalArgumentException("Team name '" + name + "' is longer than the limit of 16 characters");
        }
        if (teams.containsKey(name)) {
            throw new IllegalArgumentException("Team name '" + name + "' is already in use");
        }
        CraftTeam team = new CraftTeam(this, name);
        teams.put(name, team);
        return team;
    }

    /** The sidebar as shown: "title | line | line ..." (highest score first; a line is the entry between
     * its team's prefix and suffix), or null when no objective is in the sidebar slot. */
    public String renderSidebar() {
        final CraftObjective objective = slots.get(DisplaySlot.SIDEBAR);
        if (objective == null) {
            return null;
        }
        List<String> entries = new ArrayList<String>(objective.scores.keySet());
        Collections.sort(entries, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                int c = Integer.compare(objective.scores.get(b), objective.scores.get(a));
                return c != 0 ? c : a.compareTo(b);
            }
        });
        StringBuilder sb = new StringBuilder(objective.getDisplayName());
        for (String entry : entries) {
            CraftTeam team = getEntryTeam(entry);
            sb.append(" | ");
            if (team != null) {
                sb.append(team.getPrefix()).append(entry).append(team.getSuffix());
            } else {
                sb.append(entry);
            }
        }
        return sb.toString();
    }
}
