/*
 * Handles every inventory click made by a player. It first requires a lobby account, kicking the
 * player if none is found, and cancels the click unless build mode is on. Clicks on configured
 * hotbar slots of the player's own inventory are then handed on as lobby-item use. After that, the
 * open inventory's title picks a menu, and the clicked slot decides whether to connect to a
 * server, open a shop, solo or team menu, or send a message. Every menu matched by title cancels
 * the click, and the account is saved before each server transfer.
 */
package me.welmetec.skywars;

import me.welmetec.commons.bukkit.compatibility.Sound;
import me.welmetec.skywars.lobby.player.LAccount;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public final class MenuClickListener implements Listener {
  @EventHandler
  private static void onInventoryClick(InventoryClickEvent evt) {
    if (evt.getWhoClicked() instanceof Player) {
      Player player = (Player)evt.getWhoClicked();
      ItemStack item = evt.getCurrentItem();
      Inventory inv = evt.getInventory();
      LAccount account;
      // Without an account the player is kicked at once, because every later branch reads or saves
      // the account.
      if ((account = SkyWarsLobby.getAccountManager().getAccount(player)) == null) {
        player.closeInventory();
        player.kickPlayer("§c§lSKY WARS\n \n§cUnexpected error ocurred please re-enter in the server");
        return;
      }
      // By default the click is cancelled unless the player is in build mode; each menu branch
      // below cancels it again regardless.
      evt.setCancelled(!me.welmetec.skywars.BuildMode.isBuildMode(player));
      // Only non-empty items clicked in the player's own inventory count as lobby items.
      if (evt.getClickedInventory() != null && evt.getClickedInventory().equals(player.getInventory())
          && item != null && item.getType() != Material.AIR) {
        int[] slots = {
            me.welmetec.skywars.Language.account$lobby$slot$servers,
            me.welmetec.skywars.Language.account$lobby$slot$profile,
            me.welmetec.skywars.Language.account$lobby$slot$store,
            me.welmetec.skywars.Language.account$lobby$slot$cosmetics,
            me.welmetec.skywars.Language.account$lobby$slot$players,
            me.welmetec.skywars.Language.account$lobby$slot$lobbies};
        // The loop bound of 6 matches the six configured slots, and it stops at the first matching
        // slot.
        for (int i = 0; i < 6; i++) {
          int slot;
          // configured hotbar slots are 1-based
          if (evt.getSlot() + 1 == (slot = slots[i])) {
            // Items without a display name are ignored; the handler receives the display name and
            // the event.
            if (item.hasItemMeta() && item.getItemMeta().hasDisplayName()) {
              String display;
              me.welmetec.skywars.LobbyItemHandler.handleLobbyItem(player, account, display = item.getItemMeta().getDisplayName(), evt);
            }
            break;
          }
        }
      }
      // Titles are compared by exact equality and tried in this order, so only the first matching
      // menu is handled.
      if (inv.getTitle().equals(me.welmetec.commons.bukkit.Language.minigames$menu)) {
        evt.setCancelled(true);
        Category c;
        Lobby server;
        // A transfer happens only if the slot maps to a category, that category lists at least one
        // server, and selectBest returns one. Otherwise the click is just cancelled.
        if (evt.getClickedInventory() != null && evt.getClickedInventory().equals(inv)
            && item != null && item.getType() != Material.AIR && (c = me.welmetec.skywars.Category.getCategoryBySlot(evt.getSlot())) != null && c.getServers().getList().size() > 0
            && (server = c.getServers().selectBest()) != null) {
          player.sendMessage("§aConectando...");
          // Both account records are saved before sendToServer, while the player is still
          // connected here.
          account.save();
          account.getBukkitAccount().save();
          server.sendToServer(player);
          return;
        }
      } else if (inv.getTitle().equals(me.welmetec.skywars.Language.lobbies$menu)) {
        evt.setCancelled(true);
        if (evt.getClickedInventory() != null && evt.getClickedInventory().equals(inv)
            && item != null && item.getType() != Material.AIR) {
          // The lobby is looked up by the clicked slot index.
          Lobby lobby = Lobby.lobbies.get(evt.getSlot());
          // A lobby is joined only when the item's durability equals 8 and it is not full; for
          // example, 20 online with a maximum of 20 blocks the transfer.
          if (item.getDurability() == 8 && lobby != null && lobby.getOnlineCount() < lobby.getMaxPlayers()) {
            Sound.ITEM_PICKUP.play(player, 1.0F, 1.0F);
            player.closeInventory();
            account.save();
            account.getBukkitAccount().save();
            lobby.sendToServer(player);
            return;
          }
        }
      } else if (inv.getTitle().equals(me.welmetec.skywars.Language.shop$menu)) {
        evt.setCancelled(true);
        if (evt.getClickedInventory() != null && evt.getClickedInventory().equals(inv)
            && item != null && item.getType() != Material.AIR) {
          // Slots 12 and 14 open the coin shop with false and true respectively; slots 21 and 23
          // do the same for the gem shop.
          if (evt.getSlot() == 12) {
            new CoinShopMenu(account, false);
            return;
          }
          if (evt.getSlot() == 14) {
            new CoinShopMenu(account, true);
            return;
          }
          if (evt.getSlot() == 21) {
            new GemShopMenu(account, false);
            return;
          }
          if (evt.getSlot() == 23) {
            new GemShopMenu(account, true);
            return;
          }
          // Slots 41 and 39 open the boosters and profile menus through ArenaConfig.
          if (evt.getSlot() == 41) {
            me.welmetec.skywars.ArenaConfig.openBoosters(player);
            return;
          }
          if (evt.getSlot() == 39) {
            me.welmetec.skywars.ArenaConfig.openProfileMenu(player);
            return;
          }
        }
      } else if (inv.getTitle().equals(Language.boosters$menu)) {
        evt.setCancelled(true);
        if (evt.getClickedInventory() != null && evt.getClickedInventory().equals(inv)
            && item != null && item.getType() != Material.AIR) {
          // In the boosters menu, slot 48 returns to the shop and slot 49 only plays a sound and
          // sends a message.
          if (evt.getSlot() == 48) {
            me.welmetec.skywars.ArenaConfig.openShop(player);
            return;
          }
          if (evt.getSlot() == 49) {
            Sound.ENDERMAN_TELEPORT.play(player, 1.0F, 1.0F);
            player.sendMessage(Language.boosters$indevelopment);
            return;
          }
        }
      } else if (inv.getTitle().equals(me.welmetec.skywars.Language.playsolo$menu)) {
        evt.setCancelled(true);
        if (evt.getClickedInventory() != null && evt.getClickedInventory().equals(inv)
            && item != null && item.getType() != Material.AIR) {
          // Slot 12 searches for a solo server; if none is found, the player sees only the finding
          // message and nothing else happens. Slot 14 opens SoloMenu.
          if (evt.getSlot() == 12) {
            player.sendMessage(me.welmetec.skywars.Language.playsolo$finding);
            BungeeServer server;
            if ((server = Lobby.findSoloServer()) != null) {
              player.sendMessage(me.welmetec.skywars.Language.playsolo$found);
              account.save();
              server.sendToServer(player);
              return;
            }
          } else if (evt.getSlot() == 14) {
            new SoloMenu(account);
            return;
          }
        }
      } else if (inv.getTitle().equals(me.welmetec.skywars.Language.playteam$menu)) {
        evt.setCancelled(true);
        if (evt.getClickedInventory() != null && evt.getClickedInventory().equals(inv)
            && item != null && item.getType() != Material.AIR) {
          // The team menu mirrors the solo menu: slot 12 searches for a team server and slot 14
          // opens TeamMenu.
          if (evt.getSlot() == 12) {
            player.sendMessage(me.welmetec.skywars.Language.playteam$finding);
            BungeeServer server;
            if ((server = Lobby.findTeamServer()) != null) {
              player.sendMessage(me.welmetec.skywars.Language.playteam$found);
              account.save();
              server.sendToServer(player);
              return;
            }
          } else if (evt.getSlot() == 14) {
            new TeamMenu(account);
          }
        }
      }
    }
  }
}
