/*
 * Shows a player a paged chest menu of solo-mode maps, built from the servers
 * Lobby.groupServersByMode returns and rebuilt on each update call. Favorite maps are listed
 * before the rest. A left click sends the player to the first joinable server of that map, a right
 * click toggles it as favorite, and slot 50 joins a random favorite. Joining renews the account's
 * expiry. While the account is unexpired, the menu opens without joining rights unless the player
 * holds the infinite-selection permission. cancel drops the account and map table, and update then
 * stops.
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

public final class SoloMenu extends UpdatablePlayerPagedMenu {

    /**
     * Cleared by cancel; update treats null as the signal to stop.
     */
    private LAccount account;
    @EventHandler()
    private void onInventoryClick(InventoryClickEvent evt) {
        // Cancels every click while this menu is the open inventory, including clicks in the
        // player's own inventory, which are then ignored.
        if ( evt.getInventory().equals(this.getCurrentInventory()) == false ) {
            return;
        }
        evt.setCancelled(true);
        if ( (evt.getWhoClicked() instanceof Player) == false || evt.getWhoClicked().equals(player) == false ) {
            return;
        }
        
        // Without an account the menu cannot act, so the player is kicked and asked to reconnect.
        LAccount account = SkyWarsLobby.getAccountManager().getAccount(player);
        if ( account == null ) {
            player.closeInventory();
            player.kickPlayer("§c§lSKY WARS\n \n§cUnexpected error ocurred please re-enter in the server");
            return;
        }
        
        ItemStack item = evt.getCurrentItem();
        
        if ( evt.getClickedInventory() == null ) {
            return;
        }
        
        if ( evt.getClickedInventory().equals(evt.getInventory()) == false ) {
            return;
        }
        
        if ( item == null || item.getType() == Material.AIR ) {
            return;
        }
        
        // Control slots are checked before the item test. Slots 18 and 26 turn pages, and 49 holds
        // the back item and calls LobbyMenus.openSoloMenu. Slot 50 joins a random favorite, and
        // 48, the info item, does nothing.
        if ( evt.getSlot() == this.previousPage ) {
            this.openPrevious();
            return;
        } else if ( evt.getSlot() == this.nextPage ) {
            this.openNext();
            return;
        } else if ( evt.getSlot() == 49 ) {
            LobbyMenus.openSoloMenu(player);
            return;
        } else if ( evt.getSlot() == 50 ) {
            // Join a random favorite map
            if ( this.canJoinMaps == false || account.getFavoriteMaps().size() <= 0 ) {
                return;
            }
            // Example: with three favorites, nextInt(3) picks index 0, 1 or 2.
            this.joinMap(account, account.getFavoriteMaps().get(new Random().nextInt(account.getFavoriteMaps().size())));
            return;
        } else if ( evt.getSlot() == 48 ) {
            return;
        }
        
        if ( item.hasItemMeta() == false || item.getItemMeta().hasDisplayName() == false ) {
            return;
        }
        
        // Right click toggles the map as favorite
        if ( evt.isRightClick() ) {
            // Favorites are keyed by the color-stripped display name, the same key joinMap looks
            // up.
            if ( account.isFavoriteMap(StringUtil.stripColors(item.getItemMeta().getDisplayName())) ) {
                account.removeFavoriteMap(StringUtil.stripColors(item.getItemMeta().getDisplayName()));
            } else {
                account.addFavoriteMap(StringUtil.stripColors(item.getItemMeta().getDisplayName()));
            }
            return;
        }
        
        if ( this.canJoinMaps == false ) {
            return;
        }
        
        this.joinMap(account, item.getItemMeta().getDisplayName());
        
    }

    public SoloMenu(LAccount account2) {
        super(account2.getPlayer(), Language.playsolo$menumaps, 6);
        
        // These are 21 content slots: rows two to four of the six-row chest, minus the border
        // columns.
        this.onlySlots(10, 11, 12, 13, 14, 15, 16, 19, 20, 21, 22, 23, 24, 25, 28, 29, 30, 31, 32, 33, 34);
        
        this.nextPage = 26;
        this.previousPage = 18;
        String limit = Language.playsolo$maps$limit;
        // Example: without the infinite permission and with an unexpired account, the info item
        // shows the rate-limit text. Clicks can still toggle favorites but cannot join.
        if ( player.hasPermission("talonskywars.selectmap.infinite") ) {
            limit = Language.playsolo$maps$infinite;
        } else if ( account2.isExpired() == false ) {
            limit = Language.playsolo$maps$rate_limit;
            this.canJoinMaps = false;
        }
        this.removeSlotsWith(ItemSerializer.deserialize(Language.playsolo$maps$item$info.replace("{limit}", limit)), 48);
        this.removeSlotsWith(ItemSerializer.deserialize(Language.options$back_item), 49);

        this.account = account2;
        this.register(20L);
        this.update();
        this.open();
        
    }

    /**
     * Maps each map name to its solo servers; replaced on every update and read by joinMap.
     */
    private Map<String, List<BungeeServer>> map = new HashMap<>();
    
    @Override
    public final void cancel() {
        super.cancel();
        this.map = null;
        this.account = null;
    }

    /**
     * Does nothing when the name is unknown or none of its servers is joinable. Otherwise the
     * renewed expiry is saved before the transfer, so until it expires a newly opened menu starts
     * without joining rights.
     */
    private void joinMap(LAccount account, String map) {
        Player player = account.getPlayer();
        
        if ( player == null ) {
            return;
        }
        
        map = StringUtil.stripColors(map);
        
        // Send the player to the first joinable server of the map
        List<BungeeServer> servers = this.map.get(map);
        if ( servers == null ) {
            return;
        }
        for ( BungeeServer server : servers ) {
            if ( server.isJoinable() == false ) {
                continue;
            }
            
            player.closeInventory();
            player.sendMessage(Language.playsolo$found);
            account.renewExpiry();
            account.save();
            
            server.sendToServer(player);
            return;
        }
        
    }

    /**
     * Set false in the constructor for rate-limited accounts; it changes the click hint on every
     * map item and blocks joins.
     */
    private boolean canJoinMaps = true;
    
    @Override
    public final void update() {
        
        // Stops the menu once cancelled, or when the account's Bukkit data or SkyWars statistics
        // are gone.
        if ( this.account == null ) {
            this.cancel();
            return;
        }
        
        if ( this.account.getBukkitAccount() == null ) {
            this.cancel();
            return;
        }
        
        if ( this.account.getBukkitAccount().getPlayerStatistics(StatsType.SKYWARS) == null ) {
            this.cancel();
            return;
        }
        
        List<ItemStack> favos = new ArrayList<>();
        List<ItemStack> maps = new ArrayList<>();
        this.map = Lobby.groupServersByMode(ArenaMode.SOLO);
        for ( Map.Entry<String,List<BungeeServer>> entry : this.map.entrySet() ) {
            // Red for a map with no servers and green otherwise; {rooms} gets the server count.
            String color = entry.getValue().isEmpty()?"&c":"&a";
            String item = this.account.isFavoriteMap(entry.getKey()) ? Language.playsolo$maps$item$map_favorite : Language.playsolo$maps$item$map;
            item = item.replace("{color}", color).replace("{map}", entry.getKey()).replace("{rooms}", "" + entry.getValue().size())
                    .replace("{click}", this.canJoinMaps ? Language.playsolo$maps$item$click : Language.playsolo$maps$item$replace_click);
            if ( this.account.isFavoriteMap(entry.getKey()) ) {
                favos.add(ItemSerializer.deserialize(item));
                continue;
            }
            maps.add(ItemSerializer.deserialize(item));
        }
        
        // Favorite maps are listed first
        favos.addAll(maps);
        
        this.setItems(favos);
        
        favos.clear();
        maps.clear();
        
        // Slot 50 is rewritten on every page after setItems, so the favorites button reflects the
        // current list.
        for ( Menu menu : pages ) {
            if ( this.account.getFavoriteMaps().isEmpty() ) {
                menu.setItem(50, ItemSerializer.deserialize(Language.playsolo$maps$item$favorites_empty));
                continue;
            }
            menu.setItem(50, ItemSerializer.deserialize(Language.playsolo$maps$item$favorites.replace("{click}", this.canJoinMaps ? Language.playsolo$maps$item$click_favorite : Language.playsolo$maps$item$replace_click)));
        }
        
    }

}
