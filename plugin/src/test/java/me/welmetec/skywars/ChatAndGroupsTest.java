/*
 * Runs one MULTIARENA server and checks chat and group behaviour through what the players
 * received. The server is set up with a solo arena, one solo play NPC, an edited messages.yml,
 * TCommons achievements and deliveries, and a vip group added to the bundled config.yml. Players
 * joined through join() are recorded in the shared joined list. leaveAll() quits them after each
 * test and then waits 600 ticks, so the next test starts from an empty lobby.
 */
package me.welmetec.skywars;

import static me.welmetec.skywars.PluginHarness.*;
import static org.junit.Assert.*;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import net.minecraft.server.v1_8_R3.EntityPlayer;
import net.minecraft.server.v1_8_R3.Packet;
import net.minecraft.server.v1_8_R3.PacketPlayOutScoreboardTeam;
import net.minecraft.server.v1_8_R3.PlayerConnection;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * MULTIARENA: messages.yml as the owner edits it, chat in the lobby and in a game, groups (prefix, join
 * broadcast, name tags), fake names, the TCommons profile (a preference, deliveries), achievements and the TCollectibles hat.
 */
public class ChatAndGroupsTest {

	private static final List<String> joined = new ArrayList<>();

	@BeforeClass
	public static void startServer() throws Exception {
		arena("sw1", "solo", 3);
		files.put("plugins/TSkyWars/npc.yml", "gamers:\n- world, 3.5, 65.0, 3.5, 0.0, 0.0, s1, SOLO\n");
		// slot.servers is a number: a text there is kept in the file, and the rest is still read
		files.put("plugins/TSkyWars/messages.yml", "account:\n  lobby:\n    chat:\n      format: '{playerdisplay} &8> &f{message}'\n"
				+ "    slot:\n      servers: um\n");
		files.put("plugins/TCommons/config.yml", "achievements:\n  kill:\n    name: Primeiro sangue\n    slot: 0\n    coins: 5\n"
				+ "  win:\n    name: Vencedor\n    slot: 2\n    coins: 7\ndeliveries:\n  daily:\n    slot: 13\n    name: '&aDiária'\n    coins: 100\n");
		// Reads the bundled config.yml as a single token (the \\A delimiter) and inserts the vip
		// group right under groups:, with broadcast on, permission sw.vip and booster 2.0.
		try (InputStream in = SkyWars.class.getClassLoader().getResourceAsStream("config.yml")) {
			files.put("plugins/TSkyWars/config.yml", new Scanner(in, "UTF-8").useDelimiter("\\A").next().replace("groups:\n", "groups:\n  vip:\n"
					+ "    name: Vip\n    prefix: '&6'\n    coloredName: '&6Vip'\n    permission: 'sw.vip'\n    broadcast: true\n    booster: 2.0\n"));
		}
		start("MULTIARENA");
		// 80 ticks pass before any test runs.
		server.tick(80);
	}

	@After
	public void leaveAll() {
		for (String name : joined) {
			console("@quit " + name, "@tick 30");
		}
		joined.clear();
		console("@tick 600");
	}

	private static void join(String... names) {
		for (String name : names) {
			console("@join " + name);
			joined.add(name);
		}
		console("@tick 5");
	}

	private static void quickJoin(String... names) {
		for (String name : names) {
			// Players already online are reused, so a test can join someone first and quick join
			// them later.
			if (Bukkit.getPlayerExact(name) == null) {
				join(name);
			}
		}
		// Every named player uses every play NPC in the first world and clicks slot 12. With the
		// single NPC in npc.yml, that is one quick join each.
		for (Entity e : Bukkit.getWorlds().get(0).getEntities()) {
			if (e.hasMetadata("NPC_GAMER")) {
				for (String name : names) {
					console("@use " + name + " entity " + e.getUniqueId(), "@click " + name + " 12");
				}
			}
		}
	}

	@Test
	public void messagesYmlKeepsTheOwnersTextAndGetsTheMissingKeys() {
		YamlConfiguration messages = YamlConfiguration.loadConfiguration(new File("plugins/TSkyWars/messages.yml"));
		assertEquals("{playerdisplay} &8> &f{message}", messages.getString("account.lobby.chat.format"));
		assertEquals("&cAguarde {time}s para utilizar o chat novamente.", messages.getString("account.lobby.chat.delay"));
		// The non-number um stays as written, the missing delay key was added with its default
		// text, and the owner's format is still used in chat, as Bia's line shows.
		assertEquals("um", messages.getString("account.lobby.slot.servers"));
		join("Ana", "Bia");
		console("@chat Ana oi");
		assertTrue(received("Bia").contains("chat: §7Ana §8> §foi"));
	}

	@Test
	public void lobbyChatShowsTheGroupStaysInItsWorldAndWaits() {
		join("Obs", "Far");
		// a permission is held from the login on, as a permissions plug-in gives it
		console("@world Far sw1", "@join Kai", "@perm Kai sw.vip", "@quit Kai", "@join Kai", "@tick 5");
		joined.add("Kai");
		assertTrue(received("Obs").contains("chat: §6Kai §6entrou neste lobby!"));
		// The second message comes within the chat delay, so Obs never sees de novo, and Kai is
		// told to wait 3 seconds.
		console("@chat Kai oi %s", "@chat Kai de novo");
		String obs = received("Obs");
		assertTrue(obs, obs.contains("chat: §6Kai §8> §foi s"));
		assertFalse(obs, obs.contains("de novo"));
		assertTrue(received("Kai").contains("chat: §cAguarde 3s para utilizar o chat novamente."));
		assertFalse(received("Far").contains("Kai §8>"));
	}

