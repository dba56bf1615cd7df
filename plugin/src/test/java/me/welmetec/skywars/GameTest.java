/*
 * Plays MULTIARENA games on one server that has the solo arena sw1 and the team arena tm1, each
 * reached through its play NPC. The setup adds custom chest loot, nine solo abilities and a vip
 * group with a 2.0 booster. Tests move time with @tick, and 1000 ticks start the game in a
 * quick-joined waiting room. leaveAll() quits every recorded player still online and waits 600
 * ticks before the next test. Abilities are picked on the account directly, and kills are issued
 * through the console.
 */
package me.welmetec.skywars;

import static me.welmetec.skywars.PluginHarness.*;
import static org.junit.Assert.*;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import me.welmetec.clans.api.ClanAPI;
import me.welmetec.commons.bukkit.player.stats.StatsType;
import me.welmetec.skywars.commons.player.Ability;
import me.welmetec.skywars.commons.player.Kit;
import me.welmetec.skywars.multiarena.player.MAccount;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Snowball;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** A MULTIARENA game from the quick join to the win, on a solo arena of five spawns and a team arena of two teams. */
public class GameTest {

	private static final List<String> joined = new ArrayList<>();

	@BeforeClass
	public static void startServer() throws Exception {
		arena("sw1", "solo", 6);
		arena("tm1", "team", 2);
		files.put("plugins/TSkyWars/npc.yml", "gamers:\n- world, 3.5, 65.0, 3.5, 0.0, 0.0, s1, SOLO\n- world, 6.5, 65.0, 3.5, 0.0, 0.0, t1, TEAM\n");
		files.put("plugins/TSkyWars/chests.yml", "solo:\n- '100, STONE_SWORD : 1'\nsolo_refill:\n- '100, IRON_SWORD : 1'\n");
		StringBuilder abilities = new StringBuilder("abilities:\n");
		String[] names = { "Foguete", "Viajante", "Reversor", "Saciado", "Forte", "Explosivo", "Fenix", "Blindado", "Imparavel" };
		String[] items = { "FIREWORK : 1 : display=&aFoguete", "", "SNOW_BALL : 1 : display=&aReversor", "", "", "", "", "", "" };
		for (int i = 0; i < names.length; i++) {
			// The abilities a0 to a8 take skillId 0 to 8 in order. Only Foguete and Reversor get
			// an item (a firework and a snowball), and an empty item gives items: [], so the key
			// stays a list.
			abilities.append("  a").append(i).append(":\n    name: ").append(names[i]).append("\n    skillId: ").append(i)
					.append("\n    icon: 'STONE : 1'\n    icon_can: 'STONE : 1'\n    icon_cannot: 'STONE : 1'\n    icon_buy: 'STONE : 1'\n    items: [")
					.append(items[i].isEmpty() ? "" : "'" + items[i] + "'").append("]\n");
		}
		files.put("plugins/TSkyWars/abilities/abilitysolo.yml", abilities.toString());
		try (InputStream in = SkyWars.class.getClassLoader().getResourceAsStream("config.yml")) {
			// The vip group matches the one in the chat test, except that broadcast is off.
			files.put("plugins/TSkyWars/config.yml", new Scanner(in, "UTF-8").useDelimiter("\\A").next().replace("groups:\n", "groups:\n  vip:\n"
					+ "    name: Vip\n    prefix: '&6'\n    coloredName: '&6Vip'\n    permission: 'sw.vip'\n    broadcast: false\n    booster: 2.0\n"));
		}
		start("MULTIARENA");
		server.tick(80);
	}

	@After
	public void leaveAll() {
		console("@tick 30");
		for (String name : joined) {
			if (Bukkit.getPlayerExact(name) != null) {
				console("@quit " + name, "@tick 30");
			}
		}
		joined.clear();
		console("@tick 600");
	}

	private static String npc(String mode) {
		for (Entity e : Bukkit.getWorlds().get(0).getEntities()) {
			// The metadata value is the NPC's mode, SOLO or TEAM as written in npc.yml.
			if (e.hasMetadata("NPC_GAMER") && e.getMetadata("NPC_GAMER").get(0).value().toString().equals(mode)) {
				return e.getUniqueId().toString();
			}
		}
		throw new AssertionError("no NPC " + mode);
	}

