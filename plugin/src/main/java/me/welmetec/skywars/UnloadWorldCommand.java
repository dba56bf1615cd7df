/*
 * Unloads a loaded world named by the first argument, saving it first, and reports success,
 * refusal, an unknown name or a logged exception to the player.
 */
package me.welmetec.skywars;

import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Player;

public final class UnloadWorldCommand
{
    /**
     * Executa o comando de descarregar um mundo.
     * @param player O jogador que executou o comando.
     * @param args Os argumentos do comando.
     */
    public static void execute(final Player player, String[] args) {
        
        if (args.length == 0) {
            player.sendMessage("");
            player.sendMessage("§6/sw uw <mundo> §f- §7Descarregar um mundo.");
            player.sendMessage("");
            return;
        }
        final World world = Bukkit.getWorld(args[0]);
        if (world != null)
        {
            try
            {
                // The true flag saves the world's chunks before unloading; Bukkit returns false
                // when it refuses, for example while players are still in that world.
                if (Bukkit.unloadWorld(world, true))
                {
                    player.sendMessage("§6[TSkyWars] §aO mundo §7" + args[0] + " foi descarregado.");
                }
                else
                {
                    player.sendMessage("§6[TSkyWars] §cO mundo §7" + args[0] + " §cnão pôde ser descarregado.");
                }
            } catch (Exception e)
            {
                // Exceptions are logged with the world name, and their message is sent to the
                // player, who is pointed to the console.
                SkyWars.LOGGER.log(Level.WARNING, "Unexpected error ocurred unloading world " + args[0] + ": ", e);
                player.sendMessage("§6[TSkyWars] §cOcorreu um erro inesperado enquanto descarregava: " + e.getMessage() + " (veja o console)");
            }
            
        }
        else
        {
            player.sendMessage("§6[TSkyWars] §cO mundo " + args[0] + " não foi encontrado.");
        }
        
    }
}
