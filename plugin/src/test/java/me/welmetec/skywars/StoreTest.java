/*
 * Runs a MULTIARENA lobby with one two-player solo arena, one two-level kit, one ability, one cage
 * and a solo NPC. The tests walk the store menus by clicking slot numbers and compare the rendered
 * inventories. Each rendered inventory lists its title, its size and every slot as material:data,
 * amount and name. The server is shared, but each test uses its own new player, so coins, cash and
 * purchases do not carry over. Only the last test leaves the lobby for the arena.
 */
package me.welmetec.skywars;

import static me.welmetec.skywars.PluginHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import me.welmetec.cash.Cash;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * MULTIARENA store (kits, abilities, boosters, cages) opened from the lobby hotbar, and the kit and
 * ability menus of the waiting room. A solo kit of two levels (100 coins or 5 cash, then 50 coins)
 * and a solo ability of 100 coins that gives a firework.
 */
public class StoreTest {

	@BeforeClass
	public static void startServer() throws Exception {
		// The YAML files below are written after load and before setup, so setup reads them
		// instead of the defaults.
		SkyWars plugin = load("MULTIARENA");
		arena("sw1", "solo", 2);
		write("kits/kitssolo.yml", "kits:\n  archer:\n    name: Arqueiro\n    permission: ''\n    icon: 'BOW : 1 : display=&aArqueiro {current}/{max}'\n"
				+ "    icon_can: 'BOW : 1 : display=&aArqueiro'\n    icon_cannot: 'BOW : 1 : display=&cArqueiro'\n    icon_buy: 'BOW : 1 : display=&eArqueiro'\n"
				+ "    levels:\n      '1':\n        price: 100\n        cash: 5\n        name: I\n        desc: '&7Arco'\n        desc_buy: '&7Arco'\n"
				+ "        items:\n        - 'BOW : 1'\n      '2':\n        price: 50\n        name: II\n        desc: '&7Flechas'\n        desc_buy: '&7Flechas'\n"
				+ "        items:\n        - 'BOW : 1'\n        - 'ARROW : 8'\n");
		write("abilities/abilitysolo.yml", "abilities:\n  rocket:\n    name: Foguete\n    skillId: 0\n    price: 100\n    permission: ''\n"
				+ "    icon: 'FIREWORK : 1 : display=&aFoguete'\n    icon_can: 'FIREWORK : 1 : display=&aFoguete'\n    icon_cannot: 'FIREWORK : 1 : display=&cFoguete'\n"
				+ "    icon_buy: 'FIREWORK : 1 : display=&eFoguete'\n    items:\n    - 'FIREWORK : 1'\n");
		write("cages.yml", "cages:\n  glass1:\n    name: Branca\n    icon: 'STAINED_GLASS : 1 : display=&cBranca'\n"
				+ "    icon_selected: 'STAINED_GLASS : 1 : display=&aBranca*'\n    icon_unlocked: 'STAINED_GLASS : 1 : display=&aBranca'\n");
		write("npc.yml", "gamers:\n- world, 3.5, 65.0, 3.5, 0.0, 0.0, s1, SOLO\n");
		plugin.setup();
		server.tick(80);
	}

