/*
 * Handles the spectate command for players. After a permission check it reads the first argument,
 * lowercased, and sends both player and arena requests to SpectateCommand2.handle, allowing arena
 * only under a second permission. An empty or unmatched argument prints usage, and the arena line
 * is listed only for players who hold that permission.
 */
package me.welmetec.skywars;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class SpectateCommand extends SkyWarsCommand {

	/**
	 * The command name and aliases come from Language fields rather than fixed strings.
	 */
	public SpectateCommand() {
		super(
				Language.commands$spectate,
				Language.commands$spectate_aliases);
	}

	@Override
	public boolean execute(CommandSender sender, final String commandLabel, final String[] args) {
		if (sender instanceof Player) {
			final Player player = (Player) sender;
			if (!player.hasPermission("talonskywars.cmd.spectate")) {
				player.sendMessage("§cVocê não possui permissão para usar este comando.");
				return true;
			}
			if (args.length == 0) {
				player.sendMessage("");
				player.sendMessage("§6/assistir player §f- §7Assistir um jogador.");
				if (player.hasPermission("talonskywars.cmd.spectatearena")) {
					player.sendMessage("§6/assistir arena §f- §7Assistir uma partida.");
				}
				player.sendMessage("");
				return true;
			}
			final String presc = args[0].toLowerCase();
			final List<String> argsList = new ArrayList<String>();
			argsList.addAll(Arrays.asList(args));
			argsList.remove(0);
			do {
				if (presc.equals("player")) {
					// handle receives the full args array, including the subcommand word.
					SpectateCommand2.handle(player, args);
					break;
				}
				// Without talonskywars.cmd.spectatearena, arena falls through to the usage text as
				// if it were unknown.
				if (presc.equals("arena") && player.hasPermission("talonskywars.cmd.spectatearena")) {
					SpectateCommand2.handle(player, args);
					break;
				}
				player.sendMessage("");
				player.sendMessage("§6/assistir player §f- §7Assistir um jogador.");
				if (player.hasPermission("talonskywars.cmd.spectatearena")) {
					player.sendMessage("§6/assistir arena §f- §7Assistir uma partida.");
				}
				player.sendMessage("");
			} while (false);
			return true;
		}
		return false;
	}

}
