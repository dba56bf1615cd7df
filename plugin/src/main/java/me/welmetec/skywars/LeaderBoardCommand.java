/*
 * Handles the leaderboard subcommand for a player. With no arguments or an unknown action it
 * prints usage. "remove" deletes a TopBoard looked up by id, and "add" creates one only after
 * checking that the id is new, the position is 1 to 5 and the type is kills or wins. Every failed
 * check sends a message and returns before any board is created or removed.
 */
package me.welmetec.skywars;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public final class LeaderBoardCommand {
  public static void handleLeaderBoardCommand(Player player, String[] args) {
    if (args.length == 0) {
      player.sendMessage("");
      player.sendMessage("§6/sw lb add <id> <posição> <tipo> §f- §7Adicionar um LeaderBoard.");
      player.sendMessage("§6/sw lb remove <id> §f- §7Remover um LeaderBoard.");
      player.sendMessage("");
      return;
    }
    String action;
    // Actions are matched case-insensitively, so "REMOVE" and "Add" are accepted.
    if ((action = args[0]).equalsIgnoreCase("remove")) {
      if (args.length == 1) {
        player.sendMessage("§cUse: /sw lb remove <id>");
        return;
      }
      TopBoard board;
      if ((board = TopBoard.getBoard(args[1])) == null) {
        player.sendMessage("§6[TSkyWars] §cNão foi encontrado nenhuma LeaderBoard com o id " + args[1] + ".");
        return;
      }
      TopBoard.removeBoard(board);
      player.sendMessage("§6[TSkyWars] §aVocê removeu a LeaderBoard com o id " + args[1] + ".");
      return;
    }
    if (action.equalsIgnoreCase("add")) {
      // Add needs four arguments (action, id, position, type); for example ["add", "top1", "2"]
      // has length 3 and only gets the usage line.
      if (args.length <= 3) {
        player.sendMessage("§cUse: /sw lb add <id> <posição> <tipo>");
        return;
      }
      TopBoard existingBoard;
      if ((existingBoard = TopBoard.getBoard(args[1])) != null) {
        player.sendMessage("§6[TSkyWars] §cJá existe uma LeaderBoard com o id " + args[1] + ".");
        return;
      }
      int value;
      try {
        // A leading minus, a value outside 1..5 and text that parseInt rejects all end in the same
        // catch. So "-1", "0", "6" and "abc" each produce the 1-to-5 message.
        if (args[2].startsWith("-")) {
          throw new NumberFormatException();
        }
        if ((value = Integer.parseInt(args[2])) <= 0 || value > 5) {
          throw new NumberFormatException();
        }
      } catch (NumberFormatException e) {
        player.sendMessage("§6[TSkyWars] §cVocê precisa escolher um número de 1 a 5 para criar uma LeaderBoard.");
        return;
      }
      // The type is checked case-insensitively but passed to createBoard as typed; only the
      // confirmation message lowercases it.
      if (!args[3].equalsIgnoreCase("kills") && !args[3].equalsIgnoreCase("wins")) {
        player.sendMessage("§6[TSkyWars] §cTipos de LeaderBoards disponíveis: Kills, Wins.");
        return;
      }
      // The block's corner location is cloned and shifted by 0.5 on X and Z to centre it (a player
      // at x=10.8 gives 10.5), then Y is reset to the player's exact height so it is not snapped
      // to the block floor.
      Location location;
      (location = player.getLocation().getBlock().getLocation().clone().add(0.5, 0, 0.5))
          .setY(player.getLocation().getY());
      // Yaw and pitch are copied so the board is created facing the way the player was looking.
      location.setYaw(player.getLocation().getYaw());
      location.setPitch(player.getLocation().getPitch());
      TopBoard.createBoard(location, args[1], value, args[3]);
      player.sendMessage(
          "§6[TSkyWars] §aVocê adicionou uma LeaderBoard com tipo §7" + args[3].toLowerCase() + " §apara a posição §f§l" +
              value + "° Lugar§a.");
      return;
    }
    player.sendMessage("");
    player.sendMessage("§6/sw lb add <id> <posição> <tipo> §f- §7Adicionar um LeaderBoard.");
    player.sendMessage("§6/sw lb remove <id> §f- §7Remover um LeaderBoard.");
    player.sendMessage("");
  }
}
