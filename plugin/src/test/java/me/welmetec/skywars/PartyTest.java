/*
 * Starts one MULTIARENA server for the whole class, with two solo arenas and one team arena of two
 * spawns each and two play NPCs from npc.yml, then checks the party commands and the ways into a
 * game. Each test joins its players through join, which records them so that leaveAll can quit the
 * ones still online and run 600 ticks before the next test. menu finds the play NPC by its
 * NPC_GAMER metadata value and clicks a slot of its menu; world tells where a player is by the
 * world name.
 */
package me.welmetec.skywars;

import static me.welmetec.skywars.PluginHarness.*;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** Parties and the ways into a MULTIARENA game: quick join and the map picker, solo and team. */
public class PartyTest {

	/**
	 * The players joined in the current test; leaveAll empties it.
	 */
	private static final List<String> joined = new ArrayList<>();

	@BeforeClass
	public static void startServer() throws Exception {
		arena("sw1", "solo", 2);
		arena("sw2", "solo", 2);
		arena("tm1", "team", 2);
		// Each NPC line ends with the mode that menu matches against the NPC_GAMER metadata.
		files.put("plugins/TSkyWars/npc.yml", "gamers:\n- world, 3.5, 65.0, 3.5, 0.0, 0.0, s1, SOLO\n- world, 6.5, 65.0, 3.5, 0.0, 0.0, t1, TEAM\n");
		start("MULTIARENA");
		server.tick(80);
	}

	@After
	public void leaveAll() {
		for (String name : joined) {
			// Players who already left are skipped.
			if (Bukkit.getPlayerExact(name) != null) {
				console("@quit " + name, "@tick 30");
			}
		}
		joined.clear();
		console("@tick 600");
	}

	private static void join(String... names) {
		for (String name : names) {
			console("@join " + name);
			joined.add(name);
			// Drops what the join sent, so later received calls return only what the test caused.
			received(name);
		}
	}

	/** Opens the Solo or Team menu at the play NPC and clicks a slot (12 quick join, 14 map picker). */
	private static void menu(String name, String mode, int slot) {
		for (Entity e : Bukkit.getWorlds().get(0).getEntities()) {
			// Only the NPC whose metadata value equals the mode is used; if none matches, nothing
			// is clicked.
			if (e.hasMetadata("NPC_GAMER") && e.getMetadata("NPC_GAMER").get(0).value().toString().equals(mode)) {
				console("@use " + name + " entity " + e.getUniqueId(), "@click " + name + " " + slot);
			}
		}
	}

	private static String world(String name) {
		// "world" while in the lobby, otherwise the name of the arena the player is in.
		return player(name).getWorld().getName();
	}

	@Test
	public void partyCommands() {
		join("Ana", "Bob", "Cid");
		console("@cmd Ana party convidar Bob", "@cmd Ana party convidar Cid");
		assertTrue(received("Ana").contains("Seu convite de party foi enviado para"));
		console("@cmd Cid party negar Ana", "@cmd Bob party aceitar Ana");
		assertTrue(received("Cid").contains("§aVocê recusou o pedido de party do jogador"));
		assertTrue(received("Bob").contains("§aVocê entrou na party do jogador"));
		// an invite refused because Bob has a party leaves Cid without one
		console("@cmd Cid party convidar Bob", "@cmd Cid party info");
		assertTrue(received("Cid").endsWith("chat: §cVocê não pertence a uma Party."));
		console("@cmd Bob p ola", "@cmd Bob party info");
		String bob = received("Bob");
		assertTrue(bob, bob.contains("§d[Party] "));
		assertTrue(bob, bob.contains("ola"));
		// Ana and Bob fill 2 of the party's 3 places.
		assertTrue(bob, bob.contains("§dSlots: §f2/3"));
		assertTrue(received("Ana").contains("ola"));
		console("@cmd Ana party excluir Bob", "@cmd Bob party info");
		assertTrue(received("Bob").contains("§cVocê não pertence a uma Party."));
		console("@cmd Ana party convidar Cid", "@cmd Cid party aceitar Ana", "@cmd Cid party sair", "@cmd Ana party info");
		assertTrue(received("Cid").contains("§aVocê saiu da party."));
		// After Cid leaves only Ana is left, so 1/3.
		assertTrue(received("Ana").contains("§dSlots: §f1/3"));
		console("@cmd Ana party deletar", "@cmd Ana party info");
		String ana = received("Ana");
		assertTrue(ana, ana.contains("§aA sua party foi deletada."));
		assertTrue(ana, ana.contains("§cVocê não pertence a uma Party."));
	}

