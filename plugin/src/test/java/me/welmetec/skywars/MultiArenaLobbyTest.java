/*
 * A MULTIARENA server starts with arena sw1, one solo play NPC and a config whose lobby is world
 * 20.5, 70.0, 20.5. These files are queued in PluginHarness.files before start so the plugin loads
 * them. After 80 ticks the play NPCs exist. quickJoin uses every NPC_GAMER entity and clicks slot
 * 12 to queue a player. Tests that enter the arena end by quitting those players and advancing
 * ticks.
 */
package me.welmetec.skywars;

import static me.welmetec.skywars.PluginHarness.*;
import static org.junit.Assert.*;

import java.io.InputStream;
import java.util.Scanner;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.BeforeClass;
import org.junit.Test;

/** The MULTIARENA lobby: join, rules, quit, and the player commands /tell, /r, /voar, /assistir. */
public class MultiArenaLobbyTest {

	@BeforeClass
	public static void startServer() throws Exception {
		arena("sw1", "solo", 2);
		// One NPC entry: six location fields, then the name s1 and the mode SOLO.
		files.put("plugins/TSkyWars/npc.yml", "gamers:\n- world, 3.5, 65.0, 3.5, 0.0, 0.0, s1, SOLO\n");
		try (InputStream in = SkyWars.class.getClassLoader().getResourceAsStream("config.yml")) {
			// The \A delimiter makes Scanner return the whole bundled config.yml as one string,
			// and the empty lobby value is then replaced.
			files.put("plugins/TSkyWars/config.yml", new Scanner(in, "UTF-8").useDelimiter("\\A").next().replace("lobby: ''", "lobby: 'world, 20.5, 70.0, 20.5, 0.0, 0.0'"));
		}
		start("MULTIARENA");
		server.tick(80);
	}

	private static void quickJoin(String name) {
		for (Entity e : Bukkit.getWorlds().get(0).getEntities()) {
			if (e.hasMetadata("NPC_GAMER")) {
				console("@use " + name + " entity " + e.getUniqueId(), "@click " + name + " 12");
			}
		}
	}

	@Test
	public void joinGivesTheLobbyHotbarAndModeAtTheLobby() {
		console("@join Ana");
		// Joining teleports the player to the configured lobby at x 20.5, y 70.0.
		assertEquals(20.5, player("Ana").getLocation().getX(), 0.01);
		assertEquals(70.0, player("Ana").getLocation().getY(), 0.01);
		assertEquals(GameMode.ADVENTURE, player("Ana").getGameMode());
		// The Language slot numbers count from 1, hence the minus one for the inventory index.
		assertEquals(Material.COMPASS, player("Ana").getInventory().getItem(Language.account$lobby$slot$servers - 1).getType());
		assertEquals(Material.EMERALD, player("Ana").getInventory().getItem(Language.account$lobby$slot$store - 1).getType());
		assertTrue(received("Ana").contains("Coins: §a0"));
	}

	@Test
	public void lobbyRulesHold() {
		console("@join Bob", "@damage Bob FALL 5", "@food Bob 5");
		World world = Bukkit.getWorlds().get(0);
		assertEquals(20.0, player("Bob").getHealth(), 0.01);
		assertEquals(20, player("Bob").getFoodLevel());
		int slot = Language.account$lobby$slot$servers - 1;
		// Dropping the held compass and placing stone must both be refused.
		console("@hold Bob " + slot, "@drop Bob", "@place Bob 22 70 22 STONE");
		assertEquals(Material.COMPASS, player("Bob").getInventory().getItem(slot).getType());
		assertEquals(Material.AIR, world.getBlockAt(22, 70, 22).getType());
		// Pickup is fired as a Bukkit event directly, and the lobby must cancel it.
		PlayerPickupItemEvent pickup = new PlayerPickupItemEvent(player("Bob"), world.dropItem(player("Bob").getLocation(), new ItemStack(Material.STONE)), 0);
		Bukkit.getPluginManager().callEvent(pickup);
		assertTrue(pickup.isCancelled());
		// With the build permission, sw build allows the same placement.
		console("@perm Bob talonskywars.cmd.build", "@cmd Bob sw build", "@place Bob 22 70 22 STONE");
		assertEquals(Material.STONE, world.getBlockAt(22, 70, 22).getType());
		// Going into the void from 100, 40, 100 returns the player to the lobby x of 20.5.
		console("@move Bob 100 40 100", "@void Bob");
		assertEquals(20.5, player("Bob").getLocation().getX(), 0.01);
	}

