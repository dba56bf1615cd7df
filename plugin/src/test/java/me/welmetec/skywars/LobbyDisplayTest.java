/*
 * One MULTIARENA server with a two-player solo arena sw1 serves both tests, so their players and
 * counts can show up in each other's results. The tests drive players through console scripts and
 * read back chat, open inventories and entity names in the first world. stands collects the
 * hologram names at a position, and npc finds a play NPC by the mode stored in its NPC_GAMER
 * metadata.
 */
package me.welmetec.skywars;

import static me.welmetec.skywars.PluginHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * What the MULTIARENA lobby shows: the play NPCs made by /sw ng with their holograms and the Solo and
 * Team play menus they open, and the leaderboards made by /sw lb.
 */
public class LobbyDisplayTest {

	@BeforeClass
	public static void startServer() throws Exception {
		SkyWars plugin = load("MULTIARENA");
		arena("sw1", "solo", 2);
		plugin.setup();
		// the NPC registry exists 60 ticks after the start
		server.tick(80);
	}

	/** The names of the armour stands standing at x, z. */
	static List<String> stands(double x, double z) {
		List<String> names = new ArrayList<>();
		for (Entity entity : Bukkit.getWorlds().get(0).getEntities()) {
			Location at = entity.getLocation();
			// The coordinates are compared with ==, so callers must pass the exact spot, such as
			// 5.5 and 5.5 for an NPC added while standing at 5.5 64 5.5.
			if (entity.getType() == EntityType.ARMOR_STAND && at.getX() == x && at.getZ() == z) {
				names.add(entity.getCustomName());
			}
		}
		return names;
	}

	static String npc(String mode) {
		for (Entity entity : Bukkit.getWorlds().get(0).getEntities()) {
			// Returns the first entity whose metadata value prints as the mode, or null when there
			// is none.
			if (entity.hasMetadata("NPC_GAMER") && entity.getMetadata("NPC_GAMER").get(0).value().toString().equals(mode)) {
				return entity.getUniqueId().toString();
			}
		}
		return null;
	}

	@Test
	public void thePlayNpcsOpenTheirModeMenuAndTheHologramCountsThePlayers() {
		// The two NPCs are placed at different spots so that their holograms can be told apart by
		// x and z.
		console("@join Lia op", "@move Lia 5.5 64 5.5", "@cmd Lia sw ng add solo n1", "@move Lia -5.5 64 -5.5", "@cmd Lia sw ng add team n2");
		String solo = npc("SOLO");
		assertNotNull(solo);
		// The solo NPC carries two lines: the player count and the mode name.
		assertEquals(2, stands(5.5, 5.5).size());
		assertTrue(stands(5.5, 5.5).contains("§b0 jogando!"));
		assertTrue(stands(5.5, 5.5).contains("§eModo Solo"));
		assertTrue(stands(-5.5, -5.5).contains("§eModo Dupla"));

		console("@join Ana", "@use Ana entity " + npc("TEAM"));
		assertTrue(received("Ana").contains("inventory: 'SkyWars Dupla' (27): 12=ENDER_PEARL:0 x1 '§aSkyWars Dupla', 14=MAP:0 x1 '§aSelecione um Mapa'"));
		console("@close Ana", "@use Ana entity " + solo);
		assertTrue(received("Ana").contains("inventory: 'SkyWars Solo' (27): 12=ENDER_PEARL:0 x1 '§aSkyWars Solo', 14=MAP:0 x1 '§aSelecione um Mapa'"));
		// Slot 12, the ender pearl, queues Ana for solo, and after 40 ticks the hologram count
		// goes from 0 to 1.
		console("@click Ana 12", "@tick 40");
		assertTrue(received("Ana").contains("chat: §aBuscando partida de SkyWars Solo.\nchat: §aConectando..."));
		assertTrue(stands(5.5, 5.5).contains("§b1 jogando!"));

		console("@join Bob", "@use Bob entity " + solo);
		// Bob reads the same slot 12 item, whose lore shows one waiting (Ana) and none playing.
		List<String> lore = player("Bob").getOpenInventory().getTopInventory().getItem(12).getItemMeta().getLore();
		assertTrue(lore.toString(), lore.contains("§fEm espera: §71") && lore.contains("§fJogando: §70"));
	}

	@Test
	public void aLeaderboardShowsTheRankedPlayerOrNobody() {
		console("@join Lee op", "@move Lee 20.5 64 20.5", "@cmd Lee sw lb add k1 1 kills", "@move Lee 25.5 64 25.5", "@cmd Lee sw lb add w5 5 wins");
		List<String> first = stands(20.5, 20.5);
		// Three lines: the kill count, the place label and the player name.
		assertEquals(3, first.size());
		assertTrue(first.contains("§70 Abates"));
		assertTrue(first.contains("§f§l1° Lugar"));
		// the first of the accounts of this class, all without kills
		first.removeAll(Arrays.asList("§70 Abates", "§f§l1° Lugar"));
		assertTrue(first.toString(), Arrays.asList("Lee", "Lia", "Ana", "Bob").contains(ChatColor.stripColor(first.get(0))));
		List<String> fifth = stands(25.5, 25.5);
		// Only four accounts exist here, so fifth place shows nobody with zero wins.
		assertTrue(fifth.toString(), fifth.contains("§70 Vitórias") && fifth.contains("§7Ninguém") && fifth.contains("§f§l5° Lugar"));
	}
}
