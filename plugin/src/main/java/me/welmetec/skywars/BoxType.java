/*
 * Loads mystery-box definitions from the "boxies" config section into a static map keyed by
 * display name, turning each reward line into a BoxReward or logging why it was rejected, then
 * builds three purchase packs from the pack1 to pack3 entries. loadBoxes has to run before the
 * lookups or the pack fields give anything. When a reward's account check passes, the player only
 * gets the item; when it fails, the player gets fragments and a message, and the item is recorded
 * in box history either way.
 */
package me.welmetec.skywars;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;

public final class BoxType {
	
	private BoxType(String name, ItemStack icon, int frags, List<BoxReward> rewards) {
		this.name = name;
		this.frags = frags;
		this.icon = icon;
		this.rewards = rewards;
		// The id is the map size before this box is put in, so boxes get 0, 1, 2 in load order; a
		// duplicate name replaces the earlier entry without growing the map, so the next box
		// reuses that id.
		id = boxies.size();
	}

	private String name;
	private int frags;
	public final String getName() {
		return name;
	}
	private int getFrags() {
		return frags;
	}
	public final int getId() {
		return id;
	}
	public final ItemStack getIcon() {
		return icon;
	}
	public final List<BoxReward> getRewards() {
		return rewards;
	}
	private int id;
	private ItemStack icon;
	private List<BoxReward> rewards;
	public static final PrefixedLogger LOGGER = SkyWars.LOGGER.createChild("Boxies");
	/**
	 * Keyed by the name read from each box's .name value, not by its section key.
	 */
	private static Map<String, BoxType> boxies = new HashMap<String, BoxType>();
	public static BoxPack firstPack;
	public static BoxPack secondPack;
	public static BoxPack thirdPack;
	
	/**
	 * A box whose icon fails to deserialize is skipped with a warning, while a box with no valid
	 * rewards is still registered. The map is not cleared first, so a second call replaces
	 * same-named boxes and keeps the rest.
	 */
	public static void loadBoxes() {
		ConfigFile file = ConfigFile.getConfig("boxies");
		ConfigurationSection section = file.getSection("boxies");
		for (String type : section.getKeys(false)) {
			String name = section.getString(type + ".name");
			ItemStack icon = null;
			try {
				icon = ItemSerializer.deserialize(section.getString(type + ".icon"));
			}
			catch (Exception e) {
				LOGGER.log(Level.WARNING, "Invalid box icon (key=" + type + ")!", e);
				continue;
			}	
			// The craftable value, defaulting to 0, becomes the box's frags.
			int frags = section.getInt(type + ".craftable", 0);
			List<String> lines = section.getStringList(type + ".rewards");
			List<BoxReward> rewards = new ArrayList<BoxReward>(lines.size());
			for (String reward : lines) {
				// The result is either a BoxReward or a String holding the rejection reason, which
				// is logged.
				Object object = parseReward(reward);
				if (object instanceof BoxReward)
					rewards.add((BoxReward) object);
				else
					LOGGER.log(Level.WARNING, "Invalid box reward (reward=" + reward + ") reason: " + object.toString());
			}
			if (rewards.size() == 0)
				LOGGER.warning("Box " + name + " dont have one reward valid!");	
			boxies.put(name, new BoxType(name, icon, frags, rewards));
		}
		firstPack = new BoxPack(file.getInt("pack1.price"), file.getStringList("pack1.boxies"));
		secondPack = new BoxPack(file.getInt("pack2.price"), file.getStringList("pack2.boxies"));
		thirdPack = new BoxPack(file.getInt("pack3.price"), file.getStringList("pack3.boxies"));
	}
	
	public static BoxType getBox(String name) {
		return boxies.get(name);
	}
	
	/**
	 * Linear scan of the registry; null when no box has the id.
	 */
	public static BoxType getBoxById(int id) {
		for (BoxType box : boxies.values())
			if (box.id == id)
				return box;
		return null;
	}
	