	static void write(String file, String text) throws Exception {
		// Overwrites the file, so the text given here is its whole content.
		Files.write(new File("plugins/TSkyWars/" + file).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/** Joins the player to the lobby and opens the store with the hotbar item. */
	static void openStore(String player) {
		console("@join " + player, "@hold " + player + " 3", "@use " + player + " air");
		// The store layout the tests rely on: kits at 12 (solo) and 14 (team), abilities at 21 and
		// 23, cages at 39 and boosters at 41.
		assertTrue(received(player).contains("inventory: 'Loja - SkyWars' (54): 12=STONE_SWORD:0 x1 '§aKits §f(Modo Normal)', 14=IRON_SWORD:0 x1 '§aKits §f(Modo Time)', "
				+ "21=EXP_BOTTLE:0 x1 '§aHabilidades §f(Modo Normal)', 23=EXP_BOTTLE:0 x1 '§aHabilidades §f(Modo Time)', 38=PAINTING:0 x1 '§aAnimações §f(Todos os modos)', "
				+ "39=IRON_FENCE:0 x1 '§aJaulas §f(Todos os modos)', 41=POTION:8194 x1 '§aBoosters de Coins', 42=DRAGON_EGG:0 x1 '§aComemorações de Vitória §f(Todos os modos)'"));
	}

	@Test
	public void aKitIsRefusedWithoutCoinsThenBoughtWithCoinsAndLevelledUp() {
		openStore("Ana");
		console("@click Ana 12");
		// A kit not yet bought is drawn with icon_buy, whose &e becomes the yellow §e.
		assertTrue(received("Ana").contains("inventory: 'Kits (Modo Solo)' (54): 10=BOW:0 x1 '§eArqueiro', 49=ARROW:0 x1 '§aVoltar'"));
		console("@click Ana 10");
		// With no coins the click is ignored silently.
		assertEquals("", received("Ana"));

		// 150 coins cover level I (100) and level II (50).
		console("darcoins Ana 150", "@click Ana 10");
		assertTrue(received("Ana").contains("inventory: 'Selecionar Cobrança' (45): 13=BOW:0 x1 '§eArqueiro', 20=IRON_INGOT:0 x1 '§eCoins', 24=GOLD_INGOT:0 x1 '§bCash', 40=ARROW:0 x1 '§aVoltar'"));
		console("@click Ana 20");
		// Once bought, the icon fills {current}/{max} with the owned and total levels, 1/2.
		assertEquals("chat: §aVocê comprou 'Arqueiro'!\ninventory: 'Kits (Modo Solo)' (54): 10=BOW:0 x1 '§aArqueiro 1/2', 49=ARROW:0 x1 '§aVoltar'", received("Ana"));
		console("@click Ana 10");
		// Pane data 5 marks an owned level and 14 a level still to buy.
		assertEquals("inventory: 'Upar Arqueiro' (27): 0=STAINED_GLASS_PANE:5 x1 '§aI', 1=STAINED_GLASS_PANE:14 x1 '§cII', 22=ARROW:0 x1 '§aVoltar'", received("Ana"));
		console("@click Ana 1");
		assertEquals("chat: §aVocê comprou a evolução 'II' do kit 'Arqueiro'!\n"
				+ "inventory: 'Upar Arqueiro' (27): 0=STAINED_GLASS_PANE:5 x1 '§aI', 1=STAINED_GLASS_PANE:5 x1 '§aII', 22=ARROW:0 x1 '§aVoltar'", received("Ana"));
		// 150 coins spent: the scoreboard shows none left
		console("@tick 20");
		// 150 - 100 - 50 leaves 0 coins, which the scoreboard shows after the refresh ticks.
		assertTrue(received("Ana").contains("Geral:§d§r§e |  Coins: §a0§c"));
	}

	@Test
	public void aKitIsBoughtWithCashAndTheTeamKitsHaveTheirOwnMenu() {
		openStore("Bea");
		// Exactly level I's cash price, so the purchase leaves the balance at 0.
		Cash.addCash(player("Bea"), 5);
		console("@click Bea 12", "@click Bea 10", "@click Bea 24");
		assertTrue(received("Bea").contains("chat: §aVocê comprou 'Arqueiro'!"));
		assertEquals(0, Cash.getCash(player("Bea")));
		// Back to the store, then the team kits: the same kit is listed there as not yet bought.
		console("@click Bea 49", "@click Bea 14");
		assertTrue(received("Bea").endsWith("inventory: 'Kits (Modo Time)' (54): 10=BOW:0 x1 '§eArqueiro', 49=ARROW:0 x1 '§aVoltar'"));
	}

	@Test
	public void anAbilityIsChosenHowToPayBoughtAndSelected() {
		openStore("Cid");
		// Clicking the ability with no coins changes nothing, so only the menu itself is received.
		console("@click Cid 21", "@click Cid 10");
		assertEquals("inventory: 'Habilidades (Modo Solo)' (54): 10=FIREWORK:0 x1 '§eFoguete', 49=ARROW:0 x1 '§aVoltar'", received("Cid"));
		console("darcoins Cid 100", "@click Cid 10");
		// The chooser offers cash even though the ability sets no cash price.
		assertTrue(received("Cid").contains("inventory: 'Forma de Pagamento' (45): 13=FIREWORK:0 x1 '§eFoguete', 20=IRON_INGOT:0 x1 '§eCoins', 24=GOLD_INGOT:0 x1 '§bCash'"));
		console("@click Cid 24");
		// Choosing cash with no cash balance sends nothing.
		assertEquals("", received("Cid"));
		console("@click Cid 20");
		assertEquals("chat: §aVocê comprou 'Foguete'!\ninventory: 'Habilidades (Modo Solo)' (54): 10=FIREWORK:0 x1 '§aFoguete', 49=ARROW:0 x1 '§aVoltar'", received("Cid"));
		console("@click Cid 10");
		// An owned ability is selected by clicking it again.
		assertTrue(received("Cid").contains("chat: §aVocê selecionou \"Foguete\"!"));
	}

	@Test
	public void withoutTCashPurchasesAskForConfirmation() {
		// The flag is static and shared by all tests, so it is reset in finally. With it off,
		// purchases go through a confirm menu, where slot 20 confirms and slot 24 cancels.
		SkyWars.tcash = false;
		try {
			openStore("Dan");
			console("darcoins Dan 100", "@click Dan 12", "@click Dan 10");
			assertTrue(received("Dan").endsWith("inventory: 'Confirmar Compra' (36): 13=BOW:0 x1 '§eArqueiro', 20=WOOL:5 x1 '§aConfirmar', 24=WOOL:14 x1 '§cCancelar'"));
			console("@click Dan 24");
			// Cancelling returns to the kits menu without buying.
			assertTrue(received("Dan").startsWith("inventory: 'Kits (Modo Solo)'"));
			console("@click Dan 10", "@click Dan 20");
			assertTrue(received("Dan").contains("chat: §aVocê comprou 'Arqueiro'!"));
			// no coins left: the confirmed ability is refused and the shop comes back
			console("@click Dan 49", "@click Dan 21", "@click Dan 10");
			// The kit took all 100 coins, yet the ability still reaches its own confirm menu.
			assertTrue(received("Dan").endsWith("inventory: 'Confirmação da Compra' (36): 13=FIREWORK:0 x1 '§eFoguete', 20=WOOL:5 x1 '§aConfirmar', 24=WOOL:14 x1 '§cCancelar'"));
			console("@click Dan 20");
			// The confirmation fails for lack of coins: the abilities menu reopens with the icon
			// still yellow.
			assertEquals("inventory: 'Habilidades (Modo Solo)' (54): 10=FIREWORK:0 x1 '§eFoguete', 49=ARROW:0 x1 '§aVoltar'", received("Dan"));
		} finally {
			SkyWars.tcash = true;
		}
	}

	@Test
	public void boostersAndCages() {
		openStore("Eve");
		console("@click Eve 41");
		assertTrue(received("Eve").contains("inventory: 'Boosters de Coins' (54): 22=WEB:0 x1 '§cVocê ainda não possui nenhum Booster!', 48=ARROW:0 x1 '§aVoltar', 49=EMERALD:0 x1 '§aLoja', 50=PAPER:0 x1 '§6Informações'"));
		// The info lore lists the player's group multiplier.
		assertTrue(player("Eve").getOpenInventory().getTopInventory().getItem(50).getItemMeta().getLore().contains(" §7Grupo: §f1.0x §8(§7Membro§8)"));
		console("@click Eve 49");
		assertEquals("chat: " + Language.boosters$indevelopment, received("Eve"));
		console("@click Eve 48", "@click Eve 39");
		// The cage shows its locked icon (&c); slot 48 clears the cage.
		assertTrue(received("Eve").endsWith("inventory: 'Jaulas - SkyWars' (54): 10=STAINED_GLASS:0 x1 '§cBranca', 48=GLASS:0 x1 '§6Limpar jaula!', 49=ARROW:0 x1 '§aVoltar'"));
		// a cage not owned cannot be selected
		console("@click Eve 10");
		// Clicking a locked cage produces no message.
		assertEquals("", received("Eve"));
		console("@click Eve 48");
		assertTrue(received("Eve").startsWith("chat: §aVocê restaurou a sua jaula para a padrão."));
	}

	@Test
	public void theKitAndAbilityChosenInTheWaitingRoomAreGivenAtTheStart() throws Exception {
		// 200 coins pay for the kit (100) and the ability (100), each through the coins option at
		// slot 20.
		console("@join Fay", "@join Gus", "darcoins Fay 200", "@hold Fay 3", "@use Fay air", "@click Fay 12", "@click Fay 10", "@click Fay 20",
				"@click Fay 49", "@click Fay 21", "@click Fay 10", "@click Fay 20", "@close Fay");
		String npc = null;
		// Finds the NPC entity by its metadata so that it can be used by id.
		for (Entity entity : Bukkit.getWorlds().get(0).getEntities()) {
			if (entity.hasMetadata("NPC_GAMER")) {
				npc = entity.getUniqueId().toString();
			}
		}
		// Using the NPC and clicking slot 12 puts Fay in the waiting arena, whose hotbar opens the
		// solo kit menu below.
		console("@use Fay entity " + npc, "@click Fay 12");
		received("Fay");
		// The pause keeps the hotbar uses more than half a second apart from the earlier clicks.
		Thread.sleep(550);
		console("@hold Fay 0", "@use Fay air");
		assertTrue(received("Fay").contains("inventory: 'Kits (Modo Solo)' (54): 10=BOW:0 x1 '§aArqueiro'"));
		console("@click Fay 10");
		// A selected kit is drawn with a glow.
		assertEquals("inventory: 'Kits (Modo Solo)' (54): 10=BOW:0 x1 '§aArqueiro' glow\nchat: §aVocê selecionou \"Arqueiro\"!", received("Fay"));
		Thread.sleep(550);
		console("@hold Fay 1", "@use Fay air", "@click Fay 10");
		assertTrue(received("Fay").contains("chat: §aVocê selecionou \"Foguete\"!"));

		// Gus fills the two-player arena, and the 220 ticks carry it through the countdown into
		// the match.
		console("@use Gus entity " + npc, "@click Gus 12", "@tick 220");
		// The chosen kit's bow lands in slot 0 and the ability's firework in slot 1.
		assertEquals(Material.BOW, player("Fay").getInventory().getItem(0).getType());
		assertEquals(Material.FIREWORK, player("Fay").getInventory().getItem(1).getType());
		// Gus chose no kit, so he gets no bow.
		assertFalse(player("Gus").getInventory().contains(Material.BOW));
	}
}
