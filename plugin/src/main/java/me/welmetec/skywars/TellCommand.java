/*
 * Handles private messages: /tell sends a message to an online player who has a lobby account, and
 * /r answers whoever last messaged you. Both names belong to one command, so the label picks the
 * branch. A tell records the sender on the recipient's account as their reply target, and a reply
 * runs as a tell and then clears the replier's own target.
 */
package me.welmetec.skywars;

import me.welmetec.skywars.lobby.player.LAccount;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class TellCommand extends PluginCommand {

    public TellCommand() {
        super("tell", "r");
    }

    @Override
    public final boolean execute(CommandSender sender, String label, String[] args) {
        if (sender instanceof Player) {
            final Player player = (Player) sender;

            // TELL
            if (label.equalsIgnoreCase("tell")) {
                // A target name and at least one word of message are required.
                if (args.length <= 1) {
                    player.sendMessage("§cUtilize /tell <jogador> <mensagem>");
                    return true;
                }
                Player target;
                LAccount account;
                // The target needs both an exact online name match and a loaded account; either
                // one missing gives the same offline message.
                if ((target = Bukkit.getPlayerExact(args[0])) == null || (account = SkyWarsLobby.getAccountManager().getAccount(target)) == null) {
                    player.sendMessage("§cEste usuário não está online.");
                    return true;
                }
                // Messaging yourself is refused before the privacy check.
                if (target.equals(player)) {
                    player.sendMessage("§cVocê não pode enviar mensagens privadas para si mesmo.");
                    return true;
                }
                if (!account.canReceiveTell()) {
                    player.sendMessage("§cEste jogador desativou o recebimento de mensagens privadas.");
                    return true;
                }
                // Recording the sender on the recipient's account is what lets the recipient
                // answer with /r.
                account.setTellTarget(player);

                // Arguments from index 1 on are rejoined with spaces; for example, /tell x oi tudo
                // bem sends "oi tudo bem".
                String message = StringUtil.join(args, 1, " ");
                target.sendMessage(Arena3.replacePlayer(player, "§8Mensagem de {coloredName}§8: §6" + message));
                player.sendMessage(Arena3.replacePlayer(target, "§8Mensagem para {coloredName}§8: §6" + message));

                return true;
            } // REPLY
            else if (label.equalsIgnoreCase("r")) {
                if (args.length == 0) {
                    player.sendMessage("§cUtilize /r <mensagem>");
                    return true;
                }

                LAccount account;
                Player target;
                if ((account = SkyWarsLobby.getAccountManager().getAccount(player)) != null && (target = account.getTellTarget()) != null) {
                    // Running the command as the player repeats every tell check, such as the
                    // recipient's privacy setting. It also makes this player the recipient's reply
                    // target.
                    player.performCommand("tell " + target.getName() + " " + StringUtil.join(args, " "));
                    // The target is cleared after one reply, so a second /r fails until someone
                    // messages this player again.
                    account.setTellTarget(null);
                } else
                    player.sendMessage("§cVocê não tem ninguém para responder.");

                return true;
            }
        }
        return false;
    }
}
