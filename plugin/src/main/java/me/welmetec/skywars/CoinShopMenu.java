/*
 * Shows one player a paged, six-row shop of either the solo or the team kits, and sends clicks on
 * to the purchase and levelling screens in KitMenus. The constructor builds one icon per kit,
 * records which kit each icon belongs to, registers the menu as a listener and opens it. Every
 * click in this inventory is cancelled. An owned kit leads to its level menu, and a kit the player
 * may buy leads to a confirm or payment-type menu. The listener and the icon map are dropped when
 * the player quits, is kicked or closes this inventory.
 */
package me.welmetec.skywars;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.welmetec.cash.Cash;
import me.welmetec.skywars.commons.player.Account;
import me.welmetec.skywars.commons.player.Kit;
import me.welmetec.skywars.commons.player.PagedPlayerMenu;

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

public final class CoinShopMenu extends PagedPlayerMenu implements Listener {

	@EventHandler
	private void onInventoryClick(InventoryClickEvent evt) {
		if(evt.getInventory().equals(getCurrentInventory())) {
			evt.setCancelled(true);
			Account account;
			// Without a loaded account the shop cannot check ownership or prices, so it is closed
			// rather than left open.
			if((account = SkyWars.getAccountManager().getAccount(player)) == null) { player.closeInventory(); return; }
			if(evt.getWhoClicked() instanceof Player) {
				if(evt.getWhoClicked().equals(player)) {
					ItemStack item = evt.getCurrentItem();
					if (evt.getClickedInventory() != null && evt.getClickedInventory().equals(evt.getInventory())) {
						if((item == null || item.getType() == Material.AIR)) return;
						if(evt.getSlot() == previousPage) { openPrevious(); return; }
						if(evt.getSlot() == nextPage) { openNext();  return; }
						if(evt.getSlot() == 49) { ArenaConfig.openShop(player); return; }
						Kit kit;
						// The clicked stack is looked up by value, so it must match the stored
						// icon exactly, including the enchant glow on the selected kit.
						if((kit = map.get(item)) != null) {
							if(kit.isOwnedBy(account)) { KitMenus.openLevelMenu(account, kit); return; }
							else if(kit.hasPermission(account)) {
								// When tcash is false, the confirm menu opens and the purchase
								// uses coins only. Otherwise the type menu offers both coins and
								// cash.
								if(!SkyWars.tcash) KitMenus.openConfirmMenu(account, kit);
								else {
									// Opens only if one price can be met. With a level-1 price of
									// 500 coins, 300 coins held and no cash price, nothing
									// happens.
									if(account.getCoins() >= kit.getLevel(1).getPrice() || 
	        							kit.getLevel(1).getCash() > 0 && Cash.getCash(player) >= kit.getLevel(1).getCash()) { // BUY WITH COINS OR CASH
										KitMenus.openTypeMenu(account, kit);
									}
								}
							}
						}
					}
				} 
			}
		}
	}

	/**
	 * Maps each icon to its kit for the click handler. If two kits have identical icons, the later
	 * put wins.
	 */
	private Map<ItemStack, Kit> map;
	public CoinShopMenu(Account account, boolean team) {
		super(account.getPlayer(), team ? Language.kitsshop$team : Language.kitsshop$solo, 6);
		// Slots 18 and 26 are the page arrows and slot 49 holds the back item. The 21 listed inner
		// slots are left for kit icons.
		previousPage = 18; nextPage = 26;
        onlySlots(10,11,12,13,14,15,16,19,20,21,22,23,24,25,28,29,30,31,32,33,34);
        removeSlotsWith(ItemSerializer.deserialize(Language.options$back_item), 49);
        List<ItemStack> items = new ArrayList<ItemStack>(Kit.getKits(team).size());
        map = new HashMap<ItemStack, Kit>(items.size());
        ItemStack item;
        for(Kit kit : Kit.getKits(team)) {
        	item = (kit.isOwnedBy(account) ? kit.getIconFor(account) : kit.getIconBuy());
        	// The icon is cloned before glowing so that the kit's shared icon stays unchanged.
        	if(kit.equals(team ? account.getSelectedKitTeam() : account.getSelectedKitSolo())) item = NmsFacade.addEnchantGlow(item.clone());
        	items.add(item);
        	map.put(item, kit);
        }
		Bukkit.getPluginManager().registerEvents(this, SkyWars.getInstance());
		setItems(items);
		open();
	}

	private void delete() {
		map.clear(); map = null;
		HandlerList.unregisterAll(this);
	}

	@EventHandler
	private void onPlayerQuit(PlayerQuitEvent evt) {
		if(evt.getPlayer().equals(player)) {this.delete();}
	}

	@EventHandler(priority = EventPriority.MONITOR)
	private void onPlayerKick(PlayerKickEvent evt) {
		if(evt.isCancelled()) return;
		if(evt.getPlayer().equals(player)) {this.delete();}
	}
	
	@EventHandler
	private void onInventoryClose(InventoryCloseEvent evt) {
		if(evt.getPlayer().equals(player)) {
			if(evt.getInventory().equals(getCurrentInventory())) {
				this.delete();
			}
		}
	}

}
