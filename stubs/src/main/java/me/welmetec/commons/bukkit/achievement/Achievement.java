/* Stand-in for the maker's commons plug-in TCommons (me.welmetec.commons.bukkit.achievement.Achievement):
   achievements reached by a stats slot. They are read from the TCommons config.yml (plugins/TCommons), section
   `achievements.<key>`: name, stats (a StatsType name, default SKYWARS), slot, goal, coins. */
package me.welmetec.commons.bukkit.achievement;

import java.util.ArrayList;
import java.util.List;

import me.welmetec.commons.Commons;
import me.welmetec.commons.bukkit.player.BukkitAccount;
import me.welmetec.commons.bukkit.player.stats.StatsType;

import org.bukkit.ChatColor;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public final class Achievement {

	private static List<Achievement> all;

	private final String key, name;
	private final StatsType type;
	private final int slot, goal, coins;

	private Achievement(String key, ConfigurationSection section) {
		this.key = key;
		this.name = ChatColor.translateAlternateColorCodes('&', section.getString("name", key));
		this.type = StatsType.valueOf(section.getString("stats", "SKYWARS").toUpperCase());
		this.slot = section.getInt("slot", 0);
		this.goal = section.getInt("goal", 1);
		this.coins = section.getInt("coins", 0);
	}

	/** The configured achievements, read once. */
	public static List<Achievement> getAll() {
		if (all == null) {
			all = new ArrayList<>();
			ConfigurationSection section = YamlConfiguration.loadConfiguration(Commons.getDataFile("config.yml")).getConfigurationSection("achievements");
			if (section != null)
				for (String key : section.getKeys(false))
					all.add(new Achievement(key, section.getConfigurationSection(key)));
		}
		return all;
	}

	/**
	 * Completes every achievement of this slot whose goal the account's value has reached and that
	 * it has not completed yet: pays its coins and tells the player.
	 */
	public static void check(BukkitAccount account, StatsType type, int slot) {
		int value = account.getPlayerStatistics(type).getInt(slot);
		for (Achievement achievement : getAll()) {
			if (achievement.type != type || achievement.slot != slot || value < achievement.goal || !account.getAchievements().add(achievement.key))
				continue;
			if (achievement.coins != 0)
				account.addCoins(type, achievement.coins);
			Player player = account.getPlayer();
			if (player != null)
				player.sendMessage("§aConquista desbloqueada: §f" + achievement.name + (achievement.coins != 0 ? " §6(+" + achievement.coins + " coins)" : ""));
		}
	}
}
