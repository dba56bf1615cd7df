/*
 * Drives the MULTIARENA administrator commands through the harness console on one server that is
 * started once for the class. It then checks the chat, the YAML files under plugins/TSkyWars, the
 * loaded worlds and the Arena registry. Admin joins once, with eight talonskywars.cmd nodes, and
 * stays online for every test. Each test therefore uses its own world name (sw1 to sw5, draft,
 * lwtest) or its own players, so it never sees another test's arena. received() hands back what a
 * player got and forgets it, so the reset before each test and the chat() filter both depend on
 * reading it in order.
 */
package me.welmetec.skywars;

import static me.welmetec.skywars.PluginHarness.console;
import static me.welmetec.skywars.PluginHarness.createArena;
import static me.welmetec.skywars.PluginHarness.player;
import static me.welmetec.skywars.PluginHarness.received;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import me.welmetec.commons.Commons;
import me.welmetec.skywars.commons.player.Ability;
import me.welmetec.skywars.multiarena.player.MAccount;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The MULTIARENA administrator's commands (/sw, /darcoins, /darfragmentos) run by players with the
 * permission, on one server; each test works in a world or with players of its own.
 */
public class AdminCommandsTest {

	@BeforeClass
	public static void startServer() throws Exception {
		PluginHarness.start("MULTIARENA");
		console("@join Admin");
		// Every node Admin needs in this class is granted here. start and give are not among them,
		// so the start test grants start to Sam, and the give test checks Giver's refusal before
		// granting give.
		for (String node : new String[] { "create", "spawn", "chest", "world", "npc", "build", "setlobby", "upload" })
			console("@perm Admin talonskywars.cmd." + node);
	}

	@Before
	public void forgetWhatAdminReceived() {
		// Drains Admin's buffer so that each test's chat() sees only its own lines, whichever test
		// ran before.
		received("Admin");
	}

	/** The chat lines the player received since the last look. */
	private static String chat(String name) {
		// Keeps only the lines prefixed "chat: ", dropping inventories, titles and the like, and
		// joins them with newlines and no trailing newline, so assertions can compare whole
		// blocks; an empty buffer gives the empty string.
		StringBuilder chat = new StringBuilder();
		for (String line : received(name).split("\n"))
			if (line.startsWith("chat: "))
				chat.append(chat.length() == 0 ? "" : "\n").append(line);
		return chat.toString();
	}

	private static YamlConfiguration arenaFile(String world) {
		// Loads the arena file from disk on each call, so the assertions see what the commands
		// wrote rather than any state held in memory.
		return YamlConfiguration.loadConfiguration(new File("plugins/TSkyWars/arenas/" + world + ".yml"));
	}

	@Test
	public void createScansTheCuboidWritesTheArenaAndLoadsIt() {
		// The harness helper runs the whole create flow for sw1 in solo mode; the chat shows that
		// it ends after the second border corner, reporting two spawns and two chests.
		createArena("Admin", "sw1", "solo");

		String chat = chat("Admin");
		assertTrue(chat, chat.contains("chat: §6[TSkyWars] §aVocê selecionou a §f§l2° §aparte da borda."));
		assertTrue(chat, chat.contains("chat:  §a* Spawns: 2\nchat:  §a* Baús: 2"));
		assertTrue(chat, chat.contains("chat: §6[TSkyWars] §aArena adicionada!"));
		YamlConfiguration yml = arenaFile("sw1");
		assertEquals("sw1", yml.getString("name"));
		assertEquals("sw1, 5, -5, 70, 55, 5, -5", yml.getString("cuboId"));
		List<String> spawns = yml.getStringList("spawns");
		assertEquals(2, spawns.size());
		// Spawns are stored as world, x, y, z, yaw, pitch, at block centres: the cleared block at
		// 3,61,0 becomes 3.5, 61.0, 0.5. Order is not asserted, hence containsAll.
		assertTrue(spawns.containsAll(Arrays.asList("sw1, 3.5, 61.0, 0.5, 0.0, 0.0", "sw1, -2.5, 61.0, 0.5, 0.0, 0.0")));
		List<String> chests = yml.getStringList("chests");
		assertEquals(2, chests.size());
		// Chest lines carry the block position followed by a loot type, here solo for this solo
		// arena.
		assertTrue(chests.contains("sw1, 2.0, 61.0, 2.0, 0.0, 0.0, solo"));
		// the beacons are gone from the map, which is copied for the arena's resets
		assertEquals(Material.AIR, Bukkit.getWorld("sw1").getBlockAt(3, 61, 0).getType());
		// The copy of the map used for resets is written as blocks.txt under maps/sw1.
		assertTrue(new File("plugins/TSkyWars/maps/sw1/blocks.txt").isFile());
		Arena arena = Arena.getArena("sw1");
		assertEquals(ArenaState.WAITING, arena.getState());
		assertEquals(ArenaMode.SOLO, arena.getMode());
		assertEquals(2, arena.getMaxPlayers());
	}

