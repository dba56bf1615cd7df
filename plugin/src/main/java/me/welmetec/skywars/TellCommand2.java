/*
 * Sends private messages between online players and lets a player answer the last one received.
 * The label picks the behaviour. tell joins the text from the second argument onward, delivers it,
 * echoes it to the sender and records the sender as the reply target on the recipient's account. r
 * reads that target and runs tell as the player. Recipients without an account are treated as
 * offline, and those who turned off private messages are refused.
 */
package me.welmetec.skywars;

import me.welmetec.skywars.multiarena.player.MAccount;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class TellCommand2 extends BaseCommand {

	public TellCommand2() {
		super("tell", "r");
	}

	@Override
	public final boolean execute(CommandSender sender, String commandLabel, String[] args) {
		if (!(sender instanceof Player)) return false;
		Player player = (Player) sender;

		if (commandLabel.equalsIgnoreCase("tell")) {
			if (args.length <= 1) {
				player.sendMessage("§cUtilize /tell <jogador> <mensagem>");
				return true;
			}
			Player target;
			MAccount account;
			if ((target = Bukkit.getPlayerExact(args[0])) != null && (account = AccountManager2.getInstance().getAccount(target)) != null) {
				if (target.equals(player)) {
					player.sendMessage("§cVocê não pode enviar mensagens privadas para si mesmo.");
					return true;
				}
				if (!account.canReceiveTell()) {
					player.sendMessage("§cEste jogador desativou o recebimento de mensagens privadas.");
					return true;
				}
				account.setTellTarget(player);
				String message = StringUtil.join(args, 1, " ");
				target.sendMessage(PlayerUtils.replacePlayer(player, "§8Mensagem de {coloredName}§8: §6" + message));
				player.sendMessage(PlayerUtils.replacePlayer(target, "§8Mensagem para {coloredName}§8: §6" + message));
			} else
				player.sendMessage("§cEste usuário não está online.");
			return true;
		} else if (commandLabel.equalsIgnoreCase("r")) {
			if (args.length == 0) {
				player.sendMessage("§cUtilize /r <mensagem>");
				return true;
			}
			MAccount account;
			Player target;
			if ((account = AccountManager2.getInstance().getAccount(player)) != null && (target = account.getTellTarget()) != null) {
				player.performCommand("tell " + target.getName() + " " + StringUtil.join(args, " "));
				// Clearing the target after the tell means each received message can be answered
				// with /r once. The reply itself makes the other player's target point back to
				// this player.
				account.setTellTarget(null);
			} else
				player.sendMessage("§cVocê não tem ninguém para responder.");
			return true;
		}
		return false;
	}

}
