/* Stand-in for the maker's cash plug-in TCash (me.welmetec.cash.Cash, also its main class):
   each player's cash balance, in memory; purchases lower it. */
package me.welmetec.cash;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Cash extends JavaPlugin {

	private static final Map<UUID, Long> balances = new ConcurrentHashMap<>();

	public static long getCash(Player player) {
		Long cash = balances.get(player.getUniqueId());
		return cash == null ? 0L : cash;
	}

	public static void removeCash(Player player, long amount) {
		balances.put(player.getUniqueId(), getCash(player) - amount);
	}

	/** Credits cash (what a purchase in the network store does). */
	public static void addCash(Player player, long amount) {
		balances.put(player.getUniqueId(), getCash(player) + amount);
	}
}
