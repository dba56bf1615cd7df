/*
 * Drives a MULTIARENA server through the mystery boxes by console lines: an admin places two boxes
 * with /sw mb add and gives boxes to a player, who opens one and gets its reward, then buys
 * another with fragments in the craft menu. A restart then shows that the boxes, their holograms
 * and the player's box count are all kept. Box counts come from the account's box history, and
 * holograms from the world's entities over a block's centre.
 */
package me.welmetec.skywars;

import static me.welmetec.skywars.PluginHarness.*;
import static org.junit.Assert.*;

import java.io.File;
import java.util.Arrays;

import me.welmetec.skywars.multiarena.player.MAccount;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.junit.Test;

/** MULTIARENA: the mystery boxes, from /sw mb to the reward, the craft menu, and the next start. */
public class MysteryBoxTest {

	/**
	 * The number of box ids in the player's box history, that is, the boxes they hold.
	 */
	private static int boxes(String player) {
		return SkyWars.getArenaManager().getAccount(player(player)).getBoxHistory().getBoxIds().size();
	}

	/** The lines of the holograms standing over the block at x, z. */
	private static int holograms(double x, double z) {
		// Counts every entity in "world" whose x and z equal the block's centre at any height, so
		// holograms(5, 5) matches entities at 5.5, 5.5.
		int found = 0;
		for (Entity entity : Bukkit.getWorld("world").getEntities())
			found += entity.getLocation().getX() == x + 0.5 && entity.getLocation().getZ() == z + 0.5 ? 1 : 0;
		return found;
	}

	@Test
	public void boxesArePlacedGivenOpenedCraftedAndKept() throws Exception {
		start("MULTIARENA");
		// The first give names box 0 by id and the second by its display name "SkyWars 01"; the
		// give to Zed, who never joined, answers with the not-found message.
		console("@join Admin", "@perm Admin talonskywars.cmd.npc", "@join Ana", "@move Admin 5.5 70 5.5 world", "@cmd Admin sw mb add caixa1",
				"@move Admin 8.5 70 5.5 world", "@cmd Admin sw mb add caixa2", "@cmd Admin sw mb give Ana 0",
				"@cmd Admin sw mb give Ana SkyWars 01", "@cmd Admin sw mb give Zed 0");
		String admin = received("Admin");
		assertTrue(admin, admin.endsWith("chat: §6[TSkyWars] §aVocê adicionou um Caixa Misteriosa.\nchat: §6[TSkyWars] §aVocê adicionou um Caixa Misteriosa.\n"
				+ "chat: §6[TSkyWars] §aA caixa foi adicionada.\nchat: §6[TSkyWars] §aA caixa foi adicionada.\nchat: §6[TSkyWars] §cO jogador Zed não foi encontrado"));
		// npc.yml keeps each box as world, block x, y, z, yaw, pitch and name, so the admin's 5.5
		// and 8.5 are stored as 5.0 and 8.0.
		assertEquals(Arrays.asList("world, 5.0, 70.0, 5.0, 0.0, 0.0, caixa1", "world, 8.0, 70.0, 5.0, 0.0, 0.0, caixa2"),
				YamlConfiguration.loadConfiguration(new File("plugins/TSkyWars/npc.yml")).getStringList("boxies"));

		// a click on the box, the box, the confirmation; the box rises and gives the reward
		received("Ana");
		console("@use Ana block 5 70 5");
		String ana = received("Ana");
		assertTrue(ana, ana.contains("inventory: 'Caixa Misteriosa' (54): 0=ENDER_CHEST:0 x1 '§bSkyWars 01', 1=ENDER_CHEST:0 x1 '§bSkyWars 01'"));
		// Slot 0 picks the box and slot 20 confirms; the 30 ticks let the box rise and pay out
		// before the checks.
		console("@click Ana 0", "@click Ana 20", "@tick 30");
		assertTrue(((MAccount) AccountManager2.getInstance().getAccount(player("Ana"))).getKitStorage().hasKit(false, "1"));
		assertTrue(received("Admin").contains("chat: [Caixa Misteriosa] Ana encontrou um item!"));
		assertEquals(1, boxes("Ana"));

		// the craft menu: a pack of 40 fragments, refused with 39
		console("darfragmentos Ana 39", "@use Ana block 5 70 5", "@click Ana 50", "@click Ana 11");
		// 39 fragments are one short of the pack, so the count stays at 1.
		assertEquals(1, boxes("Ana"));
		console("darfragmentos Ana 1", "@click Ana 11");
		assertEquals(2, boxes("Ana"));
		// The pack costs exactly 40, so no fragments are left.
		assertEquals(0, SkyWars.getArenaManager().getAccount(player("Ana")).getFragments());

		restart();
		console("@join Ana", "@tick 60");
		assertEquals(2, boxes("Ana"));
		// Two hologram entities stand over each placed box after the restart.
		assertEquals(2, holograms(5, 5));
		assertEquals(2, holograms(8, 5));
	}
}
