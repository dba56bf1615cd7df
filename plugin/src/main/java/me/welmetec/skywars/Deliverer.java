package me.welmetec.skywars;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.npc.NPC;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.metadata.FixedMetadataValue;

/**
 * A delivery man in the lobby: an NPC of the Citizens registry "SkyWars" (the right click opens the
 * player's deliveries) under a hologram, kept by id and listed as "location, id" in the
 * "deliveries" list of the npc config.
 */
public final class Deliverer {

	private static Map<String, Deliverer> deliverers = new HashMap<>();

	private String id;
	private Location location;
	private Hologram hologram;
	private NPC npc;

	public Deliverer(String id, Location location) {
		this.id = id;
		this.location = location;
		this.hologram = HologramManager.createHologramFromList(location.clone().add(0, 0.5, 0), Language.delivery$hologram_lines);
		this.npc = CitizensAPI.getNamedNPCRegistry("SkyWars").createNPC(EntityType.PLAYER, "§8[NPC] ");
		npc.setProtected(true);
		npc.spawn(location);
		npc.getEntity().setMetadata("DELIVERY_MAN", new FixedMetadataValue(SkyWars.getInstance(), id));
		deliverers.put(id, this);
	}

	public final void destroy() {
		HologramManager.removeHologram(hologram);
		hologram = null;
		npc.destroy();
		npc = null;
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
