package me.welmetec.skywars;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public final class MysteryBoxMenu2 {

	private static MenuListener listener;

	/**
	 * Packs go in slots 11, 13 and 15, each marked by comparing its price with the account's
	 * tokens. Slot 30 is back and slot 31 is info; MenuListener acts on these same slots, so both
	 * must change together. Nothing opens without an online player.
	 */
	public static void open(Account account) {
		Player player;
		if ((player = account.getPlayer()) == null) {
			return;
		}
		// the click listener is shared and registered only once
		if (Menus.packCraftListener == null) {
			Menus.packCraftListener = new MenuListener();
			Bukkit.getPluginManager().registerEvents(Menus.packCraftListener, SkyWars.getInstance());
		}
		// The title is how MenuListener recognises this menu.
		Inventory inv = Bukkit.createInventory(null, 36, Language.mysterybox$menucraft);
		inv.setItem(11, ItemParser.parseItem(Language.mysterybox$item$pack1.replace("{state}",
				MysteryBox2.firstPack.getPrice() > account.getTokens() ? Language.mysterybox$craft$need_frags : Language.mysterybox$craft$can)));
		inv.setItem(13, ItemParser.parseItem(Language.mysterybox$item$pack2.replace("{state}",
				MysteryBox2.secondPack.getPrice() > account.getTokens() ? Language.mysterybox$craft$need_frags : Language.mysterybox$craft$can)));
		inv.setItem(15, ItemParser.parseItem(Language.mysterybox$item$pack3.replace("{state}",
				MysteryBox2.thirdPack.getPrice() > account.getTokens() ? Language.mysterybox$craft$need_frags : Language.mysterybox$craft$can)));
		inv.setItem(30, ItemParser.parseItem(Language.options$back_item));
		inv.setItem(31, ItemParser.parseItem(Language.mysterybox$item$info.replace("{frags}", account.getTeamName())
				.replace("{lastItems}", account.getGameSession().getLastItemsDisplay()).replace("{boxies}", account.getGameSession().getBoxCountText())));
		player.openInventory(inv);
	}

}
