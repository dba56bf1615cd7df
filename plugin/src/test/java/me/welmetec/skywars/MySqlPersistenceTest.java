package me.welmetec.skywars;

import static me.welmetec.skywars.PluginHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Scanner;

import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.junit.Assume;
import org.junit.Test;

/**
 * Account persistence on MySQL: the plug-in (config.yml backend.type: mysql) and TCommons (its own config.yml)
 * on the database that .ci/mysql.sh starts on 127.0.0.1 (port MYSQL_PORT, else 3306). Without that server the
 * test is skipped, except on CI (CI=true), where it fails.
 */
public class MySqlPersistenceTest {

	private static final String PORT = System.getenv("MYSQL_PORT") == null ? "3306" : System.getenv("MYSQL_PORT");

	/** Runs a statement on the test database; the first column of the first row it returns, or null. */
	private static String mysql(String sql, Object... args) throws SQLException {
		try (Connection db = DriverManager.getConnection("jdbc:mysql://127.0.0.1:" + PORT + "/skywars", "skywars", "skywars");
				PreparedStatement ps = db.prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++) {
				ps.setObject(i + 1, args[i]);
			}
			ps.execute();
			ResultSet rows = ps.getResultSet();
			return rows != null && rows.next() ? rows.getString(1) : null;
		}
	}

	@Test
	public void coinsGivenAreKeptInMySqlAndReadBack() throws Exception {
		try {
			mysql("DROP TABLE IF EXISTS tskywars, tcommons");
		} catch (SQLException e) {
			Assume.assumeTrue("no MySQL server on 127.0.0.1:" + PORT + ": " + e, "true".equals(System.getenv("CI")));
			throw e;
		}
		String backend = "backend:\n  type: mysql\n  host: 127.0.0.1\n  port: " + PORT
				+ "\n  database: skywars\n  username: skywars\n  password: skywars\n";
		files.put("plugins/TCommons/config.yml", backend);
		try (InputStream in = SkyWars.class.getClassLoader().getResourceAsStream("config.yml")) {
			files.put("plugins/TSkyWars/config.yml", new Scanner(in, "UTF-8").useDelimiter("\\A").next()
					.replaceFirst("(?s)backend:\n.*?password: ''\n", backend));
		}
		start("MULTIARENA");
		console("@join Bob", "@tick 20", "darcoins Bob 50", "@quit Bob");
		String bob = CraftServer.offlineUUID("Bob").toString();
		assertEquals("50", mysql("SELECT coins FROM tskywars WHERE id = ?", bob));
		assertEquals("§7Bob", mysql("SELECT coloredName FROM tcommons WHERE id = ?", bob));

		// after a restart the plug-in's backend reads the row; a row TCommons never loaded (Bob's, made Ann's) is read when she joins
		restart();
		assertEquals(50, Backend.getInstance().query("SELECT coins FROM tskywars WHERE id = ?", bob).getInt("coins"));
		mysql("UPDATE tskywars SET id = ? WHERE id = ?", CraftServer.offlineUUID("Ann").toString(), bob);
		console("@join Ann");
		assertTrue(received("Ann").contains("Coins: §a50"));
		assertEquals("", exceptions());
	}
}
