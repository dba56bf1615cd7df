/*
 * Lets a player who ran chestCommand with a loot table retag the chests of the arena in their
 * current world. With the wand item, a left click on a registered chest saves the selected table
 * for it through the arena map. A right click prints the chest's current type. The cancel item
 * ends the mode. Quit, kick and world change clear the player's entry.
 */
package me.welmetec.skywars;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;

public final class ChestSetupListener implements Listener {
  /**
   * Maps each player in chest setup to the loot table their left clicks will assign.
   */
  static final Map<Player, LootTable> chestSetups = new HashMap<Player, LootTable>();

  @EventHandler(priority = EventPriority.HIGHEST)
  private static void onPlayerInteract(PlayerInteractEvent evt) {
    Player player = evt.getPlayer();
    if (!chestSetups.containsKey(player))
      return;
    if (evt.getAction() == Action.PHYSICAL)
      return;
    Arena arena = Arena.getArena(player.getWorld().getName());
    ItemStack item = player.getItemInHand();
    // Outside an arena world every click is ignored, even with setup state present.
    if (arena == null)
      return;
    if (item.hasItemMeta() && item.getItemMeta().hasDisplayName()) {
      String displayName;
      if ((displayName = item.getItemMeta().getDisplayName()).equals("§aVarinha Mágica §8(Clique direito/esquerdo)") && evt.getClickedBlock() != null) {
        evt.setCancelled(true);
        // The wand click is cancelled before the block check, so clicking a non-chest block with
        // it does nothing.
        if (evt.getClickedBlock().getType() != Material.CHEST)
          return;
        ChestEntry chest;
        // Only chests recorded in the arena map can be changed; other chests get an error.
        if ((chest = arena.getMap().findChest(evt.getClickedBlock().getLocation())) == null) {
          player.sendMessage("§6[TSkyWars] §cEsse baú não está registrado como um baú desta Arena!");
          return;
        }
        if (evt.getAction() == Action.LEFT_CLICK_BLOCK) {
          arena.getMap().saveChest(chest, chestSetups.get(player));
          player.sendMessage("§6[TSkyWars] §aO tipo do baú foi modificado.");
          return;
        }
        player.sendMessage("");
        player.sendMessage(" §fBaú da arena \"" + arena.getName() + "\"");
        // The current type is the seventh field of the entry's string form, as ChestEntry stores
        // it.
        player.sendMessage(" §a* Tipo atual: " + chest.toString().split(", ")[6]);
        player.sendMessage(" §7* Você pode clicar com o esquerdo para alterar!");
        player.sendMessage("");
      } else if (displayName.equals("§cCancelar §8(Clique direito)") && evt.getAction().name().contains("RIGHT")) {
        evt.setCancelled(true);
        chestSetups.remove(player);
        PlayerUtils.setupPlayer(player, "-lobby");
      }
    }
  }

  @EventHandler
  private static void onPlayerQuit(PlayerQuitEvent evt) {
    chestSetups.remove(evt.getPlayer());
  }

  @EventHandler
  private static void onPlayerKick(PlayerKickEvent evt) {
    // Cancelled kicks keep the player's setup.
    if (evt.isCancelled())
      return;
    chestSetups.remove(evt.getPlayer());
  }

  @EventHandler
  private static void onPlayerChangedWorld(PlayerChangedWorldEvent evt) {
    Player player = evt.getPlayer();
    // A world change ends chest setup and resets the player to the lobby layout.
    if (chestSetups.containsKey(player)) {
      chestSetups.remove(player);
      PlayerUtils.setupPlayer(player, "-lobby");
    }
  }

  public static void chestCommand(Player player, String[] args) {
    if (args.length == 0) {
      player.sendMessage("");
      player.sendMessage("§6/sw chest <nome> §f- §7Modificar baús desta Arena");
      player.sendMessage("");
      return;
    }
    // All arguments joined by spaces form the loot table name, so multi-word names work.
    String name = StringUtil.join(args, 0, " ");
    if (Arena.getArena(player.getWorld().getName()) == null) {
      player.sendMessage("§6[TSkyWars] §cNão existe uma arena neste mundo.");
      return;
    }
    LootTable type;
    if ((type = LootTable.findByName(name)) == null) {
      player.sendMessage("§6[TSkyWars] §c\"" + name + "\" não é um tipo de baú valido.");
      return;
    }
    // Clears any border or other arena setup first, so only this flow handles the player's clicks.
    if (ArenaSetupListener.borderSetups.containsKey(player)) {
      ArenaSetupListener.borderSetups.remove(player);
    }
    if (ArenaSetupListener2.setupArenas.containsKey(player)) {
      ArenaSetupListener2.setupArenas.remove(player);
    }
    ChestSetupListener.chestSetups.put(player, type);
    PlayerUtils.setupPlayer(player, "-setupchest");
  }
}
