/*
 * Starts a ROOM server with no arena and covers arena creation by an op, the server-list MOTD and
 * private messages with replies. The server is started once and shared by all three tests. Each
 * check reads messages through PluginHarness.received and files from plugins/TSkyWars.
 */
package me.welmetec.skywars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A ROOM server without an arena yet: /sw create (ArenaSetupListener3), the INVALID MOTD, /tell and /r
 * (TellCommand3).
 */
public class RoomSetupTest {

	@BeforeClass
	public static void start() throws Exception {
		PluginHarness.start("ROOM");
	}

	@Test
	public void createWritesTheArenaAndItsWorld() throws Exception {
		// The script runs the create command with a mode and a two-word name, places one chest and
		// two beacons, and left- and right-clicks two blocks as the border corners. Then it uses
		// the item held in slot 7.
		PluginHarness.console("@join Admin op", "@cmd Admin sw create solo Ilha Nova",
				"@place Admin 3 65 3 CHEST", "@place Admin 6 65 0 BEACON", "@place Admin -6 65 0 BEACON",
				"@hit Admin block 10 60 10", "@use Admin block -10 70 -10", "@hold Admin 7", "@use Admin air");
		String received = PluginHarness.received("Admin");
		assertTrue(received, received.contains("§6[TSkyWars] §aVocê selecionou a §f§l1° §aparte da borda."));
		assertTrue(received, received.contains("§6[TSkyWars] §aVocê selecionou a §f§l2° §aparte da borda."));

		// Nothing is reported until these ticks pass; the player is then kicked with the success
		// message.
		PluginHarness.console("@tick 60");
		received = PluginHarness.received("Admin");
		assertTrue(received, received.contains(" §a* Spawns: 2"));
		assertTrue(received, received.endsWith("kick: §6[TSkyWars] §aArena adicionada!"));
		YamlConfiguration arena = YamlConfiguration.loadConfiguration(new File("plugins/TSkyWars/arena.yml"));
		assertEquals("Ilha Nova", arena.getString("name"));
		assertEquals("Solo", arena.getString("mode"));
		// Read from the two clicked corners (10,60,10) and (-10,70,-10): the world, then each axis
		// as larger then smaller value, giving x 10,-10, y 70,60 and z 10,-10.
		assertEquals("world, 10, -10, 70, 60, 10, -10", arena.getString("cuboId"));
		// Each beacon becomes a spawn at its block centre: -6 and 6 give -5.5 and 6.5, and z 0
		// gives 0.5. The -6 beacon is listed first although it was placed second.
		assertEquals(Arrays.asList("world, -5.5, 65.0, 0.5, 0.0, 0.0", "world, 6.5, 65.0, 0.5, 0.0, 0.0"), arena.getStringList("spawns"));
		assertEquals(Arrays.asList("world, 3.0, 65.0, 3.0, 0.0, 0.0, solo"), arena.getStringList("chests"));
		// the template world: the chest kept, the beacons gone
		String blocks = new String(Files.readAllBytes(new File("plugins/TSkyWars/world/blocks.txt").toPath()), StandardCharsets.UTF_8);
		assertTrue(blocks, blocks.contains("b 3 65 3 54 0"));
		// No saved entry carries the beacon block id 138, while the chest, id 54, stays at 3 65 3.
		assertFalse(blocks, blocks.contains(" 138 "));
		// the room holds the new arena at once: the server list shows it
		ServerPinger pinger = new ServerPinger("127.0.0.1", PluginHarness.server.getPort(), 1000);
		pinger.refresh();
		// The MOTD joins the arena name, its state and its mode with commas.
		assertEquals("Ilha Nova, WAITING, Solo", pinger.getMotd());
	}

	@Test
	public void motdWithoutArenaIsInvalid() throws Exception {
		ServerPinger pinger = new ServerPinger("127.0.0.1", PluginHarness.server.getPort(), 1000);
		pinger.refresh();
		assertEquals("INVALID", pinger.getMotd());
		assertEquals(2, pinger.getMax());
	}

	@Test
	public void tellAndReply() {
		PluginHarness.console("@join Ann", "@join Ben");
		PluginHarness.received("Ann");
		PluginHarness.received("Ben");
		// Ben replies twice. The first reply reaches Ann, and the second finds no one to answer,
		// as the expected text shows.
		PluginHarness.console("@cmd Ann tell Ben oi", "@cmd Ben r tudo bem?", "@cmd Ben r de novo");
		assertEquals("chat: §8Mensagem para §7Ben§8: §6oi\nchat: §8Mensagem de §7Ben§8: §6tudo bem?", PluginHarness.received("Ann"));
		assertEquals("chat: §8Mensagem de §7Ann§8: §6oi\nchat: §8Mensagem para §7Ann§8: §6tudo bem?\nchat: §cVocê não tem ninguém para responder.",
				PluginHarness.received("Ben"));
	}
}
