package me.welmetec.skywars;

import static me.welmetec.skywars.PluginHarness.console;
import static me.welmetec.skywars.PluginHarness.received;
import static me.welmetec.skywars.PluginHarness.restart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * What the MULTIARENA administrator sets up in the lobby (play NPCs, leaderboards, cages) is kept in the
 * plug-in's files and is there again on the next start.
 */
public class AdminNextStartTest {

	@BeforeClass
	public static void startServer() throws Exception {
		PluginHarness.start("MULTIARENA");
	}

	@Before
	public void adminOnline() {
		// Joins Admin only when he is absent, since a restart logs every player out; the buffer is
		// drained either way.
		if (Bukkit.getPlayerExact("Admin") == null)
			console("@join Admin", "@perm Admin talonskywars.cmd.npc", "@perm Admin talonskywars.cmd.cage", "@tick 4");
		received("Admin");
	}

	/** A player's row as the network's servers keep it: stats in tskywars, the name shown in tcommons. */
	private static void row(String id, String coloredName, int soloKills, int teamKills) {
		// Writes a stat row with zeros except for the two kill columns, plus a tcommons row with
		// the colour-coded name that the leaderboard shows.
		Backend.getInstance().execute("INSERT INTO tskywars (id, solokills, teamkills, solowins, teamwins, soloassists, teamassists, soloplays,"
				+ " teamplays, solodeaths, teamdeaths, coins, lastmap) VALUES (?, ?, ?, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0)", id, soloKills, teamKills);
		Backend.getInstance().execute("INSERT INTO tcommons (id, coloredName) VALUES (?, ?)", id, coloredName);
	}

	private static String chat(String name) {
		StringBuilder chat = new StringBuilder();
		for (String line : received(name).split("\n"))
			if (line.startsWith("chat: "))
				chat.append(chat.length() == 0 ? "" : "\n").append(line);
		return chat.toString();
	}

	private static List<String> npcFile(String key) {
		return YamlConfiguration.loadConfiguration(new File("plugins/TSkyWars/npc.yml")).getStringList(key);
	}

	/** The modes of the play NPCs in the lobby, and the lines of the holograms at x. */
	private static List<String> lobby(double x) {
		List<String> found = new ArrayList<>();
		for (Entity entity : Bukkit.getWorld("world").getEntities()) {
			// NPC_GAMER entities add their mode value wherever they stand. Armor stands count only
			// when their x equals the given one exactly, which works because placed fixtures sit
			// at block centres such as 4.5.
			if (entity.hasMetadata("NPC_GAMER"))
				found.add(String.valueOf(entity.getMetadata("NPC_GAMER").get(0).value()));
			else if (entity instanceof ArmorStand && entity.getLocation().getX() == x)
				found.add(entity.getCustomName());
		}
		// Sorting makes the result independent of entity order; plain letters sort before the §
		// colour sign, so SOLO comes first.
		Collections.sort(found);
		return found;
	}

	@Test
	public void playNpcsAreAddedRemovedAndSpawnedAgain() throws Exception {
		// Admin at 4.3, 70, 4.8 places n1 (solo) and n2 (team) at the block centre 4.5, 70.0, 4.5.
		// A repeated n1 is refused and n2 is removed, leaving one line in gamers.
		console("@move Admin 4.3 70 4.8 world", "@cmd Admin sw ng add solo n1", "@cmd Admin sw ng add team n2",
				"@cmd Admin sw ng add solo n1", "@cmd Admin sw ng remove n2");

		assertEquals("chat: §6[TSkyWars] §aVocê adicionou um NPC para Jogar.\nchat: §6[TSkyWars] §aVocê adicionou um NPC para Jogar.\n"
				+ "chat: §6[TSkyWars] §cJá existe um NPC com o id n1.\nchat: §6[TSkyWars] §aVocê removeu o NPC com o id n2.", chat("Admin"));
		assertEquals(Arrays.asList("world, 4.5, 70.0, 4.5, 0.0, 0.0, n1, SOLO"), npcFile("gamers"));
		List<String> solo = Arrays.asList("SOLO", Language.playsolo$hologram_count.replace("{players}", "0"), Language.playsolo$hologram_title);
		assertEquals(solo, lobby(4.5));

		restart();
		// After the restart, 60 ticks are enough for the saved NPC and its two holograms to be
		// spawned again.
		console("@tick 60");
		assertEquals(solo, lobby(4.5));
	}

