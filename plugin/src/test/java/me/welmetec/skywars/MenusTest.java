/*
 * One MULTIARENA server per class, with arena sw1, gets lobbies.yml and categories.yml written
 * before setup so the plugin reads them. Each listed server is either this server's own port or a
 * port freed just before, which nothing listens on. Tests join fresh players, wait 41 ticks where
 * server status matters, open menus from the hotbar, and check titles, lore and connect output.
 * Online counts are read live because other tests' players stay joined.
 */
package me.welmetec.skywars;

import static me.welmetec.skywars.PluginHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Bukkit;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * MULTIARENA lobby: the hotbar, the lobby selector and the minigames menu (their servers are this
 * server's own ping port and a closed port), player visibility and the tab list.
 */
public class MenusTest {

	@BeforeClass
	public static void startServer() throws Exception {
		properties = "server-ip=127.0.0.1\n";
		SkyWars plugin = load("MULTIARENA");
		arena("sw1", "solo", 2);
		// Binding port 0 takes a free port from the system; closing it at once leaves a port with
		// no listener, which stands for the offline server.
		ServerSocket free = new ServerSocket(0);
		String closed = "127.0.0.1:" + free.getLocalPort();
		free.close();
		String open = "127.0.0.1:" + server.getPort();
		// Lobby 1 is this server by IP, lobby 2 the closed port, and lobby 3 this server again by
		// localhost.
		write("lobbies.yml", "lobbies:\n- " + open + ", lobby1\n- " + closed + ", lobby2\n- localhost:" + server.getPort() + ", lobby3\n");
		// size 3 gives the 27-slot menu the test expects; slot 5 is in disabled, and the skywars
		// category lists the closed server before the open one.
		write("categories.yml", "size: 3\ndisabled: [5]\nskywars:\n  icon: 'GRASS : 1 : display=&aSkyWars : lore=&7{online} online'\n  slot: 11\n  lobbies:\n  - "
				+ closed + ", closed\n  - " + open + ", open\noff:\n  icon: 'STONE : 1 : display=&cOff'\n  slot: 5\n  lobbies:\n  - " + open + ", open\n");
		plugin.setup();
		server.tick(1);
	}

	static void write(String file, String text) throws Exception {
		Files.write(new File("plugins/TSkyWars/" + file).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	static List<String> lore(String player, int slot) {
		return player(player).getOpenInventory().getTopInventory().getItem(slot).getItemMeta().getLore();
	}

	@Test
	public void theHotbarItemsOpenTheirMenus() {
		// Each pair is a hotbar slot and the expected title with its size; a new player per slot
		// keeps each received check separate.
		String[][] items = { { "0", "'Minigames' (27)" }, { "1", "'Perfil' (36)" }, { "3", "'Loja - SkyWars' (54)" }, { "5", "'Cosméticos' (54)" },
				{ "8", "'Lobbies' (27)" } };
		for (String[] item : items) {
			String name = "Hot" + item[0];
			console("@join " + name, "@hold " + name + " " + item[0], "@use " + name + " air");
			assertTrue(item[1], received(name).contains("inventory: " + item[1]));
		}
	}

	@Test
	public void theLobbySelectorShowsThePingedLobbiesAndSendsToAnotherOne() {
		console("@join Lou", "@tick 41", "@hold Lou 8", "@use Lou air");
		// Icons fill slots 10 to 12 in lobbies.yml order, and only the entry matching this
		// server's IP and port glows.
		assertTrue(received("Lou").contains("inventory: 'Lobbies' (27): 10=INK_SACK:10 x1 '§aLobby Skywars 1' glow, "
				+ "11=INK_SACK:5 x1 '§aLobby Skywars 2', 12=INK_SACK:8 x1 '§aLobby Skywars 3'"));
		int online = Bukkit.getOnlinePlayers().size();
		assertEquals("§fJogadores: §7" + online + "/20", lore("Lou", 10).get(0));
		// The closed port shows the offline line as the third lore line.
		assertEquals("§cServidor offline!", lore("Lou", 11).get(2));
		assertEquals("§fJogadores: §7" + online + "/20", lore("Lou", 12).get(0));
		// this server and the offline one send nowhere
		console("@click Lou 10", "@click Lou 11");
		assertEquals("", received("Lou"));
		console("@click Lou 12");
		// Lobby 3 reaches the same server through localhost but does not count as the current one,
		// so it connects.
		assertTrue(received("Lou").contains("connect: lobby3"));
	}

	@Test
	public void aCategorySendsToItsJoinableServerAndADisabledSlotToNone() {
		console("@join Mia", "@tick 41", "@hold Mia 0", "@use Mia air");
		assertTrue(received("Mia").contains("inventory: 'Minigames' (27): 5=STONE:0 x1 '§cOff', 11=GRASS:0 x1 '§aSkyWars'"));
		// The {online} placeholder in the configured lore becomes the current player count.
		assertEquals("§7" + Bukkit.getOnlinePlayers().size() + " online", lore("Mia", 11).get(0));
		console("@click Mia 5");
		assertEquals("", received("Mia"));
		// the closed server comes first in the category's list, but only the open one is joinable
		console("@click Mia 11");
		String got = received("Mia");
		// Sends a chat line, then a BungeeCord Connect message naming the open server's label.
		assertTrue(got, got.contains("chat: §aConectando...\nplugin-message: BungeeCord Connect open\nconnect: open"));
	}

	@Test
	public void theVisibilityToggleHidesPlayersWithACooldownAndOtherWorldsStayHidden() throws Exception {
		console("@join Vic", "@join Wes", "@hold Vic 7", "@use Vic air");
		assertTrue(received("Vic").contains("chat: §cVisibilidade de jogadores desativada."));
		assertFalse(player("Vic").canSee(player("Wes")));
		assertTrue(player("Wes").canSee(player("Vic")));
		assertEquals("§rJogadores: §cOFF", player("Vic").getInventory().getItem(7).getItemMeta().getDisplayName());
		// After 600 ms of the cooldown a second toggle is refused with about 4 s left; the regex
		// accepts an optional decimal, such as 4.4.
		Thread.sleep(600);
		console("@use Vic air");
		String got = received("Vic");
		assertTrue(got, got.matches("chat: §cAguarde 4(\\.\\d)?s para alterar a visibilidade novamente\\."));
		assertFalse(player("Vic").canSee(player("Wes")));

		// Wes moves to sw1, and the new lobby player Xia cannot see Wes but can still see Vic.
		console("@world Wes sw1", "@join Xia");
		assertFalse(player("Xia").canSee(player("Wes")));
		assertTrue(player("Xia").canSee(player("Vic")));
	}

	@Test
	public void theTabListIsSentOnJoin() {
		console("@join Tab");
		// The expected header and footer are the Language format fields, joined by " | ".
		assertTrue(received("Tab").contains("tablist: " + Language.format$tab_header + " | " + Language.format$tab_footer));
	}
}
