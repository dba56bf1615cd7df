/*
 * Drives a ROOM server, seeded with a two-spawn solo arena, through PluginHarness console scripts.
 * It checks the chat each player receives and what is written to arena.yml. The class setup runs
 * once, so all three tests share one arena, an op named Admin and a plain player Bia.
 */
package me.welmetec.skywars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A ROOM server with its arena: /sw spawn (SpawnSetupListener), /sw chest (ChestSetupListener2),
 * /sw start (SkyWarsCommand4). The players who connect join the arena.
 */
public class RoomAdminTest {

	@BeforeClass
	public static void start() throws Exception {
		PluginHarness.roomArena("Ilha", "SOLO", 2);
		PluginHarness.start("ROOM");
		PluginHarness.console("@join Admin op", "@join Bia");
	}

	private static YamlConfiguration arenaYml() {
		return YamlConfiguration.loadConfiguration(new File("plugins/TSkyWars/arena.yml"));
	}

	@Test
	public void spawnAddsATeam() {
		PluginHarness.console("@cmd Admin sw spawn", "@move Admin 30.7 65 -3.2", "@use Admin air");
		assertTrue(PluginHarness.received("Admin").endsWith("chat: §6[TSkyWar] §aSpawn adicionado na sua localização atual."));
		// The new spawn is at index 2 because the arena was seeded with two spawns. X and z are
		// snapped to the block centre, floor plus 0.5: 30.7 gives 30.5 and -3.2 gives -3.5. Yaw
		// and pitch are stored as 0.0.
		assertEquals("world, 30.5, 65.0, -3.5, 0.0, 0.0", arenaYml().getStringList("spawns").get(2));
		// The player limit follows the spawn count, 2 seeded plus 1 added.
		assertEquals(3, GameSetup.getArena().getMaxPlayers());
	}

	@Test
	public void chestTakesTheLootTable() {
		PluginHarness.console("@cmd Admin sw chest solo_refill", "@hit Admin block 2 65 4");
		assertTrue(PluginHarness.received("Admin").endsWith("chat: §6[TSkyWars] §aO tipo do baú foi modificado."));
		// Chest entries keep the raw block coordinates, with no centring, and append the loot
		// table name.
		assertEquals(Arrays.asList("world, 2.0, 65.0, 4.0, 0.0, 0.0, solo_refill"), arenaYml().getStringList("chests"));
		PluginHarness.console("@use Admin block 2 65 4");
		assertTrue(PluginHarness.received("Admin").contains("chat:  §a* Tipo atual: solo_refill"));
	}

	@Test
	public void startStartsTheWaitingArena() {
		// Discards Bia's earlier messages so the exact-match assertion below sees only the
		// refusal.
		PluginHarness.received("Bia");
		PluginHarness.console("@cmd Bia sw start");
		assertEquals("chat: §cVocê não possui permissão para utilizar este comando.", PluginHarness.received("Bia"));
		// The refused command leaves the arena untouched.
		assertEquals(ArenaState.WAITING, GameSetup.getArena().getState());

		// From the op, the start takes effect at once, with no countdown tick needed.
		PluginHarness.console("@cmd Admin sw start");
		assertEquals(ArenaState.INGAME, GameSetup.getArena().getState());
		assertTrue(PluginHarness.received("Bia").contains("§f§lAviso Importante!"));
	}
}
