package me.welmetec.skywars;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * A reward collected from the delivery menu, again each time its period has passed. Ids run
 * 0..n-1, because each player's deadlines are stored by position (DeliveryMenu).
 */
public final class Delivery {

	private static Map<Integer, Delivery> deliveries = new TreeMap<>();

	private int id;
	private int slot;
	private int days;
	private String permission;
	/**
	 * The item spec without its material: " : amount : display=... : lore=...".
	 */
	private String icon;
	private List<RewardGiver> rewards;
	private List<String> commands;

	public Delivery(int id, int slot, int days, String permission, String icon, List<RewardGiver> rewards, List<String> commands) {
		this.id = id;
		this.slot = slot;
		this.days = days;
		this.permission = permission;
		this.icon = icon;
		this.rewards = rewards;
		this.commands = commands;
		deliveries.put(id, this);
	}

	public final int getId() {
		return id;
	}

	public final int getSlot() {
		return slot;
	}

	/**
	 * The next deadline, in epoch milliseconds, for a delivery collected now.
	 */
	public final long getResetTime() {
		return TimeUtils.timeAfterDays(days);
	}

	/**
	 * A delivery without a permission is open to everyone.
	 */
	public final boolean hasAccess(Player player) {
		return permission.isEmpty() || player.hasPermission(permission);
	}

	public final List<RewardGiver> getRewards() {
		return rewards;
	}

	public final List<String> getCommands() {
		return commands;
	}

	/**
	 * The icon's item spec: the unlocked material when it can be collected now, the locked one
	 * otherwise.
	 */
	public final String getIconText(boolean available, boolean hasAccess) {
		return (available && hasAccess ? Language.delivery$icon_unlocked : Language.delivery$icon_locked) + icon;
	}

	public final ItemStack toItemStack(boolean available, boolean hasAccess) {
		return ItemSerializer.deserialize(getIconText(available, hasAccess));
	}

	/**
	 * Reads deliveries.yml, section deliveries.<key>: slot, days, permission, icon, rewards ("coins, <n>" or
	 * "fragments, <n>"), commands. Ids follow the order of the file from 0.
	 */
	public static void load() {
		ConfigurationSection section = ConfigFile.getConfig("deliveries").getSection("deliveries");
		int id = 0;
		for (String key : section.getKeys(false)) {
			List<RewardGiver> rewards = new ArrayList<>();
			for (String reward : section.getStringList(key + ".rewards")) {
				int amount = Integer.parseInt(reward.split(", ")[1]);
				rewards.add(reward.startsWith("coins") ? account -> account.addCoins(amount) : account -> account.addFragments(amount));
			}
			new Delivery(id++, section.getInt(key + ".slot"), section.getInt(key + ".days"), section.getString(key + ".permission", ""),
					section.getString(key + ".icon"), rewards, section.getStringList(key + ".commands"));
		}
	}

	/**
	 * In id order.
	 */
	public static Iterable<Map.Entry<Integer, Delivery>> entries() {
		return deliveries.entrySet();
	}

	/**
	 * Null when no delivery sits in that slot.
	 */
	public static Delivery getBySlot(int slot) {
		for (Delivery delivery : deliveries.values())
			if (delivery.slot == slot)
				return delivery;
		return null;
	}
}
