/*
 * Dispatches /skywars (alias sw) for players only: the first argument, lower-cased, picks the
 * subcommand and the remaining arguments are passed on. create, spawn, chest and start each need
 * their own permission, and an unknown subcommand or missing permission falls through to the help
 * text. Console senders get false.
 */
package me.welmetec.skywars;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.welmetec.skywars.room.player.RAccount;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class SkyWarsCommand4 extends BaseCommand {

	public SkyWarsCommand4() {
		super("skywars", "sw");
	}

	@Override
	public final boolean execute(CommandSender commandSender, String label, String[] args) {

		if (commandSender instanceof Player) {
			Player p = (Player) commandSender;

			if (args.length == 0) {
				showHelp(p);
				return true;
			}

			// Drops the subcommand word, e.g. ["Create","solo","X"] gives cmd "create" and
			// ["solo","X"].
			String cmd = args[0].toLowerCase();
			List<String> newArgs = new ArrayList<String>();
			newArgs.addAll(Arrays.asList(args));
			newArgs.remove(0);

			if (cmd.equals("create") && p.hasPermission("talonskywars.cmd.create")) {
				ArenaSetupListener3.runCreateCommand(p, newArgs.toArray(new String[newArgs.size()]));

			} else if (cmd.equals("spawn") && p.hasPermission("talonskywars.cmd.spawn")) {
				SpawnSetupListener.runSpawnCommand(p);

			} else if (cmd.equals("chest") && p.hasPermission("talonskywars.cmd.chest")) {
				ChestSetupListener2.runChestCommand(p, newArgs.toArray(new String[newArgs.size()]));

			} else if (cmd.equals("start") && p.hasPermission("talonskywars.cmd.start")) {
				RAccount account = (GameSetup.getAccountManager().getAccount(p));
				// start acts only when the player's account is in an arena in WAITING state;
				// otherwise nothing happens and no message is sent.
				if (account != null && account.getArena() != null && account.getArena().getState() == ArenaState.WAITING) {
					account.getArena().start();
				}

			} else {
				showHelp(p);
			}

			newArgs.clear();
			return true;
		}
		// Non-player senders get false.
		return false;
	}

	/**
	 * Help appears if the player holds any of nine permissions, but lines exist only for create,
	 * chest, spawn and start; holding only the others shows just the two blank lines.
	 */
	private static void showHelp(Player p) {
		if (p.hasPermission("talonskywars.cmd.create") || p.hasPermission("talonskywars.cmd.spawn") || p.hasPermission("talonskywars.cmd.chest") || p.hasPermission("talonskywars.cmd.start")
				|| p.hasPermission("talonskywars.cmd.upload") || p.hasPermission("talonskywars.cmd.world") || p.hasPermission("talonskywars.cmd.npc") || p.hasPermission("talonskywars.cmd.build")
				|| p.hasPermission("talonskywars.cmd.setlobby")) {
			p.sendMessage("");
			if (p.hasPermission("talonskywars.cmd.create")) p.sendMessage("§6/sw create §f- §7Criar arenas.");
			if (p.hasPermission("talonskywars.cmd.chest")) p.sendMessage("§6/sw chest §f- §7Modificar baús da Arena.");
			if (p.hasPermission("talonskywars.cmd.spawn")) p.sendMessage("§6/sw spawn §f- §7Adicionar spawns na arena.");
			if (p.hasPermission("talonskywars.cmd.start")) p.sendMessage("§6/sw start §f- §7Iniciar sua sala.");
			p.sendMessage("");

		} else {
			p.sendMessage("§cVocê não possui permissão para utilizar este comando.");
		}
	}
}
