package me.welmetec.skywars;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;

/**
 * A delivery man in the lobby: a hologram kept by id and listed as "location, id" in the
 * "deliveries" list of the npc config.
 */
public final class Deliverer {

	private static Map<String, Deliverer> deliverers = new HashMap<>();

	private String id;
	private Location location;
	private Hologram hologram;

	public Deliverer(String id, Location location) {
		this.id = id;
		this.location = location;
		this.hologram = HologramManager.createHologramFromList(location.clone().add(0, 0.5, 0), Language.delivery$hologram_lines);
		deliverers.put(id, this);
	}

	public final void destroy() {
		HologramManager.removeHologram(hologram);
		hologram = null;
	}

	/**
	 * Builds the deliverer and appends "location, id" to the "deliveries" list of the npc config.
	 */
	public static void create(String id, Location location) {
		new Deliverer(id, location);

		ConfigFile config = ConfigFile.getConfig("npc");
		List<String> list = config.getStringList("deliveries");
		list.add(ItemSerializer.serializeLocation(location) + ", " + id);
		config.set("deliveries", list);
	}

	public static void delete(Deliverer deliverer) {
		deliverers.remove(deliverer.id);

		ConfigFile config = ConfigFile.getConfig("npc");
		List<String> list = config.getStringList("deliveries");
		// Removal is by exact string match, so the entry is built exactly as create() does.
		list.remove(ItemSerializer.serializeLocation(deliverer.location) + ", " + deliverer.id);
		config.set("deliveries", list);
		deliverer.destroy();
	}

	public static Deliverer find(String id) {
		return deliverers.get(id);
	}
}
