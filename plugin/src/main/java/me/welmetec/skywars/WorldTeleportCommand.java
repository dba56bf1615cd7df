package me.welmetec.skywars;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Player;

public final class WorldTeleportCommand {
    
    /**
     * Executa o comando de teletransporte para um mundo.
     * @param player O jogador que executou o comando.
     * @param args Os argumentos do comando.
     */
    public static void execute(final Player player, final String[] args) {
        if (args.length == 0) {
            player.sendMessage("");
            player.sendMessage("§6/sw wtp <mundo> §f- §7Teleporta-se até um mundo.");
            player.sendMessage("");
            return;
            
        }
        // Only loaded worlds are found, so an unloaded world must be loaded with the lw command
        // first.
        final World world = Bukkit.getWorld(args[0]);
        if (world != null) {
            player.sendMessage("§6[TSkyWars] §aTeleportando...");
            // The player lands at the world's spawn location.
            player.teleport(world.getSpawnLocation());
            
        } else {
            player.sendMessage("§6[TSkyWars] §cO mundo " + args[0] + " não foi encontrado.");
        }
    }
}