	/** Players join the server and quick join from the Solo or Team menu (slot 12), opened at the play NPC. */
	private static void quickJoin(String mode, String... names) {
		for (String name : names) {
			if (Bukkit.getPlayerExact(name) == null) {
				console("@join " + name);
				joined.add(name);
			}
			// Each player opens the NPC menu and clicks slot 12, so the players join one after
			// another into the same waiting room.
			console("@use " + name + " entity " + npc(mode), "@click " + name + " 12");
		}
	}

	private static MAccount account(String name) {
		return (MAccount) AccountManager2.getInstance().getAccount(player(name));
	}

	private static void ability(String name, String ability) {
		// Picks the solo ability by its name in the config, without any purchase or menu.
		account(name).selectSoloAbility(Ability.findByName(false, ability));
	}

	private static World sw1() {
		return Bukkit.getWorld("sw1");
	}

	@Test
	public void waitingRoomCountsDownFrom46CutsTo10WhenFullAndResetsUnderHalf() {
		// Wen is inside tm1 with the glass cage at 1,66,0 around him, and the kits and leave items
		// are in their one-based Language slots.
		quickJoin("TEAM", "Wen", "Xia");
		assertEquals("tm1", player("Wen").getLocation().getWorld().getName());
		assertEquals(Material.GLASS, Bukkit.getWorld("tm1").getBlockAt(1, 66, 0).getType());
		assertEquals(Material.NETHER_STAR, player("Wen").getInventory().getItem(Language.arena$player$slot$kits - 1).getType());
		assertEquals(Material.BED, player("Wen").getInventory().getItem(Language.arena$player$slot$leave - 1).getType());
		received("Wen");
		// 400 ticks are 20 seconds, so counting down from 46 passes the 30 mark but not the 15
		// mark.
		console("@tick 400");
		String wen = received("Wen");
		assertTrue(wen, wen.contains("§eO jogo começa em §f30 §esegundos."));
		assertFalse(wen, wen.contains("§f15 §e"));
		// Xia leaving drops the room below half, so the countdown resets.
		console("@quit Xia");
		console("@tick 40");
		assertTrue(received("Wen").contains(Language.arena$broadcast$reset_countdown));
		// Three more joins fill the room, which cuts the timer to 10 seconds.
		quickJoin("TEAM", "Xia", "Yan", "Zed");
		assertTrue(received("Wen").contains("§6O temporizador foi reduzido para §f10 §6segundos pois a sala lotou!"));
	}

	@Test
	public void startRemovesCagesFillsChestsGivesKitAbilityAndRefills() {
		quickJoin("SOLO", "Ana", "Bob");
		ability("Ana", "Foguete");
		// The Arqueiro kit is granted on the account and then selected in the kits menu at slot
		// 10.
		account("Ana").getKitStorage().addKit(false, Kit.getKitByName(false, "Arqueiro").getId());
		console("@hold Ana " + (Language.arena$player$slot$kits - 1), "@use Ana air");
		console("@click Ana 10");
		assertEquals(Material.GLASS, sw1().getBlockAt(1, 66, 0).getType());
		// After the start the cage is gone and Ana is in survival with the kit's bow and the
		// Foguete firework. The chest at 2,65,4 holds the stone sword, the only entry of the solo
		// table.
		console("@tick 1000");
		assertTrue(player("Ana").getInventory().contains(Material.BOW));
		assertEquals(Material.AIR, sw1().getBlockAt(1, 66, 0).getType());
		assertEquals(GameMode.SURVIVAL, player("Ana").getGameMode());
		assertTrue(player("Ana").getInventory().contains(Material.FIREWORK));
		org.bukkit.block.Chest chest = (org.bukkit.block.Chest) sw1().getBlockAt(2, 65, 4).getState();
		assertTrue(chest.getInventory().contains(Material.STONE_SWORD));
		assertTrue(received("Ana").contains("Refil 0"));
		// 3620 more ticks reach the refill, after which the same chest holds the iron sword from
		// solo_refill.
		console("@tick 3620");
		chest = (org.bukkit.block.Chest) sw1().getBlockAt(2, 65, 4).getState();
		assertTrue(chest.getInventory().contains(Material.IRON_SWORD));
	}

