/*
 * Shows one player a paged inventory of either solo or team abilities and lets them pick one. The
 * constructor builds the icon list, registers the instance as a Bukkit listener and opens the
 * menu. Clicks in that inventory then turn the page or select an ability, and each selection
 * builds and opens a fresh menu so the icons reflect the new choice. The instance unregisters its
 * own listeners when its player quits, is kicked or closes the current inventory, so each menu
 * lives only as long as its view.
 */
package me.welmetec.skywars;

import java.util.ArrayList;
import java.util.List;

import me.welmetec.skywars.commons.player.Ability;
import me.welmetec.skywars.commons.player.Account;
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

public final class AbilityMenu extends PagedPlayerMenu implements Listener {

	/**
	 * Chooses which ability set is listed, searched by icon and written back to the account.
	 */
	private boolean team;

	@EventHandler
	private void onInventoryClick(InventoryClickEvent evt) {
		// Every click inside the menu is cancelled so items cannot be taken, even before the
		// clicker or the account is checked.
		if (evt.getInventory().equals(this.getCurrentInventory())) {
			evt.setCancelled(true);
			if (evt.getWhoClicked() instanceof Player && ((Player)evt.getWhoClicked()).equals(player)) {
				Account account;
				// Without a loaded account no selection can be saved, so the menu is just closed.
				if ((account = SkyWars.getAccountManager().getAccount(player)) == null) {
					this.player.closeInventory();
					return;
				}
				ItemStack item = evt.getCurrentItem();
				// Only clicks in the top inventory count; clicks in the player's own inventory
				// below are cancelled but otherwise ignored.
				if (evt.getClickedInventory() != null && evt.getClickedInventory().equals(evt.getInventory())) {
					if (item != null && item.getType() != Material.AIR) {
						if (evt.getSlot() == super.previousPage)
							openPrevious();
						else if (evt.getSlot() == super.nextPage)
							openNext();
						else {
							Ability ability;
							// Locked abilities carry a separate icon, so clicking one either finds
							// no match or fails the ownership check, and nothing happens.
							if ((ability = Ability.findByIcon(team, item)) != null && ability.isOwnedBy(account)) {
								if (team) {
									if (ability.equals(account.getSelectedAbilitySolo())) { // 1: mesmo
										account.selectSoloAbility(Ability.findByName(true, "Default"));
										new AbilityMenu(account, true);
										return;
									}
									account.selectTeamAbility(ability);
									new AbilityMenu(account, true);
								} else {
									// Clicking the already selected solo ability resets the choice
									// to the one named "Default" and returns before the selection
									// message below is sent.
									if (ability.equals(account.getSelectedAbilitySolo())) { // 1: mesmo
										account.selectSoloAbility(Ability.findByName(false, "Default"));
										new AbilityMenu(account, false);
										return;
									}
									account.selectSoloAbility(ability);
									new AbilityMenu(account, false);
								}
								player.sendMessage(Language.abilities$select
										.replace("{ability}", ability.getName())
										);
							}
						}
					}
				}
			}
		}
	}

	public AbilityMenu(Account account, boolean team) {
		super(account.getPlayer(), (team ? Language.abilities$menuteam : Language.abilities$menusolo), 6);
		this.team = team;
		// Slots 18 and 26 are the first and last columns of the third row, on either side of the
		// ability grid.
		super.previousPage = 18;
		super.nextPage = 26;
		// Abilities go only in the 21 inner slots 10–16, 19–25 and 28–34, three rows of seven.
		super.onlySlots(10, 11, 12, 13, 14, 15, 16, 19, 20, 21, 22, 23, 24, 25, 28, 29, 30, 31, 32, 33, 34);
		List<ItemStack> items = new ArrayList<ItemStack>(Ability.getAll(team).size());
		List<ItemStack> t = new ArrayList<ItemStack>(items.size());
		// Owned icons are collected first and locked ones are held aside, so owned abilities fill
		// the first slots; each group keeps the order of Ability.getAll.
		for (Ability ability : Ability.getAll(team)) {
			if (!ability.isOwnedBy(account))
				t.add(ability.getIconCannot());
			else items.add(ability.getIconCan());
		}
		items.addAll(t);
		t.clear();
		// Registration is what lets clicks, closes, quits and kicks reach this instance; delete()
		// undoes it.
		Bukkit.getPluginManager().registerEvents(this, SkyWars.getInstance());
		super.setItems(items);
		items.clear();
		super.open();
	}

	/*
	 * @Utils
	 */
	private void delete() {
		HandlerList.unregisterAll(this);
	}

	/*
	 * @Listener
	 */
	@EventHandler
	private void onPlayerQuit(PlayerQuitEvent evt) {
		if (evt.getPlayer().equals(player))
			this.delete();
	}

	@EventHandler(priority = EventPriority.MONITOR)
	private void onPlayerKick(PlayerKickEvent evt) {
		// A kick cancelled by another handler leaves the player online, so the menu stays
		// registered; MONITOR priority sees the final cancellation state.
		if (evt.isCancelled()) {
			return;
		}
		if (evt.getPlayer().equals(player))
			this.delete();
	}

	@EventHandler
	private void onInventoryClose(InventoryCloseEvent evt) {
		// Only a close of this menu's current view unregisters it; closes of other inventories by
		// the same player are ignored.
		if (evt.getPlayer().equals(player) &&
				evt.getInventory().equals(this.getCurrentInventory()))
			this.delete();
	}
}
