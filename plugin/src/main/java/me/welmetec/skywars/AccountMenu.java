/*
 * Shows a paged cage selection menu for one player and reacts to its clicks. Each AccountMenu
 * instance registers itself as a listener and fills its pages with cage icons, listing available
 * cages before locked ones. It unregisters when its player quits, is kicked, or closes this menu's
 * current inventory. Choosing a cage or resetting to the default builds a fresh AccountMenu, so
 * the selected icon is redrawn.
 */
package me.welmetec.skywars;

import java.util.ArrayList;
import java.util.List;

import me.welmetec.skywars.commons.player.Account;
import me.welmetec.skywars.commons.player.Cage;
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

public final class AccountMenu extends PagedPlayerMenu implements Listener {
    
    /**
     * Only clicks in this instance's current inventory are handled, and they are always cancelled
     * so icons cannot be taken out. Only this menu's own player can act on them.
     */
    @EventHandler
    private void onInventoryClick(InventoryClickEvent evt) {
        if (evt.getInventory().equals(this.getCurrentInventory())) {
            evt.setCancelled(true);
            if ((evt.getWhoClicked() instanceof Player) && evt.getWhoClicked().equals(player)) {
                Account account = SkyWars.getAccountManager().getAccount(player);
                if (account == null) {
                    player.closeInventory();
                    return;
                }
                final ItemStack item = evt.getCurrentItem();
                if (evt.getClickedInventory() != null && evt.getClickedInventory().equals(evt.getInventory()) && item != null && item.getType() != Material.AIR) {
                    // Slots 18 and 26 turn pages, 48 restores the cage named Default, and 49 opens
                    // the arena shop. Any other item is looked up as a cage icon.
                    if (evt.getSlot() == this.previousPage) {
                        openPrevious();
                    } else if (evt.getSlot() == this.nextPage) {
                        openNext();
                    } else if (evt.getSlot() == 48) {
                        account.selectCage(Cage.getCageByName("Default"));
                        player.sendMessage(Language.cages$restore_default);
                        new AccountMenu(account);
                    } else if (evt.getSlot() == 49) {
                        ArenaConfig.openShop(player);
                    } else {
                        Cage cage;
                        // Clicking a cage the account cannot use does nothing.
                        if ((cage = Cage.getCageByIcon(item)) != null && cage.isAvailableFor(account)) {
                            account.selectCage(cage);
                            player.sendMessage(Language.cages$select.replace("{cage}", cage.getName()));
                            new AccountMenu(account);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Cage icons fill the 21 slots in three rows of seven, with the clear-cage item at 48 and the
     * back item at 49.
     */
    public AccountMenu(Account account) {
        super(account.getPlayer(), Language.cages$menu, 6);
        this.previousPage = 18;
        this.nextPage = 26;
        this.onlySlots(10, 11, 12, 13, 14, 15, 16, 19, 20, 21, 22, 23, 24, 25, 28, 29, 30, 31, 32, 33, 34);
        this.removeSlotsWith(ItemSerializer.deserialize(Language.cages$item$clearcage), 48);
        this.removeSlotsWith(ItemSerializer.deserialize(Language.options$back_item), 49);
        final List<ItemStack> items = new ArrayList<>(Cage.getCages().size());
        // Unavailable cages are listed after the available ones
        final List<ItemStack> second = new ArrayList<>(items.size());
        for (final Cage cage : Cage.getCages()) {
            if (!cage.isAvailableFor(account)) {
                second.add(cage.getIcon());
                continue;
            }
            // The selected cage gets its selected icon, and other available cages get their
            // unlocked icon.
            items.add(!account.getSelectedCage().equals(cage)?cage.getUnlockedIcon():cage.getSelectedIcon());
        }
        items.addAll(second);
        second.clear();
        // Registered before setItems and open so the listener is active by the time the inventory
        // is shown.
        Bukkit.getPluginManager().registerEvents(this, SkyWars.getInstance());
        this.setItems(items);
        items.clear();
        this.open();
    }

    /**
     * Only unregisters, because the menu holds no other state that needs clearing.
     */
    private void delete() {
        HandlerList.unregisterAll(this);
    }

    @EventHandler
    private void onPlayerQuit(PlayerQuitEvent evt) {
        if (evt.getPlayer().equals(player)) {
            this.delete();
        }
    }

    @EventHandler(priority = EventPriority.MONITOR)
    private void onPlayerKick(PlayerKickEvent evt) {
        if (evt.isCancelled()) {
            return;
        }
        if (evt.getPlayer().equals(player)) {
            this.delete();
        }
    }

    /**
     * Opening another menu for this player closes the current inventory, so the old instance
     * unregisters here and stops handling clicks.
     */
    @EventHandler
    private void onInventoryClose(InventoryCloseEvent evt) {
        if (evt.getPlayer().equals(player)) {
            if (evt.getInventory().equals(this.getCurrentInventory())) {
                this.delete();
            }
        }
    }
}
