/*
 * Loads cages from config into a name-keyed map and builds or clears a cage's blocks around a
 * spawn location. Each cage has three menu icons and five block parts (floor, three wall layers,
 * top); ids are 1-based in load order, and a glass "Default" cage outside the map is available to
 * everyone. Ownership is checked and granted through the account.
 */
package me.welmetec.skywars;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public final class Cage extends AccountCheck {
	
	private int id;
	private String name;
	
	private ItemStack icon, iconSelected, iconUnlocked;
	private ItemStack[] parts;
	
	/**
	 * Placeholder for DEFAULT: id is 0, all three icon fields share one glass stack, and each of
	 * the five parts is glass.
	 */
	private Cage(String name){
		this.name = name;
		this.icon = this.iconUnlocked = this.iconSelected = new ItemStack(Material.GLASS);
		this.parts = new ItemStack[]{new ItemStack(Material.GLASS), new ItemStack(Material.GLASS), new ItemStack(Material.GLASS),
				new ItemStack(Material.GLASS), new ItemStack(Material.GLASS)};
		this.id = 0;
	}
	
	private Cage(String name, ItemStack icon, ItemStack iconSelected, ItemStack iconUnlocked, ItemStack[] parts) {
		this.name = name;
		this.icon = icon;
		this.iconSelected = iconSelected;
		this.iconUnlocked = iconUnlocked;
		this.parts = parts;
		// Read before the caller puts this cage in the map, so the first loaded cage gets id 1.
		this.id = cages.size() + 1;
	}
	
	@Override
	public final boolean check(Account account){
		if(isAvailableTo(account)) return false;
		
		account.addCage(this);
		return true;
	}
	
	public final boolean isAvailableTo(Account account) {
		// The exact name "Default" makes that cage available to every account without any stored
		// entry.
		if(name.equals("Default") || account.hasCage(this)){
			return true;
		}
		
		return false;
	}
	
	public final int getId(){
		return id;
	}
	
	public final String getName(){
		return name;
	}
	
	public final ItemStack getIcon(){
		return icon;
	}
	
	public final ItemStack getIconSelected(){
		return iconSelected;
	}
	
	public final ItemStack getIconUnlocked(){
		return iconUnlocked;
	}
	
	public final void build(Location loc){
		// Location.add changes the location and returns it, so block moves as each step runs. With
		// loc at y 64: floor at y 64, walls one block out in x and z at y 65, 66 and 67, top at y
		// 68.
		Location block = loc.clone().add(0, 1, 0);
		
		// block at loc, three wall layers around the centre, then the block above them
		block.add(0, -1, 0).getBlock().setTypeIdAndData(parts[0].getTypeId(), (byte) parts[0].getDurability(), true);
		
		for (int i = 1; i < 4; ++i) {
            block.add(0, 1, 0);

            Location[] array;
            int length = (array = new Location[]{block.clone().add(1, 0, 0), block.clone().add(-1, 0, 0), block.clone().add(0, 0, 1), block.clone().add(0, 0, -1)}).length;

            for(int j = 0; j < length; j++){
              Location blk = array[j];

              // The part's type id and its durability as the data byte set each block, with
              // physics applied.
              blk.getBlock().setTypeIdAndData(this.parts[i].getTypeId(), (byte) this.parts[i].getDurability(), true);
            }
		}
		
		block.add(0, 1, 0).getBlock().setTypeIdAndData(parts[4].getTypeId(), (byte) parts[4].getDurability(), true);
	}
	
	/**
	 * Sets the same fourteen positions that build fills to id 0, air, so it clears any cage's
	 * footprint.
	 */
	public static void clear(Location loc){
		Location block = loc.clone().add(0, 1, 0);
		
		block.add(0, -1, 0).getBlock().setTypeIdAndData(0, (byte) 0, true);
		
		for (int i = 1; i < 4; ++i){
			block.add(0, 1, 0);
			
			Location[] array;
			int length = (array = new Location[]{block.clone().add(1, 0, 0), block.clone().add(-1, 0, 0), block.clone().add(0, 0, 1), block.clone().add(0, 0, -1)}).length;
			
			for (int j = 0; j < length; j++){
				Location blk = array[j];
				
				blk.getBlock().setTypeIdAndData(0, (byte) 0, true);
			}
		}
		
		block.add(0, 1, 0).getBlock().setTypeIdAndData(0, (byte) 0, true);
	}
	
	@Override
	public final String toString(){
		return name;
	}
	
	private static Map<String, Cage> cages = new LinkedHashMap<String, Cage>();
	
	private static final Cage DEFAULT = new Cage("Default");
	
	public static void load(){
		ConfigFile cfg = ConfigFile.getConfig("cages");
		
		for(String key : cfg.getSection("cages").getKeys(false)){
			String name = cfg.getString("cages." + key + ".name");
			ItemStack icon = ItemSerializer.deserialize(cfg.getString("cages." + key + ".icon"));
			ItemStack icon_selected = ItemSerializer.deserialize(cfg.getString("cages." + key + ".icon_selected"));
			ItemStack icon_unlocked = ItemSerializer.deserialize(cfg.getString("cages." + key + ".icon_unlocked"));
			List<ItemStack> parts = new ArrayList<ItemStack>(5);
			
			// These keys fill parts in the order build reads them: index 0 is the floor, 1 to 3
			// are the wall layers from the bottom up, and 4 is the top.
			for(String cat : new String[]{"floor", "mid-bot", "middle", "mid-top", "top"}){
				parts.add(ItemSerializer.deserialize(cfg.getString("cages." + key + "." + cat)));
			}
			
			cages.put(name, new Cage(name, icon, icon_selected, icon_unlocked, parts.toArray(new ItemStack[5])));
		}
	}
	
	private static Cage findById(int id){
		for(Cage cage : cages.values()){
			if(cage.id == id)
			return cage;
		}
		
		return null;
	}
	
	public static Cage findByName(String name){
		// The name must not be null; "default" in any case gives the placeholder, other names must
		// match exactly, and unknown ones give null.
		if(name.equalsIgnoreCase("default")){
			return DEFAULT;
		}
		
		return cages.get(name);
	}
	
	public static Cage findByIcon(ItemStack icon){
		for(Cage cage : cages.values()){
			// Only the unlocked icon is compared, so any other icon variant yields null.
			if(cage.iconUnlocked.equals(icon))
			return cage;
		}
		
		return null;
	}
	
	public static Collection<Cage> getAll(){
		return ImmutableList.copyOf(cages.values());
	}

}
