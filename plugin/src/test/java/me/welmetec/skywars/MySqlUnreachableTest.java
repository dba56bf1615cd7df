package me.welmetec.skywars;

import static me.welmetec.skywars.PluginHarness.*;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.util.Scanner;

import org.junit.Test;

/**
 * A start with config.yml backend.type: mysql while no MySQL answers (127.0.0.1, port 1): each failed connect is
 * logged and the start goes on.
 */
public class MySqlUnreachableTest {

	@Test
	public void anUnreachableMySqlIsLoggedAndTheStartGoesOn() throws Exception {
		try (InputStream in = SkyWars.class.getClassLoader().getResourceAsStream("config.yml")) {
			files.put("plugins/TSkyWars/config.yml", new Scanner(in, "UTF-8").useDelimiter("\\A").next().replaceFirst("(?s)backend:\n.*?password: ''\n",
					"backend:\n  type: mysql\n  host: 127.0.0.1\n  port: 1\n  database: skywars\n  username: skywars\n  password: skywars\n"));
		}
		// both backends of a MULTIARENA start prepare their CREATE TABLE on the missing connection
		start("MULTIARENA");
		assertTrue(Backend.getInstance() instanceof MySQLDatabase && DatabaseBackend.getInstance() instanceof MySqlBackend);
	}
}
