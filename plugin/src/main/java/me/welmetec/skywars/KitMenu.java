/*
 * Lists the solo or the team kits so a player can choose which one to use. Owned kits come first,
 * with the current choice glowing, and unowned ones follow. The constructor registers the menu as
 * a listener and opens it. A click on an owned kit changes the selection on the account, then
 * builds a fresh menu so the glow follows the new choice. The listener is unregistered when the
 * player quits, when a kick goes ahead, or when this inventory is closed.
 */
package me.welmetec.skywars;

import java.util.ArrayList;
import java.util.List;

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

public final class KitMenu extends PagedPlayerMenu implements Listener {

	/**
	 * Decides which selection, solo or team, a click changes, and which kit list icons are matched
	 * against.
	 */
	private boolean team;
	@EventHandler
	private void onInventoryClick(InventoryClickEvent evt) {
		if(evt.getInventory().equals(getCurrentInventory())) {
			evt.setCancelled(true);
			if(evt.getWhoClicked() instanceof Player) {
				if(evt.getWhoClicked().equals(player)) {
					Account account;
					if((account = SkyWars.getAccountManager().getAccount(player)) == null) { player.closeInventory(); return; }
					ItemStack item = evt.getCurrentItem();
					if (evt.getClickedInventory() != null && evt.getClickedInventory().equals(evt.getInventory())) {
						
						if((item == null || item.getType() == Material.AIR)) return;
						if(evt.getSlot() == previousPage) { openPrevious(); return; }
						if(evt.getSlot() == nextPage) { openNext();  return; }
						Kit kit;
						// Unowned kits, shown with their unavailable icon, fall through here
						// because the kit must be owned by the account.
						if((kit = Kit.getKitByIcon(team, item)) != null && kit.isOwnedBy(account)) {
							// clicking the selected kit again switches back to the default kit
							if(team) {
								// Clicking the current kit again returns early, so the message at
								// the end is sent only when a different kit is chosen.
								if(kit.equals(account.getSelectedKitTeam())) { account.selectTeamKit(Kit.getKitByName(true, "Default")); new KitMenu(account, true); return; }
								account.selectTeamKit(kit);
								new KitMenu(account, true);
							} else {
								if(kit.equals(account.getSelectedKitSolo())) { account.selectSoloKit(Kit.getKitByName(false, "Default")); new KitMenu(account, false); return; }
								account.selectSoloKit(kit);
								new KitMenu(account, false);
							}
							player.sendMessage(Language.kits$select.replace("{kit}", kit.getName()));
						}
					}
				} 
			}
		}
	}

	public KitMenu(Account account, boolean team) {
		super(account.getPlayer(), team ? Language.kits$menuteam : Language.kits$menusolo, 6);
		this.team = team;
		previousPage = 18; nextPage = 26;
        onlySlots(10,11,12,13,14,15,16,19,20,21,22,23,24,25,28,29,30,31,32,33,34);
        List<ItemStack> items = new ArrayList<ItemStack>(Kit.getKits(team).size());
        // kits the player does not own are listed after the owned ones
        List<ItemStack> second = new ArrayList<ItemStack>(items.size());
        for(Kit kit : Kit.getKits(team)) {
        	// Each unowned kit is held in second so it lands after every owned one, and the kit
        	// list's own order is kept within each group.
        	if(!kit.isOwnedBy(account)) second.add(kit.getIconUnavailable());
        	else items.add((kit.equals(team ? account.getSelectedKitTeam() : account.getSelectedKitSolo())
        			? NmsFacade.addEnchantGlow(kit.getIconAvailable().clone()) : kit.getIconAvailable()));
        }
        items.addAll(second);
        second.clear();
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
		if(evt.getPlayer().equals(player)) {this.delete();}
	}

	/**
	 * Runs at MONITOR so it sees the final cancel state. A cancelled kick keeps the player online
	 * and the menu live.
	 */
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
