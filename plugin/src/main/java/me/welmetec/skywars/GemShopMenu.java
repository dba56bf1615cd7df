/*
 * Shows a paged list of solo or team abilities for one player and handles selecting or buying
 * them. Each instance maps the exact icon stacks it placed to their abilities and registers itself
 * as a listener. It clears that map and unregisters when its player quits, is kicked, or closes
 * its current inventory. Owned abilities are selected, or toggled back to Default; unowned
 * abilities the account can use open the AbilityPurchaseMenus, which reopen a GemShopMenu after a
 * purchase.
 */
package me.welmetec.skywars;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.welmetec.cash.Cash;
import me.welmetec.skywars.commons.player.Ability;
import me.welmetec.skywars.commons.player.Account;
import me.welmetec.skywars.commons.player.PagedPlayerMenu;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;

public final class GemShopMenu extends PagedPlayerMenu implements Listener {
    /**
     * Keys are the icon stacks passed to setItems, so a clicked stack is found by ItemStack
     * equality. delete sets this map to null.
     */
    private Map<ItemStack, Ability> map;

    @EventHandler
    private void onInventoryClick(InventoryClickEvent evt) {
        // Any click in this menu is cancelled. A missing account closes the menu before the
        // clicking player is checked.
        if (evt.getInventory().equals(this.getCurrentInventory())) {
            evt.setCancelled(true);
            Account account = SkyWars.getAccountManager().getAccount(player);
            if (account == null) {
                player.closeInventory();
            } else if ((evt.getWhoClicked() instanceof Player) && evt.getWhoClicked().equals(player)) {
                final ItemStack item = evt.getCurrentItem();
                if (evt.getClickedInventory() != null && evt.getClickedInventory().equals(evt.getInventory()) && item != null && item.getType() != Material.AIR) {
                    if (evt.getSlot() == this.previousPage) {
                        openPrevious();
                    } else if (evt.getSlot() == this.nextPage) {
                        openNext();
                    } else if (evt.getSlot() == 49) {
                        ArenaConfig.openShop(player);
                    } else {
                        Ability ability;
                        // Slots 18, 26 and 49 are handled first, so only ability icons reach this
                        // lookup.
                        if ((ability = this.map.get(item)) != null) {
                            if (ability.isOwnedBy(account)) {
                                // Selecting the already selected ability falls back to "Default"
                                if (!ability.isTeam()) {
                                    // Clicking the selected solo ability selects Default and
                                    // returns before any selection message is sent.
                                    if (ability.equals(account.getSelectedAbilitySolo())) {
                                        account.selectSoloAbility(Ability.findByName(false, "Default"));
                                        new GemShopMenu(account,false);
                                        return;
                                    }
                                    account.selectSoloAbility(ability);
                                    new GemShopMenu(account,false);
                                } else {
                                    if (ability.equals(account.getSelectedAbilityTeam())) {
                                        account.selectTeamAbility(Ability.findByName(true, "Default"));
                                        new GemShopMenu(account,true);
                                        return;
                                    }
                                    account.selectTeamAbility(ability);
                                    new GemShopMenu(account,true);
                                }
                                player.sendMessage(Language.abilities$select.replace("{ability}", ability.getName()));
                            } else if (ability.canUse(account)) {
                                // With cash disabled, the purchase always goes to the coin
                                // confirmation whatever the balance, and the confirm menu checks
                                // the coins.
                                if (!SkyWars.tcash) {
                                    AbilityPurchaseMenus.openConfirm(account, ability);
                                } else {
                                    // With cash enabled the player picks how to pay
                                    if (account.getCoins() >= ability.getPrice() || (ability.getCash() > 0 && Cash.getCash(player) >= ability.getCash())) {
                                        // Opens only if one of the two prices is affordable; for
                                        // example, 100 coins for a 300-coin ability with no cash
                                        // price does nothing.
                                        AbilityPurchaseMenus.openSelectType(account, ability);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * team chooses the title, which abilities Ability.getAll returns, and which selected ability
     * gets the glow.
     */
    public GemShopMenu(Account account, boolean team) {
        super(account.getPlayer(), team?Language.abilitiesshop$team:Language.abilitiesshop$solo, 6);
        this.previousPage = 18;
        this.nextPage = 26;
        this.onlySlots(10, 11, 12, 13, 14, 15, 16, 19, 20, 21, 22, 23, 24, 25, 28, 29, 30, 31, 32, 33, 34);
        this.removeSlotsWith(ItemSerializer.deserialize(Language.options$back_item), 49);
        final List<ItemStack> items = new ArrayList<>(Ability.getAll(team).size());
        this.map = new HashMap<>(items.size());
        ItemStack item;
        for (final Ability ability : Ability.getAll(team)) {
            // Owned abilities show their plain icon and the rest show their buy icon.
            item = ability.isOwnedBy(account) ? ability.getIcon() : ability.getIconBuy();
            if (ability.equals(!team?account.getSelectedAbilitySolo():account.getSelectedAbilityTeam())) {
                // The glow goes on a clone, so the stack the ability returned stays as it was. The
                // clone is the stack stored as the map key.
                item = NmsFacade.addEnchantGlow(item.clone());
            }
            items.add(item);
            this.map.put(item, ability);
        }
        // Registered before open so clicks on the first page are handled.
        Bukkit.getPluginManager().registerEvents(this, SkyWars.getInstance());
        this.setItems(items);
        this.open();
    }

    /**
     * After this the map is null and the instance gets no further events.
     */
    private void delete() {
        this.map.clear();
        this.map = null;
        HandlerList.unregisterAll(this);
    }

    @EventHandler
    private void onPlayerQuit(PlayerQuitEvent evt) {
        if (evt.getPlayer().equals(player)) {
            delete();
        }
    }

    @EventHandler(priority = EventPriority.MONITOR)
    private void onPlayerKick(PlayerKickEvent evt) {
        if (evt.isCancelled()) {
            return;
        }
        if (evt.getPlayer().equals(player)) {
            delete();
        }
    }

    /**
     * Reopening the shop for this player closes this inventory, so the replaced instance is
     * deleted here.
     */
    @EventHandler
    private void onInventoryClose(InventoryCloseEvent evt) {
        if (evt.getPlayer().equals(player)) {
            if (evt.getInventory().equals(this.getCurrentInventory())) {
                delete();
            }
        }
    }
}
