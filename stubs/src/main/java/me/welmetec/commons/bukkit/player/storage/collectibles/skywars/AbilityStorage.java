/* Stand-in for the maker's commons plug-in TCommons (me.welmetec.commons.bukkit.player.storage.collectibles.skywars.AbilityStorage):
   the SkyWars abilities an account owns, solo and team apart (in memory). */
package me.welmetec.commons.bukkit.player.storage.collectibles.skywars;

import java.util.LinkedHashSet;
import java.util.Set;

public class AbilityStorage {

	private final Set<String> solo = new LinkedHashSet<>();
	private final Set<String> team = new LinkedHashSet<>();

	public void addAbility(boolean isTeam, int id) {
		(isTeam ? team : solo).add(String.valueOf(id));
	}

	public boolean hasAbility(boolean isTeam, String id) {
		return (isTeam ? team : solo).contains(id);
	}
}
