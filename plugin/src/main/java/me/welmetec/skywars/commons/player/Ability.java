/*
 * Holds one purchasable ability, plus static registries of all solo and team abilities. loadAll
 * reads both config files and fills two name-keyed maps in file order. Each ability gets an id one
 * greater than its map's size at creation, so the first solo and the first team ability both get
 * id 1. Lookups search those maps by name, id or icon, ownership is checked against the account's
 * ability storage by that id, and apply hands the ability's items to a player. A shared Default
 * ability with id 0, no items and no permission is returned for the name "default".
 */
package me.welmetec.skywars.commons.player;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.welmetec.commons.bukkit.items.CommonItem;
import me.welmetec.skywars.NmsFacade;
import me.welmetec.commons.bukkit.player.BukkitAccount;
import me.welmetec.skywars.ConfigFile;
import me.welmetec.skywars.ItemSerializer;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Ability extends CommonItem {
	
	private String name;
	private boolean team;
	private String permission;
	private int skillId;
	private int id;
	private int price;
	private int cash;
	private ItemStack icon, iconCan, iconCannot, iconBuy;
	private List<ItemStack> items;
	
	/**
	 * Used only for the shared default. Every icon is the same wooden sword stack, the item list
	 * is empty, and the empty permission lets canUse pass for any account.
	 */
	private Ability(String name) {
		this.name = name;
		this.permission = "";
		this.cash = 0;
		this.price = 0;
		this.id = 0;
		this.skillId = -1;
		ItemStack defaultIcon = new ItemStack(Material.WOOD_SWORD);
		iconBuy = defaultIcon;
		iconCannot = defaultIcon;
		iconCan = defaultIcon;
		icon = defaultIcon;
		items = new ArrayList<>(0);
	}

	private Ability(boolean team, int skillId, int price, int cash, String name, String permission, ItemStack iconcan, ItemStack iconcannot, ItemStack icon, ItemStack icon_buy, List<ItemStack> items) {
		this.team = team;
		this.skillId = skillId;
		this.price = price;
		this.cash = cash;
		this.name = name;
		this.permission = permission;
		this.iconCan = iconcan;
		this.iconCannot = iconcannot;
		this.icon = icon;
		this.iconBuy = icon_buy;
		this.items = items;
		// The id depends on the registry size when the constructor runs, which is before loadAll
		// puts the object in. For example, the third solo ability loaded sees size 2 and gets id
		// 3.
		this.id = team ? teamAbilities.size() + 1 : soloAbilities.size() + 1;
	}
	
	public final void apply(Player player) {
		// Adds all items in one call. Anything that doesn't fit in the inventory is not given,
		// because the leftover map that addItem returns is ignored.
		player.getInventory().addItem(items.toArray(new ItemStack[items.size()]));
		player.updateInventory();
	}
	
	public int getId() {
		return id;
	}
	
	public final int getPrice() { return price; }
	
	public final int getCash() { return cash; }
	
	public final int getSkillId() {
		return skillId;
	}
	
	public final boolean isTeam() { return team; }
	
	public String getName() { return name; }
	
	/**
	 * An item matches when any stored stack has the same material and the two stacks either both
	 * lack a display name or carry equal ones. Amount, lore and enchantments are not compared, so
	 * a stored named sword doesn't match a plain sword.
	 */
	public final boolean matchesItem(ItemStack item) {
		for (ItemStack stack : items) {
			if (stack.getType() != item.getType()) {
				continue;
			}
			ItemMeta meta = stack.getItemMeta();
			ItemMeta me = item.getItemMeta();
			if ((meta.hasDisplayName() && !me.hasDisplayName()) || (me.hasDisplayName() && !meta.hasDisplayName()) ||
					(meta.hasDisplayName() && !meta.getDisplayName().equals(me.getDisplayName()))) {
				continue;
			}
			return true;
		}
		return false;
	}
	
	public final boolean isOwnedBy(Account account) {
		// Ownership is stored per mode under the id as a string; for example, team ability 2 is
		// checked as key "2" in the team storage.
		return account != null && account.getAbilityStorage().hasAbility(team, String.valueOf(id));
	}
	
	public final ItemStack getIcon() { return icon; }
	
	public final ItemStack getIconCan() { return iconCan; }
	
	public final ItemStack getIconCannot() { return iconCannot; }
	
	public final ItemStack getIconBuy() { return iconBuy; }

	public final boolean canUse(Account account) {
		// An empty permission means no restriction.
		return permission.isEmpty() || account.getPlayer().hasPermission(permission);
	}
	
	@Override
	public String toString() {
		return name;
	}
	
	/**
	 * Keyed by the display name from config, not the config section key. LinkedHashMap keeps load
	 * order, which also sets the order of getAll results.
	 */
	private static Map<String, Ability> soloAbilities = new LinkedHashMap<>();
	private static Map<String, Ability> teamAbilities = new LinkedHashMap<>();
	private static final Ability defaultAbility = new Ability("Default");
	
	public static void loadAll() {
		ConfigFile file = ConfigFile.getConfig("abilitysolo", "plugins/TSkyWars/abilities");
		ConfigurationSection sect;
		for (String str : (sect = file.getSection("abilities")).getKeys(false)) {
			// Missing fields fall back to defaults. An entry with no name is stored under "???",
			// and any later unnamed entry replaces it in the map.
			String name = sect.getString(str + ".name", "???");
			int skillId = sect.getInt(str + ".skillId", -1);
			int price = sect.getInt(str + ".price", 0);
			int cash = sect.getInt(str + ".cash", 0);
			String permission = sect.getString(str + ".permission", "");
			ItemStack icon = ItemSerializer.deserialize(sect.getString(str + ".icon"));
			ItemStack iconCan = ItemSerializer.deserialize(sect.getString(str + ".icon_can"));
			ItemStack iconCannot = ItemSerializer.deserialize(sect.getString(str + ".icon_cannot"));
			ItemStack iconBuy = ItemSerializer.deserialize(sect.getString(str + ".icon_buy"));
			List<String> itemsRaw = sect.getStringList(str + ".items");
			List<ItemStack> items = new ArrayList<>(itemsRaw.size());
			for (String s : itemsRaw) {
				items.add(ItemSerializer.deserialize(s));
			}
			soloAbilities.put(name, new Ability(false, skillId, price, cash, name, permission, iconCan, iconCannot, icon, iconBuy, items));
		}
		
		// The team file is read with the same field layout; only the target map and the team flag
		// differ.
		file = ConfigFile.getConfig("abilityteam", "plugins/TSkyWars/abilities");
		for (String str : (sect = file.getSection("abilities")).getKeys(false)) {
			String name = sect.getString(str + ".name", "???");
			int skillId = sect.getInt(str + ".skillId", -1);
			int price = sect.getInt(str + ".price", 0);
			int cash = sect.getInt(str + ".cash", 0);
			String permission = sect.getString(str + ".permission", "");
			ItemStack icon = ItemSerializer.deserialize(sect.getString(str + ".icon"));
			ItemStack iconCan = ItemSerializer.deserialize(sect.getString(str + ".icon_can"));
			ItemStack iconCannot = ItemSerializer.deserialize(sect.getString(str + ".icon_cannot"));
			ItemStack iconBuy = ItemSerializer.deserialize(sect.getString(str + ".icon_buy"));
			List<String> itemsRaw = sect.getStringList(str + ".items");
			List<ItemStack> items = new ArrayList<>(itemsRaw.size());
			for (String s : itemsRaw) {
				items.add(ItemSerializer.deserialize(s));
			}
			teamAbilities.put(name, new Ability(true, skillId, price, cash, name, permission, iconCan, iconCannot, icon, iconBuy, items));
		}
	}
	
	private static Ability findById(boolean team, int id) {
		// Scans in load order and returns null when no ability in that mode has the id.
		for (Ability ab : (team ? teamAbilities.values() : soloAbilities.values())) {
			if (ab.getId() == id)
				return ab;
		}
		return null;
	}
	
	public static Ability findByName(boolean team, String name) {
		// The default check ignores case and ignores the mode. Other names need an exact-case
		// match and return null when absent.
		if (name.equalsIgnoreCase("default"))
			return defaultAbility;
		if (team) {
			return teamAbilities.get(name);
		}else {
			return soloAbilities.get(name);
		}
	}
	
	public static Ability findByIcon(boolean team, ItemStack icon) {
		for (Ability ab : (team ? teamAbilities.values() : soloAbilities.values())) {
			// Accepts either the plain can-use icon or an enchant-glow copy of it. The glow is
			// added to a clone, so the call leaves the stored icon untouched.
			if (ab.iconCan.equals(icon) || icon.equals(NmsFacade.addEnchantGlow(ab.iconCan.clone()))) {
				return ab;
			}
		}
		return null;
	}
	
	public static Collection<Ability> getAll(boolean team) {
		// Returns an immutable snapshot, so later loads don't change a list a caller already
		// holds.
		return team ? ImmutableList.copyOf(teamAbilities.values()) : ImmutableList.copyOf(soloAbilities.values());
	}

	public String getMode() {
		return team ? "TEAM" : "SOLO";
	}

	public String getType() {
		return "Ability";
	}

	@Override
	public boolean give(BukkitAccount account) {
		// Always returns false; nothing is granted through this path.
		return false;
	}

}
