/* Stand-in for the maker's commons plug-in TCommons (me.welmetec.commons.bukkit.listeners.Listeners):
   the commons listener (profile and deliveries menu clicks; an account's stats are read from the
   database when its player logs in, the account saved when he leaves, its name row written when he
   joins) and the commons fake names (a player's fake name lasts until he leaves). */
package me.welmetec.commons.bukkit.listeners;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.welmetec.commons.Commons;
import me.welmetec.commons.bukkit.player.BukkitAccount;
import me.welmetec.commons.bukkit.player.storage.DeliveriesStorage;
import me.welmetec.commons.bukkit.utilities.InventoryUtils;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class Listeners implements Listener {

	private static final Map<UUID, String> fakeNames = new ConcurrentHashMap<>();

	public static boolean isFake(Player player) {
		return fakeNames.containsKey(player.getUniqueId());
	}

	/** The fake name, or null when the player has none. */
	public static String getFake(Player player) {
		return fakeNames.get(player.getUniqueId());
	}

	/** Before the game's own login handlers: the account's stats are read from the database again. */
	@EventHandler(priority = EventPriority.LOWEST)
	public void onLogin(PlayerLoginEvent event) {
		Commons.getAccountManager().getAccount(event.getPlayer().getUniqueId()).reload();
	}

	/** After the game's own join handlers: the account's `tcommons` row (name as shown) is written. */
	@EventHandler(priority = EventPriority.MONITOR)
	public void onJoin(PlayerJoinEvent event) {
		Commons.getAccountManager().getAccount(event.getPlayer().getUniqueId()).save();
	}

	/** After the game's own quit handlers, so what they wrote is saved. */
	@EventHandler(priority = EventPriority.MONITOR)
	public void onQuit(PlayerQuitEvent event) {
		Player player = event.getPlayer();
		BukkitAccount account = Commons.getAccountManager().findAccount(player.getUniqueId());
		if (account != null)
			account.save();
		fakeNames.remove(player.getUniqueId());
	}

	@EventHandler
	public void onClick(InventoryClickEvent event) {
		if (!(event.getWhoClicked() instanceof Player) || event.getInventory() == null)
			return;
		Player player = (Player) event.getWhoClicked();
		String title = event.getInventory().getTitle();
		if (InventoryUtils.PROFILE_TITLE.equals(title)) {
			event.setCancelled(true);
			if (event.getClickedInventory() == null || !event.getClickedInventory().equals(event.getInventory()))
				return;
			BukkitAccount account = Commons.getAccountManager().getAccount(player.getUniqueId());
			if (event.getSlot() == InventoryUtils.DELIVERIES_SLOT) {
				account.getDeliveries().open(player);
				return;
			}
			for (int i = 0; i < InventoryUtils.PREFERENCE_SLOTS.length; i++)
				if (InventoryUtils.PREFERENCE_SLOTS[i] == event.getSlot()) {
					InventoryUtils.togglePreference(account, i);
					InventoryUtils.fillProfile(event.getInventory(), account);
				}
		} else if (DeliveriesStorage.MENU_TITLE.equals(title)) {
			event.setCancelled(true);
			if (event.getClickedInventory() != null && event.getClickedInventory().equals(event.getInventory()))
				Commons.getAccountManager().getAccount(player.getUniqueId()).getDeliveries().claim(player, event.getSlot());
		}
	}
}