	@Test
	public void killsDeathsAssistsFirstBloodCoinsAndSpectator() {
		quickJoin("SOLO", "Kai", "Lee", "Max");
		// Kai holds sw.vip, so the vip booster of 2.0 applies to his clan's win coins.
		console("@perm Kai sw.vip");
		ClanAPI.createClan("Lobos", player("Kai"));
		console("@tick 1000");
		received("Kai");
		// Max hits Lee before Kai's kill, which makes Max the assist; the kill is also the first
		// of the game.
		console("@hit Max entity Lee", "@kill Lee by Kai", "@tick 40");
		String kai = received("Kai");
		assertTrue(kai, kai.contains("actionbar: §6+20 Coins"));
		assertTrue(kai, kai.contains("primeira vítima"));
		assertTrue(received("Max").contains("assist"));
		String lee = received("Lee");
		assertTrue(lee, lee.contains("title: §cVOCE FOI MORTO"));
		// Lee is now a spectator: in adventure mode, flying, invisible, with the paper in the play
		// slot.
		assertEquals(GameMode.ADVENTURE, player("Lee").getGameMode());
		assertTrue(player("Lee").isFlying());
		assertTrue(player("Lee").hasPotionEffect(PotionEffectType.INVISIBILITY));
		assertEquals(Material.PAPER, player("Lee").getInventory().getItem(Language.arena$player$slot$play - 1).getType());
		console("@kill Max by Kai", "@tick 40");
		// Once Max dies Kai is the only player left; the clan gets the play coins plus the win
		// coins times 2.0.
		assertEquals(Language.options$clan_coins$play + (int) (Language.options$clan_coins$win * 2.0), ClanAPI.getClanByPlayer(player("Kai")).getCoins());
		console("@tick 300");
		// 300 more ticks pass before the scoreboard check.
		assertTrue(received("Kai").contains("Abates: §a2"));
		assertEquals(1, account("Lee").getBukkitAccount().getPlayerStatistics(StatsType.SKYWARS).getInt(8));
	}

	@Test
	public void winSendsTitlesRewardsFireworksThenLobbyAndRestoresTheArena() {
		quickJoin("SOLO", "Eva", "Fay");
		// During the game Eva places stone at 4,65,4 and breaks the chest at 2,65,4; the arena
		// reset later undoes both changes.
		console("@tick 1000", "@place Eva 4 65 4 STONE", "@break Eva 2 65 4");
		assertEquals(Material.STONE, sw1().getBlockAt(4, 65, 4).getType());
		received("Eva");
		console("@kill Fay by Eva", "@tick 40");
		String eva = received("Eva");
		assertTrue(eva, eva.contains("title: §a§lVITÓRIA"));
		assertTrue(eva, eva.contains("+50 §fpor vencer o jogo"));
		assertTrue(received("Fay").contains("title: §c§lFIM DE JOGO"));
		// Looks in sw1 for any firework entity after the win.
		boolean firework = false;
		for (Entity e : sw1().getEntities()) {
			firework |= e instanceof Firework;
		}
		assertTrue(firework);
		console("@tick 300");
		// 300 ticks after the win, Eva is back in the lobby world with the lobby items and sw1 is
		// WAITING again.
		assertEquals(Bukkit.getWorlds().get(0), player("Eva").getWorld());
		assertEquals(Material.COMPASS, player("Eva").getInventory().getItem(Language.account$lobby$slot$servers - 1).getType());
		assertEquals(Material.AIR, sw1().getBlockAt(4, 65, 4).getType());
		assertEquals(Material.CHEST, sw1().getBlockAt(2, 65, 4).getType());
		assertEquals(ArenaState.WAITING, Arena.getArena("sw1").getState());
	}

	@Test
	public void firstBloodCoinsAreCredited() {
		quickJoin("SOLO", "Ivo", "Jan");
		console("@tick 1000", "@kill Jan by Ivo", "@tick 40");
		assertTrue(received("Ivo").contains("§a75 Coins ganhos nesta partida!"));
		// The 75 coins in the end message match the account's stored coins, so the credit reaches
		// the account.
		assertEquals(75, account("Ivo").getBukkitAccount().getCoins(StatsType.SKYWARS));
	}

	@Test
	public void aGameThatRunsOutOfTimeEndsWithNoWinner() {
		quickJoin("SOLO", "Gil", "Hal");
		console("@tick 1000");
		received("Gil");
		// 12020 more ticks run the game past its time limit: the broadcast for a game with no
		// winner is sent, and no victory title.
		console("@tick 12020");
		String gil = received("Gil");
		assertTrue(gil, gil.contains(StringUtil.translateColors(Arena3.replacePlaceholders(Language.options$win_null, Language.arena$broadcast$win))));
		assertFalse(gil, gil.contains("VITÓRIA"));
	}

