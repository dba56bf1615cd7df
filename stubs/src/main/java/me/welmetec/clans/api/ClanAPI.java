/* Stand-in for the maker's clans plug-in TClans (me.welmetec.clans.api.ClanAPI): finds a
   player's clan among the clans kept in memory. */
package me.welmetec.clans.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;

public final class ClanAPI {

	private static final Map<String, Clan> clans = new ConcurrentHashMap<>();

	private ClanAPI() {}

	/** The player's clan, or null when he has none. */
	public static Clan getClanByPlayer(Player player) {
		for (Clan clan : clans.values())
			if (clan.getMembers().contains(player.getUniqueId()))
				return clan;
		return null;
	}

	/** Founds a clan with these members (what the clan command does). */
	public static Clan createClan(String name, Player... members) {
		Clan clan = new Clan(name);
		for (Player member : members)
			clan.getMembers().add(member.getUniqueId());
		clans.put(name.toLowerCase(), clan);
		return clan;
	}
}