	/**
	 * Relies on ItemStack.equals, so type, amount and meta must all match; null otherwise.
	 */
	public static BoxType getBoxByIcon(ItemStack icon) {
		for (BoxType box : boxies.values())
			if (box.icon.equals(icon))
				return box;
		return null;
	}
	
	/**
	 * Splits on the exact separator comma-space; extra fields are ignored. Cage lines need five
	 * fields (cage, cage name, display name, rarity, frags) and kit lines six (kit, true or false,
	 * kit name, display name, rarity, frags). A cage or kit with id 0 is rejected. Example: "cage,
	 * Gold, &6Gold, rare, 50" gives 50 frags and display name &6Gold if Gold and rare resolve.
	 */
	private static Object parseReward(String reward) {
		String[] values = reward.split(", ");
		if (values[0].equalsIgnoreCase("cage")) {
			if (values.length < 5)
				return "Invalid split on \", \" length!";			
			Cage cage = Cage.findByName(values[1]);
			if (cage == null || cage.getId() == 0)
				return "Item \"" + values[1] + "\" is not valid!";			
			Rarity rarity = Rarity.find(values[3]);
			if (rarity == null)
				return "Rarity \"" + values[3] + "\" is not valid!";
			if (!StringUtil.isNumeric(values[4]))
				return "Frags \"" + values[4] + "\" is not valid!";
			return new BoxReward(Integer.parseInt(values[4]), rarity, cage, values[2]);
		}
		else if (values[0].equalsIgnoreCase("kit")) {
			if (values.length < 6)
				return "Invalid split on \", \" length!";			
			if (!values[1].equalsIgnoreCase("false") && !values[1].equalsIgnoreCase("true"))
				return "Boolean \"" + values[1] + "\" is not valid!";			
			Kit kit = Kit.getKit(Boolean.valueOf(values[1]), values[2]);
			if (kit == null || kit.getId() == 0)
				return "Item \"" + values[2] + "\" is not valid!";			
			Rarity rarity = Rarity.find(values[4]);
			if (rarity == null)
				return "Rarity \"" + values[4] + "\" is not valid!";
			if (!StringUtil.isNumeric(values[5]))
				return "Frags \"" + values[5] + "\" is not valid!";
			return new BoxReward(Integer.parseInt(values[5]), rarity, kit, values[3]);
		}
		return "Invalid reward type!";
	}
	
	public static final class BoxReward {
		
		/**
		 * The name is color-translated here, and giveReward translates again after adding the
		 * rarity prefix.
		 */
		public BoxReward(int frags, Rarity rarity, AccountCheck rewardable, String name) {
			this.frags = frags;
			this.rarity = rarity;
			this.rewardable = rewardable;
			this.name = StringUtil.translateColors(name);
		}
		
		private int frags;
		private Rarity rarity;
		private AccountCheck rewardable;
		private String name;
		
		@SuppressWarnings("deprecation")
		public final void giveReward(BoxType box, Account account) {
			// Both branches add the item and broadcast only on MULTIARENA servers. Only the
			// failing branch passes frags to addFragments and sends the repeat message.
			if (rewardable.check(account)) {
				account.getBoxHistory().addItem(StringUtil.translateColors(rarity.getPrefix() + name));
				if (SkyWars.getServerType() == ServerType.MULTIARENA)
					AccountManager2.broadcastLobby(rarity.buildBroadcast(box, account.getPlayer(), name));
			}
			else {
				account.addFragments(frags);
				account.getBoxHistory().addItem(StringUtil.translateColors(rarity.getPrefix() + name));
				if (SkyWars.getServerType() == ServerType.MULTIARENA)
					AccountManager2.broadcastLobby(rarity.buildBroadcast(box, account.getPlayer(), name));
				// {item} gets the name without the rarity prefix, while {rarity} gets the prefix
				// alone.
				account.getPlayer().sendMessage(Language.mysterybox$repeating_reward.replace("{frags}", frags+"").replace("{item}", name).replace("{rarity}", rarity.getPrefix()));
			}
		}
		
		public final String getName() {
			return name;
		}
		
		private int getFrags() {
			return frags;
		}
		
		public final Rarity getRarity() {
			return rarity;
		}	
	}
}
