/*
 * Places a lobby NPC that stands for either the solo or the team game mode, with a hologram above
 * it showing how many players are in that mode. The constructor creates and spawns the NPC in the
 * SkyWars named registry, applies a fixed skin, tags the entity with the mode and registers the
 * instance by id in a static map. create also appends a "location, id, mode" line to the gamers
 * list of the npc config, and remove deletes that exact line, drops the id and destroys the NPC
 * and hologram. update rewrites the player count from the LobbyMenus counters.
 */
package me.welmetec.skywars;

import com.google.common.collect.ImmutableList;

import java.text.DecimalFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.npc.NPC;
import net.citizensnpcs.npc.skin.Skin;
import net.citizensnpcs.npc.skin.SkinnableEntity;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.metadata.FixedMetadataValue;

public final class NpcManager {
	/**
	 * Groups thousands using the default locale's separator, e.g. 12345 becomes 12,345.
	 */
	private static final DecimalFormat playerCountFormat = new DecimalFormat("#,###");
	
	private String id;
	private Hologram hologram;
	private ArenaMode mode;
	
	private Location location;
	private NPC npc;
	
	public NpcManager(final String id, 
			final ArenaMode mode, final Location location) {
		
		this.id = id;
		this.mode = mode;
		
		this.location = location;
		
		// A separate named registry keeps these NPCs apart from the default registry.
		npc = CitizensAPI.getNamedNPCRegistry("SkyWars").createNPC(EntityType.PLAYER, "§8[NPC] ");
		npc.setProtected(true);
		
		// These persisted keys pin a fixed skin rather than fetching the latest skin for the name.
		npc.data().setPersistent("cached-skin-uuid-name", "[npc] ");
		npc.data().setPersistent("player-skin-use-latest", false);
		npc.data().setPersistent("player-skin-textures", "eyJ0aW1lc3RhbXAiOjE1MjM1Njk3MjI0OTgsInByb2ZpbGVJZCI6IjdiM2QxNGQ2YzExZDRjODA5NTc1ZjI5ODczNGE0ZDFiIiwicHJvZmlsZU5hbWUiOiJUYWxvbkRldiIsInNpZ25hdHVyZVJlcXVpcmVkIjp0cnVlLCJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMmQwMTdhYmQ5ZjExZTlkZTM4ODBkNGM0OTAxODUzNTdiOGY4ZmY1NGM3MzA2Mzg2ZTgyYWQ1NjdhNTMwMzMifX19");
		npc.data().setPersistent("player-skin-signature", "i7k5tYkZ0CJ1hnGrGELLVXjIi0hfVVtg+c4a/iXP4wOwvAPj6tQtExFWgGaZYnYhN6ldcjJKUw13a/TRwHi4er4OceOlxBgqSvc0zzT7U4iZsEUuCwv7r9t6a+3MELqSQe3/bbX6WP6pDA9TRSVWaCTGpBtZfAYyrszk+VTowMjKrDB7r/kzrhE+h2rSozVcv4fUMGOd4m8xbTPlcvBatZ9OcHfZEpuoTpECUq3tWH3GIJi+Uxz3rTVl5rKJdKLOeUVXLpiLSgQ0jybMy705WlB0NWFbWFkY0mEQU7yca6keopEsGaQ+36yEtcE4hKYhibqW2sFhne/wIZh5arwyXVv/04twL/dpdiBwg4nqGEO60i+tQoF9RVWeCmIwJizEn3+WO6H2QogfCy+W1vNO65/HoHlhVbC6Y6nkUUQ8r0jtqz/sBQVAEBhFDjOQcdFucyjnO4LXrZPajdzJtBhkottBZDQZQlbFoZxC47WpQ+sktc51SWT2f3BzMowRKg08R8xpZxMTf+bB5OldilMuDPggXF/wVQU4+N9OFo1qYNxRPtM/7DCP8dtS7pwfhJkRhnQOfBVu7/mkNX1EM3mlMRzhEiUmqXfhL3SSyzTzqdTB76JgrRF92zuW+ouUlnXHe4hWiaWvRQ1XHB4fc+HOQ6/1RMYb4NItJFte1tjcQQs=");
		
		npc.spawn(location);
		// The skin needs the live entity, so it is applied after spawn; applyAndRespawn respawns
		// the entity so viewers receive it.
		Skin.get((SkinnableEntity) npc.getEntity()).applyAndRespawn((SkinnableEntity) npc.getEntity());
		// Stores the mode on the entity under NPC_GAMER, so code holding only the entity can read
		// which mode it stands for.
		npc.getEntity().setMetadata("NPC_GAMER", new FixedMetadataValue(SkyWars.getInstance(), mode));
		
		// Any mode other than SOLO uses the team texts and counters.
		if (mode == ArenaMode.SOLO) {
			// Half a block above the NPC; the count is waiting plus in-game players, e.g. 3
			// waiting and 1200 in game shows 1,203.
			hologram = HologramManager.createHologram(location.clone().add(0, 0.5, 0), 
					Language.playsolo$hologram_count.replace("{players}", playerCountFormat.format(LobbyMenus.soloWaiting + LobbyMenus.soloInGame)), 
					Language.playsolo$hologram_title);
		} else {
			hologram = HologramManager.createHologram(location.clone().add(0, 0.5, 0), 
					Language.playteam$hologram_count.replace("{players}", playerCountFormat.format(LobbyMenus.teamWaiting + LobbyMenus.teamInGame)), 
					Language.playteam$hologram_title);
		}
		
		// A repeated id overwrites the earlier map entry.
		instances.put(id, this);
	}
	
