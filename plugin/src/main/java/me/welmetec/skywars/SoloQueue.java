/*
 * Shows one player a paged menu of solo maps grouped by map name, with favorites first, and joins
 * the player to a free arena of the chosen map. The constructor fixes the content and control
 * slots, uses a permission and the account's expiry to decide whether map selection is allowed,
 * then builds and opens the pages. Each update call regroups the solo arenas into map and redraws
 * the items, and the click handler reads that same map through joinArena. cancel clears map and
 * account, after which update cancels again and joinArena does nothing.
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
import me.welmetec.skywars.multiarena.player.MAccount;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public final class SoloQueue extends UpdatablePlayerPagedMenu {

    @EventHandler
    private void onInventoryClick(InventoryClickEvent event) {
        // Any click made while this menu's current inventory is open is cancelled so items cannot
        // be taken, whoever clicks.
        if (!event.getInventory().equals(getCurrentInventory())) return;
        event.setCancelled(true);
        // Only the player the menu was built for can act on it.
        if (event.getWhoClicked() instanceof Player && event.getWhoClicked().equals(player)) {
            final MAccount account = AccountManager2.getInstance().getAccount(player);
            if (account == null) {
                player.closeInventory();
                player.kickPlayer("§c§lSKY WARS\n \n§cUnexpected error ocurred please re-enter in the server");
                return;
            }
            final ItemStack item = event.getCurrentItem();
            // Clicks in the player's own inventory below the menu are ignored.
            if (event.getClickedInventory() == null || !event.getClickedInventory().equals(event.getInventory())) return;
            if (item == null || item.getType() == Material.AIR) return;

            int rawSlot = event.getSlot();
            if (rawSlot == this.previousPage) {
                openPrevious();
                return;
            }
            if (rawSlot == this.nextPage) {
                openNext();
                return;
            }
            // Fixed control slots: 49 returns to the solo menu, 50 joins a random favorite, and 48
            // holds the info item, which does nothing on click.
            if (rawSlot == 49) {
                ServerMenus.openSoloMenu(player);
                return;
            }
            if (rawSlot == 50) {
                // Joins a random favorite map
                if (allowSelect && account.getMapFavorites().size() > 0) {
                    // With 3 favorites, nextInt(3) picks index 0, 1 or 2 with equal odds.
                    joinArena(account, account.getMapFavorites().get(new Random().nextInt(account.getMapFavorites().size())));
                }
                return;
            }
            if (rawSlot == 48) return;
            if (item.hasItemMeta() && item.getItemMeta().hasDisplayName()) {

                // Right click toggles the map as favorite
                if (event.isRightClick()) {
                    // Favorites are stored by the display name with its color codes removed.
                    if (account.hasMapFavorite(StringUtil.stripColors(item.getItemMeta().getDisplayName()))) {
                        account.removeMapFavorite(StringUtil.stripColors(item.getItemMeta().getDisplayName()));
                        return;
                    }

                    account.addMapFavorite(StringUtil.stripColors(item.getItemMeta().getDisplayName()));
                    return;
                }

                // A left click on a map item tries to join only when selection is allowed;
                // otherwise the click does nothing.
                if (allowSelect) {
                    joinArena(account, item.getItemMeta().getDisplayName());
                }
            }
        }

    }

    @Override
    public final void cancel() {
        super.cancel();
        this.map = null;
        this.account = null;
    }

    private void joinArena(MAccount account, String mapName) {
        final Player player = account.getPlayer();
        if (player == null) return;
        // Map keys are plain names while item names carry the color prefix added in update, so
        // colors are stripped before the lookup.
        mapName = StringUtil.stripColors(mapName);
        final List<Arena> arenas = this.map == null ? null : this.map.get(mapName);
        if (arenas == null) return;
        // Takes the first arena in list order whose state allows joining and that has a free slot;
        // if none qualifies, nothing happens and the menu stays open.
        for (Arena arena : arenas) {
            if (!arena.getState().canJoin()) continue;
            if (arena.getPlayerCount() < arena.getMaxPlayers()) {
                player.closeInventory();
                player.sendMessage(Language.playsolo$found);
                // Joining restarts the account's expiry, which the constructor reads to apply the
                // rate limit the next time the menu opens.
                account.resetExpiration();
                arena.joinWithParty(account);
                return;
            }
        }
    }

    public SoloQueue(MAccount account) {
        super(account.getPlayer(), Language.playsolo$menumaps, 6);
        // Map items fill three rows of seven, slots 10 to 34, leaving out the border columns.
        onlySlots(
                10, 11, 12, 13, 14, 15, 16,
                19, 20, 21, 22, 23, 24, 25,
                28, 29, 30, 31, 32, 33, 34);
        this.nextPage = 26;
        this.previousPage = 18;

        // The unlimited permission wins over the rate limit; without it, an account whose expiry
        // has not passed sees the rate-limit text and cannot pick maps, though right clicks still
        // set favorites.
        String limit = Language.playsolo$maps$limit;
        if (player.hasPermission("talonskywars.selectmap.infinite")) {
            limit = Language.playsolo$maps$infinite;
        } else if (!account.isExpired()) {
            limit = Language.playsolo$maps$rate_limit;
            this.allowSelect = false;
        }

        removeSlotsWith(ItemSerializer.deserialize(Language.playsolo$maps$item$info.replace("{limit}", limit)), 48);
        removeSlotsWith(ItemSerializer.deserialize(Language.options$back_item), 49);

        // account must be set before update runs, because update cancels the menu when it is null.
        this.account = account;

        register(20L);
        update();
        open();
    }

    private Map<String, List<Arena>> map = new HashMap<>();
    private MAccount account;
    /**
     * Field initializers run before the constructor body, so this default of true is in place
     * before the constructor can turn it off.
     */
    private boolean allowSelect = true;

    @Override
    public final void update() {
        if (this.account == null) {
            cancel();
            return;
        }

        // A missing account link or missing SkyWars statistics cancels the menu instead of drawing
        // it.
        if (this.account.getBukkitAccount() == null) {
            cancel();
            return;
        }

        if (this.account.getBukkitAccount().getPlayerStatistics(StatsType.SKYWARS) == null) {
            cancel();
            return;
        }

        final List<ItemStack> favorites = new ArrayList<>();
        final List<ItemStack> items = new ArrayList<>();

        String item;

        this.map = Arena.groupArenasByMap(ArenaMode.SOLO);
        for (Map.Entry<String, List<Arena>> entry : map.entrySet()) {
            // Red marks a map with no arenas in the grouping, and green marks one with at least
            // one arena.
            String color = entry.getValue().isEmpty() ? "&c" : "&a";

            item = account.hasMapFavorite(entry.getKey())
                    ? Language.playsolo$maps$item$map_favorite
                    : Language.playsolo$maps$item$map;
            item = item
                    .replace("{color}", color)
                    .replace("{map}", entry.getKey())
                    .replace("{rooms}", entry.getValue().size() + "")
                    .replace("{click}",
                            allowSelect
                                    ? Language.playsolo$maps$item$click
                                    : Language.playsolo$maps$item$replace_click);

            if (account.hasMapFavorite(entry.getKey())) {
                favorites.add(ItemSerializer.deserialize(item));

            } else items.add(ItemSerializer.deserialize(item));
        }

        // Favorite maps are listed first
        favorites.addAll(items);

        setItems(favorites);

        favorites.clear();
        items.clear();

        String favItem;
        // Slot 50 is redrawn on every page: it shows the empty-favorites item when the account has
        // no favorites, otherwise the favorites item with click text that matches allowSelect.
        for (Menu menu : this.pages) {
            if (account.getMapFavorites().isEmpty()) {
                menu.setItem(50, ItemSerializer.deserialize(Language.playsolo$maps$item$favorites_empty));
                continue;
            }
            favItem = Language.playsolo$maps$item$favorites;
            menu.setItem(50, ItemSerializer.deserialize(favItem
                    .replace("{click}", allowSelect ? Language.playsolo$maps$item$click_favorite : Language.playsolo$maps$item$replace_click)));
        }
    }
}
