/*
 * Saves cages built in the world under a name, and tells a player once an arena they created has
 * finished loading.
 */
package me.welmetec.skywars;

import me.welmetec.skywars.commons.player.Cage;

import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;

public class CageCreateCommand implements Finishable {
  Runnable task;
  Player player;

  public CageCreateCommand() {}

  public static void createCage(Player player, String[] args) {
    // Only the first argument is used as the cage name.
    if (args.length == 0) {
      player.sendMessage("§cUtilize /sw cage <nome>");
      return;
    }
    // The scan starts at the block under the player's feet, and the result is stored under that
    // name in a cages config file of the same name.
    ConfigFile configFile;
    (configFile = ConfigFile.getConfig(args[0], "plugins/TSkyWars/cages")).set(args[0], Cage.scanCage(player.getLocation().getBlock().getRelative(BlockFace.DOWN).getLocation()));
    player.sendMessage("§6[TSkyWars] §aCage gerada com sucesso.");
  }

  CageCreateCommand(Runnable task, Player player) {
    this.player = player;
  }

  /**
   * Passed to Arena.loadArena; the message is sent only if the player is still online.
   */
  @Override
  public void finish() {
    if (this.player.isOnline()) {
      this.player.sendMessage("§6[TSkyWars] §aArena adicionada!");
    }
  }
}