	@Test
	public void createRefusalsAndCancel() {
		createArena("Admin", "sw5", "solo");
		received("Admin");
		// Admin is still in sw5 after the create, so a second create there is refused. From the
		// lobby world "duo" is then rejected as a mode, which gives exactly two chat lines.
		console("@cmd Admin sw create solo Again", "@world Admin world", "@cmd Admin sw create duo Draft");
		assertEquals("chat: §6[TSkyWars] §cJá existe uma arena neste mundo.\nchat: §6[TSkyWars] §c\"duo\" não é um modo valido.",
				chat("Admin"));

		World draft = Bukkit.createWorld(new org.bukkit.WorldCreator("draft"));
		// Slot 7 of the create hotbar is used before any first border is set, which is refused;
		// the blaze rod in slot 0 is the create tool.
		console("@world Admin draft", "@cmd Admin sw create solo Draft", "@hold Admin 7", "@use Admin air");
		assertEquals("chat: §6[TSkyWars] §cÉ necessário setar a §f§l1° §cborda.", chat("Admin"));
		assertEquals(Material.BLAZE_ROD, player("Admin").getInventory().getItem(0).getType());
		// cancel: the lobby hotbar back, in the lobby, nothing written
		console("@hold Admin 8", "@use Admin air", "@tick 61");
		assertEquals(Material.COMPASS, player("Admin").getInventory().getItem(0).getType());
		assertEquals("world", player("Admin").getWorld().getName());
		assertFalse(new File("plugins/TSkyWars/arenas/draft.yml").exists());
		assertNull(Arena.getArena(draft.getName()));
	}

	@Test
	public void spawnAddsATeamSpawnToTheArenaOfTheWorld() {
		// Runs from the lobby world first, to check the refusal when no arena belongs to the
		// current world.
		console("@world Admin world", "@cmd Admin sw spawn");
		assertEquals("chat: §6[TSkyWars] §cNão existe uma arena neste mundo.", chat("Admin"));
		createArena("Admin", "sw2", "solo");
		// Admin stands at 10.2, 61, -7.6 in sw2, and the tool in slot 0 stores the block centre:
		// floor(10.2)+0.5 = 10.5 and floor(-7.6)+0.5 = -7.5. It becomes the third entry, after the
		// two from the create.
		console("@move Admin 10.2 61 -7.6 sw2", "@cmd Admin sw spawn", "@hold Admin 0", "@use Admin air");

		assertTrue(chat("Admin").endsWith("chat: §6[TSkyWar] §aSpawn adicionado na sua localização atual."));
		List<String> spawns = arenaFile("sw2").getStringList("spawns");
		assertEquals(3, spawns.size());
		assertEquals("sw2, 10.5, 61.0, -7.5, 0.0, 0.0", spawns.get(2));
		// Max players follows the spawn count and goes from 2 to 3 without a reload.
		assertEquals(3, Arena.getArena("sw2").getMaxPlayers());
		// Slot 8 leaves the edit mode and sends Admin back to the lobby world for the next test.
		console("@hold Admin 8", "@use Admin air");
		assertEquals("world", player("Admin").getWorld().getName());
	}

	@Test
	public void chestWandSetsAndShowsTheLootTable() {
		createArena("Admin", "sw3", "solo");
		received("Admin");
		// An unknown chest type is refused before anything is written.
		console("@cmd Admin sw chest nothing");
		assertEquals("chat: §6[TSkyWars] §c\"nothing\" não é um tipo de baú valido.", chat("Admin"));

		// With solo_refill chosen, the chest at 2,61,2 is hit and then used, which changes and
		// reports its type. Only that chest's line changes; the one at -2,61,2 keeps solo.
		console("@cmd Admin sw chest solo_refill", "@hit Admin block 2 61 2", "@use Admin block 2 61 2");
		String chat = chat("Admin");
		assertTrue(chat, chat.contains("chat: §6[TSkyWars] §aO tipo do baú foi modificado."));
		assertTrue(chat, chat.contains("chat:  §a* Tipo atual: solo_refill"));
		List<String> chests = arenaFile("sw3").getStringList("chests");
		assertTrue(chests.toString(), chests.contains("sw3, 2.0, 61.0, 2.0, 0.0, 0.0, solo_refill"));
		assertTrue(chests.toString(), chests.contains("sw3, -2.0, 61.0, 2.0, 0.0, 0.0, solo"));
		console("@hold Admin 8", "@use Admin air");
		assertEquals("world", player("Admin").getWorld().getName());
	}

