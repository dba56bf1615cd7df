/*
 * Shows a six-row paged inventory in which a player picks their solo or team ability, with owned
 * abilities listed first and unowned ones after them. The constructor builds the icon list,
 * registers the menu as an event listener and opens it. Clicks inside the menu are always
 * cancelled. The paging slots turn the page, and clicking an owned ability stores it on the
 * player's account. The listener is unregistered when the owner quits, is kicked, or closes this
 * inventory.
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

public final class AbilityMenu extends PagedMenu implements Listener {
	
	/**
	 * Chooses between the team and solo ability sets for building icons, for looking up a clicked
	 * icon and for choosing which account selection to update.
	 */
	private boolean team;
	
	@EventHandler
	private void onInventoryClick(InventoryClickEvent evt) {
		// The handler gets clicks from every inventory on the server, so anything that is not this
		// menu's current page is ignored.
		if (!evt.getInventory().equals(getCurrentInventory()))
			return;
		// Cancels before checking who clicked, so no viewer can move items in or out of the menu.
		evt.setCancelled(true);
		if (!(evt.getWhoClicked() instanceof Player) || !evt.getWhoClicked().equals(player))
			return;
		Account account;
		// The player may no longer have an account, for example after leaving an arena, so the
		// menu is closed rather than acting on a null account.
		if ((account = SkyWars.getArenaManager().findAccountByPlayer(player)) == null) {
			player.closeInventory();
			return;
		}
		ItemStack item = evt.getCurrentItem();
		// Ignores clicks in the player's own inventory and clicks on empty slots.
		if (evt.getClickedInventory() == null || !evt.getClickedInventory().equals(evt.getInventory()) || item == null || item.getType() == Material.AIR)
			return;
		if (evt.getSlot() == prevPageSlot) {
			previousPage();
		} else if (evt.getSlot() == nextPageSlot) {
			nextPage();
		} else {
			Ability ability;
			// Unowned abilities are ignored here, so clicking a "cannot" icon does nothing.
			if ((ability = Ability.findByIcon(team, item)) != null && ability.isOwnedBy(account)) {
				if (team)
					account.selectTeamAbility(ability);
				else
					account.selectSoloAbility(ability);
				player.sendMessage(Language.abilities$select.replace("{ability}", ability.getName()));
			}
		}
	}
	
	public AbilityMenu(Account account, boolean team) {
		super(account.getPlayer(), team ? Language.abilities$menuteam : Language.abilities$menusolo, 6);
		this.team = team;
		this.prevPageSlot = 18;
		this.nextPageSlot = 26;
		// Gives 21 content slots, three rows of seven (10–16, 19–25 and 28–34), which sit between
		// the paging slots 18 and 26 on the left and right edges.
		setSlots(10, 11, 12, 13, 14, 15, 16, 19, 20, 21, 22, 23, 24, 25, 28, 29, 30, 31, 32, 33, 34);
		List<ItemStack> items = new ArrayList<>(Ability.getAll(team).size());
		List<ItemStack> second = new ArrayList<>(items.size());
		for (Ability ability : Ability.getAll(team)) {
			// Splits the icons into owned and unowned so the owned ones come first. For example,
			// if getAll returns A (unowned), B (owned) and C (owned), the menu shows B, C, A.
			if (!ability.isOwnedBy(account))
				second.add(ability.getIconCannot());
			else
				items.add(ability.getIconCan());
		}
		items.addAll(second);
		second.clear();
		// The listener is registered before the menu opens, so clicks on the first page are
		// handled.
		Bukkit.getPluginManager().registerEvents(this, SkyWars.getInstance());
		setItems(items);
		items.clear();
		open();
	}
	
	/**
	 * Unregistering is the only cleanup, because the menu holds no other resources.
	 */
	private void delete() {
		HandlerList.unregisterAll(this);
	}
	
	@EventHandler
	private void onPlayerQuit(PlayerQuitEvent evt) {
		if (!evt.getPlayer().equals(player))
			return;
		delete();
	}
	
	/**
	 * Runs at MONITOR priority and skips cancelled kicks, so the menu is released only when the
	 * player really leaves.
	 */
	@EventHandler(priority = EventPriority.MONITOR)
	private void onPlayerKick(PlayerKickEvent evt) {
		if (evt.isCancelled())
			return;
		if (!evt.getPlayer().equals(player))
			return;
		delete();
	}
	
	@EventHandler
	private void onInventoryClose(InventoryCloseEvent evt) {
		// Closing some other inventory must not unregister the menu while its page is still open.
		if (!evt.getPlayer().equals(player) || !evt.getInventory().equals(getCurrentInventory()))
			return;
		delete();
	}
	
}
