/* Stand-in for the maker's clans plug-in TClans (me.welmetec.clans.api.Clan): a clan, its
   members and its clan coins, in memory. */
package me.welmetec.clans.api;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Clan {

	private final String name;
	private final Set<UUID> members = ConcurrentHashMap.newKeySet();
	private int coins;

	public Clan(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Set<UUID> getMembers() {
		return members;
	}

	public synchronized void addCoins(int amount) {
		coins += amount;
	}

	public synchronized int getCoins() {
		return coins;
	}
}
