/*
 * Builds and opens the 36-slot pack menu whose title and slot layout MenuListener matches: three
 * pack items at 11, 13 and 15, a back item at 30 and an info item at 31. A pack's {state} shows
 * the need-fragments text only when its price exceeds the account's fragments.
 */
package me.welmetec.skywars;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public final class MysteryBoxMenu2 {

	private static MenuListener listener;

	public static void open(Account account) {
		Player player;
		if ((player = account.getPlayer()) == null) {
			return;
		}
		// the click listener is shared and registered only once
		if (MysteryBoxMenu.listener == null) {
			MysteryBoxMenu.listener = new MenuListener();
			Bukkit.getPluginManager().registerEvents(MysteryBoxMenu.listener, SkyWars.getInstance());
		}
		Inventory inv = Bukkit.createInventory(null, 36, Language.mysterybox$menucraft);
		inv.setItem(11, ItemSerializer.deserialize(Language.mysterybox$item$pack1.replace("{state}",
				BoxType.firstPack.getPrice() > account.getFragments() ? Language.mysterybox$craft$need_frags : Language.mysterybox$craft$can)));
		inv.setItem(13, ItemSerializer.deserialize(Language.mysterybox$item$pack2.replace("{state}",
				BoxType.secondPack.getPrice() > account.getFragments() ? Language.mysterybox$craft$need_frags : Language.mysterybox$craft$can)));
		inv.setItem(15, ItemSerializer.deserialize(Language.mysterybox$item$pack3.replace("{state}",
				BoxType.thirdPack.getPrice() > account.getFragments() ? Language.mysterybox$craft$need_frags : Language.mysterybox$craft$can)));
		inv.setItem(30, ItemSerializer.deserialize(Language.options$back_item));
		// The info item shows the fragment text, the five-line reward history and the box count,
		// which uses the zero-boxes text when no box is owned.
		inv.setItem(31, ItemSerializer.deserialize(Language.mysterybox$item$info.replace("{frags}", account.getFragmentsText())
				.replace("{lastItems}", account.getBoxHistory().getLastItemsDisplay()).replace("{boxies}", account.getBoxHistory().getBoxCountText())));
		player.openInventory(inv);
	}

}
