/*
 * Handles the leaderboard subcommands. "remove" deletes a BoardLeaderboard by id. "add" creates
 * one at the centre of the player's block, facing the way the player looks, for a rank from 1 to 5
 * and a type of kills or wins. Any other first word, or no arguments, prints the usage.
 */
package me.welmetec.skywars;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public final class LeaderBoardCommand {

    public static void leaderBoardCommand(Player player, String[] args) {
        if (args.length == 0) {
            player.sendMessage("");
            player.sendMessage("§6/sw lb add <id> <posição> <tipo> §f- §7Adicionar um LeaderBoard.");
            player.sendMessage("§6/sw lb remove <id> §f- §7Remover um LeaderBoard.");
            player.sendMessage("");
        } else {
            final String s;
            // Subcommand words are matched ignoring case.
            if ((s = args[0]).equalsIgnoreCase("remove")) {
                if (args.length == 1) {
                    player.sendMessage("§cUse: /sw lb remove <id>");
                } else {
                    final BoardLeaderboard board;
                    if ((board = BoardLeaderboard.find(args[1])) == null) {
                        player.sendMessage("§6[TSkyWars] §cNão foi encontrado nenhuma LeaderBoard com o id " + args[1] + ".");
                    } else {
                        BoardLeaderboard.delete(board);
                        player.sendMessage("§6[TSkyWars] §aVocê removeu a LeaderBoard com o id " + args[1] + ".");
                    }
                }
            } else if (s.equalsIgnoreCase("add")) {
                // add needs an id, a position and a type, so at least four arguments including
                // "add".
                if (args.length <= 3) {
                    player.sendMessage("§cUse: /sw lb add <id> <posição> <tipo>");
                } else {
                    final BoardLeaderboard existing;
                    // Ids are unique, and the duplicate check runs before the position is parsed.
                    if ((existing = BoardLeaderboard.find(args[1])) != null) {
                        player.sendMessage("§6[TSkyWars] §cJá existe uma LeaderBoard com o id " + args[1] + ".");
                    } else {
                        final int value;
                        try {
                            // Every rejection goes through NumberFormatException into one message,
                            // so "0", "6", "-1" and "abc" all get the same reply. parseInt still
                            // accepts "+3" as 3.
                            if (args[2].startsWith("-")) throw new NumberFormatException();
                            if ((value = Integer.parseInt(args[2])) <= 0 || value > 5) throw new NumberFormatException();
                        } catch (NumberFormatException e) {
                            player.sendMessage("§6[TSkyWars] §cVocê precisa escolher um número de 1 a 5 para criar uma LeaderBoard.");
                            return;
                        }
                        // The type is checked ignoring case but passed to create as typed; only
                        // the confirmation message lowercases it.
                        if (!args[3].equalsIgnoreCase("kills") && !args[3].equalsIgnoreCase("wins")) {
                            player.sendMessage("§6[TSkyWars] §cTipos de LeaderBoards disponíveis: Kills, Wins.");
                        } else {
                            final Location location;
                            (location = player.getLocation().getBlock().getLocation().clone().add(0.5, 0, 0.5)).setYaw(player.getLocation().getYaw());
                            location.setPitch(player.getLocation().getPitch());
                            BoardLeaderboard.create(location, args[1], value, args[3]);
                            player.sendMessage("§6[TSkyWars] §aVocê adicionou uma LeaderBoard com tipo §7" + args[3].toLowerCase() + " §apara a posição §f§l" + value + "° Lugar§a.");
                        }
                    }
                }
            } else {
                player.sendMessage("");
                player.sendMessage("§6/sw lb add <id> <posição> <tipo> §f- §7Adicionar um LeaderBoard.");
                player.sendMessage("§6/sw lb remove <id> §f- §7Remover um LeaderBoard.");
                player.sendMessage("");
            }
        }
    }
}
