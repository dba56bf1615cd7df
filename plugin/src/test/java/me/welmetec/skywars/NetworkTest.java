package me.welmetec.skywars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The BungeeCord room network: this JVM runs the LOBBY (its room list holds the ROOM), and a process of its
 * own runs the ROOM (one solo arena of two spawns; its lobby list holds the LOBBY), on the LOBBY's accounts
 * database (TCommons' accounts.db, linked). The proxy is not here:
 * the test moves a player that a server sent away ("connect: <server>") by a quit here and a join there.
 */
public class NetworkTest {

	private static Process room;
	private static PrintWriter roomConsole;
	private static final List<String> roomOutput = new ArrayList<>();

	/** The ROOM server's process: args = its port, the LOBBY's port; console lines on standard input. */
	public static void main(String[] args) throws Exception {
		PluginHarness.roomArena("Ilha", "SOLO", 2);
		PluginHarness.properties = "server-port=" + args[0] + "\n";
		PluginHarness.files.put("plugins/TSkyWars/lobbies.yml", "lobbies:\n- 127.0.0.1:" + args[1] + ", lobby1\n");
		PluginHarness.links.put("plugins/TCommons/accounts.db", new File("../plugins/TCommons/accounts.db").getAbsoluteFile());
		PluginHarness.start("ROOM");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null && !line.equals("stop");) {
			PluginHarness.console(line);
			System.out.println("[Test] done: " + line);
		}
		PluginHarness.server.stop();
		System.exit(0);
	}

	@BeforeClass
	public static void start() throws Exception {
		int roomPort;
		try (ServerSocket free = new ServerSocket(0)) {
			roomPort = free.getLocalPort();
		}
		SkyWars lobby = PluginHarness.load("LOBBY");
		lobby.getConfig().set("rooms", Arrays.asList("127.0.0.1:" + roomPort + ", room1"));
		lobby.setup();
		PluginHarness.server.tick(1);

		File dir = new File("room");
		dir.mkdirs();
		room = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), NetworkTest.class.getName(), "" + roomPort, "" + PluginHarness.server.getPort())
				.directory(dir).redirectErrorStream(true).start();
		Thread reader = new Thread(() -> {
			try (BufferedReader out = new BufferedReader(new InputStreamReader(room.getInputStream(), StandardCharsets.UTF_8))) {
				for (String line; (line = out.readLine()) != null;) {
					System.out.println("[room] " + line);
					synchronized (roomOutput) {
						roomOutput.add(line);
						roomOutput.notifyAll();
					}
				}
			} catch (Exception ex) {
				// the process ended
			}
		});
		reader.setDaemon(true);
		reader.start();
		roomConsole = new PrintWriter(new OutputStreamWriter(room.getOutputStream(), StandardCharsets.UTF_8), true);
		awaitRoom("[TSkyWars] O plugin foi ativado.");
	}

	@AfterClass
	public static void stop() throws Exception {
		if (room != null) {
			roomConsole.println("stop");
			if (!room.waitFor(10, TimeUnit.SECONDS)) {
				room.destroyForcibly();
			}
		}
	}

	/** Waits (at most 20 s) for a line of the ROOM's output that contains the text; returns the output up to it. */
	private static String awaitRoom(String text) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		synchronized (roomOutput) {
			while (System.currentTimeMillis() < end) {
				for (int i = 0; i < roomOutput.size(); i++) {
					if (roomOutput.get(i).contains(text)) {
						String lines = String.join("\n", roomOutput.subList(0, i + 1));
						roomOutput.subList(0, i + 1).clear();
						return lines;
					}
				}
				roomOutput.wait(200);
			}
		}
		fail("the ROOM did not print " + text);
		return null;
	}

	/** Runs console lines on the ROOM and waits until it ran them; returns its output meanwhile. */
	private static String room(String... lines) throws InterruptedException {
		StringBuilder out = new StringBuilder();
		for (String line : lines) {
			roomConsole.println(line);
			out.append(awaitRoom("[Test] done: " + line)).append('\n');
		}
		return out.toString();
	}

	/** The play NPC's entity id (the NPC of /sw ng add). */
	private static String npc() {
		for (Entity entity : Bukkit.getWorlds().get(0).getEntities()) {
			if (entity.hasMetadata("NPC_GAMER")) {
				return "" + entity.getEntityId();
			}
		}
		throw new AssertionError("no play NPC");
	}

	@Test
	public void lobbySendsToTheRoomAndTheRoomSendsBack() throws Exception {
		// the LOBBY pings its rooms every 2 s and reads the ROOM's MOTD (the NPC registry is there after 3 s)
		PluginHarness.console("@tick 60", "@join Admin op", "@cmd Admin sw ng add solo n1", "@join Alice", "@join Bob");
		PluginHarness.received("Alice");
		PluginHarness.console("@use Alice entity " + npc(), "@click Alice 12");
		String alice = PluginHarness.received("Alice");
		assertTrue(alice, alice.contains("inventory: 'SkyWars Solo'"));
		assertTrue(alice, alice.contains("chat: §aBuscando partida de SkyWars Solo.\nchat: §aConectando..."));
		assertTrue(alice, alice.endsWith("connect: room1"));
		// the map picker: the room's map, then a room of that map
		PluginHarness.console("@use Bob entity " + npc(), "@click Bob 14");
		String bob = PluginHarness.received("Bob");
		assertTrue(bob, bob.contains("10=EMPTY_MAP:0 x1 '§aIlha'"));
		PluginHarness.console("@click Bob 10");
		assertTrue(PluginHarness.received("Bob").endsWith("connect: room1"));

		// the proxy moves them; the room is full now, and then running: not offered
		PluginHarness.console("@quit Alice", "@quit Bob");
		String joined = room("@join Alice", "@join Bob");
		assertTrue(joined, joined.contains("[Bob] chat: §7Bob §aentrou na partida! (2/2)"));
		PluginHarness.console("@tick 40", "@join Carl", "@use Carl entity " + npc(), "@click Carl 12", "@click Carl 14");
		String carl = PluginHarness.received("Carl");
		assertFalse(carl, carl.contains("connect:"));
		assertTrue(carl, carl.contains("10=EMPTY_MAP:0 x1 '§cIlha'"));

		// the game ends: everyone goes to the lobby, then the ROOM asks for a restart
		String end = room("@tick 240", "@kill Bob by Alice", "@tick 240");
		assertTrue(end, end.contains("[Alice] title: §a§lVITÓRIA"));
		assertTrue(end, end.contains("[Alice] connect: lobby1"));
		assertTrue(end, end.contains("[Bob] connect: lobby1"));
		assertTrue(end, end.contains("[Server] restart requested"));
		// once: the end countdown stops there
		assertEquals(end, 1, end.split("\\[Alice\\] connect: lobby1", -1).length - 1);

		// the proxy moves Alice back: the LOBBY reads her win from the database
		room("@quit Alice");
		PluginHarness.console("@join Alice");
		assertTrue(PluginHarness.received("Alice").contains(" Vitórias: §a1"));

		// the ROOM goes down for its restart: the play menus count none of its players
		PluginHarness.console("@tick 40");
		roomConsole.println("stop");
		room.waitFor(10, TimeUnit.SECONDS);
		PluginHarness.console("@tick 80");
		assertEquals(0, LobbyMenus.soloInGame);
	}
}