	@Test
	public void startStartsTheArenaThePlayerWaitsIn() {
		createArena("Admin", "sw4", "solo");
		// A solo play NPC with id play is placed in the lobby world. Only Sam gets the start node.
		console("@world Admin world", "@cmd Admin sw ng add solo play", "@join Sam", "@join Tom", "@perm Sam talonskywars.cmd.start");
		Entity npc = null;
		// The play NPC is found by its NPC_GAMER metadata; if several are listed, the last one is
		// used.
		for (Entity entity : Bukkit.getWorld("world").getEntities())
			if (entity.hasMetadata("NPC_GAMER"))
				npc = entity;
		// both join through the play NPC and its menu: the second one into the arena of the first
		for (String p : new String[] { "Sam", "Tom" })
			console("@use " + p + " entity " + npc.getUniqueId(), "@click " + p + " 12");
		// Both accounts must point at the same Arena instance, which shows that the menu's slot 12
		// put Tom into the arena where Sam already waits.
		Arena arena = ((MAccount) AccountManager2.getInstance().getAccount(player("Sam"))).getArena();
		assertSame(arena, ((MAccount) AccountManager2.getInstance().getAccount(player("Tom"))).getArena());
		assertEquals(ArenaState.WAITING, arena.getState());
		received("Tom");

		// The waiting arena goes straight to INGAME, and the other player gets the start warning
		// broadcast.
		console("@cmd Sam sw start");
		assertEquals(ArenaState.INGAME, arena.getState());
		assertTrue(received("Tom").contains(Language.arena$broadcast$start_warning));
	}

	@Test
	public void worldToolsLoadTeleportAndUnloadWithSave() throws Exception {
		// lwtest is recreated empty in the working directory, so a blocks.txt from an earlier run
		// cannot satisfy the final check.
		FileUtil.delete(new File("lwtest"));
		new File("lwtest").mkdirs();
		// lw on a missing folder fails, lw on lwtest loads it with mob spawning off, and wtp moves
		// Admin into it.
		console("@cmd Admin sw lw nowhere", "@cmd Admin sw lw lwtest", "@cmd Admin sw wtp lwtest");
		World world = Bukkit.getWorld("lwtest");
		assertNotNull(world);
		assertEquals("false", world.getGameRuleValue("doMobSpawning"));
		assertSame(world, player("Admin").getWorld());
		world.getBlockAt(1, 2, 3).setType(Material.GOLD_BLOCK);

		// a world with a player in it stays loaded
		console("@cmd Admin sw uw lwtest", "@world Admin world", "@cmd Admin sw uw lwtest", "@cmd Admin sw wtp lwtest");
		assertEquals("chat: §6[TSkyWars] §cO mundo nowhere não foi encontrado.\n"
				+ "chat: §6[TSkyWars] §aO mundo §7lwtest §afoi carregado.\n"
				+ "chat: §6[TSkyWars] §aTeleportando...\n"
				+ "chat: §6[TSkyWars] §cO mundo §7lwtest §cnão pôde ser descarregado.\n"
				+ "chat: §6[TSkyWars] §aO mundo §7lwtest foi descarregado.\n"
				+ "chat: §6[TSkyWars] §cO mundo lwtest não foi encontrado.", chat("Admin"));
		assertNull(Bukkit.getWorld("lwtest"));
		// Unloading saves the changed block: the gold block set at 1,2,3 shows up as a line
		// starting with those coordinates in lwtest/blocks.txt.
		assertTrue(new String(Files.readAllBytes(new File("lwtest/blocks.txt").toPath()), "UTF-8").contains("1 2 3 41 0"));
	}

