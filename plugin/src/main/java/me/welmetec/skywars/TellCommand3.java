/*
 * Handles private messages: /tell delivers a message and records the sender as the recipient's
 * reply target. /r reads the caller's reply target, sends the text back through performCommand so
 * the /tell checks run again, then clears that target. The label decides which branch runs, and
 * console senders get false.
 */
package me.welmetec.skywars;

import me.welmetec.skywars.room.player.RAccount;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class TellCommand3 extends BaseCommand {

	public TellCommand3() {
		super("tell", "r");
	}

	@Override
	public final boolean execute(CommandSender commandSender, String label, String[] args) {
		if (commandSender instanceof Player) {
			Player p = (Player) commandSender;

			if (label.equalsIgnoreCase("tell")) {
				if (args.length <= 1) {
					p.sendMessage("§cUtilize /tell <jogador> <mensagem>");
					return true;
				}

				Player target;
				RAccount replyAcc;

				// The target must be online under that exact name and have an account; otherwise
				// the "not online" message is sent.
				if ((target = Bukkit.getPlayerExact(args[0])) != null && (replyAcc = GameSetup.getAccountManager().getAccount(target)) != null) {
					if (target.equals(p)) {
						p.sendMessage("§cVocê não pode enviar mensagens privadas para si mesmo.");
						return true;

					} else if (replyAcc.canReceiveTell() == false) {
						p.sendMessage("§cEste jogador desativou o recebimento de mensagens privadas.");
						return true;
					}

					// Stored on the recipient's account, so the recipient's next /r reaches this
					// sender.
					replyAcc.setTellTarget(p);
					String tellMessage = StringUtil.join(args, 1, " ");
					target.sendMessage(Arena3.replacePlayer(p, "§8Mensagem de {coloredName}§8: §6" + tellMessage));
					p.sendMessage(Arena3.replacePlayer(target, "§8Mensagem para {coloredName}§8: §6" + tellMessage));
					return true;
				}

				p.sendMessage("§cEste usuário não está online.");
				return true;

			} else if (label.equalsIgnoreCase("r")) {
				if (args.length == 0) {
					p.sendMessage("§cUtilize /r <mensagem>");
					return true;
				}

				RAccount replyAcc;
				Player target;

				if ((replyAcc = GameSetup.getAccountManager().getAccount(p)) != null && (target = replyAcc.getTellTarget()) != null) {
					// Example: A tells B, so B's target is A; B's "/r oi" runs "tell A oi", which
					// sets A's target to B, and B's own target is then cleared.
					p.performCommand("tell " + target.getName() + " " + StringUtil.join(args, " "));
					replyAcc.setTellTarget(null);
					return true;
				}

				p.sendMessage("§cVocê não tem ninguém para responder.");
				return true;
			}
		}
		return false;
	}
}
