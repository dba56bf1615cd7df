/*
 * Teleports the caller to the spawn location of a loaded world named by the first argument, or
 * reports that the world was not found.
 */
package me.welmetec.skywars;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Player;

public final class TeleportWorldCommand {
	
	public static void handle(Player player, String[] args) {
		if (args.length == 0) {
			player.sendMessage("");
			player.sendMessage("§6/sw wtp <mundo> §f- §7Teleporta-se até um mundo.");
			player.sendMessage("");
			return;
		}
		World world;
		// Bukkit.getWorld finds only loaded worlds, so an unloaded world is reported as not found.
		if ((world = Bukkit.getWorld(args[0])) != null) {
			player.sendMessage("§6[TSkyWars] §aTeleportando...");
			player.teleport(world.getSpawnLocation());
			return;
		}
		player.sendMessage("§6[TSkyWars] §cO mundo " + args[0] + " não foi encontrado.");
	}
}
