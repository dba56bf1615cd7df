/*
 * Drives in-game arena creation. createCommand stores a name and mode for the player in
 * borderSetups and switches them to the setup layout. Clicks with named items then pick two corner
 * blocks, confirm or cancel. On confirm, the cuboid between the corners is scanned: chests and
 * beacons become chest entries and spawn points in the world's arena YAML. A delayed task then
 * copies the world folder into the maps directory, saves the YAML and loads the arena. Quit, kick
 * and world change drop the pending setup.
 */
package me.welmetec.skywars;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.YamlConfiguration;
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

public final class ArenaSetupListener implements Listener {
  /**
   * Per-player setup state in four slots: 0 arena name, 1 mode name, 2 first corner and 3 second
   * corner as serialized locations; the corners stay null until clicked.
   */
  static final Map<Player, String[]> borderSetups = new HashMap<Player, String[]>();

  @EventHandler(priority = EventPriority.HIGHEST)
  private void onPlayerInteract(PlayerInteractEvent evt) {
    Player player = evt.getPlayer();
    if (!borderSetups.containsKey(player))
      return;
    // Physical triggers such as pressure plates carry no item click and are ignored.
    if (evt.getAction() == Action.PHYSICAL)
      return;
    ItemStack item = player.getItemInHand();
    if (item.hasItemMeta() && item.getItemMeta().hasDisplayName()) {
      String display;
      // Items are matched by exact display name, colour codes included, so an item given under any
      // other name does nothing here.
      if ((display = item.getItemMeta().getDisplayName()).equals("§aBorda §8(Clique direito/esquerdo)") && evt.getClickedBlock() != null) {
        evt.setCancelled(true);
        // Only block clicks reach here, so a left click fills slot 2 and a right click fills slot
        // 3; clicking again overwrites the earlier corner.
        borderSetups.get(player)[(evt.getAction() == Action.LEFT_CLICK_BLOCK) ? 2 : 3] = ItemSerializer.serializeLocation(evt.getClickedBlock().getLocation());
        player.sendMessage("§6[TSkyWars] §aVocê selecionou a " + ((evt.getAction() == Action.LEFT_CLICK_BLOCK) ? "§f§l1° §a" : "§f§l2° §a") + "parte da borda.");
      } else if (display.equals("§aConfirmar §8(Clique direito)") && evt.getAction().name().contains("RIGHT")) {
        evt.setCancelled(true);
        String[] values;
        // Both corners must be set before anything is written; after either message the player is
        // still in setup mode.
        if ((values = borderSetups.get(player))[2] == null) {
          player.sendMessage("§6[TSkyWars] §cÉ necessário setar a §f§l1° §cborda.");
          return;
        }
        if (values[3] == null) {
          player.sendMessage("§6[TSkyWars] §cÉ necessário setar a §f§l2° §cborda.");
          return;
        }
        World world = player.getWorld();
        File file;
        // The arena file is named after the world, so one world holds at most one arena; if
        // creating it fails, the player keeps their setup and can retry.
        if (!(file = new File("plugins/TSkyWars/arenas/" + world.getName() + ".yml")).exists()) {
          try {
            file.createNewFile();
          } catch (IOException e) {
            Arena.LOGGER.log(Level.WARNING, "Unexpected error ocurred creating yaml for " + world.getName() + ": " + e.getMessage());
            player.sendMessage("§6[TSkyWars] §cUm erro inesperado ocorreu ao criar yaml: " + e.getMessage() + " (Veja o console)");
            return;
          }
        }
        // From here the setup is finished: kit and armour are cleared and the state removed, while
        // values keeps the name and mode for the delayed task.
        player.getInventory().clear();
        player.getInventory().setArmorContents(new ItemStack[4]);
        player.updateInventory();
        borderSetups.remove(player);
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        Cuboid cuboId = new Cuboid(ItemSerializer.deserializeLocation(values[2]), ItemSerializer.deserializeLocation(values[3]));
        List<String> chests = new ArrayList<String>();
        List<String> spawns = new ArrayList<String>();
        Iterator<Block> itr = cuboId.blockIterator();
        while (itr.hasNext()) {
          Block block;
          // Each chest inside the cuboid is recorded with the loot table name solo appended as an
          // extra field, which ChestEntry later reads as its type.
          if ((block = itr.next()).getType() == Material.CHEST) {
            chests.add(ItemSerializer.serializeLocation(block.getLocation()) + ", solo");
            continue;
          }
          // Beacons mark spawns: each is removed from the world and its location shifted by 0.5 on
          // X and Z, so the spawn sits at the block centre.
          if (block.getType() == Material.BEACON) {
            block.setType(Material.AIR);
            spawns.add(ItemSerializer.serializeLocation(block.getLocation().clone().add(0.5D, 0.0D, 0.5D)));
          }
        }
        config.set("name", values[0]);
        config.set("mode", values[1]);
        // Minimum players is half the spawn count, falling back to 2 when that halves to zero: 8
        // spawns give 4, 3 give 1, 1 gives 2.
        config.set("min-players", (spawns.size() / 2 > 0) ? (spawns.size() / 2) : 2);
        config.set("cuboId", cuboId.toString());
        config.set("spawns", spawns);
        config.set("chests", chests);
        // The world is saved first; the copy, messages, YAML save and arena load run 60 ticks
        // later on the main thread.
        world.save();
        Bukkit.getScheduler().scheduleSyncDelayedTask(SkyWars.getInstance(), new Runnable() {
          @Override
          public final void run() {
            FileUtil.copy(new File(world.getName()), new File("plugins/TSkyWars/maps/" + world.getName()));
            if (player.isOnline()) {
              player.sendMessage("");
              player.sendMessage("§aArena criada com sucesso!");
              player.sendMessage(" §a* Nome: " + values[0]);
              player.sendMessage(" §a* Modo: " + values[1]);
              player.sendMessage(" §a* Spawns: " + spawns.size());
              player.sendMessage(" §a* Baús: " + chests.size());
            }
            try {
              config.save(file);
              player.sendMessage("§6[TSkyWars] §aAdicionando na lista de Arenas ativas...");
              // The arena is loaded from the file just saved; if saving throws, it is neither
              // loaded nor announced.
              Arena.loadArena(file, new CageCreateCommand(this, player));
            } catch (IOException e) {
              Arena.LOGGER.log(Level.WARNING, "Unexpected error ocurred saving yaml for arena " + world.getName() + ": ", e);
              if (player.isOnline()) {
                player.sendMessage(" §c* Um erro ocorreu inesperadamente ao salvar a config da arena (veja o console)");
              }
            }
            if (player.isOnline()) {
              player.sendMessage("");
            }
          }
        }, 60L);
      } else if (display.equals("§cCancelar §8(Clique direito)") && evt.getAction().name().contains("RIGHT")) {
        evt.setCancelled(true);
        // Cancelling discards the corners without writing anything and returns the player to the
        // lobby layout.
        borderSetups.remove(player);
        PlayerUtils.setupPlayer(player, "-lobby");
      }
    }
  }

