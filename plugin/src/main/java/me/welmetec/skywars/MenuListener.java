/*
 * Routes inventory clicks, by the open inventory's title, to one of three menus: the pack menu
 * buys a pack and returns to the box menu, the box menu maps a clicked icon to a box type and
 * opens its confirmation, and the confirm menu opens the pending box. The current box and the
 * pending box type are read from the CURRENT_BOX and PENDING_BOX player metadata, whose first
 * values must be a MysteryBox and a BoxType.
 */
package me.welmetec.skywars;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Handles clicks in the mystery box menus (the box menu, its confirm menu and the pack menu), each
 * recognised by its title.
 */
public final class MenuListener implements Listener {

	@EventHandler
	private void onInventoryClick(InventoryClickEvent evt) {
		if (evt.getWhoClicked() instanceof Player) {
			Player player = (Player) evt.getWhoClicked();
			Inventory inv = evt.getInventory();
			ItemStack item = evt.getCurrentItem();
			Account account;
			// A clicker with no account is kicked before any menu is handled.
			if ((account = SkyWars.getArenaManager().getAccount(player)) == null) {
				player.closeInventory();
				player.kickPlayer("§c§lSKY WARS\n \n§cUnexpected error ocurred please re-enter in the server");
				return;
			}
			if (inv.getTitle().equals(Language.mysterybox$menucraft)) {
				// Cancelling first stops items from moving even when the click is ignored below,
				// including clicks in the player's own inventory.
				evt.setCancelled(true);
				if (evt.getClickedInventory() == null || !(evt.getClickedInventory().equals(inv))) {
					return;
				}
				if (item == null || item.getType() == Material.AIR) {
					return;
				}
				// Slot 30 holds the back item placed by MysteryBoxMenu2.open, and slots 11, 13 and
				// 15 hold the three packs.
				if (evt.getSlot() == 30) {
					openCurrentBox(player, account);
					return;
				}
				if (evt.getSlot() == 11) {
					// Uses >=, so an exact balance buys the pack, matching the strict > that marks
					// a pack unaffordable in the menu; with too few fragments the click does
					// nothing.
					if (account.getFragments() >= BoxType.firstPack.getPrice()) {
						BoxType.firstPack.giveRewards(account);
						openCurrentBox(player, account);
					}
				} else if (evt.getSlot() == 13) {
					if (account.getFragments() >= BoxType.secondPack.getPrice()) {
						BoxType.secondPack.giveRewards(account);
						openCurrentBox(player, account);
					}
				} else if (evt.getSlot() == 15) {
					if (account.getFragments() >= BoxType.thirdPack.getPrice()) {
						BoxType.thirdPack.giveRewards(account);
						openCurrentBox(player, account);
					}
				}
			} else if (inv.getTitle().equals(Language.mysterybox$menu)) {
				evt.setCancelled(true);
				if (evt.getClickedInventory() != null && evt.getClickedInventory().equals(inv) && (item != null && item.getType() != Material.AIR)) {
					if (evt.getSlot() == 50) {
						MysteryBoxMenu.openMysteryBoxMenu(account);
						return;
					}
					// Slots 48 and 49 are ignored; any other non-empty slot is treated as a box
					// icon, and BoxType.getBoxByIcon decides whether it maps to one.
					if (evt.getSlot() != 48 && evt.getSlot() != 49) {
						if (!player.hasMetadata("CURRENT_BOX")) {
							player.closeInventory();
							return;
						}
						MysteryBox mb = (MysteryBox) player.getMetadata("CURRENT_BOX").get(0).value();
						BoxType box = BoxType.getBoxByIcon(item);
						if (mb == null || box == null) { return; }
						MenuHandler.openMysteryBoxConfirm(account, box, mb);
					}
				}
			} else if (inv.getTitle().equals(Language.mysterybox$menuconfirm)) {
				evt.setCancelled(true);
				if (evt.getClickedInventory() != null && evt.getClickedInventory().equals(inv) && (item != null && item.getType() != Material.AIR)) {
					if (evt.getSlot() == 24) {
						player.closeInventory();
					} else if (evt.getSlot() == 20) {
						if (!player.hasMetadata("CURRENT_BOX") || !player.hasMetadata("PENDING_BOX")) {
							player.closeInventory();
							return;
						}
						MysteryBox mb = (MysteryBox) player.getMetadata("CURRENT_BOX").get(0).value();
						BoxType box = (BoxType) player.getMetadata("PENDING_BOX").get(0).value();
						if (mb == null || box == null) { return; }
						mb.open(account, box);
					}
				}
			}
		}
	}

	/**
	 * Closes the inventory when no current box is stored, so a pack bought without a current box
	 * still ends the menu.
	 */
	private static void openCurrentBox(Player player, Account account) {
		MysteryBox mb;
		if (player.hasMetadata("CURRENT_BOX")) {
			if ((mb = (MysteryBox) player.getMetadata("CURRENT_BOX").get(0).value()) != null) {
				MenuHandler.openMysteryBoxMenu(account, mb);
				return;
			}
		}
		player.closeInventory();
	}

}
