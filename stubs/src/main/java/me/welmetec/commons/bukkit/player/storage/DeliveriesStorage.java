/* Stand-in for the maker's commons plug-in TCommons (an account's deliveries,
   BukkitAccount.getDeliveries()): the deliveries menu with each delivery's cooldown (in memory).
   Deliveries are read from the TCommons config.yml (plugins/TCommons), section `deliveries.<id>`: slot, icon
   (material name), name, cooldown (seconds), coins (SKYWARS coins given). */
package me.welmetec.commons.bukkit.player.storage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import me.welmetec.commons.Commons;
import me.welmetec.commons.bukkit.player.BukkitAccount;
import me.welmetec.commons.bukkit.player.stats.StatsType;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class DeliveriesStorage {

	public static final String MENU_TITLE = "Entregas";

	/** A delivery as configured. */
	public static final class Delivery {
		final String id, name;
		final int slot, coins;
		final Material icon;
		final long cooldown;

		Delivery(String id, ConfigurationSection section) {
			this.id = id;
			this.name = ChatColor.translateAlternateColorCodes('&', section.getString("name", id));
			this.slot = section.getInt("slot", 0);
			this.coins = section.getInt("coins", 0);
			Material material = Material.matchMaterial(section.getString("icon", "CHEST"));
			this.icon = material == null ? Material.CHEST : material;
			this.cooldown = section.getInt("cooldown", 86400) * 1000L;
		}
	}

	private static Map<String, Delivery> deliveries;

	/** The configured deliveries, read once. */
	public static Map<String, Delivery> getAll() {
		if (deliveries == null) {
			deliveries = new LinkedHashMap<>();
			ConfigurationSection section = YamlConfiguration.loadConfiguration(Commons.getDataFile("config.yml")).getConfigurationSection("deliveries");
			if (section != null)
				for (String id : section.getKeys(false))
					deliveries.put(id, new Delivery(id, section.getConfigurationSection(id)));
		}
		return deliveries;
	}

	private final BukkitAccount account;
	private final Map<String, Long> readyAt = new HashMap<>();
	private final Inventory inventory;

	public DeliveriesStorage(BukkitAccount account) {
		this.account = account;
		this.inventory = Bukkit.createInventory(null, 27, MENU_TITLE);
	}

	public Inventory getInventory() {
		return inventory;
	}

	/** Redraws the menu, but only while the player is looking at it. */
	public void update(Player player) {
		update(player, true);
	}

	/** Redraws the menu; with onlyIfViewing, only while the player is looking at it. */
	public void update(Player player, boolean onlyIfViewing) {
		if (player == null || (onlyIfViewing && !inventory.getViewers().contains(player)))
			return;
		long now = System.currentTimeMillis();
		for (Delivery delivery : getAll().values()) {
			ItemStack item = new ItemStack(delivery.icon, 1);
			ItemMeta meta = item.getItemMeta();
			meta.setDisplayName(delivery.name);
			long left = readyAt.containsKey(delivery.id) ? readyAt.get(delivery.id) - now : 0L;
			meta.setLore(new ArrayList<>(Arrays.asList("§7Recompensa: §6" + delivery.coins + " coins",
					left > 0 ? "§cDisponível em " + ((left + 999) / 1000) + "s" : "§aClique para coletar!")));
			item.setItemMeta(meta);
			inventory.setItem(delivery.slot, item);
		}
	}

	public void open(Player player) {
		update(player, false);
		player.openInventory(inventory);
	}

	/** Collects the delivery in that slot if it is ready; returns whether it was collected. */
	public boolean claim(Player player, int slot) {
		long now = System.currentTimeMillis();
		for (Delivery delivery : getAll().values()) {
			if (delivery.slot != slot)
				continue;
			Long ready = readyAt.get(delivery.id);
			if (ready != null && ready > now) {
				player.sendMessage("§cEsta entrega ainda não está disponível.");
				return false;
			}
			readyAt.put(delivery.id, now + delivery.cooldown);
			account.addCoins(StatsType.SKYWARS, delivery.coins);
			player.sendMessage("§aVocê coletou " + delivery.name + "§a: §6+" + delivery.coins + " coins§a.");
			update(player, false);
			return true;
		}
		return false;
	}
}
