/*
 * Loads solo and team abilities from two config files into two name-keyed maps, each ability
 * holding a price, an optional permission, four menu icons and the items it grants. Lookups go by
 * name, by the "can" icon or by a 1-based id set in load order, and ownership is checked and
 * recorded through the account's ability storage under the team flag and that id. A
 * case-insensitive "default" name resolves to a shared placeholder that neither map holds.
 */
package me.welmetec.skywars;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public final class Ability extends AccountCheck {
	
	private boolean team;
	
	private String name;
	private String permission;
	
	private int id;
	private int skillId;
	
	private int price;
	
	private ItemStack icon, iconCannot, iconBuy, iconCan;
	private List<ItemStack> items;
	
	/**
	 * Placeholder used only for DEFAULT: team stays false, id is 0, skillId is -1, there are no
	 * items, and all four icon fields point to the same wooden sword stack.
	 */
	private Ability(String name){
		this.name = name;
		this.permission = "";
		this.price = 0;
		this.id = 0;
		this.skillId = -1;
		
		this.iconBuy = this.iconCan = this.icon = this.iconCannot = new ItemStack(Material.WOOD_SWORD);
		
		this.items = new ArrayList<ItemStack>(0);
	}
	
	private Ability(boolean team, int skillId, int price, String name, String permission, ItemStack iconcan, ItemStack iconcannot, ItemStack icon, ItemStack icon_buy, List<ItemStack> items){
		this.team = team;
		this.skillId = skillId;
		
		this.price = price;
		
		this.name = name;
		this.permission = permission;
		
		this.iconCan = iconcan;
		this.iconCannot = iconcannot;
		this.icon = icon;
		this.iconBuy = icon_buy;
		
		this.items = items;
		// The size is read before the caller puts this ability in its map, so the first solo
		// ability gets id 1 and the second gets 2; solo and team ids are counted separately.
		this.id = team ? teamAbilities.size() + 1 : soloAbilities.size() + 1;
	}
	
	@Override
	public final boolean check(Account account){
		// An ability the account already owns returns false and leaves the account unchanged;
		// otherwise it is recorded and true is returned.
		if(isOwnedBy(account)) return false;
		
		account.getAbilityProgress().addAbility(team, id);
		return true;
	}
	
	public final void giveItems(Player player){
		// Inventory.addItem returns the stacks that did not fit and they are ignored here, so a
		// full inventory receives only what fits.
		player.getInventory().addItem(items.toArray(new ItemStack[items.size()]));
		player.updateInventory();
	}
	
	public final int getId() {
		return id;
	}
	
	public final int getPrice(){
		return price;
	}
	
	public final int getSkillId() {
		return skillId;
	}
	
	public final boolean isTeam() {
		return team;
	}
	
	public final String getName(){
		return name;
	}
	
	public final boolean hasItem(ItemStack item){
		return items.contains(item);
	}
	
	public final boolean isOwnedBy(Account account){
		// A null account owns nothing; the id is passed to the storage lookup as text.
		if(account != null)
		if(account.getAbilityProgress().hasAbility(team, String.valueOf(id)))
		return true;
		
		return false;
	}
	
	public final ItemStack getIcon(){
		return icon;
	}
	
	public final ItemStack getIconCan(){
		return iconCan;
	}
	
	public final ItemStack getIconCannot(){
		return iconCannot;
	}
	
	public final ItemStack getIconBuy() {
		return iconBuy;
	}
	
	public final boolean hasPermission(Account account){
		// An empty permission lets everyone use the ability; otherwise the online player must hold
		// it.
		if(!permission.isEmpty())
		if(!account.getPlayer().hasPermission(permission))
		return false;
		
		return true;
	}
	
	@Override
	public final String toString(){
		return name;
	}
	
	private static Map<String, Ability> soloAbilities = new LinkedHashMap<String, Ability>();
	private static Map<String, Ability> teamAbilities = new LinkedHashMap<String, Ability>();
	
	private static final Ability DEFAULT = new Ability("Default");
	
	/**
	 * Both files share one layout: each key under "abilities" gives name (default "???"), skillId
	 * (-1), price (0), permission (empty), four serialized icons and a list of serialized items.
	 * Abilities are keyed by name, not by the config key, so two keys with the same name leave
	 * only the later one in the map.
	 */
	public static void load(){		
		ConfigFile config = ConfigFile.getConfig("abilitysolo", "plugins/TSkyWars/abilities");
		ConfigurationSection toplevel = config.getSection("abilities");
		
		for (String id : toplevel.getKeys(false)){
			String name = toplevel.getString(id + ".name", "???");
			int skillId = toplevel.getInt(id + ".skillId", -1);
			int price = toplevel.getInt(id + ".price", 0);
			String permission = toplevel.getString(id + ".permission", "");
			ItemStack icon = ItemSerializer.deserialize(toplevel.getString(id + ".icon"));
			ItemStack iconcan = ItemSerializer.deserialize(toplevel.getString(id + ".icon_can"));
			ItemStack iconcannot = ItemSerializer.deserialize(toplevel.getString(id + ".icon_cannot"));
			ItemStack iconbuy = ItemSerializer.deserialize(toplevel.getString(id + ".icon_buy"));
			
			List<String> items_ = toplevel.getStringList(id + ".items");
			List<ItemStack> items = new ArrayList<ItemStack>(items_.size());
			
			for (String cat : items_)
				items.add(ItemSerializer.deserialize(cat));
			
			soloAbilities.put(name, new Ability(false, skillId, price, name, permission, iconcan, iconcannot, icon, iconbuy, items));
		}
		
		config = ConfigFile.getConfig("abilityteam", "plugins/TSkyWars/abilities");
		toplevel = config.getSection("abilities");
		
		for (String id : toplevel.getKeys(false)){
			String name = toplevel.getString(id + ".name", "???");
			int skillId = toplevel.getInt(id + ".skillId", -1);
			int price = toplevel.getInt(id + ".price", 0);
			String permission = toplevel.getString(id + ".permission", "");
			ItemStack icon = ItemSerializer.deserialize(toplevel.getString(id + ".icon"));
			ItemStack iconcan = ItemSerializer.deserialize(toplevel.getString(id + ".icon_can"));
			ItemStack iconcannot = ItemSerializer.deserialize(toplevel.getString(id + ".icon_cannot"));
			ItemStack iconbuy = ItemSerializer.deserialize(toplevel.getString(id + ".icon_buy"));
			
			List<String> items_ = toplevel.getStringList(id + ".items");
			List<ItemStack> items = new ArrayList<ItemStack>(items_.size());
			
			for (String cat : items_)
				items.add(ItemSerializer.deserialize(cat));
			
			teamAbilities.put(name, new Ability(true, skillId, price, name, permission, iconcan, iconcannot, icon, iconbuy, items));			
		}
	}
	
	private static Ability findById(boolean team, int id){
		Collection<Ability> col = team ? teamAbilities.values() : soloAbilities.values();
		
		for (Ability ab : col){
			if(ab.id == id)
			return ab;
		}
		
		return null;
	}
	
	public static Ability findByName(boolean team, String name){
		// The name must not be null; "default" in any case gives the placeholder for either mode,
		// other names must match exactly, and unknown ones give null.
		if(name.equalsIgnoreCase("default")){
			return DEFAULT;
		}
		
		return team ? teamAbilities.get(name) : soloAbilities.get(name);
	}
	
	public static Ability findByIcon(boolean team, ItemStack icon){
		Collection<Ability> col = team ? teamAbilities.values() : soloAbilities.values();
		
		for (Ability ab : col){
			// Only the "can" icon is compared, so any other icon variant yields null.
			if(ab.iconCan.equals(icon))
			return ab;
		}
		
		return null;
	}
	
	public static Collection<Ability> getAll(boolean team){
		// Returns a copy, so a later load does not change a list already handed out.
		return team ? ImmutableList.copyOf(teamAbilities.values()) : ImmutableList.copyOf(soloAbilities.values());
	}

}
