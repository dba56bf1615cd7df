/*
 * Loads a ROOM server over a three-spawn solo arena, with a leftover file in the world folder. It
 * points the room list at the server's own port before setup runs. The tests check that the arena
 * world is restored and play one match from joining to victory. They read the state both from chat
 * and from the server-list ping.
 */
package me.welmetec.skywars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A ROOM server (GameSetup) with its arena of three solo spawns; its room list holds itself.
 */
public class RoomTest {

	@BeforeClass
	public static void start() throws Exception {
		PluginHarness.roomArena("Ilha", "SOLO", 3);
		// A file from an earlier game that restoring the arena world must remove.
		PluginHarness.files.put("world/stale.txt", "from the last game");
		SkyWars plugin = PluginHarness.load("ROOM");
		// A room entry is "host:port, name". It is set between load and setup so that setup reads
		// it.
		plugin.getConfig().set("rooms", Arrays.asList("127.0.0.1:" + PluginHarness.server.getPort() + ", room1"));
		plugin.setup();
		PluginHarness.server.tick(1);
	}

	@Test
	public void loadRestoresTheArenaWorld() {
		assertFalse(new File("world/stale.txt").exists());
		assertTrue(new File("world/blocks.txt").isFile());
		// The chest comes back from the saved arena blocks at 2 65 4.
		assertEquals(Material.CHEST, Bukkit.getWorlds().get(0).getBlockAt(2, 65, 4).getType());
	}

	private static String motd() throws Exception {
		ServerPinger pinger = new ServerPinger("127.0.0.1", PluginHarness.server.getPort(), 1000);
		pinger.refresh();
		// Appends the ping's player limit so one string covers the state and the arena size.
		return pinger.getMotd() + " (max " + pinger.getMax() + ")";
	}

	@Test
	public void gameFromConnectToWin() throws Exception {
		assertEquals("Ilha, WAITING, Solo (max 3)", motd());
		PluginHarness.console("@join Alice", "@join Bob", "@join Carl");
		String alice = PluginHarness.received("Alice");
		assertTrue(alice, alice.contains("chat: §7Alice §aentrou na partida! (1/3)"));
		// The third join fills the three spawns, which cuts the countdown to 10 seconds.
		assertTrue(alice, alice.contains("chat: §6O temporizador foi reduzido para §f10 §6segundos pois a sala lotou!"));

		// the waiting hotbar: kits (slot 1) and abilities (slot 2)
		PluginHarness.console("@hold Alice 0", "@use Alice air", "@hold Bob 1", "@use Bob air", "@close Alice", "@close Bob");
		assertTrue(PluginHarness.received("Alice").contains("inventory: 'Kits (Modo Solo)'"));
		assertTrue(PluginHarness.received("Bob").contains("inventory: 'Habilidades (Modo Solo)'"));

		// 240 ticks are 12 seconds at 20 ticks a second, longer than the shortened countdown, so
		// the match is running afterwards.
		PluginHarness.console("@tick 240");
		assertTrue(PluginHarness.received("Carl").contains("chat: §eO jogo começa em §f1 §esegundo."));
		assertEquals("Ilha, INGAME, Solo (max 3)", motd());

		PluginHarness.console("@kill Carl by Bob", "@tick 5");
		// Each kill pays 10 coins, shown on the action bar.
		assertTrue(PluginHarness.received("Bob").contains("actionbar: §6+10 Coins"));
		// the spectator's "play again" item opens the solo menu; its map button the map picker
		PluginHarness.console("@hold Carl 3", "@use Carl air");
		assertTrue(PluginHarness.received("Carl").contains("inventory: 'SkyWars Solo'"));
		// Slot 14 of the solo menu is the map button that opens the map picker.
		PluginHarness.console("@click Carl 14");
		String carl = PluginHarness.received("Carl");
		assertTrue(carl, carl.contains("inventory: 'Mapas - SkyWars Solo'"));
		assertTrue(carl, carl.contains("Ilha"));

		PluginHarness.console("@close Carl", "@kill Alice by Bob", "@tick 1");
		assertTrue(PluginHarness.received("Bob").contains("title: §a§lVITÓRIA"));
		// Bob's coins: two kills (20), the win (50) and first blood (15)
		assertEquals("85", PluginHarness.sql("SELECT coins FROM tskywars WHERE id = ?", PluginHarness.player("Bob").getUniqueId().toString()));
		assertTrue(PluginHarness.received("Alice").contains("title: §c§lFIM DE JOGO"));
		// The last kill leaves Bob alone, which moves the arena to ENDED.
		assertEquals(ArenaState.ENDED, GameSetup.getArena().getState());
	}
}
