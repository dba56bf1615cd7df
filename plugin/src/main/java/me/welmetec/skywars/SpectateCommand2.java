/*
 * Lets a player spectate the arena another online player is in. With the
 * talonskywars.cmd.spectatearena permission, a player can instead spectate an arena by world name.
 * Missing arguments print usage, and a player without an account is kicked before any spectating.
 * Cases that break out of the switch end with a trailing blank line; cases that return skip it.
 */
package me.welmetec.skywars;

import me.welmetec.skywars.multiarena.player.MAccount;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public final class SpectateCommand2
{
    /**
     * Executa o comando de espectar partida.
     * @param player O jogador que executou o comando.
     * @param args Os argumentos do comando.
     */
    public static void execute(final Player player, String[] args)
    {
        if (args.length == 0) {
            player.sendMessage("");
            player.sendMessage("§6/assistir player <jogador> §f- §7Assistir um jogador.");
            // The arena form is listed only to players who hold the permission that the arena case
            // checks.
            if (player.hasPermission("talonskywars.cmd.spectatearena"))
            {
                player.sendMessage("§6/assistir arena <nome do mundo> §f- §7Assistir uma partida.");
                }
            player.sendMessage("");
            return;
        }
        
        final MAccount account = AccountManager2.getInstance().getAccount(player);
        
        if (account == null)
        {
            player.kickPlayer("§c§lSKY WARS\n \n§cUnexpected error ocurred please re-enter in the server");
            return;
        }
        
        Arena arena;
        
        switch (args[0].toLowerCase()) {
            case "player":
                if (args.length == 1) {
                    player.sendMessage("");
                    player.sendMessage("§6/assistir player <jogador> §f- §7Assistir um jogador.");
                    break;
                }
                
                // Looks up an online player by full name rather than by prefix; an offline or
                // unknown name gives null and leads to the not-found message.
                Player targ = Bukkit.getPlayerExact(args[1]);
                MAccount a = null;
                
                // The assignment inside the condition keeps the target's account in a for the
                // branches below.
                if (targ != null && (a = AccountManager2.getInstance().getAccount(targ)) != null && a.getArena() != null)
                {
                    a.getArena().spectate(account);
                }
                else if (targ != null && a != null)
                {
                    // Reached only when the target and their account exist but the first test
                    // failed, so the arena is null here and the not-in-match message is sent.
                    if (a.getArena() == null)
                    {
                        player.sendMessage("§6[Assistir] §cO jogador \"" + targ.getName() + "\" não está em uma partida.");
                    }
                }
                else
                {
                    // Covers an offline target and an online target without an account; the
                    // target's name is shown when they are online.
                    player.sendMessage("§6[Assistir] §cO jogador \"" + (targ != null ? targ.getName() : args[1]) + "\" não foi encontrado.");
                }
                return;
                
            case "arena":
                // Without the permission, the arena case shows only the player usage, as if the
                // arena form did not exist.
                if (!player.hasPermission("talonskywars.cmd.spectatearena")) {
                    player.sendMessage("");
                    player.sendMessage("§6/assistir player <jogador> §f- §7Assistir um jogador.");
                    break;
                }
                
                if (args.length == 1) {
                    player.sendMessage("");
                    player.sendMessage("§6/assistir arena <nome do mundo> §f- §7Assistir uma partida.");
                    break;
                }
                
                arena = Arena.getArena(args[1]);
                
                if (arena != null)
                {
                    arena.spectate(account);
                } else
                {
                    player.sendMessage("§6[Assistir] §cNenhuma arena com o mundo \"" + args[1] + "\" foi encontrada.");
                }
                return;
                
            default:
                player.sendMessage("");
                player.sendMessage("§6/assistir player <jogador> §f- §7Assistir um jogador.");
                if (player.hasPermission("talonskywars.cmd.spectatearena"))
                {
                    player.sendMessage("§6/assistir arena <nome do mundo> §f- §7Assistir uma partida.");
                }
                break;
        }
        
        player.sendMessage("");
        
    }

}
