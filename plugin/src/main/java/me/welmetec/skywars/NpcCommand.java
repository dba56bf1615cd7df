/*
 * Handles the play-NPC subcommand for a player. "remove" deletes an Npc found by id. "add"
 * resolves an ArenaMode from the second argument, rejects an id that is already in use, and
 * creates the Npc at the player's block-centred position and facing. Anything else prints usage.
 */
package me.welmetec.skywars;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public final class NpcCommand {
  public static void handleNpcCommand(Player player, String[] args) {
    if (args.length == 0) {
      player.sendMessage("");
      player.sendMessage("§6/sw ng add <solo/team> <id> §f- §7Adicionar um NPC de Jogar.");
      player.sendMessage("§6/sw ng remove <id> §f- §7Remover um NPC de Jogar.");
      player.sendMessage("");
      return;
    }
    String action;
    if ((action = args[0]).equalsIgnoreCase("remove")) {
      if (args.length == 1) {
        player.sendMessage("§cUse: /sw ng remove <id>");
        return;
      }
      Npc ng;
      if ((ng = Npc.getById(args[1])) == null) {
        player.sendMessage("§6[TSkyWars] §cNão foi encontrado nenhum NPC com o id " + args[1] + ".");
        return;
      }
      Npc.remove(ng);
      player.sendMessage("§6[TSkyWars] §aVocê removeu o NPC com o id " + args[1] + ".");
      return;
    }
    if (action.equalsIgnoreCase("add")) {
      // Add needs action, mode and id; ["add", "solo"] has length 2 and only gets the usage line.
      if (args.length <= 2) {
        player.sendMessage("§cUse: /sw ng add <solo/team> <id> ");
        return;
      }
      ArenaMode mode;
      // The mode is resolved before the duplicate-id check, so an unknown mode is reported even
      // when the id is also taken.
      if ((mode = ArenaMode.forName(args[1])) == null) {
        player.sendMessage("§6[TSkyWars] §cO modo \"" + args[1] + "\" não foi encontrado.");
        return;
      }
      Npc existingNpc;
      if ((existingNpc = Npc.getById(args[2])) != null) {
        player.sendMessage("§6[TSkyWars] §cJá existe um NPC com o id " + args[2] + ".");
        return;
      }
      // As with leaderboards, X and Z are moved to the block centre by adding 0.5, Y keeps the
      // player's exact height, and yaw and pitch are copied from the player.
      Location location;
      (location = player.getLocation().getBlock().getLocation().clone().add(0.5, 0, 0.5))
          .setY(player.getLocation().getY());
      location.setYaw(player.getLocation().getYaw());
      location.setPitch(player.getLocation().getPitch());
      Npc.create(args[2], mode, location);
      player.sendMessage("§6[TSkyWars] §aVocê adicionou um NPC para Jogar.");
      return;
    }
    // Unknown actions fall through to this usage text.
    player.sendMessage("");
    player.sendMessage("§6/sw ng add <id> §f- §7Adicionar um NPC de Jogar.");
    player.sendMessage("§6/sw ng remove <id> §f- §7Remover um NPC de Jogar.");
    player.sendMessage("");
  }
}
