package me.welmetec.skywars;

import static me.welmetec.skywars.PluginHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/**
 * The MULTIARENA start: the lobby takes a joining player, the role's commands answer, and the stop
 * (onDisable) saves the accounts into TCommons' database, the one the SkyWars backend reads.
 */
public class MultiArenaStartTest {

	@Test
	public void lobbyCommandsAndTheStop() throws Exception {
		start("MULTIARENA");
		console("@join Alice", "@tick 20");
		assertEquals("§aMinigames", player("Alice").getInventory().getItem(0).getItemMeta().getDisplayName());
		String alice = received("Alice");
		assertTrue(alice, alice.contains("sidebar: §f§lSKYWARS | §e§r | §eGeral:"));

		console("@cmd Alice party", "@cmd Alice voar");
		alice = received("Alice");
		assertTrue(alice, alice.contains("chat: §d/party convidar <jogador> §f- §7Convidar um jogador."));
		assertTrue(alice, alice.endsWith("chat: §cVocê não possui permissão para usar este comando."));

		String id = player("Alice").getUniqueId().toString();
		server.stop();
		assertEquals("", exceptions());
		assertEquals("Default:Default ; Default:Default ; Default", sql("SELECT options FROM tskywars WHERE id = ?", id));
		assertEquals("§7Alice", sql("SELECT coloredName FROM tcommons WHERE id = ?", id));

		// the lobby board groups a count's thousands with dots, the sum of plays too
		sql("UPDATE tskywars SET soloplays = 1000, teamplays = 234 WHERE id = ? RETURNING id", id);
		restart();
		Language.scoreboards$lobby = Arrays.asList("Partidas: {plays}");
		console("@join Alice", "@tick 20");
		assertTrue(received("Alice").contains("sidebar: §f§lSKYWARS | Partidas: 1.234"));
	}
}
