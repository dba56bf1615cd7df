/* Stand-in for the maker's commons plug-in TCommons (me.welmetec.commons.bukkit.player.storage.collectibles.skywars.KitStorage):
   the SkyWars kits an account owns, solo and team apart, each with its level (in memory). */
package me.welmetec.commons.bukkit.player.storage.collectibles.skywars;

import java.util.LinkedHashMap;
import java.util.Map;

public class KitStorage {

	private final Map<String, Integer> solo = new LinkedHashMap<>();
	private final Map<String, Integer> team = new LinkedHashMap<>();

	private Map<String, Integer> of(boolean isTeam) {
		return isTeam ? team : solo;
	}

	public boolean hasKit(boolean isTeam, String id) {
		return of(isTeam).containsKey(id);
	}

	/** A kit is bought at level 1; buying an owned kit again changes nothing. */
	public void addKit(boolean isTeam, int id) {
		of(isTeam).putIfAbsent(String.valueOf(id), 1);
	}

	/** 0 when the kit is not owned. */
	public int getLevel(boolean isTeam, String id) {
		Integer level = of(isTeam).get(id);
		return level == null ? 0 : level;
	}

	public void upgradeKit(boolean isTeam, String id) {
		Integer level = of(isTeam).get(id);
		if (level != null)
			of(isTeam).put(id, level + 1);
	}
}
