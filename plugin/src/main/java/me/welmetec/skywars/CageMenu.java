/*
 * Builds a six-row paged cage menu for one player and handles its clicks. The constructor lists
 * the cages the account can use, marking the selected one, appends the icons of unavailable cages
 * after them, registers this object as a listener and opens the menu. Clicks turn the page, reset
 * the cage to the one named "Default", return to the shop or select an available cage. Quitting,
 * an uncancelled kick or closing this menu unregisters the listener.
 */
package me.welmetec.skywars;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Cage shop and selection menu. Locked cages are listed after the available ones.
 */
public final class CageMenu extends PlayerMenu implements Listener {
	
	@EventHandler
	private void onInventoryClick(InventoryClickEvent evt) {
		if (!evt.getInventory().equals(getCurrentInventory()))
			return;
		// Cancelled before any other check, so no item can be moved in this menu even when the
		// handler returns early below.
		evt.setCancelled(true);
		if (!(evt.getWhoClicked() instanceof Player) || !evt.getWhoClicked().equals(player))
			return;
		Account account;
		if ((account = SkyWars.getArenaManager().findAccountByPlayer(player)) == null) {
			player.closeInventory();
			return;
		}
		ItemStack item = evt.getCurrentItem();
		// Clicks in the player's own inventory, on empty slots or on air stop here.
		if (evt.getClickedInventory() == null || !evt.getClickedInventory().equals(evt.getInventory()) || item == null || item.getType() == Material.AIR)
			return;
		// Slots are matched before any icon lookup; previousPage and nextPage hold 18 and 26 from
		// the constructor.
		if (evt.getSlot() == previousPage) {
			previousPage();
		} else if (evt.getSlot() == nextPage) {
			nextPage();
		} else if (evt.getSlot() == 48) {
			// Slot 48 holds the clear-cage item from the constructor; it selects the cage found by
			// the name "Default" without the availability check used for other icons.
			account.selectCage(Cage.findByName("Default"));
			player.sendMessage(Language.cages$restore_default);
		} else if (evt.getSlot() == 49) {
			MenuHandler.openShopMenu(player);
		} else {
			Cage cage;
			// Only icons matching a cage that is available to the account act; locked icons do
			// nothing.
			if ((cage = Cage.findByIcon(item)) != null && cage.isAvailableTo(account)) {
				account.selectCage(cage);
				player.sendMessage(Language.cages$select.replace("{cage}", cage.getName()));
			}
		}
	}
	
	public CageMenu(Account account) {
		super(account.getPlayer(), Language.cages$menu, 6);
		this.previousPage = 18;
		this.nextPage = 26;
		onlySlots(10, 11, 12, 13, 14, 15, 16, 19, 20, 21, 22, 23, 24, 25, 28, 29, 30, 31, 32, 33, 34);
		removeSlotsWith(ItemSerializer.deserialize(Language.cages$item$clearcage), 48);
		removeSlotsWith(ItemSerializer.deserialize(Language.options$back_item), 49);
		List<ItemStack> items = new ArrayList<>(Cage.getAll().size());
		// Collects the icons of unavailable cages so they follow all available ones, keeping the
		// Cage.getAll() order within each group.
		List<ItemStack> second = new ArrayList<>(items.size());
		for (Cage cage : Cage.getAll()) {
			if (!cage.isAvailableTo(account))
				second.add(cage.getIcon());
			else
				items.add(!account.getSelectedCage().equals(cage) ? cage.getIconUnlocked() : cage.getIconSelected());
		}
		items.addAll(second);
		second.clear();
		// The listener is registered before the menu opens, so it already sees the first click.
		// delete() removes it again.
		Bukkit.getPluginManager().registerEvents(this, SkyWars.getInstance());
		setItems(items);
		items.clear();
		open();
	}
	
	private void delete() {
		HandlerList.unregisterAll(this);
	}
	
	@EventHandler
	private void onPlayerQuit(PlayerQuitEvent evt) {
		if (!evt.getPlayer().equals(player))
			return;
		delete();
	}
	
	@EventHandler(priority = EventPriority.MONITOR)
	private void onPlayerKick(PlayerKickEvent evt) {
		// A kick another plugin cancelled leaves the menu registered.
		if (evt.isCancelled())
			return;
		if (!evt.getPlayer().equals(player))
			return;
		delete();
	}
	
	@EventHandler
	private void onInventoryClose(InventoryCloseEvent evt) {
		if (!evt.getPlayer().equals(player) || !evt.getInventory().equals(getCurrentInventory()))
			return;
		delete();
	}
	
}
