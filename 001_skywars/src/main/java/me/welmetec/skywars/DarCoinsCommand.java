/*
 * Handles /darcoins: after a permission check it looks up an online player by exact name and their
 * account, checks that the amount is a plain non-negative integer, and adds it to the account's
 * coins.
 */
package me.welmetec.skywars;

import me.welmetec.skywars.multiarena.player.MAccount;

import org.apache.commons.lang3.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Comando darcoins.
 */
public final class DarCoinsCommand extends SkyWarsCommand {
  /**
   * Comando darcoins.
   */
  public DarCoinsCommand() {
    super("darcoins");
  }

  @Override
  public final boolean execute(CommandSender sender, String label, String args[]) {
    // Without the give permission nothing else is checked.
    if(!sender.hasPermission("talonskywars.cmd.give")) {
      sender.sendMessage("§cVocê não possui permissão para usar este comando.");
      return true;
    }

    // Both the player name and the amount are required.
    if(args.length <= 1) {
      sender.sendMessage("§cUse: /darcoins <jogador> <quantia>");
      return true;
    }

    Player target = Bukkit.getPlayerExact(args[0]);

    MAccount theAccount = (MAccount) AccountManager.getAccounts().get(target);
    // The player must be online and must have a loaded account.
    if(target != null && theAccount != null) {
      try {
        // Only digit strings pass: "50" is accepted, while "-5" and "1.5" are thrown into the
        // catch, as is a value too large for an int when it reaches parseInt.
        if(args[1].startsWith("-") || !StringUtils.isNumeric(args[1])) {
          throw new NumberFormatException();
        }

        theAccount.addCoins(Integer.parseInt(args[1]));
        sender.sendMessage("§aVocê adicionou §f" + args[1] + " §ade §eCoins §apara o " + AccountStorage.getColoredName(target) + "§a.");
      } catch (Exception e) {
        sender.sendMessage("§cUtilize números validos e positivos.");
      }

      return false;
    } else {
      // Shows the online name if the player was found, otherwise the name as it was typed.
      sender.sendMessage("§6[TSkyWars] §cO jogador \"" + (target != null ? target.getName() : args[0]) + "\" não foi encontrado.");
      return true;
    }
  }
}