	public final void update() {
		if (mode == ArenaMode.SOLO) {
			// Recomputed from the current LobbyMenus counters on every call; no previous value is
			// cached.
			hologram.setLine(1, Language.playsolo$hologram_count.replace("{players}", playerCountFormat.format(LobbyMenus.soloWaiting + LobbyMenus.soloInGame)));
		} else {
			hologram.setLine(1, Language.playteam$hologram_count.replace("{players}", playerCountFormat.format(LobbyMenus.teamWaiting + LobbyMenus.teamInGame)));
		}
	}
	
	public final void destroy() {
		// After destroy the instance holds no NPC or hologram, so update can no longer be called
		// on it.
		HologramManager.removeHologram(hologram); hologram = null;
		npc.destroy(); npc = null;
		this.id = null;
		this.location = null;
	}
	
	@SuppressWarnings("unused")
	private Location getLocation() {
		return this.location;
	}
	
	@SuppressWarnings("unused")
	private String getId() {
		return this.id;
	}
	
	@SuppressWarnings("unused")
	private ArenaMode getMode() {
		return this.mode;
	}
	
	private static Map<String,NpcManager> instances = new HashMap<>();
	
	public static void create(String id, ArenaMode mode, Location location) {
		// The constructor registers itself in instances, so the result needs no variable.
		new NpcManager(id, mode, location);
		
		// stored as "location, id, mode"
		ConfigFile config = ConfigFile.getConfig("npc");
		List<String> npcs = config.getStringList("gamers");
		npcs.add(ItemSerializer.serializeLocation(location) + ", " + id + ", " + mode.name());
		
		// The line is appended, so creating the same NPC twice stores it twice.
		config.set("gamers", npcs);
	}
	
	public static void remove(NpcManager instance) {
		instances.remove(instance.id);
		
		ConfigFile config = ConfigFile.getConfig("npc");
		List<String> npcs = config.getStringList("gamers");
		// Removal matches the whole text, so location serialization, id and mode must reproduce
		// the exact string create wrote; List.remove drops only the first match.
		npcs.remove(ItemSerializer.serializeLocation(instance.location) + ", " + instance.id + ", " + instance.mode.name());
		
		config.set("gamers", npcs);
		// destroy runs last because it nulls id and location, which the lines above still read.
		instance.destroy();
	}
	
	public static NpcManager findById(String id) {
		return instances.get(id);
	}
	
	public static Collection<NpcManager> getAll() {
		// Snapshot, so callers can iterate while NPCs are added or removed.
		return ImmutableList.copyOf(instances.values());
	}
}
