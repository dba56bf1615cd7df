/*
 * Loads cages, kits, abilities, loot tables, categories and lobbies in that order. On MULTIARENA
 * and LOBBY servers it then places NPCs from the npc config after a 60-tick delay. The delayed
 * task registers a named Citizens registry and spawns the player-join NPCs, plus mystery boxes and
 * deliverers on MULTIARENA. It then starts a refresh of all NPCs that runs once per second.
 */
package me.welmetec.skywars;

import java.util.ArrayList;

import me.welmetec.skywars.commons.player.Ability;
import me.welmetec.skywars.commons.player.Cage;
import me.welmetec.skywars.commons.player.Kit;

import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.npc.NPC;
import net.citizensnpcs.api.npc.NPCDataStore;
import net.citizensnpcs.api.npc.NPCRegistry;

import org.bukkit.Bukkit;

public class Collectables {

	public static void start(final ServerType type) {
		// Load collectables
		Cage.loadCages();
		Kit.loadKits();
		Ability.loadAll();
		LootTable.load();
		Category.loadCategories();
		Lobby.loadLobbies();
		if (type == ServerType.MULTIARENA || type == ServerType.LOBBY) {
			final ConfigFile cu = ConfigFile.getConfig("npc");
			if (!cu.contains("gamers")) {
				// Creates the list when it is missing, so the read below gets an empty list.
				cu.set("gamers", new ArrayList<String>());
			}
			Bukkit.getScheduler().scheduleSyncDelayedTask(SkyWars.getInstance(), () -> {
				// The data store keeps nothing: every save and load is a no-op, so these NPCs
				// exist only while the server runs, and ids come from a counter starting at 0.
				CitizensAPI.createNamedNPCRegistry("SkyWars", new NPCDataStore() {

					int ID = 0;

					@Override
					public void storeAll(NPCRegistry arg0) {
					}

					@Override
					public void store(NPC arg0) {
					}

					@Override
					public void saveToDiskImmediate() {
					}

					@Override
					public void saveToDisk() {
					}

					@Override
					public void loadInto(NPCRegistry arg0) {
					}

					@Override
					public int createUniqueNPCId(NPCRegistry arg0) {
						return ID++;
					}

					@Override
					public void clearData(NPC arg0) {
					}
				});
				for (String s : cu.getStringList("gamers")) {
					// Entries need more than seven ", "-separated fields; field 6 is the id and
					// field 7 the mode name.
					if (s.split(", ").length <= 7) {
						continue;
					}
					final String id = s.split(", ")[6];
					final ArenaMode mode = ArenaMode.forName(s.split(", ")[7]);
					new Npc(id, mode, ItemSerializer.deserializeLocation(s));
				}
				// the mystery boxes and delivery men placed in a MULTIARENA lobby: "location, id"
				if (type == ServerType.MULTIARENA) {
					for (String s : cu.getStringList("boxies")) {
						if (s.split(", ").length > 6) new MysteryBox(s.split(", ")[6], ItemSerializer.deserializeLocation(s));
					}
					for (String s : cu.getStringList("deliveries")) {
						if (s.split(", ").length > 6) new Deliverer(s.split(", ")[6], ItemSerializer.deserializeLocation(s));
					}
				}
				// Runs every 20 ticks, starting at once, until the plugin's tasks are cancelled.
				Bukkit.getScheduler().scheduleSyncRepeatingTask(SkyWars.getInstance(), () -> {
					Npc.getAll().forEach(ng -> {
						ng.update();
					});
				}, 0, 20);
			}, 60L);
		}
	}
}
