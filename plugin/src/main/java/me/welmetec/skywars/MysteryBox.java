package me.welmetec.skywars;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * A mystery box placed in the lobby, kept by id and listed as "location, id" in the "boxies" list
 * of the npc config. It opens for one player at a time.
 */
public final class MysteryBox {

	private static Map<String, MysteryBox> boxes = new HashMap<>();

	private String id;
	private Location location;
	private Hologram hologram;
	/**
	 * The player the box is opening for; null while the box is free.
	 */
	private Player user;

	public MysteryBox(String id, Location location) {
		this.id = id;
		this.location = location;
		this.hologram = HologramManager.createHologramFromList(location.clone().add(0.5, 1, 0.5), Language.mysterybox$hologram$lines);
		boxes.put(id, this);
	}

	/**
	 * False, with the in-use message, while the box is opening for another player.
	 */
	public final boolean isAvailable(Player player) {
		if (user == null || user.equals(player))
			return true;
		player.sendMessage(BoxPack.replacePlayer(user, Language.mysterybox$inuse));
		return false;
	}

	/**
	 * Takes one box of the type from the account and lifts the type's head out of the block; when
	 * it has finished, one of the type's rewards, drawn at random, is given.
	 */
	public final void open(Account account, BoxType type) {
		user = account.getPlayer();
		user.closeInventory();
		account.getBoxHistory().removeBox(type.getId());
		new FloatingEntity(type.getId(), location.getBlock()) {
			@Override
			public void finish() {
				stand.remove();
				NmsFacade.sendChestOpen(MysteryBox.this.location, false);
				List<BoxType.BoxReward> rewards = type.getRewards();
				if (!rewards.isEmpty())
					rewards.get(new Random().nextInt(rewards.size())).giveReward(type, account);
				user = null;
			}
		};
	}

	public final void destroy() {
		HologramManager.removeHologram(hologram);
		hologram = null;
	}

	/**
	 * Builds the box and appends "location, id" to the "boxies" list of the npc config.
	 */
	public static void create(String id, Location location) {
		new MysteryBox(id, location);

		ConfigFile config = ConfigFile.getConfig("npc");
		List<String> list = config.getStringList("boxies");
		list.add(ItemSerializer.serializeLocation(location) + ", " + id);
		config.set("boxies", list);
	}

	public static void remove(MysteryBox box) {
		boxes.remove(box.id);

		ConfigFile config = ConfigFile.getConfig("npc");
		List<String> list = config.getStringList("boxies");
		// Removal is by exact string match, so the entry is built exactly as create() does.
		list.remove(ItemSerializer.serializeLocation(box.location) + ", " + box.id);
		config.set("boxies", list);
		box.destroy();
	}

	public static MysteryBox getById(String id) {
		return boxes.get(id);
	}

	/**
	 * The box placed at that block location, or null.
	 */
	public static MysteryBox getByLocation(Location location) {
		for (MysteryBox box : boxes.values())
			if (box.location.equals(location))
				return box;
		return null;
	}
}
