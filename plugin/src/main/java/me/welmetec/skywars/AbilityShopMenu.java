/*
 * Shows an inventory shop that lists every solo or team ability, each with an owned icon or a buy
 * icon. The icons are kept in a map from item to ability so that a click can be resolved. Clicking
 * an owned ability selects it. Clicking an unowned ability the player has permission for opens a
 * confirm menu, or, when the tcash flag is set and the player can afford it in coins or cash, a
 * purchase menu. Slot 49 goes back to the shop menu. The map and the listener are released when
 * the owner quits, is kicked, or closes the menu.
 */
package me.welmetec.skywars;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.welmetec.cash.Cash;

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

public final class AbilityShopMenu extends PlayerMenu implements Listener {
	
	/**
	 * Keys are the exact icon stacks placed in the menu. Lookup depends on ItemStack equality, so
	 * a clicked stack matches only if its type, amount and meta equal those of the stored icon.
	 */
	private Map<ItemStack, Ability> map;
	
	@EventHandler
	private void onInventoryClick(InventoryClickEvent evt) {
		// Only clicks in this menu's current inventory are handled, and any such click is
		// cancelled whoever made it.
		if (!evt.getInventory().equals(getCurrentInventory()))
			return;
		evt.setCancelled(true);
		Account account;
		// The account is looked up before the clicker is checked, so a player without an account
		// has the menu closed on any click.
		if ((account = SkyWars.getArenaManager().findAccountByPlayer(player)) == null) {
			player.closeInventory();
			return;
		}
		if (!(evt.getWhoClicked() instanceof Player) || !evt.getWhoClicked().equals(player))
			return;
		ItemStack item = evt.getCurrentItem();
		// Clicks outside the top inventory, or on empty slots, do nothing.
		if (evt.getClickedInventory() == null || !evt.getClickedInventory().equals(evt.getInventory()) || item == null || item.getType() == Material.AIR)
			return;
		if (evt.getSlot() == previousPage) {
			previousPage();
		} else if (evt.getSlot() == nextPage) {
			nextPage();
		} else if (evt.getSlot() == 49) {
			MenuHandler.openShopMenu(player);
		} else {
			Ability ability;
			if ((ability = map.get(item)) != null) {
				if (ability.isOwnedBy(account)) { // Select ability
					if (!ability.isTeam())
						account.selectSoloAbility(ability);
					else
						account.selectTeamAbility(ability);
					player.sendMessage(Language.abilities$select.replace("{ability}", ability.getName()));
				} else {
					if (ability.hasPermission(account)) {
						// Without the tcash flag, every purchase goes through the confirm menu,
						// with no balance check at this point.
						if (!SkyWars.tcash) { // Confirmation Menu
							AbilityMenus.openAbilityConfirmMenu(account, ability);
						} else { 
							// Either currency is enough to open the purchase menu. Cash is
							// compared against price divided by 100, so a price of 500 needs 500
							// coins or 5 cash. If both are short, the click does nothing.
							if (account.getCoins() >= ability.getPrice() || Cash.getCash(player) >= (ability.getPrice() / 100)) { // TCash
								AbilityMenus.openAbilityPurchaseMenu(account, ability);
							}
						}
					}
				}
			}
		}
	}
	
	public AbilityShopMenu(Account account, boolean team) {
		super(account.getPlayer(), team ? Language.abilitiesshop$team : Language.abilitiesshop$solo, 6);
		this.previousPage = 18;
		this.nextPage = 26;
		// Ability icons go only into these 21 slots, three rows of seven between the paging slots
		// 18 and 26.
		onlySlots(10, 11, 12, 13, 14, 15, 16, 19, 20, 21, 22, 23, 24, 25, 28, 29, 30, 31, 32, 33, 34);
		// Reserves slot 49 for the back item read from the language config, which the click
		// handler sends to the shop menu.
		removeSlotsWith(ItemSerializer.deserialize(Language.options$back_item), 49);
		List<ItemStack> items = new ArrayList<>(Ability.getAll(team).size());
		map = new HashMap<>(items.size());
		for (Ability ability : Ability.getAll(team)) {
			// Unlike the selection menu, icons keep the order returned by getAll and are not
			// grouped by ownership. Each icon is both shown and used as a map key.
			ItemStack item = ability.isOwnedBy(account) ? ability.getIcon() : ability.getIconBuy();
			items.add(item);
			map.put(item, ability);
		}
		Bukkit.getPluginManager().registerEvents(this, SkyWars.getInstance());
		setItems(items);
		open();
	}
	
	private void delete() {
		// Clearing and dropping the map must go together with unregistering, because
		// onInventoryClick reads the map on every click.
		map.clear();
		map = null;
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
		// Cancelled kicks are skipped so the shop stays usable if the player stays online.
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
