/*
 * Handles /darcoins, which adds coins to an online player's lobby account. The checks run in
 * order: permission, argument count, an exact-name player with a loaded account, then a digit-only
 * amount. Each failed check sends its own message and stops.
 */
package me.welmetec.skywars;

import me.welmetec.skywars.lobby.player.LAccount;

import org.apache.commons.lang3.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class GiveCoinsCommand extends PluginCommand {

    public GiveCoinsCommand() {
        super("darcoins");
    }

    @Override
    public final boolean execute(CommandSender sender, String label, String[] args) {
        if (!sender.hasPermission("talonskywars.cmd.give")) {
            sender.sendMessage("§cVocê não possui permissão para usar este comando.");
            return true;
        }

        // A name and an amount are both needed, so fewer than two arguments is rejected; extra
        // arguments are ignored.
        if (args.length <= 1) {
            sender.sendMessage("§cUse: /darcoins <jogador> <quantia>");
            return true;
        }

        final Player target = Bukkit.getPlayerExact(args[0]);
        // The account lookup runs only when a player matched the exact name, so the error message
        // falls back to the name as typed.
        final LAccount account = target == null ? null : SkyWarsLobby.getAccountManager().getAccount(target);
        if (target == null || account == null) {
            sender.sendMessage("§6[TSkyWars] §cO jogador \"" + (target != null ? target.getName() : args[0]) + "\" não foi encontrado.");
            return true;
        }

        try {
            // isNumeric accepts only digits, so "50" passes while "-5" and "1.5" fail; a digit
            // string too large for an int makes parseInt throw, and the catch sends the same
            // message.
            if (args[1].startsWith("-") || !StringUtils.isNumeric(args[1])) {
                throw new NumberFormatException();
            }
            account.addCoins(Integer.parseInt(args[1]));
            sender.sendMessage("§aVocê adicionou §f" + args[1] + " §ade §eCoins §apara o " + Arena3.getColoredName(target) + "§a.");
        } catch (Exception e) {
            sender.sendMessage("§cUtilize números validos e positivos.");
        }
        return false;
    }
}
