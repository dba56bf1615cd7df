/*
 * Gives coins to an online player named exactly in the first argument, after a permission check;
 * the second argument must be plain digits before it is parsed and added to that player's account.
 */
package me.welmetec.skywars;

import me.welmetec.skywars.multiarena.player.MAccount;

import org.apache.commons.lang3.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class DarCoinsCommand extends BaseCommand
{
    public DarCoinsCommand()
    {
        super("darcoins");
    }

    @Override
    public boolean execute(final CommandSender sender, final String label, final String[] args)
    {
        if (!sender.hasPermission("talonskywars.cmd.give"))
        {
            sender.sendMessage("§cVocê não possui permissão para usar este comando.");
            return true;
        }

        // Fewer than two arguments only print the usage line; any arguments after the amount are
        // ignored.
        if (args.length <= 1)
        {
            sender.sendMessage("§cUse: /darcoins <jogador> <quantia>");
            return true;
        }

        // Exact-name lookup finds only online players, so an offline or partial name gets the
        // not-found message.
        final Player target = Bukkit.getPlayerExact(args[0]);
        final MAccount ac = target == null ? null : AccountManager2.getInstance().getAccount(target);

        if (target == null || ac == null)
        {
            sender.sendMessage("§6[TSkyWars] §cO jogador \""
                    + (target != null ? target.getName() : args[0]) + "\" não foi encontrado.");
            return true;
        }

        try
        {
            // "50" adds 50, while "-5" or "abc" jump to the catch, as does "99999999999", which is
            // all digits but overflows parseInt.
            if (args[1].startsWith("-") || !StringUtils.isNumeric(args[1]))
                throw new NumberFormatException();

            ac.addCoins(Integer.parseInt(args[1]));
            sender.sendMessage("§aVocê adicionou §f" + args[1] + " §ade §eCoins §apara o "
                    + Arena3.getColoredName(target) + "§a.");
        }
        catch (Exception e)
        {
            sender.sendMessage("§cUtilize números validos e positivos.");
        }
        return false;
    }
}
