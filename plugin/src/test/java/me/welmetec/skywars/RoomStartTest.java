package me.welmetec.skywars;

import static me.welmetec.skywars.PluginHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The ROOM start without an arena (a server being set up): a joining player gets his group, /sw
 * answers, leaving and the stop (onDisable) save the accounts.
 */
public class RoomStartTest {

	@Test
	public void joinQuitAndTheStop() throws Exception {
		start("ROOM");
		console("@join Alice", "@join Bob", "@cmd Alice sw");
		assertEquals("§7Alice", player("Alice").getDisplayName());
		assertTrue(received("Alice").endsWith("chat: §cVocê não possui permissão para utilizar este comando."));

		String alice = player("Alice").getUniqueId().toString(), bob = player("Bob").getUniqueId().toString();
		console("@quit Bob", "@join Bob");
		server.stop();
		assertEquals("", exceptions());
		assertEquals("0", sql("SELECT coins FROM tskywars WHERE id = ?", bob));
		assertEquals("§7Alice", sql("SELECT coloredName FROM tcommons WHERE id = ?", alice));
	}
}