	@Test
	public void quitSavesTheAccountAndLeavesArenaAndParty() {
		// The line without @ runs as a plain console command; Cid leads a party that Dan joins, so
		// quickJoin for Cid takes Dan to sw1 too.
		console("@join Cid", "@join Dan", "darcoins Cid 120", "@cmd Cid party convidar Dan", "@cmd Dan party aceitar Cid");
		quickJoin("Cid");
		assertEquals("sw1", player("Dan").getWorld().getName());
		received("Dan");
		received("Cid");
		console("@quit Cid");
		String dan = received("Dan");
		assertTrue(dan, dan.contains("Cid §asaiu da partida!"));
		console("@cmd Dan party info");
		// Cid's quit also removed Cid from the party, leaving 1 of 3 slots.
		assertTrue(received("Dan").contains("§dSlots: §f1/3"));
		console("@join Cid");
		// The 120 coins given earlier return on rejoining, showing that quitting saved the
		// account.
		assertTrue(received("Cid").contains("Coins: §a120"));
		console("@quit Dan", "@quit Cid", "@tick 40");
	}

	@Test
	public void tellAndReply() {
		console("@join Eve", "@join Fay", "@cmd Eve tell Fay oi tudo bem");
		assertTrue(received("Fay").contains("§8Mensagem de Eve§8: §6oi tudo bem"));
		assertTrue(received("Eve").contains("§8Mensagem para Fay§8: §6oi tudo bem"));
		console("@cmd Fay r tudo");
		assertTrue(received("Eve").contains("§8Mensagem de Fay§8: §6tudo"));
		console("@cmd Fay r de novo");
		// Fay's first reply used up the reply target, so a second r is refused.
		assertTrue(received("Fay").contains("§cVocê não tem ninguém para responder."));
	}

	@Test
	public void flyInTheLobby() {
		console("@join Gil", "@cmd Gil voar");
		assertTrue(received("Gil").contains("§cVocê não possui permissão para usar este comando."));
		console("@perm Gil talonskywars.lobby.fly", "@cmd Gil voar");
		assertTrue(player("Gil").getAllowFlight());
		// fly toggles the same flag as voar, so it turns flight off again.
		console("@cmd Gil fly");
		assertFalse(player("Gil").getAllowFlight());
	}

	@Test
	public void spectateAGame() {
		console("@join Hal", "@join Ivy", "@join Jon", "@perm Jon talonskywars.cmd.spectate");
		quickJoin("Hal");
		console("@cmd Jon assistir player Hal");
		// Hal is only queued and no game is running yet, so spectating is refused.
		assertTrue(received("Jon").contains(Language.arena$spectate$not_ingame));
		quickJoin("Ivy");
		// Ivy fills the two-player arena, and after 300 ticks Jon can spectate Hal, arriving in
		// sw1 flying with the leave item.
		console("@tick 300", "@cmd Jon assistir player Hal");
		assertEquals("sw1", player("Jon").getWorld().getName());
		assertTrue(player("Jon").isFlying());
		assertEquals(Material.BED, player("Jon").getInventory().getItem(Language.arena$player$slot$leavespec - 1).getType());
		// Quits everyone and ticks 600 so the game ends before the next test.
		console("@quit Hal", "@tick 40", "@quit Ivy", "@quit Jon", "@tick 600");
	}
}
