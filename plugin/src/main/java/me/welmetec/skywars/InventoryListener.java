/*
 * Routes inventory clicks for the SkyWars lobby, arenas and titled menus, and clears box metadata
 * when a player leaves. Each click first resolves the player's MAccount, kicking the player if
 * none exists. It then sets cancellation by location: in the lobby only build mode lets items
 * move, and in an arena only non-spectators of an INGAME arena may move them. Next the open
 * inventory's title is compared with the Language menu titles. A match forces cancellation and
 * branches on the raw slot number to open menus or shops, or to join arenas.
 */
package me.welmetec.skywars;

import me.welmetec.commons.bukkit.compatibility.Sound;
import me.welmetec.skywars.commons.achievement.AchievementMenu;
import me.welmetec.skywars.multiarena.player.MAccount;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public final class InventoryListener implements Listener {

	@EventHandler
	private static void onInventoryClick(InventoryClickEvent evt) {
		// Clicks by non-player entities fall through with no cancellation change.
		if (evt.getWhoClicked() instanceof Player) {
			Player player = (Player) evt.getWhoClicked();
			ItemStack item = evt.getCurrentItem();
            Inventory inv = evt.getInventory();
			MAccount account;
			// the arena code takes the MAccount, the part-001 menus the part-001 account
			Account profile = SkyWars.getArenaManager().getAccount(player);
			
			// Without an MAccount none of the branches below can run, so the inventory is closed
			// and the player is kicked before returning.
			if ((account = AccountManager2.getInstance().getAccount(player)) == null) {
				player.closeInventory();
				player.kickPlayer("§c§lSKY WARS\n \n§cUnexpected error ocurred please re-enter in the server");
				return;
			}
			
			if (account.getArena() == null) {
				// In the lobby every click is cancelled unless build mode is on, so hotbar items
				// stay in place.
				evt.setCancelled(!BuildModeManager.isBuildMode(player));
				if (evt.getClickedInventory() != null && evt.getClickedInventory().equals(player.getInventory()) && (item != null && item.getType() != Material.AIR)) {
					int[] slots = new int[]{Language.account$lobby$slot$servers, Language.account$lobby$slot$profile, Language.account$lobby$slot$store, Language.account$lobby$slot$cosmetics, Language.account$lobby$slot$players, Language.account$lobby$slot$lobbies};
					for (int i = 0; i < 6; i++) {
						int slot = slots[i];
						// The configured lobby slots are 1-based while getSlot is 0-based, so a
						// configured slot of 5 matches a click on raw slot 4; the loop stops at
						// the first match.
						if (evt.getSlot() + 1 == slot) {
							// Items without a display name are skipped, because handleLobbyItem
							// chooses its action from that name.
							if (item.hasItemMeta() && item.getItemMeta().hasDisplayName()) {
								String display = item.getItemMeta().getDisplayName();
								SkyWarsListener.handleLobbyItem(player, account, display, evt);
							}
							break;
						}
					}
				}
			} else {
				evt.setCancelled(account.getArena().getState() != ArenaState.INGAME || account.getArena().isSpectator(player));
			}
			
			// These title checks run after the location-based cancellation and overwrite it with
			// true for every recognised menu, so menu items stay locked even in build mode or
			// during a game.
			if (inv.getTitle().equals(Language.lobbies$menu)) {
				evt.setCancelled(true);
				if (evt.getClickedInventory() != null && evt.getClickedInventory().equals(inv) && (item != null && item.getType() != Material.AIR)) {
					// Lobbies are looked up by raw slot index, so a slot with no mapped lobby
					// yields null and nothing happens.
					Lobby lobby = Lobby.lobbies.get(evt.getSlot());
					// The player is sent only when the item's durability is 8, the slot maps to a
					// lobby, and that lobby's online count is below its maximum.
					if (item.getDurability() == (short)8 && lobby != null && lobby.getOnlineCount() < lobby.getMaxPlayers()) {
						Sound.ITEM_PICKUP.play(player, 1f, 1f);
						player.closeInventory();
						lobby.sendToServer(player);
					}
				}
			} else if (inv.getTitle().equals(Language.profile$menu)) {
				evt.setCancelled(true);
				if (evt.getClickedInventory() != null && evt.getClickedInventory().equals(inv) && (item != null && item.getType() != Material.AIR)) {
					Sound.ITEM_PICKUP.play(player, 1f, 1f);
					if (evt.getSlot() == 10) {
						MenuHandler.openPreferencesMenu(player);
					} else if (evt.getSlot() == 11) {
						MenuHandler.openStatisticsMenu(player);
					} else if (evt.getSlot() == 15) {
						profile.getProfileView().open(player);
					} else if (evt.getSlot() == 16) {
						new AchievementMenu(profile); // Achievements
					}
				}
			} else if (inv.getTitle().equals(Language.preferences$menu)) {
				evt.setCancelled(true);
				if (evt.getClickedInventory() != null && evt.getClickedInventory().equals(inv) && (item != null && item.getType() != Material.AIR)) {
					if (evt.getSlot() == 10 || evt.getSlot() == 1) {
						// Slot 10 or 1 flips visibility from the current canSeePlayers value and
						// applies it through BoxPack. The menu is then reopened so its items show
						// the new state.
						account.getBukkitAccount().setCanSeePlayer(!account.canSeePlayers());
						BoxPack.updateVisibility(profile);
						MenuHandler.openPreferencesMenu(player);
					} else if (evt.getSlot() == 49) {
						MenuHandler.openProfileMenu(player);
					}
				}
			} else if (inv.getTitle().equals(Language.statistics$menu)) {
				evt.setCancelled(true);
				if (evt.getClickedInventory() != null && evt.getClickedInventory().equals(inv) && (item != null && item.getType() != Material.AIR)) {
					// Only slot 40 does anything here; it returns to the profile menu.
					if (evt.getSlot() == 40)
						MenuHandler.openProfileMenu(player);
				}
			} else if (inv.getTitle().equals(Language.shop$menu)) {
				evt.setCancelled(true);
				if (evt.getClickedInventory() != null && evt.getClickedInventory().equals(inv) && (item != null && item.getType() != Material.AIR)) {
					// Slots 10 to 13 open the kit and ability shops, each with the flag false or
					// true; 15 and 16 hand off to MenuHandler.
					if (evt.getSlot() == 10) {
						new KitShopMenu(profile, false);
					} else if (evt.getSlot() == 11) {
						new KitShopMenu(profile, true);
					} else if (evt.getSlot() == 12) {
						new AbilityShopMenu(profile, false);
					} else if (evt.getSlot() == 13) {
						new AbilityShopMenu(profile, true);
					} else if (evt.getSlot() == 15) {
						MenuHandler.openBoostersMenu(player);
					} else if (evt.getSlot() == 16) {
						MenuHandler.showAccountView(player);
					}
				}
			} else if (inv.getTitle().equals(Language.boosters$menu)) {
				evt.setCancelled(true);
				if (evt.getClickedInventory() != null && evt.getClickedInventory().equals(inv) && (item != null && item.getType() != Material.AIR)) {
					if (evt.getSlot() == 48) {
						MenuHandler.openShopMenu(player);
					} else if (evt.getSlot() == 49) {
						Sound.ENDERMAN_TELEPORT.play(player, 1f, 1f);
						player.sendMessage(Language.boosters$indevelopment);
					}
				}
			} else if (inv.getTitle().equals(Language.playsolo$menu)) {
				evt.setCancelled(true);
				if (evt.getClickedInventory() != null && evt.getClickedInventory().equals(inv) && (item != null && item.getType() != Material.AIR)) {
					if (evt.getSlot() == 12) {
						player.sendMessage(Language.playsolo$finding);
						Arena arena;
						// The arena's state and player count are checked again here. If no arena
						// qualifies, the player only sees the finding message.
						if ((arena = Arena.findJoinableArena(ArenaMode.SOLO)) != null && arena.getState().canJoin() && arena.getPlayerCount() < arena.getMaxPlayers()) {
							player.sendMessage(Language.playsolo$found);
							// The whole account is passed so the arena can bring the player's
							// party along.
							arena.joinWithParty(account);
						}
					} else if (evt.getSlot() == 14) {
						new SoloGameJoiner(account);
					}
				}
			} else if (inv.getTitle().equals(Language.playteam$menu)) {
				evt.setCancelled(true);
				if (evt.getClickedInventory() != null && evt.getClickedInventory().equals(inv) && (item != null && item.getType() != Material.AIR)) {
					if (evt.getSlot() == 12) {
						player.sendMessage(Language.playteam$finding);
						Arena arena;
						if ((arena = Arena.findJoinableArena(ArenaMode.TEAM)) != null && arena.getState().canJoin() && arena.getPlayerCount() < arena.getMaxPlayers()) {
							player.sendMessage(Language.playteam$found);
							arena.joinWithParty(account);
						}
					} else if (evt.getSlot() == 14) {
						new TeamGameJoiner(account);
					}
				}
			}
		}
	}

	
	@EventHandler
	private static void onPlayerQuit(PlayerQuitEvent evt) {
		Player player;
		// The metadata was registered under the plugin instance, so the same owner is passed to
		// remove it.
		if ((player = evt.getPlayer()).hasMetadata("CURRENT_BOX")) {
			player.removeMetadata("CURRENT_BOX", SkyWars.getInstance());
		}
		if (player.hasMetadata("PENDING_BOX")) {
			player.removeMetadata("PENDING_BOX", SkyWars.getInstance());
		}
	}
	
	
	@EventHandler(priority = EventPriority.MONITOR)
	private static void onPlayerKick(PlayerKickEvent evt) {
		// At MONITOR priority the handler runs after the other listeners have decided. Skipping
		// cancelled kicks clears the metadata only when the player actually leaves.
		if (evt.isCancelled()) {
			return;
		}
		Player player;
		if ((player = evt.getPlayer()).hasMetadata("CURRENT_BOX")) {
			player.removeMetadata("CURRENT_BOX", SkyWars.getInstance());
		}
		if (player.hasMetadata("PENDING_BOX")) {
			player.removeMetadata("PENDING_BOX", SkyWars.getInstance());
		}
	}
	
}
