/*
 * Spawns a protected Citizens player NPC with the solo or team skin at a location, tags its entity
 * with its ArenaMode, and puts a hologram above it showing the mode's player count and title. Each
 * instance is kept in a static map by id. create also appends a "location, id, mode" string to the
 * "gamers" list of the npc config, and remove deletes that same string before destroying the NPC
 * and hologram. update refreshes the count from the menu counters that countPlayers reads.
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

public final class Npc {

	private ArenaMode mode;
	private Hologram hologram;
	private Location location;
	private NPC npc;
	private String id;

	public Npc(String id, ArenaMode mode, Location location) {

		this.id = id;
		this.mode = mode;
		this.location = location;
		
		npc = CitizensAPI.getNamedNPCRegistry("SkyWars").createNPC(EntityType.PLAYER, "§8[NPC] ");
		npc.setProtected(true);
        npc.data().setPersistent("cached-skin-uuid-name", "[npc] ");
        npc.data().setPersistent("player-skin-use-latest", false);
        
        if(mode == ArenaMode.SOLO) {
        	npc.data().setPersistent("player-skin-textures", Language.options$solo$skin_value);
        	npc.data().setPersistent("player-skin-signature", Language.options$solo$skin_signature);
        } else {
            npc.data().setPersistent("player-skin-textures", Language.options$team$skin_value);
            npc.data().setPersistent("player-skin-signature", Language.options$team$skin_signature);
        }
        
        npc.spawn(location);
        // Skin and respawn are applied only when spawning produced an entity.
        if(npc.getEntity() != null) Skin.get((SkinnableEntity) npc.getEntity()).applyAndRespawn((SkinnableEntity) npc.getEntity());
        
        // The metadata value is the ArenaMode itself, so whoever reads "NPC_GAMER" gets the mode
        // back.
        if(npc.getEntity() != null) npc.getEntity().setMetadata("NPC_GAMER", new FixedMetadataValue(SkyWars.getInstance(), mode));
        
		if(mode == ArenaMode.SOLO) {
			// The hologram sits 0.5 blocks above the NPC, and its count line has the {players}
			// token replaced by the formatted total.
			hologram = HologramManager.createHologram(location.clone().add(0.0,0.5,0.0),
					new String[]{Language.playsolo$hologram_count.replace("{players}", countFormat.format(countPlayers(mode))), Language.playsolo$hologram_title});
		} else {
			hologram = HologramManager.createHologram(location.clone().add(0.0,0.5,0.0),
					new String[]{Language.playteam$hologram_count.replace("{players}", countFormat.format(countPlayers(mode))), Language.playteam$hologram_title});
		}
		// A second Npc with the same id replaces the earlier map entry without destroying it.
		npcsById.put(id, this);
	}
	/**
	 * Groups thousands, so a count of 1234567 is shown as "1,234,567".
	 */
	private static final DecimalFormat countFormat = new DecimalFormat("#,###");

	public final void update() {
		// Needs the hologram built in the constructor, so it must not run after destroy.
		if(mode == ArenaMode.SOLO) hologram.setLine(1, Language.playsolo$hologram_count.replace("{players}", countFormat.format(countPlayers(mode))));
		else hologram.setLine(1, Language.playteam$hologram_count.replace("{players}", countFormat.format(countPlayers(mode))));
	}

	/**
	 * The mode's players waiting and playing, from this server's menus: its own arenas in
	 * MULTIARENA, the ROOM servers' counts otherwise.
	 */
	private static int countPlayers(ArenaMode mode) {
		if (SkyWars.getServerType() == ServerType.MULTIARENA)
			return mode == ArenaMode.SOLO ? ServerMenus.soloWaiting + ServerMenus.soloInGame : ServerMenus.teamWaiting + ServerMenus.teamInGame;
		return mode == ArenaMode.SOLO ? LobbyMenus.soloWaiting + LobbyMenus.soloInGame : LobbyMenus.teamWaiting + LobbyMenus.teamInGame;
	}

	public final void destroy() {
		// Only releases the entities. The map and config entries stay until remove is called.
		hologram.delete(); hologram = null;
		npc.destroy(); npc = null;
		id = null;
		location = null;
	}
	
	private Location getLocation(){
		return location;
	}
	
	private String getId(){
		return id;
	}
	
	private ArenaMode getMode(){
		return mode;
	}

	private static Map<String, Npc> npcsById = new HashMap<>();
	public static void create(String id, ArenaMode mode, Location location) {
		new Npc(id, mode, location);
		ConfigFile config = ConfigFile.getConfig("npc");
		List<String> gamers = config.getStringList("gamers");
		// The stored string must keep this exact format, because remove deletes entries by
		// equality with it.
		gamers.add(ItemSerializer.serializeLocation(location) + ", " + id + ", " + mode.name());
		config.set("gamers", gamers);
	}
	public static void remove(Npc npc) {
        npcsById.remove(npc.id);
		ConfigFile config = ConfigFile.getConfig("npc");
		List<String> gamers = config.getStringList("gamers");
		// Built before destroy(), which nulls location and id. List.remove drops only the first
		// equal entry.
		gamers.remove(ItemSerializer.serializeLocation(npc.location) + ", " + npc.id + ", " + npc.mode.name());
		config.set("gamers", gamers);
		npc.destroy();
	}
	public static Npc getById(String id) {
		return npcsById.get(id);
	}
	public static Collection<Npc> getAll() {
		// Returns a snapshot, so callers can call remove while iterating.
		return ImmutableList.copyOf(npcsById.values());
	}
	
}