	@Test
	public void nameTagsCarryTheGroupPrefix() throws Exception {
		join("Tio");
		final Map<String, String> teams = new HashMap<>(), tags = new HashMap<>();
		EntityPlayer handle = player("Tio").getHandle();
		// Replaces the connection to record scoreboard team packets before they go out. Mode 0
		// stores the team's value from field c, mode 4 drops the members listed in g, and any
		// other mode maps each member to the value stored for its team.
		handle.playerConnection = new PlayerConnection(handle) {
			@Override
			public void sendPacket(Packet packet) {
				if (packet instanceof PacketPlayOutScoreboardTeam) {
					String team = (String) field(packet, "a");
					int mode = (Integer) field(packet, "h");
					if (mode == 0) {
						teams.put(team, (String) field(packet, "c"));
					}
					for (Object member : (Collection<?>) field(packet, "g")) {
						if (mode == 4) {
							tags.remove(member);
						} else {
							tags.put((String) member, teams.get(team));
						}
					}
				}
				super.sendPacket(packet);
			}
		};
		// Tio is sent the existing teams first, so the later joins arrive as changes to those
		// teams.
		FakeTeamManager.sendTeamsTo(player("Tio"));
		// Vic rejoins holding sw.vip and gets the §6 prefix, while Una, who has no group, gets §7.
		// Vic's quit then removes his tag.
		console("@join Vic", "@perm Vic sw.vip", "@quit Vic", "@join Vic", "@join Una", "@tick 5");
		joined.add("Una");
		assertEquals("§6", tags.get("Vic"));
		assertEquals("§7", tags.get("Una"));
		console("@quit Vic");
		assertNull(tags.get("Vic"));
	}

	private static Object field(Object packet, String name) {
		try {
			Field f = packet.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(packet);
		} catch (ReflectiveOperationException e) {
			// A missing field fails the test at once, rather than leaving the maps empty.
			throw new AssertionError(e);
		}
	}

	@Test
	public void aFakeNameStandsForThePlayer() {
		join("Zed", "Yan");
		// With a fake name set, the private message shows Nick as the sender instead of Zed.
		me.welmetec.fake.bukkit.Bukkit.setFake(player("Zed"), "Nick");
		console("@cmd Zed tell Yan oi");
		assertTrue(received("Yan").contains("chat: §8Mensagem de §7Nick§8: §6oi"));
	}

	@Test
	public void theProfileTurnsChatOffAndADeliveryPaysCoins() {
		join("Pia", "Rui");
		// Slot 1 opens the profile, and its slot 21 turns Pia's chat off: she neither sees Rui's
		// message nor is seen.
		console("@hold Pia 1", "@use Pia air", "@click Pia 21");
		console("@chat Rui oi", "@chat Pia oi");
		assertFalse(received("Pia").contains("> §foi"));
		assertFalse(received("Rui").contains("Pia §8>"));
		// Slot 31 leads to the deliveries, and slot 13 is the daily delivery from the TCommons
		// config, which pays its 100 coins.
		console("@click Pia 31", "@click Pia 13", "@tick 20");
		assertTrue(received("Pia").contains("Coins: §a100"));
	}

	@Test
	public void gameChatStaysInTheArenaSpectatorsTalkAmongThemselvesAchievementsPayAndTheHatComesBack() {
		join("Gus");
		// Before the game Gus opens the menu on hotbar slot 5 and picks slot 0; the GLASS helmet
		// after the game shows the choice came back.
		console("@hold Gus 5", "@use Gus air", "@click Gus 0", "@close Gus");
		quickJoin("Gus", "Hex", "Ivo");
		join("Lou");
		// 1000 ticks start the game. Hex's death is Gus's first kill, which pays the 5 coins of
		// the kill achievement set in the config.
		console("@tick 1000", "@kill Hex by Gus", "@tick 5");
		assertTrue(received("Gus").contains("chat: §aConquista desbloqueada: §fPrimeiro sangue §6(+5 coins)"));
		received("Hex");
		// Hex is now a spectator. His gg carries the spectator tag and does not reach Gus, while
		// Gus's boa reaches Hex but not Lou in the lobby.
		console("@chat Hex gg", "@chat Gus boa");
		String hex = received("Hex");
		assertTrue(hex, hex.contains("chat: §7[ESPECTADOR] §7Hex §8> §fgg"));
		assertTrue(hex, hex.contains("chat: §7Gus §8> §fboa"));
		assertFalse(received("Gus").contains("gg"));
		assertFalse(received("Lou").contains("boa"));
		// Killing Ivo leaves Gus as the only player left, which earns the win achievement's 7
		// coins.
		console("@kill Ivo by Gus", "@tick 40");
		assertTrue(received("Gus").contains("chat: §aConquista desbloqueada: §fVencedor §6(+7 coins)"));
		// back in the lobby, the hat chosen in the cosmetics menu is worn again
		console("@tick 300");
		assertEquals(Material.GLASS, player("Gus").getInventory().getHelmet().getType());
	}
}
