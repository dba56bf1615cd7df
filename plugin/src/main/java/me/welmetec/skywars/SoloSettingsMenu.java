/*
 * Per-player paged menu for picking a solo map: each map name shows how many servers host it, and
 * the player can join one or mark it a favorite. update regroups solo servers by map, lists
 * favorites first and keeps the map-to-servers table that joinMap reads. Click handling routes
 * navigation, back, random-favorite and map clicks, while canSelect, fixed at construction from
 * permission and account expiry, decides whether joining is allowed. cancel clears the table and
 * account, and update then cancels again.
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

public final class SoloSettingsMenu extends UpdatablePlayerPagedMenu {

	@EventHandler
	private void onInventoryClick(InventoryClickEvent evt) {
		// Every click in this menu is cancelled so items can't be taken, and only the owning
		// player's clicks are handled; a missing account kicks the player.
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
					// Only non-air items in the menu itself count; clicks in the player's own
					// inventory are ignored.
					if(evt.getClickedInventory() != null && evt.getClickedInventory().equals(evt.getInventory()) && (item = evt.getCurrentItem()) != null && item.getType() != Material.AIR) {
						if(evt.getSlot() == this.previousPage) {
							this.openPrevious();
						} else if(evt.getSlot() == this.nextPage) {
							this.openNext();
						} else if(evt.getSlot() == 49) {
							JoinHandler.openSoloMenu(this.player);
						} else if(evt.getSlot() == 50) {
							// join a random favorite map
							if(this.canSelect) {
								final List<String> favorites;
								if(!(favorites = account.getMapFavorites()).isEmpty()) {
									// Picks one favorite uniformly at random; joinMap quietly does
									// nothing if that map has no joinable server.
									this.joinMap(account, favorites.get(new Random().nextInt(favorites.size())));
								}
							}
						} else if(evt.getSlot() != 48) {
							if(item.hasItemMeta() && item.getItemMeta().hasDisplayName()) {
								// right click toggles the favorite, left click joins
								if(evt.isRightClick()) {
									// Favorites are keyed by the name with colors stripped, the
									// same form as the map keys.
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

	public SoloSettingsMenu(final RAccount account) {
		super(account.getPlayer(), Language.playsolo$menumaps, 6);
		this.onlySlots(10, 11, 12, 13, 14, 15, 16, 19, 20, 21, 22, 23, 24, 25, 28, 29, 30, 31, 32, 33, 34);
		this.nextPage = 26;
		this.previousPage = 18;
		String limit;
		// Players with the permission can always pick. Otherwise picking is locked while the
		// account's expiry has not yet passed, and joinMap renews that expiry after each join.
		if(player.hasPermission("talonskywars.selectmap.infinite")) {
			limit = Language.playsolo$maps$infinite;
		} else if(!account.isExpired()) {
			limit = Language.playsolo$maps$rate_limit;
			canSelect = false;
		} else {
			limit = Language.playsolo$maps$limit;
		}
		// Slots 48 and 49 get the info item with {limit} filled in and the back item.
		this.removeSlotsWith(ItemSerializer.deserialize(Language.playsolo$maps$item$info.replace("{limit}", limit)), 48);
		this.removeSlotsWith(ItemSerializer.deserialize(Language.options$back_item), 49);
		this.account = account;
		// update runs once before open so the first page already holds map items.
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
		// Colors are stripped so the display name matches the plain map keys built in update.
		map = StringUtil.stripColors(map);
		final List<BungeeServer> servers;
		if(this.map == null || (servers = this.map.get(map)) == null) {
			return;
		}
		// The first joinable server in list order is used; if none is joinable, nothing happens
		// and the menu stays open.
		for(final BungeeServer server : servers) {
			if(server.isJoinable()) {
				player.closeInventory();
				player.sendMessage(Language.playsolo$found);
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
		// account is null only after cancel, so a later update call just cancels again.
		if(this.account == null) {
			this.cancel();
			return;
		}
		if(this.account.getBukkitAccount() != null) {
			if(this.account.getBukkitAccount().getPlayerStatistics(StatsType.SKYWARS)!= null) {
				final List<ItemStack> list = new ArrayList<>();
				final List<ItemStack> second = new ArrayList<>();
				this.map = Lobby.groupServersByMode(ArenaMode.SOLO);
				// favorite maps are listed first
				for(final Map.Entry<String, List<BungeeServer>> entry : this.map.entrySet()) {
					// A map with no servers is shown in red (&c), otherwise green (&a); {rooms} is
					// the server count. Example: favorite A with 2 servers and B with 0 show as
					// green A, rooms 2, then red B, rooms 0.
					final String colors = (entry.getValue().isEmpty() ? "&c" : "&a");
					String line = (account.isMapFavorite(entry.getKey()) ? Language.playsolo$maps$item$map_favorite : Language.playsolo$maps$item$map);
					line = line.replace("{color}", colors).replace("{map}", entry.getKey()).replace("{rooms}", entry.getValue().size() + "").replace("{click}", (this.canSelect ? Language.playsolo$maps$item$click : Language.playsolo$maps$item$replace_click));
					if(account.isMapFavorite(entry.getKey())) {
						list.add(ItemSerializer.deserialize(line));
					} else {
						second.add(ItemSerializer.deserialize(line));
					}
				}
				list.addAll(second);
				this.setItems(list);
				list.clear();
				second.clear();
				// Slot 50 is rewritten on every page: an empty-favorites item, or the favorites
				// item whose click text depends on canSelect.
				for(final Menu menuInstance : this.pages) {
					if(account.getMapFavorites().isEmpty()) {
						menuInstance.setItem(50, ItemSerializer.deserialize(Language.playsolo$maps$item$favorites_empty));
					} else {
						menuInstance.setItem(50, ItemSerializer.deserialize(Language.playsolo$maps$item$favorites.replace("{click}", (this.canSelect ? Language.playsolo$maps$item$click_favorite : Language.playsolo$maps$item$replace_click))));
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
