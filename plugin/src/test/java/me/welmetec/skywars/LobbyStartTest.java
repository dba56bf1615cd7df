package me.welmetec.skywars;

import static me.welmetec.skywars.PluginHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The LOBBY start: the hub takes a joining player, the role's commands answer (no /party here), and
 * the stop (onDisable) saves the accounts.
 */
public class LobbyStartTest {

	@Test
	public void lobbyCommandsAndTheStop() throws Exception {
		start("LOBBY");
		console("@join Alice", "@tick 20");
		assertEquals("§aLobbies", player("Alice").getInventory().getItem(8).getItemMeta().getDisplayName());
		String alice = received("Alice");
		assertTrue(alice, alice.contains("sidebar: §f§lSKYWARS | §e§r | §eGeral:"));

		console("@cmd Alice voar", "@cmd Alice party");
		assertEquals("chat: §cVocê não possui permissão para usar este comando.\nchat: Unknown command. Type \"/help\" for help.",
				received("Alice"));

		String id = player("Alice").getUniqueId().toString();
		server.stop();
		assertEquals("", exceptions());
		assertEquals("Default:Default ; Default:Default ; Default", sql("SELECT options FROM tskywars WHERE id = ?", id));
		assertEquals("§7Alice", sql("SELECT coloredName FROM tcommons WHERE id = ?", id));
	}
}
