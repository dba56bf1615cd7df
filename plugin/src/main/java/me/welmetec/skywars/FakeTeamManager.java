/*
 * Assigns players, by name, to shared client-side teams keyed by prefix and suffix, and keeps
 * every online player's view in step by broadcasting team packets. Two static maps hold the state:
 * teamsByName for each live team and playerTeams for each player's current team. Adding a player
 * first removes their old membership, then joins a matching team or creates and broadcasts a new
 * one, then broadcasts the join. A team whose last member leaves is broadcast as removed and
 * dropped from the map.
 */
package me.welmetec.skywars;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public final class FakeTeamManager {
    private static final Map<String, FakeTeam> teamsByName = new HashMap<>();
    /**
     * Maps a player name to that player's current team, so a player is in at most one team through
     * these methods.
     */
    private static final Map<String, FakeTeam> playerTeams = new HashMap<>();

    @SuppressWarnings("unused")
    private static void addPlayer(String player, String prefix, String suffix) {
        addPlayerSorted(player, prefix, suffix, -1);
    }

    /**
     * The priority only affects a newly created team, where its letter starts the name; a player
     * who joins an existing team with the same prefix and suffix gets that team's name.
     */
    public static void addPlayerSorted(String player, String prefix, String suffix, int sortPriority) {
        FakeTeam team;
        String priorityName;
        // Nulls become empty strings so that FakeTeam.matches can compare them with equals.
        if (suffix == null) {
            suffix = "";
        }
        if (prefix == null) {
            prefix = "";
        }
        priorityName = FakeTeamManager.priorityToLetter(sortPriority);
        // Runs before the lookup, so a player who moves between teams gets a leave packet, and an
        // emptied old team is removed, before the join.
        FakeTeamManager.removePlayer(player);
        String prefixFinal = prefix;
        String suffixFinal = suffix;
        // At most one team holds a given prefix and suffix, because a new team is made only when
        // none matches.
        team = FakeTeamManager.teamsByName.values().stream().filter(t -> t.matches(prefixFinal, suffixFinal)).findFirst().orElse(null);
        if (team != null) {
            team.addMember(player);
        } else {
            team = new FakeTeam(prefix, suffix, priorityName);
            team.addMember(player);
            FakeTeamManager.teamsByName.put(team.getName(), team);
            // The creation packet already lists this player, and the sendPlayerJoin below sends a
            // join for the player as well.
            FakeTeamManager.updateTeam(team);
        }
        {
            Player p;
            // An online player is recorded under their exact server name; otherwise the offline
            // player's name is used.
            if ((p = Bukkit.getPlayerExact(player)) != null) {
                FakeTeamManager.sendPlayerJoin(team, p.getName());
                FakeTeamManager.setPlayerTeam(p.getName(), team);
            } else {
                OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(player);
                FakeTeamManager.sendPlayerJoin(team, offlinePlayer.getName());
                FakeTeamManager.setPlayerTeam(offlinePlayer.getName(), team);
            }
        }
    }

    /**
     * Sends every team in full to one player, for example one who joins after the teams were
     * broadcast.
     */
    public static void sendTeamsTo(Player p) {
        for (FakeTeam fakeTeam : FakeTeamManager.teamsByName.values()) {
            new TeamPacket(fakeTeam.getName(), fakeTeam.getPrefix(), fakeTeam.getSuffix(), 0, fakeTeam.getMembers()).sendTo(p);
        }
    }

    /**
     * For each team, broadcasts a leave for all of its members and then its removal, then clears
     * both maps.
     */
    public static void reset() {
        FakeTeamManager.teamsByName.values().forEach(team -> {
            FakeTeamManager.removeMembers(team, team.getMembers());
            FakeTeamManager.removeTeam(team);
        });
        FakeTeamManager.playerTeams.clear();
        FakeTeamManager.teamsByName.clear();
    }

    /**
     * Returns the team the player was in, or null when playerTeams has no entry for that name.
     */
    public static FakeTeam removePlayer(String player) {
        FakeTeam fakeTeam = FakeTeamManager.playerTeams.remove(player);
        String finalPlayer = player;
        if (fakeTeam != null && fakeTeam.getMembers().remove(finalPlayer)) {
            Player removing = Bukkit.getPlayerExact(finalPlayer);
            // The name is already gone from the list, so removeMembers sends the leave packet and
            // reports whether the team is now empty.
            boolean despawnTeam = removing != null ? FakeTeamManager.removePlayersFromTeam(fakeTeam, removing.getName()) : FakeTeamManager.removePlayersFromTeam(fakeTeam, Bukkit.getOfflinePlayer(finalPlayer).getName());
            // An empty team is broadcast as removed and forgotten, so a later player with the same
            // prefix and suffix gets a new team.
            if (despawnTeam) {
                FakeTeamManager.removeTeam(fakeTeam);
                FakeTeamManager.teamsByName.remove(fakeTeam.getName());
            }
        }
        return fakeTeam;
    }

    @SuppressWarnings("unused")
    private static FakeTeam takePlayerTeam(String player) {
        return FakeTeamManager.playerTeams.remove(player);
    }

    @SuppressWarnings("unused")
    private static FakeTeam getPlayerTeam(String player) {
        return FakeTeamManager.playerTeams.get(player);
    }

    private static void setPlayerTeam(String player, FakeTeam fakeTeam) {
        FakeTeamManager.playerTeams.put(player, fakeTeam);
    }

    @SuppressWarnings("unused")
    private static FakeTeam removePlayerFrom(String player, FakeTeam fakeTeam) {
        String finalPlayer = player;
        if (fakeTeam != null && fakeTeam.getMembers().remove(finalPlayer)) {
            Player removing = Bukkit.getPlayerExact(finalPlayer);
            boolean despawnTeam = removing != null ? FakeTeamManager.removePlayersFromTeam(fakeTeam, removing.getName()) : FakeTeamManager.removePlayersFromTeam(fakeTeam, Bukkit.getOfflinePlayer(finalPlayer).getName());
            if (despawnTeam) {
                FakeTeamManager.removeTeam(fakeTeam);
                FakeTeamManager.teamsByName.remove(fakeTeam.getName());
            }
        }
        return fakeTeam;
    }

    @SuppressWarnings("unused")
    private static void addPlayerToTeam(String player, String prefix, String suffix, int sortPriority) {
        FakeTeam team;
        FakeTeamManager.removePlayer(player);
        String priorityName = FakeTeamManager.priorityToLetter(sortPriority);
        String prefixFinal = prefix;
        String suffixFinal = suffix;
        team = FakeTeamManager.teamsByName.values().stream().filter(t -> t.matches(prefixFinal, suffixFinal)).findFirst().orElse(null);
        if (team != null) {
            team.addMember(player);
        } else {
            team = new FakeTeam(prefix, suffix, priorityName);
            team.addMember(player);
            FakeTeamManager.teamsByName.put(team.getName(), team);
            FakeTeamManager.updateTeam(team);
        }
        {
            Player p;
            if ((p = Bukkit.getPlayerExact(player)) != null) {
                FakeTeamManager.sendPlayerJoin(team, p.getName());
                FakeTeamManager.setPlayerTeam(p.getName(), team);
            } else {
                OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(player);
                FakeTeamManager.sendPlayerJoin(team, offlinePlayer.getName());
                FakeTeamManager.setPlayerTeam(offlinePlayer.getName(), team);
            }
        }
    }

    @SuppressWarnings("unused")
    private static FakeTeam findTeam(String prefix, String suffix) {
        for (FakeTeam team : FakeTeamManager.teamsByName.values()) {
            if (!team.matches(prefix, suffix)) continue;
            return team;
        }
        return null;
    }

    /**
     * 65 is 'A', so 0 becomes "A" and 2 becomes "C"; a negative value gives an empty string.
     */
    private static String priorityToLetter(int input) {
        if (input < 0) {
            return "";
        }
        return String.valueOf((char)(input + 65));
    }

    private static void removeTeam(FakeTeam fakeTeam) {
        // Mode 1 with an empty member list.
        new TeamPacket(fakeTeam.getName(), fakeTeam.getPrefix(), fakeTeam.getSuffix(), 1, (List<?>)new ArrayList()).send();
    }

    private static boolean removePlayersFromTeam(FakeTeam fakeTeam, String ... players) {
        return FakeTeamManager.removeMembers(fakeTeam, Arrays.asList(players));
    }

    /**
     * The packet copies the names before removeAll runs, so it still lists them even when players
     * is the team's own member list, as in reset; removeAll then empties that list.
     */
    private static boolean removeMembers(FakeTeam fakeTeam, List<String> players) {
        new TeamPacket(fakeTeam.getName(), 4, players).send();
        fakeTeam.getMembers().removeAll(players);
        return fakeTeam.getMembers().isEmpty();
    }

    private static void updateTeam(FakeTeam fakeTeam) {
        new TeamPacket(fakeTeam.getName(), fakeTeam.getPrefix(), fakeTeam.getSuffix(), 0, fakeTeam.getMembers()).send();
    }

    /**
     * Mode 3 with a single name.
     */
    private static void sendPlayerJoin(FakeTeam fakeTeam, String player) {
        new TeamPacket(fakeTeam.getName(), 3, Collections.singletonList(player)).send();
    }
}
