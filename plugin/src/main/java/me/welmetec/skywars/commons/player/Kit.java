/*
 * Defines solo and team kits, each with leveled item sets, loaded from the kitssolo and kitsteam
 * configs into two static name-keyed maps. Ownership and current level come from the account's kit
 * storage, keyed by team flag and the kit's id as a string. The menu icon is rebuilt on each call
 * from a template string with {current}, {max} and {items} filled in. apply gives the items of the
 * owned level, and a name-only "Default" kit sits outside both maps.
 */
package me.welmetec.skywars.commons.player;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.welmetec.commons.bukkit.items.CommonItem;
import me.welmetec.skywars.NmsFacade;
import me.welmetec.commons.bukkit.player.BukkitAccount;
import me.welmetec.skywars.ItemSerializer;
import me.welmetec.skywars.ConfigFile;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Kit extends CommonItem {

	private String name;
	private boolean team;
	private String permission;
	private int id;
	/**
	 * A serialized item template with placeholders, not a ready ItemStack.
	 */
	private String icon;
	private ItemStack iconAvailable, iconUnavailable, iconBuy;
	/**
	 * Level numbers start at 1 and follow config key order; level 0 means not owned.
	 */
	private Map<Integer, KitLevel> levels;

	/**
	 * The default kit has no levels, and its team flag stays false, so it counts as solo.
	 */
	private Kit(String name) {
		this.name = name;
		this.permission = "";
		this.id = 0;
		this.icon = "";
		this.iconBuy = new ItemStack(Material.WOOD_SWORD);
		this.levels = new HashMap<>(0);
	}

	private Kit(boolean team, String name, String permission, ItemStack iconcan, ItemStack iconcannot, String icon, ItemStack buy, Map<Integer, KitLevel> levels) {
		this.team = team;
		this.name = name;
		this.permission = permission;
		this.iconAvailable = iconcan;
		this.iconUnavailable = iconcannot;
		this.icon = icon;
		this.iconBuy = buy;
		this.levels = levels;
		// Ids count separately for solo and team kits, so a solo and a team kit can both have id
		// 1.
		this.id = team ? (teamKits.size() + 1) : (soloKits.size() + 1);
	}

	public int getId() {
		return id;
	}

	public final boolean isTeam() {
		return team;
	}

	public String getName() {
		return name;
	}

	public final boolean isOwnedBy(Account a) {
		return (a != null && a.getKitStorage().hasKit(team, String.valueOf(id)));
	}

	/**
	 * Example: a kit with 3 levels, owned at level 2, gets {current}=2, {max}=3 and {items}=level
	 * 2's description. A kit that is not owned gets 0, 3 and "???".
	 */
	public final ItemStack getIconFor(Account a) {
		if (a != null && isOwnedBy(a)) {
			final int level = a.getKitStorage().getLevel(team, String.valueOf(id));
			return ItemSerializer.deserialize(icon.replace("{current}", String.valueOf(level)).replace("{max}", String.valueOf(levels.size()))
					.replace("{items}", getLevel(level) == null ? "???" : getLevel(level).getDesc()));
		}
		return ItemSerializer.deserialize(icon.replace("{current}", "0").replace("{max}", String.valueOf(levels.size())).replace("{items}", "???"));
	}

	public final ItemStack getIconAvailable() {
		return iconAvailable;
	}

	public final ItemStack getIconUnavailable() {
		return iconUnavailable;
	}

	public final ItemStack getIconBuy() {
		return iconBuy;
	}

	public final KitLevel getLevel(int i) {
		return levels.get(i);
	}

	private List<ItemStack> getLevelItems(int i) {
		// A level that does not exist, such as one above the configured count, yields an empty
		// list.
		if (getLevel(i) == null) return new ArrayList<>();
		return getLevel(i).getItems();
	}

	public final Map<Integer, KitLevel> asMap() {
		return levels;
	}

	/**
	 * An empty permission string opens the kit to everyone; otherwise the online player's Bukkit
	 * permission decides.
	 */
	public final boolean hasPermission(Account a) {
		return (permission.isEmpty() || a.getPlayer().hasPermission(permission));
	}

	public final void apply(Account account) {
		Player player = account.getPlayer();
		if (player == null) return;
		// Nothing is added at level 0, which stands for not owned.
		int level = account.getKitStorage().getLevel(team, String.valueOf(id));
		if (level > 0) {
			getLevelItems(level).forEach(item -> player.getInventory().addItem(item));
		}
	}

	@Override
	public String toString() {
		return name;
	}

	/*
	 * KIT LOADER
	 */

	private static Map<String, Kit> soloKits = new LinkedHashMap<String, Kit>();
	private static Map<String, Kit> teamKits = new LinkedHashMap<String, Kit>();
	private static final Kit defaultKit = new Kit("Default");

	/**
	 * Solo and team files are parsed the same way, and each kit's id comes from the size of its
	 * map at the moment it is built.
	 */
	public static void loadKits() {
		ConfigFile cfg = ConfigFile.getConfig("kitssolo", "plugins/TSkyWars/kits");
		ConfigurationSection kits = cfg.getSection("kits");
		for (String s : kits.getKeys(false)) {

			String name = kits.getString(s + ".name");
			String permission = kits.getString(s + ".permission");
			String icon = kits.getString(s + ".icon");
			ItemStack icon_can = ItemSerializer.deserialize(kits.getString(s + ".icon_can"));
			ItemStack icon_cannot = ItemSerializer.deserialize(kits.getString(s + ".icon_cannot"));
			ItemStack icon_buy = ItemSerializer.deserialize(kits.getString(s + ".icon_buy"));
			ConfigurationSection levelsCS = kits.getConfigurationSection(s + ".levels");
			Map<Integer, KitLevel> levels = new HashMap<>(levelsCS.getKeys(false).size());
			// Levels are numbered by position, not by key name. Example: keys "a", "b", "c" become
			// levels 1, 2 and 3.
			int i = 1;

			for (String key : levelsCS.getKeys(false)) {
				List<ItemStack> items = new ArrayList<>(levelsCS.getStringList(key + ".items").size());
				for (String string : levelsCS.getStringList(key + ".items")) {
					items.add(ItemSerializer.deserialize(string));
				}
				// A missing cash entry defaults to 0.
				levels.put(i++, new KitLevel(levelsCS.getInt(key + ".price"), levelsCS.contains(key + ".cash") ? levelsCS.getInt(key + ".cash") : 0,
						levelsCS.getString(key + ".name"), levelsCS.getString(key + ".desc"), levelsCS.getString(key + ".desc_buy"), items));
			}

			soloKits.put(name, new Kit(false, name, permission, icon_can, icon_cannot, icon, icon_buy, levels));
		}

		cfg = ConfigFile.getConfig("kitsteam", "plugins/TSkyWars/kits");
		kits = cfg.getSection("kits");
		for (String s : kits.getKeys(false)) {

			String name = kits.getString(s + ".name");
			String permission = kits.getString(s + ".permission");
			String icon = kits.getString(s + ".icon");
			ItemStack icon_can = ItemSerializer.deserialize(kits.getString(s + ".icon_can"));
			ItemStack icon_cannot = ItemSerializer.deserialize(kits.getString(s + ".icon_cannot"));
			ItemStack icon_buy = ItemSerializer.deserialize(kits.getString(s + ".icon_buy"));

			ConfigurationSection levelsCS = kits.getConfigurationSection(s + ".levels");
			Map<Integer, KitLevel> levels = new HashMap<>(levelsCS.getKeys(false).size());
			int i = 1;
			for (String key : levelsCS.getKeys(false)) {
				List<ItemStack> items = new ArrayList<>(levelsCS.getStringList(key + ".items").size());
				for (String string : levelsCS.getStringList(key + ".items")) {
					items.add(ItemSerializer.deserialize(string));
				}
				levels.put(i++, new KitLevel(levelsCS.getInt(key + ".price"), levelsCS.contains(key + ".cash") ? levelsCS.getInt(key + ".cash") : 0,
						levelsCS.getString(key + ".name"), levelsCS.getString(key + ".desc"), levelsCS.getString(key + ".desc_buy"), items));
			}
			teamKits.put(name, new Kit(true, name, permission, icon_can, icon_cannot, icon, icon_buy, levels));
		}
	}

	private static Kit getKitById(boolean team, int i) {
		for (Kit kit : (team ? teamKits : soloKits).values()) {
			if (kit.getId() == i) return kit;
		}
		return null;
	}

	public static Kit getKitByName(boolean team, String name) {
		// Only "default" ignores case; other names must match the display name exactly.
		if (name.equalsIgnoreCase("default")) return defaultKit;
		return team ? teamKits.get(name) : soloKits.get(name);
	}

	public static Kit getKitByIcon(boolean team, ItemStack item) {
		for (Kit kit : (team ? teamKits : soloKits).values()) {
			if (kit.iconAvailable.equals(item)) return kit;
			// Also matches the glowing version of the icon, built on a clone so the stored icon
			// stays unchanged.
			if (item.equals(NmsFacade.addEnchantGlow(kit.iconAvailable.clone()))) return kit;
		}
		return null;
	}

	/**
	 * Returns a snapshot copy of the chosen map's values, in load order.
	 */
	public static Collection<Kit> getKits(boolean team) {
		return team ? ImmutableList.copyOf(teamKits.values()) : ImmutableList.copyOf(soloKits.values());
	}

	@Override
	public String getMode() {
		return team ? "TEAM" : "SOLO";
	}

	@Override
	public String getType() {
		return "Kit";
	}

	@Override
	public boolean give(BukkitAccount ba) {
		return false;
	}
}
