/*
 * Handles the "ng" subcommand. "remove <id>" deletes an NPC found by NpcManager.findById. "add
 * <mode> <id>" creates one at the caller's position for the ArenaMode parsed from the mode
 * argument. Anything else prints usage.
 */
package me.welmetec.skywars;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public final class NpcCommand {
	
	public static void handle(Player player, String[] args) {
		if (args.length == 0) {
			player.sendMessage("");
			player.sendMessage("§6/sw ng add <solo/team> <id> §f- §7Adicionar um NPC de Jogar.");
			player.sendMessage("§6/sw ng remove <id> §f- §7Remover um NPC de Jogar.");
			player.sendMessage("");
			return;
		}
		String id;
		if ((id = args[0]).equalsIgnoreCase("remove")) {
			if (args.length == 1) {
				player.sendMessage("§cUse: /sw ng remove <id>");
				return;
			}
			NpcManager ng;
			if ((ng = NpcManager.findById(args[1])) == null) {
				player.sendMessage("§6[TSkyWars] §cNão foi encontrado nenhum NPC com o id " + args[1] + ".");
				return;
			}
			NpcManager.remove(ng);
			player.sendMessage("§6[TSkyWars] §aVocê removeu o NPC com o id " + args[1] + ".");
			return;
		}
		if (id.equalsIgnoreCase("add")) {
			// "add" needs both mode and id, so fewer than three arguments only shows usage.
			if (args.length <= 2) {
				player.sendMessage("§cUse: /sw ng add <solo/team> <id> ");
				return;
			}
			ArenaMode mode;
			if ((mode = ArenaMode.fromName(args[1])) == null) {
				player.sendMessage("§6[TSkyWars] §cO modo \"" + args[1] + "\" não foi encontrado.");
				return;
			}
			NpcManager ng;
			// An id already in use stops the add before anything is created.
			if ((ng = NpcManager.findById(args[2])) != null) {
				player.sendMessage("§6[TSkyWars] §cJá existe um NPC com o id " + args[2] + ".");
				return;
			}
			Location clone;
			(clone = player.getLocation().getBlock().getLocation().clone().add(0.5, 0.0, 0.5)).setYaw(player.getLocation().getYaw());
			clone.setPitch(player.getLocation().getPitch());
			NpcManager.create(args[2], mode, clone);
			player.sendMessage("§6[TSkyWars] §aVocê adicionou um NPC para Jogar.");
			return;
		}
		player.sendMessage("");
		player.sendMessage("§6/sw ng add <id> §f- §7Adicionar um NPC de Jogar.");
		player.sendMessage("§6/sw ng remove <id> §f- §7Remover um NPC de Jogar.");
		player.sendMessage("");
	}
}