	@Test
	public void buildModeAloneLetsBlocksBeBrokenAndPlacedInTheLobby() {
		// Builder holds the build node but starts with build mode off.
		console("@join Builder", "@perm Builder talonskywars.cmd.build");
		World lobby = Bukkit.getWorld("world");
		lobby.getBlockAt(3, 64, 3).setType(Material.STONE);

		// Without build mode the lobby refuses both actions: the stone stays and no dirt appears.
		console("@break Builder 3 64 3", "@place Builder 4 64 3 DIRT");
		assertEquals(Material.STONE, lobby.getBlockAt(3, 64, 3).getType());
		assertEquals(Material.AIR, lobby.getBlockAt(4, 64, 3).getType());

		// The first /sw build turns the mode on, so the same break and place now go through.
		console("@cmd Builder sw build", "@break Builder 3 64 3", "@place Builder 4 64 3 DIRT");
		assertEquals(Material.AIR, lobby.getBlockAt(3, 64, 3).getType());
		assertEquals(Material.DIRT, lobby.getBlockAt(4, 64, 3).getType());

		// A second /sw build turns it off again, and placing on the now empty 3,64,3 is refused.
		// The chat ends with the on and off messages, in that order.
		console("@cmd Builder sw build", "@place Builder 3 64 3 DIRT");
		assertEquals(Material.AIR, lobby.getBlockAt(3, 64, 3).getType());
		assertTrue(chat("Builder").endsWith("chat: §6[TSkyWars] §aVocê ativou o modo construtor.\nchat: §6[TSkyWars] §cVocê desativou o modo construtor."));
	}

	@Test
	public void setLobbyWritesTheConfigAndPlacesTheNextPlayer() {
		// Admin at 7.3, 65, -2.6 sets the lobby, which is stored at the block centre 7.5, 65.0,
		// -2.5. A player joining afterwards is placed at exactly that location.
		console("@move Admin 7.3 65 -2.6 world", "@cmd Admin sw setlobby", "@join Newcomer");

		assertEquals("chat: §6[TSkyWars] §aO lobby foi setado na sua localização.", chat("Admin"));
		assertEquals("world, 7.5, 65.0, -2.5, 0.0, 0.0",
				YamlConfiguration.loadConfiguration(new File("plugins/TSkyWars/config.yml")).getString("lobby"));
		assertEquals(new Location(Bukkit.getWorld("world"), 7.5, 65, -2.5), player("Newcomer").getLocation());
	}

	@Test
	public void uploadHandsKitsAbilitiesAndCagesToTheItemsManager() {
		// Upload hands its data to the shared items manager under the SKYWARS key. The test checks
		// that both ability lists are there and that the list is not empty.
		console("@world Admin world", "@cmd Admin sw upload");

		assertEquals("chat: §aEnviando para o Banco de Dados...\nchat: §aOs dados foram enviados com sucesso!", chat("Admin"));
		List<?> items = Commons.getItemsManager().getItems("SKYWARS");
		assertTrue(items.containsAll(Ability.getAll(false)) && items.containsAll(Ability.getAll(true)));
		assertFalse(items.isEmpty());
	}

	@Test
	public void darCoinsAndDarFragmentosGiveToTheOnlinePlayer() throws Exception {
		// The first darcoins comes before Giver has the give node and is refused. A non-number, an
		// offline name and three valid gifts follow; darfrags gives fragments just like
		// darfragmentos.
		console("@join Giver", "@join Bob", "@tick 4", "@cmd Giver darcoins Bob 50", "@perm Giver talonskywars.cmd.give",
				"@cmd Giver darcoins Bob x", "@cmd Giver darcoins Zed 5", "@cmd Giver darcoins Bob 50",
				"@cmd Giver darfragmentos Bob 7", "@cmd Giver darfrags Bob 5");

		assertEquals("chat: §cVocê não possui permissão para usar este comando.\n"
				+ "chat: §cUtilize números validos e positivos.\n"
				+ "chat: §6[TSkyWars] §cO jogador \"Zed\" não foi encontrado.\n"
				+ "chat: §aVocê adicionou §f50 §ade §eCoins §apara o §7Bob§a.\n"
				+ "chat: §aVocê adicionou §f7 §ade §bFragmentos Misteriosos §apara o §7Bob§a.\n"
				+ "chat: §aVocê adicionou §f5 §ade §bFragmentos Misteriosos §apara o §7Bob§a.", chat("Giver"));
		String id = player("Bob").getUniqueId().toString();
		// Only the second 50 coins were given, so the tskywars row holds 50; fragments add up, 7 +
		// 5 = 12.
		assertEquals(50, Backend.getInstance().query("SELECT coins FROM tskywars WHERE id = ?", id).getInt("coins"));
		assertEquals(12, Commons.getAccountManager().getAccount(player("Bob").getUniqueId()).getMFrags());
	}
}
