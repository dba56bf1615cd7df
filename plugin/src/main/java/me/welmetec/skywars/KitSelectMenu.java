/*
 * Shows a paginated menu of solo or team kits and lets the player pick a kit they own. Each
 * instance is its own listener, registered when built and unregistered when its player quits, is
 * kicked or closes this menu. A click on an owned kit's icon selects that kit for the matching
 * mode, and a click on a kit the player doesn't own does nothing.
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

@SuppressWarnings("deprecation")
public final class KitSelectMenu extends PlayerMenu implements Listener {

	/**
	 * Decides both which kit list is shown and whether a pick goes to the team or the solo
	 * selection.
	 */
	private boolean team;
	
	@EventHandler
	private void onInventoryClick(InventoryClickEvent evt) {
		// Only clicks in this instance's own inventory are handled, and they are always cancelled
		// so the icons stay in place.
		if(evt.getInventory().equals(getCurrentInventory())) {
			evt.setCancelled(true);
			if(evt.getWhoClicked() instanceof Player && evt.getWhoClicked().equals(this.player)) {
				Account account;
				if((account = SkyWars.getArenaManager().getAccount(player)) == null) {
					player.closeInventory();
					return;
				}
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
					Kit kit;
					// The icon is mapped back to a kit, and a kit the player doesn't own is
					// ignored even when it is found.
					if((kit = Kit.findByIcon(team, item)) != null && kit.owns(account)) {
						if(team) {
							account.selectTeamKit(kit);
						}else {
							account.selectSoloKit(kit);
						}
						player.sendMessage(Language.kits$select.replace("{kit}", kit.getName()));
					}
				}
			}
		}
	}
	
	public KitSelectMenu(Account account, boolean team) {
		super(account.getPlayer(), (team ? Language.kits$menuteam : Language.kits$menusolo), 6);
		this.team = team;
		// Slots 18 and 26 are the page buttons, at the left and right edges of the row that holds
		// the second row of kits.
		this.previousPage = 18;
		this.nextPage = 26;
		// Kits fill the 21 inner slots of the second to fourth rows, second to eighth columns
		// (10-16, 19-25, 28-34).
		onlySlots(10, 11, 12, 13, 14, 15, 16, 19, 20, 21, 22, 23, 24, 25, 28, 29, 30, 31, 32, 33, 34);
		// owned kits are listed first, the others after them
		List<ItemStack> items = new ArrayList<ItemStack>(Kit.getKits(team).size()), second = new ArrayList<ItemStack>(items.size());
		for(Kit kit : Kit.getKits(team)) {
			if(!kit.owns(account)) {
				second.add(kit.getIconCannot());
				continue;
			}
			items.add(kit.getIconCan());
		}
		items.addAll(second);
		second.clear();
		// Registered before opening so that clicks on the new inventory are seen.
		Bukkit.getPluginManager().registerEvents(this, SkyWars.getInstance());
		setItems(items);
		items.clear();
		open();
	}
	
	private void delete() {
		// Removes this instance from every event it listens to; without this, each opened menu
		// would keep receiving events.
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
