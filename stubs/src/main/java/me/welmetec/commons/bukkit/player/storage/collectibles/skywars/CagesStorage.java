/* Stand-in for the maker's commons plug-in TCommons (the cages storage reached through
   BukkitAccount.getCollectibles().getSkyWars().getCagesStorage()): the SkyWars cages an account
   owns (in memory). */
package me.welmetec.commons.bukkit.player.storage.collectibles.skywars;

import java.util.LinkedHashSet;
import java.util.Set;

public class CagesStorage {

	private final Set<String> cages = new LinkedHashSet<>();

	public void addCage(int id) {
		cages.add(String.valueOf(id));
	}

	public boolean hasCage(String id) {
		return cages.contains(id);
	}
}