  @EventHandler
  private static void onPlayerQuit(PlayerQuitEvent evt) {
    borderSetups.remove(evt.getPlayer());
  }

  /**
   * Runs at MONITOR and skips cancelled kicks, so the setup survives only a kick that another
   * handler blocked.
   */
  @EventHandler(priority = EventPriority.MONITOR)
  private static void onPlayerKick(PlayerKickEvent evt) {
    if (evt.isCancelled())
      return;
    borderSetups.remove(evt.getPlayer());
  }

  @EventHandler
  private static void onPlayerChangedWorld(PlayerChangedWorldEvent evt) {
    Player player = evt.getPlayer();
    // The confirm step reads the player's current world, so a world change ends the setup and
    // resets the player to the lobby layout.
    if (borderSetups.containsKey(player)) {
      borderSetups.remove(player);
      PlayerUtils.setupPlayer(player, "-lobby");
    }
  }

  /**
   * Expects args[0] as the mode and the remaining words as the arena name. For example, {"solo",
   * "Sky", "One"} gives mode solo and name "Sky One". Fewer than two arguments print the usage
   * line.
   */
  public static void createCommand(Player player, String[] args) {
    if (args.length <= 1) {
      player.sendMessage("");
      player.sendMessage("§6/sw create <solo/team> <nome> §f- §7Criar uma arena");
      player.sendMessage("");
      return;
    }
    String name = StringUtil.join(args, 1, " ");
    // The world already has an arena if its map folder was copied or an arena under the world's
    // name is loaded.
    if (new File("plugins/TSkyWars/maps/" + player.getWorld().getName()).exists() ||
            Arena.getArena(player.getWorld().getName()) != null) {
      player.sendMessage("§6[TSkyWars] §cJá existe uma arena neste mundo.");
      return;
    }
    ArenaMode mode;
    if ((mode = ArenaMode.forName(args[0])) == null) {
      player.sendMessage("§6[TSkyWars] §c\"" + args[0] + "\" não é um modo valido.");
      return;
    }
    // Drops any chest or other arena setup the player had, so only this flow reacts to their
    // clicks.
    if (ChestSetupListener.chestSetups.containsKey(player)) {
      ChestSetupListener.chestSetups.remove(player);
    }
    if (ArenaSetupListener2.setupArenas.containsKey(player)) {
      ArenaSetupListener2.setupArenas.remove(player);
    }
    borderSetups.put(player, new String[4]);
    (borderSetups.get(player))[0] = name;
    (borderSetups.get(player))[1] = mode.getName();
    PlayerUtils.setupPlayer(player, "-setup");
  }
}
