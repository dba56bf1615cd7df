/*
 * Handles inventory clicks by players. It looks up the clicker's account and kicks them if none
 * exists, then sets whether the click is cancelled from their arena's state. For the solo and team
 * play menus, matched by inventory title, it cancels every click and acts only on non-empty items
 * in the menu itself. Such a click either saves the account and sends the player to a found
 * server, or opens a settings menu.
 */
package me.welmetec.skywars;

import me.welmetec.skywars.room.player.RAccount;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public final class MenuClickListener2 implements Listener {

    @EventHandler
    private static void onInventoryClick(InventoryClickEvent evt) {
        if(!(evt.getWhoClicked() instanceof Player)) return;
        Player player = (Player) evt.getWhoClicked();
        ItemStack item = evt.getCurrentItem();
        Inventory inv = evt.getInventory();

        RAccount account;
        if((account = GameSetup.getAccountManager().getAccount(player)) == null) {
            player.closeInventory();
            player.kickPlayer("§c§lSKY WARS\n \n§cUnexpected error ocurred please re-enter in the server");
            return;
        }

        // The cancel flag is set either way here, so a non-spectator's click in an INGAME arena is
        // un-cancelled; a menu branch below then overrides it with true.
        if(account.getArena() != null)
            evt.setCancelled(account.getArena().getState() != ArenaState.INGAME || account.getArena().isSpectator(player));

        if(inv.getTitle().equals(Language.playsolo$menu)) {
            evt.setCancelled(true);
            // Clicks outside the window (null) or in the player's own inventory stop here, still
            // cancelled.
            if(evt.getClickedInventory() == null) return;
            if(!evt.getClickedInventory().equals(inv)) return;
            if(item == null || item.getType() == Material.AIR) return;
            // slot 12 sends the player to a server, slot 14 opens the settings menu
            if(evt.getSlot() == 12) {
                player.sendMessage(Language.playsolo$finding);
                BungeeServer server;
                if ((server = Lobby.findSoloServer()) != null) {
                    player.sendMessage(Language.playsolo$found);
                    // Both account records are saved before the transfer; if no server is found,
                    // only the finding message is shown.
                    account.save();
                    account.getBukkitAccount().save();
                    server.sendToServer(player);
                }
                return;
            }
            if(evt.getSlot() == 14) {
                // The new menu object is not stored here.
                new SoloSettingsMenu(account);
            }
        } else if(inv.getTitle().equals(Language.playteam$menu)) {
            evt.setCancelled(true);
            if(evt.getClickedInventory() == null) return;
            if(!evt.getClickedInventory().equals(inv)) return;
            if(item == null || item.getType() == Material.AIR) return;
            // Mirrors the solo branch, with team messages, team server lookup and
            // TeamSettingsMenu.
            if(evt.getSlot() == 12) {
                player.sendMessage(Language.playteam$finding);
                BungeeServer server;
                if ((server = Lobby.findTeamServer()) != null) {
                    player.sendMessage(Language.playteam$found);
                    account.save();
                    account.getBukkitAccount().save();
                    server.sendToServer(player);
                }
                return;
            }
            if(evt.getSlot() == 14) {
                new TeamSettingsMenu(account);
            }
        }
    }

}
