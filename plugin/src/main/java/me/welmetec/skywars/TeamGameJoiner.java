/*
 * The team-mode counterpart of the solo map menu: a paged list of team maps, with joining and
 * favorite handling. The constructor sets the slot layout and the limit text, decides joinEnabled,
 * stores the account, starts periodic updates, builds the items once and opens the menu. update
 * groups the TEAM arenas by map into the map field, which joinArena later reads when the player
 * clicks a map item or the random-favorite button. Favorites are toggled by right click whether or
 * not joining is enabled.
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

public final class TeamGameJoiner 
extends AutoUpdateMenu {

    /**
     * Map name to its TEAM arenas, replaced on each update; a click sees the grouping from the
     * latest refresh.
     */
    private Map<String,List<Arena>> map;
    private MAccount account;

    @Override
    public final void cancel() {
        // Drops arena and account references after the parent stops the menu.
        super.cancel();
        map = null;
        account = null;
    }

    private void joinArena(MAccount a, String map) {

        Player player = a.getPlayer();
        if (player == null) {
            return;
        }

        // Display names include color codes, so they are stripped before the lookup.
        map = StringUtil.stripColors(map);

        List<Arena> arenas = this.map.get(map);
        if (arenas == null) {
            return;
        }

        // joins the first joinable arena of this map that still has room
        for (Arena arena : arenas) {
            // Arenas are tried in list order, and the first one that is joinable and has room is
            // used.
            if (arena.getState().canJoin()) {
                if (arena.getPlayerCount() < arena.getMaxPlayers()) {

                    player.closeInventory();
                    player.sendMessage(Language.playteam$found);

                    arena.joinWithParty(a);

                    // Restarts the cooldown that the constructor checks through isExpired when the
                    // menu is next opened.
                    a.resetExpiration();
                    return;
                }
            }
        }

    }

    /**
     * Fixed in the constructor; it gates both the map click and the random-favorite button.
     */
    private boolean joinEnabled = true;

    @Override
    public final void update() {

        List<ItemStack>list = new ArrayList<>();
        List<ItemStack>tmp = new ArrayList<>();

        // Rebuilt every refresh so room counts and colors follow arena changes.
        map = Arena.groupArenasByMap(ArenaMode.TEAM);

        for (Map.Entry<String,List<Arena>> en : map.entrySet()) {

            String maps = account.hasMapFavorite(en.getKey()) ?

                    Language.playteam$maps$item$map_favorite :
                        Language.playteam$maps$item$map;

            // Example: map Sky with 2 arenas renders {color} as &a and {rooms} as 2; with none it
            // renders &c and 0.
            String item = maps.replace("{color}", (en.getValue().isEmpty() ? "&c" : "&a"))
                            .replace("{map}", en.getKey())
                            .replace("{rooms}", ""+en.getValue().size())
                            .replace("{click}", joinEnabled
                                    ? Language.playteam$maps$item$click
                                            : Language.playteam$maps$item$replace_click);

            // favorite maps are listed first
            if (account.hasMapFavorite(en.getKey())) {
                list.add(ItemSerializer.deserialize(item));
            } else {
                tmp.add(ItemSerializer.deserialize(item));
            }

        }

        // Favorites first, then the other maps, before paging through the 21 slots.
        list.addAll(tmp);
        setItems(list);
        list.clear();
        tmp.clear();

        // The slot 50 button is redrawn on every page after setItems, showing the empty variant
        // when there are no favorites.
        for (Menu m : pages) {
            if (account.getMapFavorites().isEmpty()) {

                m.setItem(50, ItemSerializer.deserialize(
                        Language.playteam$maps$item$favorites_empty));
            } else {
                m.setItem(50, ItemSerializer
                        .deserialize(Language.playteam$maps$item$favorites
                                .replace("{click}", joinEnabled ?

                                        Language.playteam$maps$item$click_favorite :
                                            Language.playteam$maps$item$replace_click)));
            }
        }

    }

    @EventHandler
    private void onInventoryClick(InventoryClickEvent evt) {

        // Events from other inventories are left alone.
        if (!evt.getInventory().equals(getCurrentInventory())) {
            return;
        }

        // Cancels first so no item moves on any click in this menu.
        evt.setCancelled(true);

        if (!(evt.getWhoClicked() instanceof Player)) return;

        Player player = (Player) evt.getWhoClicked();

        // Only the player this menu was built for may act on it.
        if (!player.equals(this.player)) {
            return;
        }

        MAccount a = AccountManager2.getInstance().getAccount(player);
        if (a == null) {
            player.closeInventory();
            player.kickPlayer("§c§lSKY WARS\n \n§cUnexpected error ocurred please re-enter in the server");
            return;
        }

        ItemStack item = evt.getCurrentItem();
        // Ignores clicks outside the menu's own inventory and clicks on empty slots.
        if (evt.getClickedInventory() == null || !evt.getClickedInventory()
                .equals(evt.getInventory()) || item == null || item.getType() == Material.AIR) {

            return;
        }

        // 18 and 26 page, 49 returns to the team menu, 50 picks a favorite, 48 is informational,
        // and any other slot is a map.
        if (evt.getSlot() == previousPage) {
            previousPage();

        } else if (evt.getSlot() == nextPage) {
            nextPage();

        } else if (evt.getSlot() == 49) {
            ServerMenus.openTeamMenu(player);

        } else if (evt.getSlot() == 50) {

            if (!joinEnabled) {

                return;
            }

            // joins a random favorite map
            if (a.getMapFavorites().size() > 0) {
                // Each favorite has an equal chance; with 4 favorites nextInt(4) yields 0 to 3.
                String favorite = a.getMapFavorites().get(
                        new Random().nextInt(a.getMapFavorites().size()));

                joinArena(a, favorite);
            }

        } else if (evt.getSlot() != 48) {
            if (!item.hasItemMeta() || !item.getItemMeta().hasDisplayName()) {
                return;
            }

            // right click toggles the map as favorite
            if (evt.isRightClick()) {

                // Favorites are stored by name with colors stripped, matching the keys used by
                // joinArena.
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
                // Joining by display name; joinArena strips the colors itself.
                joinArena(a, item.getItemMeta().getDisplayName());
            }

        }
    }

    public TeamGameJoiner(MAccount a) {
        // Six rows; the controls sit in slots 48 to 50 of the bottom row.
        super(a.getPlayer(), Language.playteam$menumaps, 6);

        map = new HashMap<>();
        onlySlots(10, 11, 12, 13, 14, 15, 16, 19, 20,
                21, 22, 23, 24, 25, 28, 29, 30, 31, 32, 33, 34);

        nextPage = 26; previousPage = 18;

        String limitFormat = Language.playteam$maps$limit;
        // The infinite permission skips the cooldown; an unexpired account otherwise gets the
        // rate-limit text and joining is turned off.
        if (player.hasPermission("talonskywars.selectmap.infinite")) {
            limitFormat = Language.playteam$maps$infinite;
        } else if (!a.isExpired()) {
            limitFormat = Language.playteam$maps$rate_limit;
            joinEnabled = false;

        }

        removeSlotsWith(ItemSerializer.deserialize(
                Language.playteam$maps$item$info
                .replace("{limit}", limitFormat)), 48);

        removeSlotsWith(ItemSerializer.deserialize(Language.options$back_item), 49);

        // Must be set before update, which reads the account's favorites.
        this.account = a;
        startUpdates(20);
        update();
        open();
    }

}
