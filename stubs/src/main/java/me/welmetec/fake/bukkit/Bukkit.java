/* Stand-in for the maker's fake-name plug-in TFake (me.welmetec.fake.bukkit.Bukkit): each
   player's fake name, in memory, until he leaves. */
package me.welmetec.fake.bukkit;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;

public final class Bukkit {

	private static final Map<UUID, String> fakeNames = new ConcurrentHashMap<>();

	private Bukkit() {}

	public static boolean isFake(Player player) {
		return fakeNames.containsKey(player.getUniqueId());
	}

	/** The fake name, or null when the player has none. */
	public static String getFake(Player player) {
		return fakeNames.get(player.getUniqueId());
	}

	/** Gives the player a fake name (what /fake does); null takes it away. */
	public static void setFake(Player player, String name) {
		if (name == null)
			fakeNames.remove(player.getUniqueId());
		else
			fakeNames.put(player.getUniqueId(), name);
	}

	static void forget(UUID uuid) {
		fakeNames.remove(uuid);
	}
}
