/*
 * Handles the spectate command. "player <name>" finds an online player by exact name and, if that
 * player's MAccount is in an arena, adds the caller to it as spectator. "arena <world>" looks up
 * the arena by world name and does the same. The caller must have an account or is kicked. The
 * arena usage line shows only to holders of the spectatearena permission.
 */
package me.welmetec.skywars;

import me.welmetec.skywars.multiarena.player.MAccount;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public final class SpectateCommand2 {
	
	public static void handle(Player player, String[] args) {
		if (args.length == 0) {
			player.sendMessage("");
			player.sendMessage("§6/assistir player <jogador> §f- §7Assistir um jogador.");
			if (player.hasPermission("talonskywars.cmd.spectatearena"))
				player.sendMessage("§6/assistir arena <nome do mundo> §f- §7Assistir uma partida.");
			player.sendMessage("");
			return;
		}
		MAccount account;
		// Checked before the subcommand is read, so even an unknown subcommand kicks a player who
		// has no account.
		if ((account = (MAccount) Hologram.getAccounts().getAccount(player)) == null) {
			player.kickPlayer("§c§lSKY WARS\n \n§cUnexpected error ocurred please re-enter in the server");
			return;
		}
		switch(args[0].toLowerCase()) {
		case "player": {
			if (args.length == 1) {
				player.sendMessage("");
				player.sendMessage("§6/assistir player <jogador> §f- §7Assistir um jogador.");
				break;
			}
			MAccount account2 = null;
			Player target;
			// Short-circuit order: the account lookup runs only for an online target, and spectate
			// runs only when that target's account has an arena.
			if ((target = Bukkit.getPlayerExact(args[1])) != null && (account2 = (MAccount) Hologram.getAccounts().getAccount(target)) != null && account2.getArena() != null) {
				account2.getArena().spectate(account);
				return;
			} else if (target != null && account2 != null) {
				if (account2.getArena() == null) 
					player.sendMessage("§6[Assistir] §cO jogador \"" + target.getName() + "\" não está em uma partida.");
				return;
			}
			// Reached when the target is offline or has no account; the typed name is echoed when
			// no Player was found.
			player.sendMessage("§6[Assistir] §cO jogador \"" + (target != null ? target.getName() : args[1]) + "\" não foi encontrado.");
			return;
		}
		case "arena": {
			if (args.length == 1) {
				player.sendMessage("");
				player.sendMessage("§6/assistir arena <nome do mundo> §f- §7Assistir uma partida.");
				break;
			}
			Arena arena;
			if ((arena = Arena.getArena(args[1])) != null) {
				arena.spectate(account);
				return;
			}
			player.sendMessage("§6[Assistir] §cNenhuma arena com o mundo \"" + args[1] + "\" foi encontrada.");
			return;
		}
		default:
			player.sendMessage("");
			player.sendMessage("§6/assistir player <jogador> §f- §7Assistir um jogador.");
			if (player.hasPermission("talonskywars.cmd.spectatearena"))
				player.sendMessage("§6/assistir arena <nome do mundo> §f- §7Assistir uma partida.");
		}
		player.sendMessage("");
	}
}
