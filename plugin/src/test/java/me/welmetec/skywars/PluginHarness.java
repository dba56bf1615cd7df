package me.welmetec.skywars;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;

import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;

/**
 * Starts the stand-in server in the test's working folder (a fresh JVM and folder per test class), loads the
 * plug-in from the class path by its plugin.yml (onLoad), and starts it behind the licence check: setup()
 * runs the steps that onEnable runs after the check.
 */
final class PluginHarness {

	static CraftServer server;

	/** A server with the plug-in loaded in the given mode, not yet started. */
	static SkyWars load(String mode) throws Exception {
		File root = new File(".").getAbsoluteFile();
		FileUtil.delete(new File(root, "plugins"));
		FileUtil.delete(new File(root, "world"));
		Files.write(new File(root, "server.properties").toPath(), "server-port=0\n".getBytes(StandardCharsets.UTF_8));
		File config = new File(root, "plugins/TSkyWars/config.yml");
		config.getParentFile().mkdirs();
		try (InputStream in = SkyWars.class.getClassLoader().getResourceAsStream("config.yml")) {
			String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			Files.write(config.toPath(), text.replace("mode: MULTIARENA", "mode: " + mode).getBytes(StandardCharsets.UTF_8));
		}
		server = CraftServer.start(root);
		return (SkyWars) server.loadPlugin(SkyWars.class.getClassLoader());
	}

	/** A server with the plug-in started behind the licence check in the given mode. */
	static SkyWars start(String mode) throws Exception {
		SkyWars plugin = load(mode);
		plugin.setup();
		server.tick(1);
		return plugin;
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