	@Test
	public void quickJoinTakesTheFullestArenaAndTheLeaderBringsTheParty() {
		join("Dan", "Eve", "Fay", "Gus");
		menu("Dan", "SOLO", 12);
		String first = world("Dan");
		assertTrue(first.startsWith("sw"));
		menu("Eve", "SOLO", 12);
		// Eve goes to the arena Dan is in, the fullest one.
		assertEquals(first, world("Eve"));
		console("@cmd Fay party convidar Gus", "@cmd Gus party aceitar Fay");
		menu("Gus", "SOLO", 12);
		// Gus is in the party but not its leader, so the search is refused and he stays in the
		// lobby.
		assertTrue(received("Gus").contains("§cApenas o líder da party pode buscar por partidas."));
		assertEquals("world", world("Gus"));
		menu("Fay", "SOLO", 12);
		// Dan and Eve fill both spawns of the first arena, so the party of two goes to the other
		// arena together.
		assertEquals(first.equals("sw1") ? "sw2" : "sw1", world("Fay"));
		assertEquals(world("Fay"), world("Gus"));
	}

	@Test
	public void aPartyOfTwoSharesATeam() {
		join("Hal", "Ivy", "Jon");
		console("@cmd Hal party convidar Ivy", "@cmd Ivy party aceitar Hal");
		// Jon joins first, so the team arena already holds a player before the party comes.
		menu("Jon", "TEAM", 12);
		menu("Hal", "TEAM", 12);
		assertEquals("tm1", world("Ivy"));
		Arena arena = Arena.getArena("tm1");
		// Hal and Ivy share a team, and Jon is on a different one.
		assertSame(arena.getTeamOf(player("Hal")), arena.getTeamOf(player("Ivy")));
		assertNotSame(arena.getTeamOf(player("Hal")), arena.getTeamOf(player("Jon")));
	}

	@Test
	public void mapPickerWithFavouritesAndCooldown() {
		join("Kai", "Lea");
		menu("Kai", "SOLO", 14);
		// A right click on slot 11 marks that map, and after 20 ticks it is shown first, in slot
		// 10, as sw2.
		console("@click Kai 11 right", "@tick 20");
		ItemStack first = player("Kai").getOpenInventory().getTopInventory().getItem(10);
		assertEquals(Material.MAP, first.getType());
		assertEquals("§asw2", first.getItemMeta().getDisplayName());
		console("@click Kai 50");
		assertEquals("sw2", world("Kai"));
		// The first /lobby in a game only gives the protect message; the second takes Kai back to
		// the lobby.
		console("@cmd Kai lobby");
		assertTrue(received("Kai").contains(me.welmetec.commons.bukkit.Language.account$lobby$protect));
		assertEquals("sw2", world("Kai"));
		console("@cmd Kai lobby");
		assertEquals("world", world("Kai"));
		menu("Kai", "SOLO", 14);
		// Reopened right away, the picker's slot 48 shows the rate-limit text, and a map click
		// does not move Kai.
		assertTrue(player("Kai").getOpenInventory().getTopInventory().getItem(48).getItemMeta().getLore().contains(Language.playsolo$maps$rate_limit));
		console("@click Kai 11");
		assertEquals("world", world("Kai"));
		menu("Lea", "TEAM", 14);
		// In the team picker slot 10 holds tm1, the only team arena.
		console("@click Lea 10");
		assertEquals("tm1", world("Lea"));
	}
}
