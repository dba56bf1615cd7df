/*
 * Handles the spectate command, whose name and aliases come from Language, for players holding
 * talonskywars.cmd.spectate. With no arguments or an unknown subcommand it prints usage, listing
 * the arena option only for holders of talonskywars.cmd.spectatearena. The player subcommand, and
 * the arena subcommand for holders of that extra permission, both pass the player and the full
 * argument array, subcommand included, to SpectateCommand2.execute.
 */
package me.welmetec.skywars;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class SpectateCommand extends BaseCommand {

	public SpectateCommand() {
		super(Language.commands$spectate, Language.commands$spectate_aliases);
	}

	@Override
	public final boolean execute(CommandSender sender, String commandLabel, String[] args) {
		if (!(sender instanceof Player)) return false;
		Player player = (Player) sender;
		
		if (!player.hasPermission("talonskywars.cmd.spectate")) {
			player.sendMessage("§cVocê não possui permissão para usar este comando.");
			return true;
		}

		if (args.length == 0) {
			player.sendMessage("");
			player.sendMessage("§6/assistir player §f- §7Assistir um jogador.");
			if (player.hasPermission("talonskywars.cmd.spectatearena"))
				player.sendMessage("§6/assistir arena §f- §7Assistir uma partida.");
			player.sendMessage("");
			return true;
		}
		String subCommand = args[0].toLowerCase();
		List<String> list = new ArrayList<>();
		list.addAll(Arrays.asList(args));
		list.remove(0);

		if (subCommand.equals("player")) {
			SpectateCommand2.execute(player, args);
		} else if (subCommand.equals("arena") && player.hasPermission("talonskywars.cmd.spectatearena")) {
			SpectateCommand2.execute(player, args);
		} else {
			// Reached for unknown names and also for arena without spectatearena, so lacking that
			// permission shows usage instead of a denial.
			player.sendMessage("");
			player.sendMessage("§6/assistir player §f- §7Assistir um jogador.");
			if (player.hasPermission("talonskywars.cmd.spectatearena"))
				player.sendMessage("§6/assistir arena §f- §7Assistir uma partida.");
			player.sendMessage("");
		}
		return true;
	}

}
