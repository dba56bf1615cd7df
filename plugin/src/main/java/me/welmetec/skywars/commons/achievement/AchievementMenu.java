/*
 * Shows a six-row paged inventory with one icon per achievement, built from buildIcon using the
 * account's ownership and progress. The menu registers itself as an event listener when
 * constructed and unregisters when the player quits, is kicked, or closes this inventory. Clicks
 * on it are cancelled; the page slots turn pages and slot 49 returns to the profile menu.
 */
package me.welmetec.skywars.commons.achievement;

import java.util.ArrayList;
import java.util.List;

import me.welmetec.skywars.Language;
import me.welmetec.skywars.SkyWars;
import me.welmetec.skywars.Account;
import me.welmetec.skywars.PlayerMenu;
import me.welmetec.skywars.ItemSerializer;
import me.welmetec.skywars.MenuHandler;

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

public final class AchievementMenu extends PlayerMenu implements Listener {
	
	@EventHandler
	private void onInventoryClick(InventoryClickEvent evt) {
		// Any click while this inventory is open is cancelled, including shift-clicks from the
		// player's own inventory, but buttons react only to clicks in the menu itself by this
		// menu's player.
		if(evt.getInventory().equals(this.getCurrentInventory())) {
			evt.setCancelled(true);
			if((evt.getWhoClicked() instanceof Player && evt.getWhoClicked().equals(this.player)) 
					&& evt.getClickedInventory() != null && evt.getClickedInventory().equals(evt.getInventory())) {
				ItemStack stack = evt.getCurrentItem();
				if(stack == null || stack.getType() == Material.AIR)
					return;
				if(evt.getSlot() == this.previousPage) {
					this.previousPage();
				}else if(evt.getSlot() == this.nextPage) {
					this.nextPage();
				}else if(evt.getSlot() == 49) {
					MenuHandler.openProfileMenu(player);
				}
			}
		}
	}
	
	public AchievementMenu(Account account) {
		super(account.getPlayer(), Language.achievement$menu, 6);
		Bukkit.getPluginManager().registerEvents(this, SkyWars.getInstance());
		// Columns 0–2 of the first five rows, 15 slots in all.
		this.onlySlots(0,1,2,
						  9,10,11,
						  18,19,20,
						  27,28,29,
						  36,37,38);
		// Slot 49 holds the back item, matching the slot the click handler sends to the profile
		// menu.
		this.removeSlotsWith(ItemSerializer.deserialize(Language.options$back_item), 49);
		List<ItemStack> items = new ArrayList<>();
		Achievement.getAll().forEach(achievement -> {
			items.add(ItemSerializer.deserialize(achievement.buildIcon(account.hasAchievement(achievement), account.getAchievementProgress(achievement))));
		});
		this.setItems(items);
		
		// Opened last, after the listener is registered and the items are set.
		open();
	}
	
	@EventHandler
	private void onPlayerQuit(PlayerQuitEvent evt) {
		if(evt.getPlayer().equals(this.player)) {
			HandlerList.unregisterAll(this);
		}
	}
	
	/**
	 * Runs at MONITOR and ignores cancelled kicks, so the listener is dropped only when the kick
	 * actually happens.
	 */
	@EventHandler(priority=EventPriority.MONITOR)
	private void onPlayerKick(PlayerKickEvent evt) {
		if(evt.isCancelled())
			return;
		if(evt.getPlayer().equals(this.player)) {
			HandlerList.unregisterAll(this);
		}
	}
	
	@EventHandler
	private void onInventoryClose(InventoryCloseEvent evt) {
		if(evt.getPlayer().equals(this.player)) {
			if(evt.getInventory().equals(this.getCurrentInventory())) {
				HandlerList.unregisterAll(this);
			}
		}
	}
}
