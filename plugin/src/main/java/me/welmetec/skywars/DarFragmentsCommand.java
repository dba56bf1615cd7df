/*
 * Gives mystery fragments to an online player: after the permission and usage checks it finds the
 * player by exact name, checks that the amount is digits only and adds it through the object from
 * the account's getBukkitAccount.
 */
package me.welmetec.skywars;

import me.welmetec.skywars.multiarena.player.MAccount;

import org.apache.commons.lang3.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class DarFragmentsCommand extends BaseCommand
{
    public DarFragmentsCommand()
    {
        super("darfragmentos", "darfrags");
    }

    @Override
    public boolean execute(final CommandSender sender, final String label, final String[] args)
    {
        if (!sender.hasPermission("talonskywars.cmd.give"))
        {
            sender.sendMessage("§cVocê não possui permissão para usar este comando.");
            return true;
        }

        if (args.length <= 1)
        {
            sender.sendMessage("§cUse: /darfragmentos <jogador> <quantia>");
            return true;
        }

        final Player target = Bukkit.getPlayerExact(args[0]);
        // The account lookup runs only for a found player, and a null account from the manager is
        // reported the same way as a missing player.
        final MAccount ac = target == null ? null : AccountManager2.getInstance().getAccount(target);

        if (target == null || ac == null)
        {
            sender.sendMessage("§6[TSkyWars] §cO jogador \""
                    + (target != null ? target.getName() : args[0]) + "\" não foi encontrado.");
            return true;
        }

        try
        {
            // Signs and non-digit text are rejected before parsing, and parseInt still throws on
            // values past the int range, so each bad amount ends in the same error message.
            if (args[1].startsWith("-") || !StringUtils.isNumeric(args[1]))
                throw new NumberFormatException();

            ac.getBukkitAccount().addMFrags(Integer.parseInt(args[1]));
            sender.sendMessage("§aVocê adicionou §f" + args[1] + " §ade §bFragmentos Misteriosos §apara o "
                    + Arena3.getColoredName(target) + "§a.");
        }
        catch (Exception e)
        {
            sender.sendMessage("§cUtilize números validos e positivos.");
        }
        return false;
    }
}