	@Test
	public void leaderboardShowsTheRowsIsRefreshedKeptAndRemoved() throws Exception {
		row("00000000-0000-0000-0000-00000000000b", "&bBob", 2, 1);
		row("00000000-0000-0000-0000-00000000000c", "&cCarl", 1, 0);
		// b1 takes position 1 for kills. A repeated id, position 6 (outside 1 to 5) and the type
		// deaths are each refused.
		console("@move Admin -6.2 70 8.7 world", "@cmd Admin sw lb add b1 1 kills", "@cmd Admin sw lb add b1 2 kills",
				"@cmd Admin sw lb add b2 6 kills", "@cmd Admin sw lb add b2 1 deaths");

		assertEquals("chat: §6[TSkyWars] §aVocê adicionou uma LeaderBoard com tipo §7kills §apara a posição §f§l1° Lugar§a.\n"
				+ "chat: §6[TSkyWars] §cJá existe uma LeaderBoard com o id b1.\n"
				+ "chat: §6[TSkyWars] §cVocê precisa escolher um número de 1 a 5 para criar uma LeaderBoard.\n"
				+ "chat: §6[TSkyWars] §cTipos de LeaderBoards disponíveis: Kills, Wins.", chat("Admin"));
		assertEquals(Arrays.asList("world, -6.5, 70.0, 8.5, 0.0, 0.0, b1, 1, kills"), npcFile("topboards"));
		// Kills are the sum of solo and team kills: Bob has 2 + 1 = 3 and beats Carl's 1 + 0, so
		// the board shows 3 Abates and Bob in first place.
		assertEquals(Arrays.asList("§73 Abates", "§bBob", "§f§l1° Lugar"), lobby(-6.5));

		// the refresh task (every 30 minutes) reads the rows again
		Backend.getInstance().execute("UPDATE tskywars SET solokills = 9 WHERE id = ?", "00000000-0000-0000-0000-00000000000c");
		// 36000 ticks at 20 ticks per second are 30 minutes; with Carl now at 9 + 0 = 9, he takes
		// first place.
		console("@tick 36000");
		assertEquals(Arrays.asList("§79 Abates", "§cCarl", "§f§l1° Lugar"), lobby(-6.5));

		restart();
		adminOnline();
		// One tick after the restart the board already shows the current rows.
		console("@tick 1");
		assertEquals(Arrays.asList("§79 Abates", "§cCarl", "§f§l1° Lugar"), lobby(-6.5));
		// b1 is removed twice: the first call clears the file entry and the holograms, and the
		// second finds nothing.
		console("@cmd Admin sw lb remove b1", "@cmd Admin sw lb remove b1");
		assertEquals("chat: §6[TSkyWars] §aVocê removeu a LeaderBoard com o id b1.\n"
				+ "chat: §6[TSkyWars] §cNão foi encontrado nenhuma LeaderBoard com o id b1.", chat("Admin"));
		assertEquals(Collections.emptyList(), npcFile("topboards"));
		assertEquals(Collections.emptyList(), lobby(-6.5));
	}

	@Test
	public void cageIsScannedBelowThePlayerAndOfferedInTheCageMenu() throws Exception {
		Bukkit.getWorld("world").getBlockAt(20, 80, 20).setType(Material.GLASS);
		Bukkit.getWorld("world").getBlockAt(21, 81, 20).setType(Material.IRON_FENCE);
		// Glass sits at the block below Admin's feet and an iron fence one block up and one east.
		console("@move Admin 20.5 81 20.5 world", "@cmd Admin sw cage tower");

		assertEquals("chat: §6[TSkyWars] §aCage gerada com sucesso.", chat("Admin"));
		// Each entry begins with the offset from the block below the player: the glass at 20,80,20
		// gives 0,0,0 and the fence at 21,81,20 gives 1,1,0.
		assertEquals(Arrays.asList("0.0, 0.0, 0.0, 20, 0", "1.0, 1.0, 0.0, 101, 0"),
				YamlConfiguration.loadConfiguration(new File("plugins/TSkyWars/cages/tower.yml")).getStringList("tower"));

		// the administrator lists it in cages.yml; from the next start it is in the menu
		Files.write(new File("plugins/TSkyWars/cages.yml").toPath(), ("cages:\n  tower:\n    name: Tower\n"
				+ "    icon: 'GLASS : 1 : display=&aTower'\n    icon_selected: 'GLASS : 1 : display=&aTower'\n"
				+ "    icon_unlocked: 'GLASS : 1 : display=&aTower'\n").getBytes(StandardCharsets.UTF_8));
		restart();
		adminOnline();
		// Language slots are one-based, hence the minus one for the hotbar. Slot 39 of the store
		// menu leads to the cages menu, whose slot 10 should hold the Tower icon from cages.yml.
		console("@hold Admin " + (Language.account$lobby$slot$store - 1), "@use Admin air", "@click Admin 39");
		String received = received("Admin");
		assertTrue(received, received.contains("inventory: '" + Language.cages$menu + "' (54): 10=GLASS:0 x1 '§aTower'"));
	}
}
