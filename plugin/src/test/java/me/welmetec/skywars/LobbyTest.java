/*
 * A LOBBY server is started once for the class, and after 60 ticks an operator Admin joins, whom
 * several tests share. The tests script players through PluginHarness.console, then check the
 * chat, inventories and world. Calling received with its result ignored clears a player's earlier
 * output before the step under test. npcYml reads the saved npc.yml from the working directory to
 * confirm what the commands stored. All tests share one world, so entities added by one are
 * visible to the others.
 */
package me.welmetec.skywars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A LOBBY server (SkyWarsLobby): the commands of PluginCommand.makeCommands(), the lobby's protection, the
 * leaderboards and play NPCs, the menus of LobbyMenus.init().
 */
public class LobbyTest {

	@BeforeClass
	public static void start() throws Exception {
		PluginHarness.start("LOBBY");
		// the NPC registry is made 3 s after the start
		PluginHarness.console("@tick 60", "@join Admin op");
	}

	private static String npcYml() throws Exception {
		return new String(Files.readAllBytes(new File("plugins/TSkyWars/npc.yml").toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void flyTellAndReply() {
		PluginHarness.console("@join Ana", "@perm Ana talonskywars.lobby.fly");
		// Clears Ana's join output so that startsWith sees only the replies.
		PluginHarness.received("Ana");
		// Ana's tell to Admin gives Admin's r a target, so "ola" goes back to Ana.
		PluginHarness.console("@cmd Ana voar", "@cmd Ana tell Admin oi", "@cmd Admin r ola");
		assertTrue(((Player) PluginHarness.player("Ana")).getAllowFlight());
		String ana = PluginHarness.received("Ana");
		assertTrue(ana, ana.startsWith("chat: §aAgora você pode voar!\nchat: §8Mensagem para §7Admin§8: §6oi\nchat: §8Mensagem de §7Admin§8: §6ola"));
	}

	@Test
	public void adminCommands() throws Exception {
		PluginHarness.console("@join Ben");
		// Clears Admin's earlier chat so the equality below matches only this script's replies,
		// nine lines for eight commands since upload sends two.
		PluginHarness.received("Admin");
		PluginHarness.console("@move Admin 3.7 64 8.2", "@cmd Admin sw setlobby", "@cmd Admin sw lb add t1 1 kills", "@cmd Admin sw build",
				"@cmd Admin sw cage ouro", "@cmd Admin sw upload", "@cmd Admin darcoins Ben 100", "@cmd Admin darfragmentos Ben 5",
				"@cmd Admin darcoins Nobody 5");
		assertEquals("chat: §6[TSkyWars] §aO lobby foi setado na sua localização.\n"
				+ "chat: §6[TSkyWars] §aVocê adicionou uma LeaderBoard com tipo §7kills §apara a posição §f§l1° Lugar§a.\n"
				+ "chat: §6[TSkyWars] §aVocê ativou o modo construtor.\n"
				+ "chat: §6[TSkyWars] §aCage gerada com sucesso.\n"
				+ "chat: §aEnviando para o Banco de Dados...\nchat: §aOs dados foram enviados com sucesso!\n"
				+ "chat: §aVocê adicionou §f100 §ade §eCoins §apara o Ben§a.\n"
				+ "chat: §aVocê adicionou §f5 §ade §bFragmentos Misteriosos §apara o Ben§a.\n"
				+ "chat: §6[TSkyWars] §cO jogador \"Nobody\" não foi encontrado.", PluginHarness.received("Admin"));
		// Admin stood at 3.7, 64, 8.2, but the stored lobby is the block centre: floor(3.7)+0.5 =
		// 3.5 and floor(8.2)+0.5 = 8.5, with yaw and pitch 0.0.
		assertEquals("world, 3.5, 64.0, 8.5, 0.0, 0.0", SkyWars.getInstance().getConfig().getString("lobby"));
		// A leaderboard entry is the same six location fields followed by name, position and type.
		assertTrue(npcYml().contains("- world, 3.5, 64.0, 8.5, 0.0, 0.0, t1, 1, kills"));
		assertTrue(new File("plugins/TSkyWars/cages/ouro.yml").isFile());
		boolean board = false;
		// Finds a spawned stand named as first place, showing that the board exists in the world
		// and is not only saved.
		for (Entity entity : Bukkit.getWorlds().get(0).getEntities()) {
			board |= "§f§l1° Lugar".equals(entity.getCustomName());
		}
		assertTrue(board);
	}

	@Test
	public void theLobbyIsProtected() {
		// The placed block, the fall damage and the lowered food level must all fail to take
		// effect.
		PluginHarness.console("@join Cid", "@place Cid 5 70 5 STONE", "@damage Cid FALL 5", "@food Cid 5");
		Player cid = PluginHarness.player("Cid");
		assertEquals(Material.AIR, Bukkit.getWorlds().get(0).getBlockAt(5, 70, 5).getType());
		assertEquals(20.0, cid.getHealth(), 0);
		assertEquals(20, cid.getFoodLevel());
	}

	@Test
	public void playNpcsAndTheirMenus() throws Exception {
		// Both NPCs are added at the same spot, so their npc.yml entries share one location.
		PluginHarness.console("@move Admin 20.5 64 20.5", "@cmd Admin sw ng add solo n1", "@cmd Admin sw ng add team n2", "@join Dan", "@tick 40");
		assertTrue(npcYml().contains("- world, 20.5, 64.0, 20.5, 0.0, 0.0, n1, SOLO"));
		String[] menus = { "'SkyWars Solo'", "'Mapas - SkyWars Solo'", "'SkyWars Dupla'", "'Mapas - SkyWars Dupla'" };
		int i = 0;
		// For each NPC, using it opens the mode menu and slot 14 opens that mode's map menu; menus
		// holds two titles per NPC, Solo before Dupla, so this expects the entities in the order
		// they were added.
		for (Entity npc : Bukkit.getWorlds().get(0).getEntities()) {
			if (npc.hasMetadata("NPC_GAMER")) {
				PluginHarness.received("Dan");
				PluginHarness.console("@use Dan entity " + npc.getEntityId(), "@click Dan 14");
				String dan = PluginHarness.received("Dan");
				assertTrue(dan, dan.contains("inventory: " + menus[i++]) && dan.contains("inventory: " + menus[i++]));
			}
		}
		// Exactly two NPCs must be found, with two menus checked for each.
		assertEquals(4, i);
	}

	@Test
	public void hotbarMenus() {
		// Right-clicking in the air with hotbar slot 0 opens Minigames, and with slot 8 it opens
		// Lobbies.
		PluginHarness.console("@join Eva", "@hold Eva 0", "@use Eva air", "@join Fay", "@hold Fay 8", "@use Fay air");
		assertTrue(PluginHarness.received("Eva").contains("inventory: 'Minigames' (54)"));
		String fay = PluginHarness.received("Fay");
		assertTrue(fay, fay.contains("inventory: 'Lobbies' (27): 10=INK_SACK:10"));
	}
}