	@Test
	public void abilitiesOnKill() {
		quickJoin("SOLO", "Ari", "Bea", "Cyd", "Dov", "Ema", "Fin");
		ability("Ari", "Viajante");
		ability("Cyd", "Blindado");
		ability("Dov", "Forte");
		ability("Ema", "Imparavel");
		console("@tick 1000", "@give Ema DIAMOND_SWORD", "@hold Ema 0");
		player("Cyd").getInventory().setHelmet(new ItemStack(Material.IRON_HELMET));
		received("Cyd");
		// Four kills run in one call. Dov kills Bea and gets strength from Forte, and Ari kills
		// Fin. Cyd, wearing a helmet, kills Dov and gets the Blindado message. Ema kills Cyd, and
		// her sword gets Sharpness 1 from Imparavel.
		console("@kill Bea by Dov", "@kill Fin by Ari", "@kill Dov by Cyd", "@kill Cyd by Ema");
		assertTrue(player("Dov").hasPotionEffect(PotionEffectType.INCREASE_DAMAGE));
		assertTrue(received("Cyd").contains(Language.abilities$blindado$message));
		assertEquals(1, player("Ema").getItemInHand().getEnchantmentLevel(Enchantment.DAMAGE_ALL));
		// Viajante gives nothing on Ari's first kill; the enderpearl only comes with the second.
		assertFalse(received("Ari").contains("enderpearl"));
		console("@kill Ema by Ari");
		assertTrue(received("Ari").contains("§6[Viajante] §aVocê recebeu uma enderpearl!"));
	}

	@Test
	public void abilitiesOnDeath() {
		quickJoin("SOLO", "Ada", "Ben", "Cal", "Dot", "Eli");
		ability("Ada", "Fenix");
		ability("Ben", "Explosivo");
		console("@tick 1000");
		sw1().getBlockAt(10, 66, 1).setType(Material.STONE);
		// Ben's death under Explosivo clears the stone placed at 10,66,1.
		console("@kill Ben by Ada");
		assertEquals(Material.AIR, sw1().getBlockAt(10, 66, 1).getType());
		console("@kill Cal by Ada", "@kill Dot by Ada");
		// The Fenix message reaches Ada only after her kills of Cal and Dot.
		assertTrue(received("Ada").contains(Language.abilities$fenix$message));
		// Killed by Eli, Ada comes back: Eli sees the rebirth message, Ada is in survival and the
		// game goes on.
		console("@kill Ada by Eli", "@tick 10");
		assertTrue(received("Eli").contains("das cinzas"));
		assertEquals(GameMode.SURVIVAL, player("Ada").getGameMode());
		assertEquals(ArenaState.INGAME, Arena.getArena("sw1").getState());
	}

	@Test
	public void abilitiesInUse() {
		quickJoin("SOLO", "Ray", "Sam", "Tom");
		ability("Ray", "Foguete");
		ability("Sam", "Saciado");
		ability("Tom", "Reversor");
		console("@tick 1000");
		// first() gives the firework's inventory index, which @hold selects before the item is
		// used in the air.
		console("@hold Ray " + player("Ray").getInventory().first(Material.FIREWORK), "@use Ray air");
		assertTrue(received("Ray").contains("§6[Foguete] §aVocê montou em seu foguete!"));
		assertTrue(player("Ray").isInsideVehicle());
		// Food is set to 5 for both players; Saciado keeps Sam at 20, while Tom stays at 5.
		console("@food Sam 5", "@food Tom 5");
		assertEquals(20, player("Sam").getFoodLevel());
		assertEquals(5, player("Tom").getFoodLevel());
		// Tom throws his Reversor snowball, and the last snowball found in sw1 becomes the damage
		// source.
		console("@hold Tom " + player("Tom").getInventory().first(Material.SNOW_BALL), "@use Tom air");
		Snowball snowball = null;
		for (Entity e : sw1().getEntities()) {
			if (e instanceof Snowball) {
				snowball = (Snowball) e;
			}
		}
		assertNotNull(snowball);
		double samX = player("Sam").getLocation().getX();
		double tomX = player("Tom").getLocation().getX();
		// A snowball hit on Sam swaps the two players' x positions, checked to within 0.01.
		server.damage(player("Sam"), new EntityDamageByEntityEvent(snowball, player("Sam"), DamageCause.PROJECTILE, 0));
		assertEquals(tomX, player("Sam").getLocation().getX(), 0.01);
		assertEquals(samX, player("Tom").getLocation().getX(), 0.01);
	}
}
