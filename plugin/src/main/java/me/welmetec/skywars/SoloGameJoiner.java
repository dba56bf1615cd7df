/*
 * A paged menu that lists solo-mode maps as items, joins the player to an arena of the chosen map,
 * and manages map favorites. The constructor fixes the slot layout, picks the limit text from the
 * player's permission and account expiry, and starts auto-updates. Each update regroups the solo
 * arenas by map into the map field and rebuilds the items, favorites first; the click handler
 * reads that same field through joinArena. When joinEnabled is false, both ways of joining are
 * blocked, but favorites can still be toggled.
 */
package me.welmetec.skywars;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import me.welmetec.skywars.commons.player.Menu;
import me.welmetec.skywars.multiarena.player.MAccount;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public final class SoloGameJoiner
extends AutoUpdateMenu {

    /**
     * Map name to its arenas; replaced on each update and read by joinArena, so a click uses the
     * grouping from the last refresh.
     */
    private Map<String,List<Arena>> map;
    private MAccount account;

    @Override
    public final void cancel() {
        super.cancel();
        map = null;
        account = null;
    }

    private void joinArena(MAccount a, String map) {

        Player player = a.getPlayer();
        if (player == null) {
            return;
        }

        // Item display names carry color codes, so they are stripped to match the map keys.
        map = StringUtil.stripColors(map);

        List<Arena> arenas = this.map.get(map);
        if (arenas == null) {
            return;
        }

        // joins the first joinable arena of this map that still has room
        for (Arena arena : arenas) {
            if (arena.getState().canJoin()) {
                if (arena.getPlayerCount() < arena.getMaxPlayers()) {

                    player.closeInventory();
                    player.sendMessage(Language.playsolo$found);

                    // The join goes through joinWithParty with the whole account.
                    arena.joinWithParty(a);

                    // Restarts the account's cooldown; until it expires, a newly built menu shows
                    // the rate-limit text and disables joining unless the player has the infinite
                    // permission.
                    a.resetExpiration();
                    return;
                }
            }
        }

    }

    /**
     * Set once in the constructor; update and the click handler only read it.
     */
    private boolean joinEnabled = true;

    @Override
    public final void update() {

        List<ItemStack>list = new ArrayList<>();
        List<ItemStack>tmp = new ArrayList<>();

        // Regrouping on every refresh picks up arenas that were added or changed state.
        map = Arena.groupArenasByMap(ArenaMode.SOLO);

        for (Map.Entry<String,List<Arena>> entry : map.entrySet()) {
            // Red when the map has no arenas, green otherwise; {rooms} shows the arena count, e.g.
            // 3.
            String color = entry.getValue().isEmpty() ? "&c" : "&a";
            String item = (account.hasMapFavorite(entry.getKey()) ?

                    Language.playsolo$maps$item$map_favorite : Language.playsolo$maps$item$map)
                            .replace("{color}", color)
                            .replace("{map}", entry.getKey())
                            .replace("{rooms}", ""+entry.getValue().size())
                            .replace("{click}", joinEnabled
                                    ? Language.playsolo$maps$item$click
                                            : Language.playsolo$maps$item$replace_click);

            // favorite maps are listed first
            if (account.hasMapFavorite(entry.getKey())) {
                list.add(ItemSerializer.deserialize(item));
            } else {
                tmp.add(ItemSerializer.deserialize(item));
            }

        }

        // Favorites come first and the rest after, each group in the map's iteration order.
        list.addAll(tmp);
        setItems(list);
        list.clear();
        tmp.clear();

        // Slot 50 is the random-favorite button; it is set after setItems on every page, so each
        // page shows it.
        for (Menu m : pages) {
            if (account.getMapFavorites().isEmpty()) {
                m.setItem(50, ItemSerializer.deserialize(
                        Language.playsolo$maps$item$favorites_empty));
            } else {

                m.setItem(50, ItemSerializer
                        .deserialize(Language.playsolo$maps$item$favorites
                                .replace("{click}", joinEnabled ?

                                        Language.playsolo$maps$item$click_favorite :
                                            Language.playsolo$maps$item$replace_click)));
            }
        }

    }

    @EventHandler
    private void onInventoryClick(InventoryClickEvent evt) {

        // Only clicks on this menu's current page are handled; others pass untouched.
        if (!evt.getInventory().equals(getCurrentInventory())) {
            return;
        }

        // Cancelled before any other check, so no item can be taken out even when the click does
        // nothing.
        evt.setCancelled(true);
        if (!(evt.getWhoClicked() instanceof Player)) return;

        Player player = (Player) evt.getWhoClicked();
        if (!player.equals(this.player)) {
            return;
        }

        // With no loaded account for the clicker, the player is kicked as the fallback.
        MAccount a = AccountManager2.getInstance().getAccount(player);
        if (a == null) {
            player.closeInventory();
            player.kickPlayer("§c§lSKY WARS\n \n§cUnexpected error ocurred please re-enter in the server");
            return;
        }

        ItemStack item = evt.getCurrentItem();
        // Clicks in the player's own inventory or on empty slots are ignored.
        if (evt.getClickedInventory() == null || !evt.getClickedInventory().equals(
                evt.getInventory()) || item == null || item.getType() == Material.AIR) {
            return;
        }

        // Slot routing: 18 and 26 page, 49 goes back, 50 joins a random favorite, 48 holds the
        // info item and does nothing, and any other slot is a map item.
        if (evt.getSlot() == previousPage) {
            previousPage();

        } else if (evt.getSlot() == nextPage) {
            nextPage();

        } else if (evt.getSlot() == 49) {
            ServerMenus.openSoloMenu(player);

        } else if (evt.getSlot() == 50) {

            if (!joinEnabled) return;

            // joins a random favorite map
            if (a.getMapFavorites().size() > 0) {

                // Example: favorites [A,B,C] give nextInt(3); if it returns 1, map B is tried, and
                // if no arena of B can be joined, nothing happens.
                String favorite = a.getMapFavorites().get(
                        new Random().nextInt(a.getMapFavorites().size()));

                // Favorites are stored as map names. Each favorite has an equal chance.
                joinArena(a, favorite);
            }

        } else if (evt.getSlot() != 48) {
            // Map items are identified by display name, so items without one are ignored.
            if (!item.hasItemMeta() || !item.getItemMeta().hasDisplayName()) {
                return;
            }

            // right click toggles the map as favorite
            if (evt.isRightClick()) {


                // Favorites are stored by name with colors stripped.
                if (a.hasMapFavorite(StringUtil.stripColors(
                        item.getItemMeta().getDisplayName()))) {

                    a.removeMapFavorite(StringUtil.stripColors(
                            item.getItemMeta().getDisplayName()));
                    return;
                }

                a.addMapFavorite(StringUtil.stripColors(
                        item.getItemMeta().getDisplayName()));
                return;
            }

            if (joinEnabled) {
                // Any click other than a right click joins the map named by the item.
                joinArena(a, item.getItemMeta().getDisplayName());
            }

        }
    }

    public SoloGameJoiner(MAccount a) {
        // 6 rows make 54 slots; slots 48 to 50 lie in the bottom row.
        super(a.getPlayer(), Language.playsolo$menumaps, 6);

        map = new HashMap<>();
        // Three rows of seven slots, so 21 maps fit on a page before paging.
        onlySlots(10, 11, 12, 13, 14, 15, 16, 19, 20,
                21, 22, 23, 24, 25, 28, 29, 30, 31, 32, 33, 34);

        nextPage = 26; previousPage = 18;

        String limitFormat = Language.playsolo$maps$limit;
        // The infinite permission wins over the cooldown; otherwise an unexpired account shows the
        // rate-limit text and disables joining.
        if (player.hasPermission("talonskywars.selectmap.infinite")) {
            limitFormat = Language.playsolo$maps$infinite;
        } else if (!a.isExpired()) {
            limitFormat = Language.playsolo$maps$rate_limit;
            joinEnabled = false;
            
        }

        removeSlotsWith(ItemSerializer.deserialize(
                Language.playsolo$maps$item$info
                .replace("{limit}", limitFormat)), 48);

        removeSlotsWith(ItemSerializer.deserialize(Language.options$back_item), 49);

        // account is set before startUpdates and update because update reads it.
        this.account = a;
        startUpdates(20);
        update();
        // open comes last, so the first view already holds the items.
        open();
    }

}
