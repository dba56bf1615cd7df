/*
 * Shows one player a paged menu of team-mode maps, each grouping the servers that run it, and
 * sends the player to a joinable server when a map is picked. The constructor lays out the slots
 * and sets the selection rule, then registers the menu, fills it through update and opens it.
 * update rebuilds the map-to-servers table and the items, favourites first, and the click handler
 * reads that table through joinMap. After cancel clears the account and the table, update cancels
 * instead of redrawing.
 */
package me.welmetec.skywars;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import me.welmetec.commons.bukkit.player.stats.StatsType;
import me.welmetec.skywars.commons.player.Menu;
import me.welmetec.skywars.commons.player.UpdatablePlayerPagedMenu;
import me.welmetec.skywars.lobby.player.LAccount;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public final class TeamMenu extends UpdatablePlayerPagedMenu {

	public TeamMenu(LAccount pa) {
		super(pa.getPlayer(), Language.playteam$menumaps, 6);
		// Map items fill only these 21 slots, three rows of seven. Slots 18 and 26 hold the page
		// arrows, 48 the info item, 49 the back button and 50 the favourites button.
		this.onlySlots(10, 11, 12, 13, 14, 15, 16, 19, 20, 21, 22, 23, 24, 25, 28, 29, 30, 31, 32, 33, 34);
		this.nextPage = 26;
		this.previousPage = 18;
		String mapLimit = Language.playteam$maps$limit;
		// With the unlimited permission a player can always pick a map. Otherwise, while the
		// account's expiry has not passed, the rate-limit text shows and canSelect turns false.
		// That blocks joining but still allows marking favourites.
		if (player.hasPermission("talonskywars.selectmap.infinite"))
			mapLimit = Language.playteam$maps$infinite;
		else if (!pa.isExpired()) {
			mapLimit = Language.playteam$maps$rate_limit;
			this.canSelect = false;
		}
		this.removeSlotsWith(ItemSerializer.deserialize(Language.playteam$maps$item$info.replace("{limit}", mapLimit)), 48);
		this.removeSlotsWith(ItemSerializer.deserialize(Language.options$back_item), 49);
		this.pa = pa;
		this.register(20L);
		this.update();
		this.open();
	}
	
	/**
	 * Maps each map name, without colour codes, to its team servers. update replaces it and
	 * joinMap reads it.
	 */
	private Map<String, List<BungeeServer>> map = new HashMap<>();
	private LAccount pa;

	@Override
	public final void cancel() {
		super.cancel();
		this.map = null;
		this.pa = null;
	}

	@EventHandler
	private void onInventoryClick(InventoryClickEvent evt) {
		// Every click in this menu is cancelled, including clicks on empty slots, so items cannot
		// be taken out. Only the menu's own player triggers actions.
		if (evt.getInventory().equals(this.getCurrentInventory())) {
			evt.setCancelled(true);
			if (evt.getWhoClicked() instanceof Player && evt.getWhoClicked().equals(player)) {
				LAccount la;
				// A missing lobby account closes the menu and kicks the player.
				if ((la = SkyWarsLobby.getAccountManager().getAccount(player)) == null) {
					player.closeInventory();
					player.kickPlayer("§c§lSKY WARS\n \n§cUnexpected error ocurred please re-enter in the server");
					return;
				}
				ItemStack is = evt.getCurrentItem();
				// Clicks in the player's own inventory, or on empty or air slots, do nothing
				// beyond the cancel.
				if (evt.getClickedInventory() != null && evt.getClickedInventory().equals(evt.getInventory())) {
					if (is != null && is.getType() != Material.AIR) {
						if (evt.getSlot() == this.previousPage)
							this.openPrevious();
						else if (evt.getSlot() == this.nextPage)
							this.openNext();
						else if (evt.getSlot() == 49)
							LobbyMenus.openTeamMenu(player);
						else if (evt.getSlot() == 50) {
							// Slot 50 joins a random favourite map. It does nothing when there are
							// no favourites or when selection is blocked.
							if (this.canSelect && la.getFavoriteMaps().size() > 0)
								this.joinMap(la, la.getFavoriteMaps().get(new Random().nextInt(la.getFavoriteMaps().size())));
						} else {
							if (evt.getSlot() == 48)
								return;
							if (is.hasItemMeta() && is.getItemMeta().hasDisplayName()) {
								// A right click toggles the map as a favourite by its display name
								// with colours stripped, and update then lists it first. Other
								// clicks join the map if selection is allowed.
								if (evt.isRightClick()) {
									if (la.isFavoriteMap(StringUtil.stripColors(is.getItemMeta().getDisplayName())))
										la.removeFavoriteMap(StringUtil.stripColors(is.getItemMeta().getDisplayName()));
									else
										la.addFavoriteMap(StringUtil.stripColors(is.getItemMeta().getDisplayName()));
								} else if (this.canSelect)
									this.joinMap(la, is.getItemMeta().getDisplayName());
							}
						}
					}
				}
			}
		}
	}

	/**
	 * The first joinable server in the map's list is used. For an unknown map, or when none can be
	 * joined, nothing happens and the menu stays open. A join renews and saves the expiry that the
	 * constructor checks through isExpired, then transfers the player.
	 */
	private void joinMap(LAccount la, String map) {
		Player pl;
		if ((pl = la.getPlayer()) == null)
			return;
		map = StringUtil.stripColors(map);
		List<BungeeServer> servers = this.map.get(map);
		if (servers == null)
			return;
		for (BungeeServer sv : servers) {
			if (sv.isJoinable()) {
				pl.closeInventory();
				pl.sendMessage(Language.playteam$found);
				la.renewExpiry();
				la.save();
				sv.sendToServer(pl);
				return;
			}
		}
	}

	/**
	 * Field initializers run before the constructor body, so canSelect starts true and any false
	 * set in the constructor is kept.
	 */
	private boolean canSelect = true;

	@Override
	public final void update() {
		// The menu cancels itself when the account, its Bukkit account or its SkyWars statistics
		// are missing.
		if (this.pa == null) {
			this.cancel();
			return;
		}
		if (this.pa.getBukkitAccount() == null) {
			this.cancel();
			return;
		}
		if (this.pa.getBukkitAccount().getPlayerStatistics(StatsType.SKYWARS) == null) {
			this.cancel();
			return;
		}
		List<ItemStack> favorites = new ArrayList<>();
		List<ItemStack> normal = new ArrayList<>();
		this.map = Lobby.groupServersByMode(ArenaMode.TEAM);
		for (Map.Entry<String, List<BungeeServer>> entry : this.map.entrySet()) {
			List<BungeeServer> servers;
			// Red means the map has no servers and green means it has at least one. {rooms} is the
			// server count.
			String color = (servers = entry.getValue()).isEmpty() ? "&c" : "&a";
			String item = (pa.isFavoriteMap(entry.getKey()) ? Language.playteam$maps$item$map_favorite : Language.playteam$maps$item$map).replace("{color}", color).replace("{map}", entry.getKey()).replace("{rooms}", "" + servers.size()).replace("{click}", this.canSelect ? Language.playteam$maps$item$click : Language.playteam$maps$item$replace_click);
			if (this.pa.isFavoriteMap(entry.getKey())) {
				favorites.add(ItemSerializer.deserialize(item));
			} else
				normal.add(ItemSerializer.deserialize(item));
		}
		// Favourites come before the other maps, and each group keeps the table's iteration order.
		favorites.addAll(normal);
		this.setItems(favorites);
		favorites.clear();
		normal.clear();
		// The favourites button is set on every page, since each page is its own menu.
		for (Menu mn : this.pages) {
			if (this.pa.getFavoriteMaps().isEmpty()) {
				mn.setItem(50, ItemSerializer.deserialize(Language.playteam$maps$item$favorites_empty));
			} else
				mn.setItem(50, ItemSerializer.deserialize(Language.playteam$maps$item$favorites.replace("{click}", this.canSelect ? Language.playteam$maps$item$click_favorite : Language.playteam$maps$item$replace_click)));
		}
	}
}
