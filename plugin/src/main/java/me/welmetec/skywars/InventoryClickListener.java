/*
 * Routes every inventory click made by a player. It first decides whether the click is cancelled,
 * based on the player's arena status. Then, if the open inventory's title matches one of the
 * plugin's menus, it forces cancellation and dispatches by slot to server transfers, shop menus,
 * boosters or arena joining. A missing account kicks the player. Every menu branch acts only when
 * the click lands on the menu inventory itself and on a non-empty item.
 */
package me.welmetec.skywars;

import me.welmetec.commons.bukkit.compatibility.Sound;
import me.welmetec.skywars.multiarena.player.MAccount;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public final class InventoryClickListener implements Listener {

    @EventHandler
    private static void onInventoryClick(final InventoryClickEvent evt) {
        if (!(evt.getWhoClicked() instanceof Player)) {
            return;
        }
        final Player player = (Player) evt.getWhoClicked();
        final ItemStack item = evt.getCurrentItem();
        final Inventory inv = evt.getInventory();
        
        final MAccount account = AccountManager2.getInstance().getAccount(player);
        
        if (account == null)
        {
            // The click is not cancelled on this path; the player is kicked and the method returns
            // before any menu handling.
            player.closeInventory();
            player.kickPlayer("§c§lSKY WARS\n \n§cUnexpected error ocurred please re-enter in the server");
            return;
        }
        
        if (account.getArena() == null)
        {
            // Outside an arena, inventory edits are blocked unless the player is in build mode.
            evt.setCancelled(!BuildModeManager.isBuildMode(player));
            if (evt.getClickedInventory() != null) {
                if (evt.getClickedInventory().equals(player.getInventory())) {
                    if (item != null && item.getType() != Material.AIR) {
                        // The Language slot settings are 1-based, hence the comparison with
                        // getSlot() + 1: a setting of 1 matches raw slot 0 of the player's own
                        // inventory.
                        for (final int slot : new int[]{
                            Language.account$lobby$slot$servers,
                            Language.account$lobby$slot$profile,
                            Language.account$lobby$slot$store,
                            Language.account$lobby$slot$cosmetics,
                            Language.account$lobby$slot$players,
                            Language.account$lobby$slot$lobbies
                        }) {
                            if (evt.getSlot() + 1 == slot) {
                                if (item.hasItemMeta() && item.getItemMeta().hasDisplayName()) {
                                    final String display = item.getItemMeta().getDisplayName();
                                    SkyWarsListener.handleLobbyItem(player, account, display, evt);
                                }
                                // Stops at the first matching slot; the lobby item handler runs
                                // only when that item has a display name.
                                break;
                            }
                        }
                    }
                }
            }
        }
        else
        {
            // Inside an arena the click is allowed only for a non-spectating player while the game
            // is INGAME; every other state, and any spectator, is cancelled.
            evt.setCancelled(account.getArena().getState() == ArenaState.INGAME && !account.getArena().isSpectator(player) ? false : true);
        }
        
        // These title checks run after the cancellation above, so any plugin menu overrides it
        // with a cancelled click.
        if (inv.getTitle().equals(me.welmetec.commons.bukkit.Language.minigames$menu)) {
            evt.setCancelled(true);
            if (evt.getClickedInventory() != null) {
                if (evt.getClickedInventory().equals(inv)) {
                    if (item != null && item.getType() != Material.AIR) {
                        // The clicked slot picks the category; a slot mapped to no category, or a
                        // category with an empty server list, does nothing.
                        final Category category = Category.getCategoryBySlot(evt.getSlot());
                        if (category != null) {
                            if (category.getServers().getList().size() > 0) {
                                // The player is sent to the least or most loaded joinable server of the
                                // category (its balanced setting); none when nothing is joinable.
                                final Lobby server = category.getServers().selectBest();
                                if (server != null) {
                                    player.sendMessage("§aConectando...");
                                    // Both account records are saved before the transfer, so their
                                    // data is written before the player leaves this server.
                                    account.save();
                                    account.getBukkitAccount().save();
                                    server.sendToServer(player);
                                }
                            }
                        }
                    }
                }
            }
        } else if (inv.getTitle().equals(Language.lobbies$menu)) {
            evt.setCancelled(true);
            if (evt.getClickedInventory() != null) {
                if (evt.getClickedInventory().equals(inv)) {
                    if (item != null && item.getType() != Material.AIR) {
                        // The lobby is looked up by the raw clicked slot index.
                        final Lobby lobby = Lobby.lobbies.get(evt.getSlot());
                        // A transfer needs an item durability of 8, a lobby for that slot and a
                        // free place: with 20 of 20 online, nothing happens.
                        if (item.getDurability() == 8 && lobby != null && lobby.getOnlineCount() < lobby.getMaxPlayers()) {
                            Sound.ITEM_PICKUP.play(player, 1.0F, 1.0F);
                            player.closeInventory();
                            account.save();
                            account.getBukkitAccount().save();
                            lobby.sendToServer(player);
                        }
                    }
                }
            }
        } else if (inv.getTitle().equals(Language.shop$menu)) {
            evt.setCancelled(true);
            if (evt.getClickedInventory() != null) {
                if (evt.getClickedInventory().equals(inv)) {
                    if (item != null && item.getType() != Material.AIR) {
                        // Slots 12 and 14 open the coin shop and slots 21 and 23 the gem shop, the
                        // second of each pair with the flag set to true; slots 41 and 39 open the
                        // boosters and profile menus.
                        if (evt.getSlot() == 12) {
                            new CoinShopMenu(account, false);
                        } else if (evt.getSlot() == 14) {
                            new CoinShopMenu(account, true);
                        } else if (evt.getSlot() == 21) {
                            new GemShopMenu(account, false);
                        } else if (evt.getSlot() == 23) {
                            new GemShopMenu(account, true);
                        } else if (evt.getSlot() == 41) { // Boosters
                            ArenaConfig.openBoosters(player);
                        } else if (evt.getSlot() == 39) {
                            ArenaConfig.openProfileMenu(player);
                        }
                    }
                }
            }
        } else if (inv.getTitle().equals(Language.boosters$menu)) {
            evt.setCancelled(true);
            if (evt.getClickedInventory() != null) {
                if (evt.getClickedInventory().equals(inv)) {
                    if (item != null && item.getType() != Material.AIR) {
                        // Slot 48 returns to the shop; slot 49 only plays a sound and sends the
                        // in-development message.
                        if (evt.getSlot() == 48) {
                            ArenaConfig.openShop(player);
                        } else if (evt.getSlot() == 49) {
                            Sound.ENDERMAN_TELEPORT.play(player, 1.0F, 1.0F);
                            player.sendMessage(Language.boosters$indevelopment);
                        }
                    }
                }
            }
        } else if (inv.getTitle().equals(Language.playsolo$menu)) {
            evt.setCancelled(true);
            if (evt.getClickedInventory() != null) {
                if (evt.getClickedInventory().equals(inv)) {
                    if (item != null && item.getType() != Material.AIR) {
                        if (evt.getSlot() == 12) {
                            player.sendMessage(Language.playsolo$finding);
                            Arena arena;

                            // The arena returned is checked again for a joinable state and a free
                            // place before the join goes through joinWithParty; when any check
                            // fails, only the finding message has been sent.
                            if ((arena = Arena.findJoinableArena(ArenaMode.SOLO)) != null && arena.getState().canJoin() && arena.getPlayerCount() < arena.getMaxPlayers()) {
                                player.sendMessage(Language.playsolo$found);
                                arena.joinWithParty(account);
                            }
                        } else if (evt.getSlot() == 14) {
                            // Slot 14 constructs a SoloQueue for the account.
                            new SoloQueue(account);
                        }
                    }
                }
            }
        } else if (inv.getTitle().equals(Language.playteam$menu)) {
            evt.setCancelled(true);
            if (evt.getClickedInventory() != null) {
                if (evt.getClickedInventory().equals(inv)) {
                    if (item != null && item.getType() != Material.AIR) {
                        if (evt.getSlot() == 12) {
                            player.sendMessage(Language.playteam$finding);
                            Arena arena;
                            
                            // Same as the solo path but for TEAM arenas, with slot 14 handing the
                            // account to TeamGameJoiner.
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
    }
}
