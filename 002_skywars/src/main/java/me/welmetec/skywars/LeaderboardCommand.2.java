/*
 * Handles the leaderboard subcommand for a player. With no arguments or an unknown action it
 * prints usage. "add" checks that the id is unused, that the position is from 1 to 5 and that the
 * type is kills or wins, then creates a TopBoard at the player's spot. "remove" looks the id up
 * and deletes that board. All board storage is left to TopBoard's static methods.
 */
package me.welmetec.skywars;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public final class LeaderboardCommand {

    /**
     * Executa o comando de leaderboards.
     * @param player O jogador que executou o comando.
     * @param args Os argumentos do comando.
     */
    public static void execute(final Player player, String[] args) {
        
        // An empty argument array shows the same usage text as the default branch.
        if (args.length == 0) {
            player.sendMessage("");
            player.sendMessage("§6/sw lb add <id> <posição> <tipo> §f- §7Adicionar um LeaderBoard.");
            player.sendMessage("§6/sw lb remove <id> §f- §7Remover um LeaderBoard.");
            player.sendMessage("");
            return;
        }
        
        switch (args[0].toLowerCase()) {
            case "add":
                // Four arguments are needed (add, id, position, type), so a length of 3 or less
                // stops here before args[3] is read.
                if (args.length <= 3) {
                    player.sendMessage("§cUse: /sw lb add <id> <posição> <tipo>");
                    return;
                }
                
                // Ids must be unique, so an existing board with that id aborts the add.
                TopBoard existing = TopBoard.getBoard(args[1]);

                if (existing != null) {
                    player.sendMessage("§6[TSkyWars] §cJá existe uma LeaderBoard com o id " + args[1] + ".");
                    return;
                }
                
                int i;
                
                try {
                    // A leading minus goes into the same catch as a parse failure, so "-2" and
                    // "abc" both produce the 1 to 5 message.
                    if (args[2].startsWith("-")) {
                       throw new NumberFormatException(); 
                    }
                    i = Integer.parseInt(args[2]);
                    
                    // Only 1 to 5 pass: "5" is kept, while "0" or "6" are thrown into the catch.
                    if (i <= 0 || i > 5)
                    {
                        throw new NumberFormatException();
                    }
                    
                } catch (NumberFormatException e) {
                    player.sendMessage("§6[TSkyWars] §cVocê precisa escolher um número de 1 a 5 para criar uma LeaderBoard.");
                    return;
                }
                // The type matches without regard to case, but args[3] is passed to createBoard as
                // typed, so "KILLS" reaches it in upper case.
                if (!args[3].equalsIgnoreCase("kills") && !args[3].equalsIgnoreCase("wins")) {
                    player.sendMessage("§6[TSkyWars] §cTipos de LeaderBoards disponíveis: Kills, Wins.");
                    return;
                }

                // Centres the spot on the block in x and z (a block at 10, 64, -3 gives 10.5, 64,
                // -2.5), then restores the player's exact Y and facing.
                Location loc = player.getLocation().getBlock().getLocation().clone().add(0.5D, 0.0D, 0.5D);
                loc.setY(player.getLocation().getY());
                loc.setYaw(player.getLocation().getYaw());
                loc.setPitch(player.getLocation().getPitch());

                TopBoard.createBoard(loc, args[1], i, args[3]);
                player.sendMessage("§6[TSkyWars] §aVocê adicionou uma LeaderBoard com tipo §7" + args[3].toLowerCase() + " §apara a posição §f§l" + i + "° Lugar§a.");
                break;
            case "remove":
                // Only the action word was given, so there is no id to look up.
                if (args.length == 1) {
                    player.sendMessage("§cUse: /sw lb remove <id>");
                    return;
                }
                TopBoard board = TopBoard.getBoard(args[1]);
                if (board == null) {
                    player.sendMessage("§6[TSkyWars] §cNão foi encontrado nenhuma LeaderBoard com o id " + args[1] + ".");
                    return;
                }
                TopBoard.removeBoard(board);
                player.sendMessage("§6[TSkyWars] §aVocê removeu a LeaderBoard com o id " + args[1] + ".");
                break;
            default:
                player.sendMessage("");
                player.sendMessage("§6/sw lb add <id> <posição> <tipo> §f- §7Adicionar um LeaderBoard.");
                player.sendMessage("§6/sw lb remove <id> §f- §7Remover um LeaderBoard.");
                player.sendMessage("");
                break;
        }
    }
}
