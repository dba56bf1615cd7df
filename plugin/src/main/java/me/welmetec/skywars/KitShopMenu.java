/*
 * Shows a paginated shop of solo or team kits and sends a click on a kit to the right follow-up
 * menu. The constructor picks each kit's icon by ownership and records which icon stands for which
 * kit, and the click handler looks the clicked item up in that map. Owned kits lead to a level
 * menu, and other kits to a confirm or payment-type menu through KitMenus, using the commons
 * account and the kit of the same name. The instance listens for events until its player quits, is
 * kicked or closes it.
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

@SuppressWarnings("deprecation")
public final class KitShopMenu extends PlayerMenu implements Listener {

	/**
	 * Keys are the exact icons placed in the menu, so the lookup depends on ItemStack equality
	 * with the clicked item. The map is cleared and set to null by delete.
	 */
	private Map<ItemStack, Kit> map;
	
	@EventHandler
	private void onInventoryClick(InventoryClickEvent evt) {
		if(evt.getInventory().equals(getCurrentInventory())) {
			evt.setCancelled(true);
			// The account is looked up before checking who clicked, so any click in this inventory
			// while there is no account closes it.
			Account account = SkyWars.getArenaManager().getAccount(player);
			if(account == null) {
				player.closeInventory();
				return;
			}
			if(evt.getWhoClicked() instanceof Player && evt.getWhoClicked().equals(this.player)) {
				ItemStack item = evt.getCurrentItem();
				if(evt.getClickedInventory() != null && evt.getClickedInventory().equals(evt.getInventory()) && item != null && item.getType() != Material.AIR) {
					if(evt.getSlot() == this.previousPage) {
						previousPage();
						return;
					}
					if(evt.getSlot() == this.nextPage) {
						nextPage();
						return;
					}
					// Slot 49 holds the back item and leads to the main shop menu.
					if(evt.getSlot() == 49) {
						MenuHandler.openShopMenu(player);
						return;
					}
					Kit kit;
					if((kit = map.get(item)) != null) {
						// the built KitMenus take the 002 account and kit
						me.welmetec.skywars.commons.player.Account owner = AccountManager2.getInstance().getAccount(player);
						me.welmetec.skywars.commons.player.Kit same = me.welmetec.skywars.commons.player.Kit.getKitByName(kit.isTeam(), kit.getName());
						// Owned kits go to the level menu instead of a purchase.
						if(kit.owns(account)) {
							KitMenus.openLevelMenu(owner, same);
							return;
						}
						if(kit.canUse(account)) {
							// When tcash is off, only the coin confirm menu is offered. When it is
							// on, the type menu opens only if coins or cash cover the level 1
							// price, and otherwise the click does nothing.
							if(!SkyWars.tcash) {
								KitMenus.openConfirmMenu(owner, same);
								return;
							}
							if(account.getCoins() >= kit.getLevel(1).getPrice() || Cash.getCash(player) >= kit.getLevel(1).getPrice()/100) {
								KitMenus.openTypeMenu(owner, same);
							}
						}
					}
				}
			}
		}
	}
	
	public KitShopMenu(Account account, boolean team) {
		super(account.getPlayer(), (team ? Language.kitsshop$team : Language.kitsshop$solo), 6);
		this.previousPage = 18;
		this.nextPage = 26;
		onlySlots(10, 11, 12, 13, 14, 15, 16, 19, 20, 21, 22, 23, 24, 25, 28, 29, 30, 31, 32, 33, 34);
		// Reserves slot 49 for the back item, outside the kit slots.
		removeSlotsWith(ItemSerializer.deserialize(Language.options$back_item), 49);
		List<ItemStack> items = new ArrayList<ItemStack>(Kit.getKits(team).size());
		this.map = new HashMap<ItemStack, Kit>(items.size());
		for(Kit kit : Kit.getKits(team)) {
			// Owned kits show an account-specific display item, and the others show the buy icon.
			ItemStack item = (kit.owns(account) ? kit.getDisplayItem(account) : kit.getIconBuy());
			items.add(item);
			this.map.put(item, kit);
		}
		Bukkit.getPluginManager().registerEvents(this, SkyWars.getInstance());
		this.setItems(items);
		open();
	}
	
	private void delete() {
		// Emptied and dropped along with unregistering the listener, so the instance holds no kit
		// references once it is closed.
		this.map.clear();
		this.map = null;
		HandlerList.unregisterAll(this);
	}
	
	@EventHandler
	private void onPlayerQuit(PlayerQuitEvent evt) {
		if(evt.getPlayer().equals(this.player)) {
			delete();
		}
	}
	
	@EventHandler(priority = EventPriority.MONITOR)
	private void onPlayerKick(PlayerKickEvent evt) {
		if(evt.isCancelled()) return;
		if(evt.getPlayer().equals(this.player)) {
			delete();
		}
	}
	
	@EventHandler
	private void onInventoryClose(InventoryCloseEvent evt) {
		if(evt.getPlayer().equals(this.player) && evt.getInventory().equals(getCurrentInventory())) {
			delete();
		}
	}

}
