/*
 * Handles clicks in any inventory whose title equals the delivery menu title. Every such click is
 * cancelled. A click inside the menu itself on a non-empty slot then either returns to the profile
 * menu (slot 49) or claims the delivery at that slot for the clicking player's account.
 */
package me.welmetec.skywars;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public final class DeliveryMenuListener implements Listener
{

    @EventHandler
    private static void onInventoryClick(InventoryClickEvent evt)
    {
        if (evt.getWhoClicked() instanceof Player)
        {
            Player player = (Player)evt.getWhoClicked();
            Inventory inv = evt.getInventory();
            ItemStack item = evt.getCurrentItem();

            if (inv.getTitle().equals(Language.delivery$menu))
            {
                evt.setCancelled(true);
                // Clicks in the player's own inventory, or outside any inventory, stay cancelled
                // but do nothing else.
                if (evt.getClickedInventory() == null || !evt.getClickedInventory().equals(inv))
                    return;
                if (item != null && item.getType() != Material.AIR)
                {
                    if (evt.getSlot() == 49)
                    {
                        MenuHandler.openProfileMenu(player);
                        return;
                    }

                    Account account = SkyWars.getArenaManager().findAccountByPlayer(player);

                    // A player with no loaded account has the menu closed instead.
                    if (account == null)
                    {
                        player.closeInventory();
                        return;
                    }

                    // A slot with no delivery can give null here, and claimDelivery then does
                    // nothing.
                    account.getDeliveryMenu().claimDelivery(account, Delivery.getBySlot(evt.getSlot()));
                }
            }
        }
    }

}
