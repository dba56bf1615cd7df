/*
 * Starts its own server, adds two delivery men with /sw dv and removes one of them. It then checks
 * that a delivery is claimed only once, and that both the remaining delivery man and the claim are
 * still there after a restart.
 */
package me.welmetec.skywars;

import static me.welmetec.skywars.PluginHarness.*;
import static org.junit.Assert.*;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.junit.Test;

/** MULTIARENA: the delivery men, from /sw dv to a claim, and the next start. */
public class DeliveryTest {

	private static Entity deliveryMan() {
		for (Entity entity : Bukkit.getWorld("world").getEntities())
			if (entity.hasMetadata("DELIVERY_MAN"))
				return entity;
		return null;
	}

	/** The delivery item of the menu the delivery man opens. */
	private static String delivery(String player) {
		received(player);
		console("@use " + player + " entity " + deliveryMan().getUniqueId());
		String menu = received(player);
		// Cuts the menu dump from the slot 22 entry up to the first " x1", leaving the item type:
		// STORAGE_MINECART before the claim, MINECART after it.
		return menu.substring(menu.indexOf("inventory: 'Entregas' (54): 22="), menu.indexOf(" x1"));
	}

	@Test
	public void deliveryMenArePlacedAndRemovedAndDeliveriesClaimedOnce() throws Exception {
		start("MULTIARENA");
		console("@tick 60", "@join Admin", "@perm Admin talonskywars.cmd.npc", "@join Ana", "@move Admin 5.2 70 5.7 world", "@cmd Admin sw dv add e1",
				"@move Admin 9.5 70 5.5 world", "@cmd Admin sw dv add e2", "@cmd Admin sw dv remove e2", "@cmd Admin sw dv remove e3");
		String admin = received("Admin");
		assertTrue(admin, admin.endsWith("chat: §6[TSkyWars] §aVocê adicionou um Entregador.\nchat: §6[TSkyWars] §aVocê adicionou um Entregador.\n"
				+ "chat: §6[TSkyWars] §aVocê removeu o Entregador com o id e2.\nchat: §6[TSkyWars] §cNão foi encontrado nenhum Entregador com o id e3."));
		assertEquals(5.5, deliveryMan().getLocation().getX(), 0.01);

		assertEquals("inventory: 'Entregas' (54): 22=STORAGE_MINECART:0", delivery("Ana"));
		// Two clicks still pay only 100 coins, so the second click claims nothing.
		console("@click Ana 22", "@click Ana 22", "@tick 20");
		assertEquals(100, SkyWars.getArenaManager().getAccount(player("Ana")).getCoins());
		assertEquals("inventory: 'Entregas' (54): 22=MINECART:0", delivery("Ana"));

		restart();
		// After the restart, e1 is back at x 5.5 (floor(5.2)+0.5) and the claim is still recorded.
		console("@tick 60", "@join Ana");
		assertEquals(5.5, deliveryMan().getLocation().getX(), 0.01);
		assertEquals("inventory: 'Entregas' (54): 22=MINECART:0", delivery("Ana"));
	}
}
