/*
 * Unloads the world named by the first argument through Bukkit.unloadWorld with saving on, and
 * reports success, refusal or an exception to the caller.
 */
package me.welmetec.skywars;

import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Player;

public final class UnloadWorldCommand {
	
	public static void handle(Player player, String[] args) {
		if (args.length == 0) {
			player.sendMessage("");
			player.sendMessage("§6/sw uw <mundo> §f- §7Descarregar um mundo.");
			player.sendMessage("");
			return;
		}
		World world;
		if ((world = Bukkit.getWorld(args[0])) != null) {
			try {
				// The true flag saves the world before unloading; a false return means Bukkit
				// refused and the world stays loaded.
				if (!Bukkit.unloadWorld(world, true)) {
					player.sendMessage("§6[TSkyWars] §cO mundo §7" + args[0] + " §cnão pôde ser descarregado.");
					return;
				}
				player.sendMessage("§6[TSkyWars] §aO mundo §7" + args[0] + " foi descarregado.");
				return;
			} catch (Exception e) {
				SkyWars.LOGGER.log(Level.WARNING, "Unexpected error ocurred unloading world " + args[0] + ": ",e);
				player.sendMessage("§6[TSkyWars] §cOcorreu um erro inesperado enquanto descarregava: " + e.getMessage() + " (veja o console)");
				return;
			}
		}
		player.sendMessage("§6[TSkyWars] §cO mundo " + args[0] + " não foi encontrado.");
	}
}
