/*
 * Per-player paged menu for picking a team map: it lists each map with its server count and lets
 * the player join or favorite one. update regroups team servers by map, puts favorites first and
 * stores the map-to-servers table used by joinMap. The click handler sends navigation, back,
 * random-favorite and map clicks to the matching action, with joining gated by canSelect, which is
 * set once in the constructor. cancel drops the table and account, and any later update just
 * cancels.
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
import me.welmetec.skywars.room.player.RAccount;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public final class TeamSettingsMenu extends UpdatablePlayerPagedMenu {

	@EventHandler
	private void onInventoryClick(InventoryClickEvent evt) {
		// Every click in this menu is cancelled, and only the owner's clicks go further; if the
		// account can't be found, the player is kicked.
		if(evt.getInventory().equals(this.getCurrentInventory())) {
			evt.setCancelled(true);
			if(evt.getWhoClicked() instanceof Player) {
				if(evt.getWhoClicked().equals(this.player)) {
					RAccount account;
					if((account = GameSetup.getAccountManager().getAccount(this.player)) == null) {
						super.player.closeInventory();
						super.player.kickPlayer("§c§lSKY WARS\n \n§cUnexpected error ocurred please re-enter in the server");
						return;
					}
					final ItemStack item;
					// Needs a non-air item clicked inside the menu itself, not in the player's
					// inventory.
					if(evt.getClickedInventory() != null && evt.getClickedInventory().equals(evt.getInventory()) && (item = evt.getCurrentItem()) != null && item.getType() != Material.AIR) {
						if(evt.getSlot() == this.previousPage) {
							this.openPrevious();
						} else if(evt.getSlot() == this.nextPage) {
							this.openNext();
						} else if(evt.getSlot() == 49) {
							JoinHandler.openTeamMenu(this.player);
						} else if(evt.getSlot() == 50) {
							// join a random favorite map
							if(this.canSelect) {
								final List<String> favorites;
								if(!(favorites = account.getMapFavorites()).isEmpty()) {
									// A random favorite is tried; if its map has no joinable team
									// server, joinMap does nothing.
									this.joinMap(account, favorites.get(new Random().nextInt(favorites.size())));
								}
							}
						} else if(evt.getSlot() != 48) {
							if(item.hasItemMeta() && item.getItemMeta().hasDisplayName()) {
								// right click toggles the favorite, left click joins
								if(evt.isRightClick()) {
									// The toggle uses the color-stripped display name, which
									// matches the map keys.
									if(account.isMapFavorite(StringUtil.stripColors(item.getItemMeta().getDisplayName()))) {
										account.removeMapFavorite(StringUtil.stripColors(item.getItemMeta().getDisplayName()));
									} else {
										account.addMapFavorite(StringUtil.stripColors(item.getItemMeta().getDisplayName()));
									}
								} else {
									if(this.canSelect) {
										this.joinMap(account, item.getItemMeta().getDisplayName());
									}
								}
							}
						}
					}
				}
			}
		}
	}

	public TeamSettingsMenu(final RAccount account) {
		super(account.getPlayer(), Language.playteam$menumaps, 6);
		this.onlySlots(10, 11, 12, 13, 14, 15, 16, 19, 20, 21, 22, 23, 24, 25, 28, 29, 30, 31, 32, 33, 34);
		this.nextPage = 26;
		this.previousPage = 18;
		String limit;
		// The permission gives unlimited picks; without it, an account whose expiry hasn't passed
		// gets the rate-limit text and cannot join from this menu.
		if(player.hasPermission("talonskywars.selectmap.infinite")) {
			limit = Language.playteam$maps$infinite;
		} else if(!account.isExpired()) {
			limit = Language.playteam$maps$rate_limit;
			canSelect = false;
		} else {
			limit = Language.playteam$maps$limit;
		}
		// {limit} in the info item at slot 48 is replaced by the chosen limit text; slot 49 gets
		// the back item.
		this.removeSlotsWith(ItemSerializer.deserialize(Language.playteam$maps$item$info.replace("{limit}", limit)), 48);
		this.removeSlotsWith(ItemSerializer.deserialize(Language.options$back_item), 49);
		this.account = account;
		// The first update fills the pages before open shows them.
		this.register(20L);
		this.update();
		this.open();
	}

	private Map<String, List<BungeeServer>> map = new HashMap<>();
	private RAccount account;

	@Override
	public final void cancel() {
		super.cancel();
		this.map = null;
		this.account = null;
	}

	private void joinMap(final RAccount account, String map) {
		final Player player;
		if((player = account.getPlayer()) == null) {
			return;
		}
		// Display names carry color codes, so these are removed before the table lookup.
		map = StringUtil.stripColors(map);
		final List<BungeeServer> servers;
		if(this.map == null || (servers = this.map.get(map)) == null) {
			return;
		}
		// Servers are tried in list order and the first joinable one wins. Joining renews the
		// expiry and saves the account before sending the player, which locks the next menu opened
		// without the permission.
		for(final BungeeServer server : servers) {
			if(server.isJoinable()) {
				player.closeInventory();
				player.sendMessage(Language.playteam$found);
				account.renewExpiry();
				account.save();
				server.sendToServer(player);
				break;
			}
		}
	}

	private boolean canSelect = true;

	@Override
	public final void update() {
		// After cancel the account is null, so the update stops here.
		if(this.account == null) {
			this.cancel();
			return;
		}
		if(this.account.getBukkitAccount() != null) {
			if(this.account.getBukkitAccount().getPlayerStatistics(StatsType.SKYWARS)!= null) {
				final List<ItemStack> list = new ArrayList<>();
				final List<ItemStack> second = new ArrayList<>();
				this.map = Lobby.groupServersByMode(ArenaMode.TEAM);
				// favorite maps are listed first
				for(final Map.Entry<String, List<BungeeServer>> entry : this.map.entrySet()) {
					// Red (&c) marks a map with zero servers, green (&a) one with at least one;
					// {click} shows the join hint only when canSelect is true.
					final String colors = (entry.getValue().isEmpty() ? "&c" : "&a");
					String line = (account.isMapFavorite(entry.getKey()) ? Language.playteam$maps$item$map_favorite : Language.playteam$maps$item$map);
					line = line.replace("{color}", colors).replace("{map}", entry.getKey()).replace("{rooms}", entry.getValue().size() + "").replace("{click}", (this.canSelect ? Language.playteam$maps$item$click : Language.playteam$maps$item$replace_click));
					if(account.isMapFavorite(entry.getKey())) {
						list.add(ItemSerializer.deserialize(line));
					} else {
						second.add(ItemSerializer.deserialize(line));
					}
				}
				// Favorites come first, then the rest, each group in the table's iteration order.
				list.addAll(second);
				this.setItems(list);
				list.clear();
				second.clear();
				// Every page gets the slot 50 item, which switches between the empty-favorites and
				// favorites versions on each update.
				for(final Menu menuInstance : this.pages) {
					if(account.getMapFavorites().isEmpty()) {
						menuInstance.setItem(50, ItemSerializer.deserialize(Language.playteam$maps$item$favorites_empty));
					} else {
						menuInstance.setItem(50, ItemSerializer.deserialize(Language.playteam$maps$item$favorites.replace("{click}", (this.canSelect ? Language.playteam$maps$item$click_favorite : Language.playteam$maps$item$replace_click))));
					}
				}
			} else {
				this.cancel();
			}
		} else {
			this.cancel();
		}
	}

}
