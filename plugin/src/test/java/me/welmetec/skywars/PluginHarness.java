package me.welmetec.skywars;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Starts the stand-in server in the test's working folder (a fresh JVM and folder per test class), loads the
 * plug-in from the class path by its plugin.yml (onLoad), and starts it behind the licence check: setup()
 * runs the steps that onEnable runs after the check.
 */
final class PluginHarness {

	static CraftServer server;

	/** Everything printed on System.out since the harness was first used. */
	private static final ByteArrayOutputStream output = new ByteArrayOutputStream();

	static {
		final PrintStream out = System.out;
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				out.write(b);
				output.write(b);
			}

			@Override
			public void write(byte[] b, int off, int len) {
				out.write(b, off, len);
				output.write(b, off, len);
			}
		}, true));
	}

	/** The lines printed so far that tell of an exception or error ("" when none). */
	static String exceptions() {
		StringBuilder lines = new StringBuilder();
		for (String line : output.toString().split("\n")) {
			if (line.contains("Exception") || line.contains("Error")) {
				lines.append(line).append('\n');
			}
		}
		return lines.toString();
	}

	/** More server.properties lines for load, e.g. "server-ip=127.0.0.1\n". */
	static String properties = "";

	/** A server with the plug-in loaded in the given mode, not yet started. */
	static SkyWars load(String mode) throws Exception {
		File root = new File(".").getAbsoluteFile();
		FileUtil.delete(new File(root, "plugins"));
		FileUtil.delete(new File(root, "world"));
		Files.write(new File(root, "server.properties").toPath(), ("server-port=0\n" + properties).getBytes(StandardCharsets.UTF_8));
		File config = new File(root, "plugins/TSkyWars/config.yml");
		config.getParentFile().mkdirs();
		try (InputStream in = SkyWars.class.getClassLoader().getResourceAsStream("config.yml")) {
			String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			Files.write(config.toPath(), text.replace("mode: MULTIARENA", "mode: " + mode).getBytes(StandardCharsets.UTF_8));
		}
		for (Map.Entry<String, String> file : files.entrySet()) {
			new File(root, file.getKey()).getParentFile().mkdirs();
			Files.write(new File(root, file.getKey()).toPath(), file.getValue().getBytes(StandardCharsets.UTF_8));
		}
		for (Map.Entry<String, File> link : links.entrySet()) {
			new File(root, link.getKey()).getParentFile().mkdirs();
			Files.createSymbolicLink(new File(root, link.getKey()).toPath(), link.getValue().toPath());
		}
		server = CraftServer.start(root);
		SkyWars plugin = (SkyWars) server.loadPlugin(SkyWars.class.getClassLoader());
		// a server loads its worlds after the plug-ins' onLoad (a ROOM's onLoad replaces the world folder)
		((CraftWorld) server.getWorlds().get(0)).load();
		return plugin;
	}

	/** Files that load() writes into the fresh server folder before the start: path -> text. */
	static final Map<String, String> files = new LinkedHashMap<>();

	/** Links that load() makes in the fresh server folder before the start: path -> the file it links to. */
	static final Map<String, File> links = new LinkedHashMap<>();

	/**
	 * A ROOM arena in its plainest working form, written by load(): plugins/TSkyWars/arena.yml and its
	 * world plugins/TSkyWars/world/blocks.txt (the world "world"). Team i spawns at x = 10 * i, y 65, z 0
	 * on a stone block; one chest of the loot table "solo" at 2 65 4 (out of the cages).
	 */
	static void roomArena(String map, String mode, int teams) {
		StringBuilder yml = new StringBuilder("name: " + map + "\nmode: " + mode + "\nmin-players: 2\ncuboId: world, "
				+ (10 * teams) + ", -10, 70, 60, 5, -5\nspawns:\n");
		StringBuilder blocks = new StringBuilder("spawn 0.5 65 0.5 0 0\nb 2 65 4 54 0\n");
		for (int i = 0; i < teams; i++) {
			yml.append("- world, ").append(10 * i).append(".5, 65.0, 0.5, 0.0, 0.0\n");
			blocks.append("b ").append(10 * i).append(" 64 0 1 0\n");
		}
		yml.append("chests:\n- world, 2.0, 65.0, 4.0, 0.0, 0.0, solo\n");
		files.put("plugins/TSkyWars/arena.yml", yml.toString());
		files.put("plugins/TSkyWars/world/blocks.txt", blocks.toString());
	}

	/** A server with the plug-in started behind the licence check in the given mode. */
	static SkyWars start(String mode) throws Exception {
		SkyWars plugin = load(mode);
		// enabled, as a server leaves it while onEnable runs (server.stop() then disables it: onDisable)
		Field enabled = JavaPlugin.class.getDeclaredField("isEnabled");
		enabled.setAccessible(true);
		enabled.set(plugin, true);
		plugin.setup();
		server.tick(1);
		return plugin;
	}

	/**
	 * A MULTIARENA arena in its plainest working form, written now and by load():
	 * plugins/TSkyWars/arenas/<world>.yml and its world plugins/TSkyWars/maps/<world>/blocks.txt. Team i
	 * spawns at x = 10 * i, y 65, z 0 on a stone block (and at x - 5 for teams of two); one chest of
	 * the loot table "solo" at 2 65 4 (out of the cages).
	 */
	static void arena(String world, String mode, int teams) throws Exception {
		StringBuilder yml = new StringBuilder("name: " + world + "\nmode: " + mode + "\nmin-players: 2"
				+ "\ncuboId: " + world + ", " + (10 * teams) + ", -10, 70, 60, 5, -5\nspawns:\n");
		StringBuilder blocks = new StringBuilder("spawn 0.5 65 0.5 0 0\nb 2 65 4 54 0\n");
		for (int i = 0; i < teams; i++) {
			yml.append("- ").append(world).append(", ").append(10 * i).append(".5, 65.0, 0.5, 0.0, 0.0\n");
			blocks.append("b ").append(10 * i).append(" 64 0 1 0\nb ").append(10 * i - 5).append(" 64 0 1 0\n");
		}
		yml.append("chests:\n- ").append(world).append(", 2.0, 65.0, 4.0, 0.0, 0.0, solo\n");
		files.put("plugins/TSkyWars/arenas/" + world + ".yml", yml.toString());
		files.put("plugins/TSkyWars/maps/" + world + "/blocks.txt", blocks.toString());
		// written now too, for a caller between load and setup
		for (String path : new String[] { "plugins/TSkyWars/arenas/" + world + ".yml", "plugins/TSkyWars/maps/" + world + "/blocks.txt" }) {
			new File(path).getParentFile().mkdirs();
			Files.write(new File(path).toPath(), files.get(path).getBytes(StandardCharsets.UTF_8));
		}
	}

	/**
	 * Stops the server and starts it again in the same folder, with the files the plug-in wrote there (the
	 * JVM, and so the classes' statics, stay).
	 */
	static SkyWars restart() throws Exception {
		server.stop();
		server = CraftServer.start(new File(".").getAbsoluteFile());
		SkyWars plugin = (SkyWars) server.loadPlugin(SkyWars.class.getClassLoader());
		((CraftWorld) server.getWorlds().get(0)).load();
		plugin.setup();
		server.tick(1);
		return plugin;
	}

	/**
	 * A MULTIARENA arena made by the /sw create wizard (the arena and its map are named <world>): the world
	 * <world> (its folder emptied first) gets a stone block at 0 60 0, chests (loot table "solo") at 2 61 2 and -2 61 2 and beacons (the
	 * spawns) at 3 61 0 and -3 61 0; the online player is given the permission, goes there, runs
	 * /sw create <mode> <world>, clicks the corners 5 55 5 and -5 70 -5 and confirms; 61 ticks later the
	 * arena is loaded, WAITING.
	 */
	static void createArena(String player, String world, String mode) {
		FileUtil.delete(new File(world));
		World w = server.createWorld(new WorldCreator(world));
		w.getBlockAt(0, 60, 0).setType(Material.STONE);
		w.getBlockAt(2, 61, 2).setType(Material.CHEST);
		w.getBlockAt(-2, 61, 2).setType(Material.CHEST);
		w.getBlockAt(3, 61, 0).setType(Material.BEACON);
		w.getBlockAt(-3, 61, 0).setType(Material.BEACON);
		String p = " " + player + " ";
		console("@perm" + p + "talonskywars.cmd.create", "@world" + p + world, "@cmd" + p + "sw create " + mode + " " + world,
				"@hit" + p + "block 5 55 5", "@use" + p + "block -5 70 -5", "@hold" + p + "7", "@use" + p + "air", "@tick 61");
	}

	/** The first column of the first row in the accounts database (plugins/TCommons/accounts.db), or null. */
	static String sql(String query, Object... args) throws SQLException {
		try (Connection db = DriverManager.getConnection("jdbc:sqlite:plugins/TCommons/accounts.db");
				PreparedStatement ps = db.prepareStatement(query)) {
			for (int i = 0; i < args.length; i++) {
				ps.setObject(i + 1, args[i]);
			}
			ResultSet rows = ps.executeQuery();
			return rows.next() ? rows.getString(1) : null;
		}
	}

	/** Runs console lines, as typed at the server's console. */
	static void console(String... lines) {
		for (String line : lines) {
			server.console(line);
		}
	}

	static CraftPlayer player(String name) {
		return server.player(name);
	}

	/** What the player received since the last call, one "kind: text" a line. */
	static String received(String name) {
		CraftPlayer player = player(name);
		synchronized (player.received) {
			String text = String.join("\n", player.received);
			player.received.clear();
			return text;
		}
	}
}
