/*
 * Handles /darfragmentos (or darfrags), which adds mystery fragments to an online player's
 * account. The checks run in the same order as the coin command: permission, argument count, an
 * exact-name player with a loaded lobby account, then a digit-only amount. The fragments are
 * credited through the account's Bukkit-side object.
 */
package me.welmetec.skywars;

import me.welmetec.skywars.lobby.player.LAccount;

import org.apache.commons.lang3.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class GiveFragmentsCommand extends PluginCommand {

    public GiveFragmentsCommand() {
        super("darfragmentos", "darfrags");
    }

    @Override
    public final boolean execute(CommandSender sender, String label, String[] args) {
        if (!sender.hasPermission("talonskywars.cmd.give")) {
            sender.sendMessage("§cVocê não possui permissão para usar este comando.");
            return true;
        }

        // A player name and an amount are both required; any arguments after the second are
        // ignored.
        if (args.length <= 1) {
            sender.sendMessage("§cUse: /darfragmentos <jogador> <quantia>");
            return true;
        }

        final Player target = Bukkit.getPlayerExact(args[0]);
        // Without a matching player the account is not looked up, and the message shows the typed
        // name instead.
        final LAccount account = target == null ? null : SkyWarsLobby.getAccountManager().getAccount(target);
        if (target == null || account == null) {
            sender.sendMessage("§6[TSkyWars] §cO jogador \"" + (target != null ? target.getName() : args[0]) + "\" não foi encontrado.");
            return true;
        }

        try {

            // Only plain digit strings reach parseInt, so "10" is credited while "-10" or "ten"
            // fall into the catch below, as does a number beyond int range.
            if (args[1].startsWith("-") || !StringUtils.isNumeric(args[1])) {
                throw new NumberFormatException();
            }

            account.getBukkitAccount().addMFrags(Integer.parseInt(args[1]));
            sender.sendMessage("§aVocê adicionou §f" + args[1] + " §ade §bFragmentos Misteriosos §apara o " + Arena3.getColoredName(target) + "§a.");
        } catch (Exception e) {
            sender.sendMessage("§cUtilize números validos e positivos.");
        }
        return false;
    }
}
