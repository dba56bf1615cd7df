/*
 * Handles the play-NPC subcommand. "add" checks the mode name through ArenaMode.forName and checks
 * that the id is free, then creates an Npc at the player's centred position. "remove" deletes the
 * Npc with the given id. No arguments, or an unknown action, print usage.
 */
package me.welmetec.skywars;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public final class NpcCommand2 {

    /**
     * Executa o comando de npc's.
     * @param player O jogador que executou o comando.
     * @param args Os argumentos do comando.
     */
    public static void execute(final Player player, final String[] args) {
        
        if (args.length == 0) {
            player.sendMessage("");
            player.sendMessage("§6/sw ng add <solo/team> <id> §f- §7Adicionar um NPC de Jogar.");
            player.sendMessage("§6/sw ng remove <id> §f- §7Remover um NPC de Jogar.");
            player.sendMessage("");
            return;
        }
        
        switch (args[0].toLowerCase()) {
            case "add":
                {
                    // The add form needs three arguments (add, mode, id), so two or fewer show
                    // usage before args[2] is read.
                    if (args.length <= 2)
                    {
                        player.sendMessage("§cUse: /sw ng add <solo/team> <id> ");
                        return;
                    }
                    ArenaMode mode = ArenaMode.forName(args[1]);

                    // A null mode means the name matched no mode, and the command stops with that
                    // name in the error.
                    if (mode == null)
                    {
                        player.sendMessage("§6[TSkyWars] §cO modo \"" + args[1] + "\" não foi encontrado.");
                        return;
                    }
                    // Ids must be unique among NPCs.
                    if (Npc.getById(args[2]) != null)
                    {
                        player.sendMessage("§6[TSkyWars] §cJá existe um NPC com o id " + args[2] + ".");
                        return;
                    }
                    // The NPC stands at the block centre in x and z, at the player's exact height,
                    // facing the way the player faces.
                    Location loc = player.getLocation().getBlock().getLocation().clone().add(0.5D, 0.0D, 0.5D);
                    loc.setY(player.getLocation().getY());
                    loc.setYaw(player.getLocation().getYaw());
                    loc.setPitch(player.getLocation().getPitch());

                    Npc.create(args[2], mode, loc);
                    player.sendMessage("§6[TSkyWars] §aVocê adicionou um NPC para Jogar.");
                    break;
                }
            case "remove":
                {
                    // Only the action word was given, so there is no id to look up.
                    if (args.length == 1)
                    {
                        player.sendMessage("§cUse: /sw ng remove <id>");
                        return;
                    }
                    Npc npc = Npc.getById(args[1]);

                    if (npc == null)
                    {
                        player.sendMessage("§6[TSkyWars] §cNão foi encontrado nenhum NPC com o id " + args[1] + ".");
                        return;
                    }
                    // The Npc is found by id first, so an unknown id gets its own message instead
                    // of reaching remove.
                    Npc.remove(npc);
                    player.sendMessage("§6[TSkyWars] §aVocê removeu o NPC com o id " + args[1] + ".");
                    break;
                }
            default:
                {
                    
                    player.sendMessage("");
                    player.sendMessage("§6/sw ng add <id> §f- §7Adicionar um NPC de Jogar.");
                    player.sendMessage("§6/sw ng remove <id> §f- §7Remover um NPC de Jogar.");
                    player.sendMessage("");
                    break;
                }
        }
    }
}
