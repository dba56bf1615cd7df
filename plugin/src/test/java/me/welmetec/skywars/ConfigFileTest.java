package me.welmetec.skywars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Every set is on disk at once (no caller saves afterwards), and a file opened again reads it back.
 */
public class ConfigFileTest {

	@Rule
	public final TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void setSavesAndReadsBack() {
		String dir = new File(folder.getRoot(), "plugins/TSkyWars/cages").getPath();
		ConfigFile config = ConfigFile.getConfig("npc", dir);
		File file = new File(dir, "npc.yml");
		// opening a missing file creates it, with its folders
		assertTrue(file.isFile());
		assertFalse(config.contains("gamers"));

		config.set("gamers", Arrays.asList("sw1, 0.5, 64.0, 0.5, 0.0, 0.0, 1, SOLO"));
		config.set("size.rows", 6);

		// on disk without any save call
		YamlConfiguration disk = YamlConfiguration.loadConfiguration(file);
		assertEquals(Arrays.asList("sw1, 0.5, 64.0, 0.5, 0.0, 0.0, 1, SOLO"), disk.getStringList("gamers"));
		assertEquals(6, disk.getInt("size.rows"));

		// a second wrapper on the same file reads it back
		ConfigFile again = ConfigFile.getConfig("npc", dir);
		assertTrue(again.contains("gamers"));
		assertEquals(disk.getStringList("gamers"), again.getStringList("gamers"));
		assertEquals(6, again.getInt("size.rows"));
		assertEquals(6, again.getSection("size").getInt("rows"));
		assertEquals(2, again.getInt("size.missing", 2));

		// a file changed by another writer is seen after reload
		disk.set("topboards", Arrays.asList("x"));
		config.reload();
		assertFalse(config.contains("topboards"));
		again.set("topboards", Arrays.asList("y"));
		config.reload();
		assertEquals(Arrays.asList("y"), config.getStringList("topboards"));
	}
}
