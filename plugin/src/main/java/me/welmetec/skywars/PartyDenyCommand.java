package me.welmetec.skywars;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public final class PartyDenyCommand {
  /**
   * Declines an invite from the party that args[0] belongs to. The player must not already be in a
   * party, and the target must be online under that exact name, not the player, and in a party
   * holding an invite for the player.
   */
  public static void deny(Player player, String[] args) {
    if (args.length == 0) {
      player.sendMessage("§cUtilize /party negar <jogador>.");
      return;
    }
    if (Party.getParty(player) != null) {
      player.sendMessage("§cVocê já pertence a uma party.");
      return;
    }
    Player target;
    if ((target = Bukkit.getPlayerExact(args[0])) == null) {
      player.sendMessage("§cEste usuário não existe.");
      return;
    }
    if (target.equals(player)) {
      player.sendMessage("§cVocê não pode recusar convites de você mesmo.");
      return;
    }
    Party party;
    // The target need not be the leader; any member's name locates the party.
    if ((party = Party.getParty(target)) == null) {
      player.sendMessage(PlayerUtils.replacePlayer(target, "§cO jogador {coloredName} §cnão possui uma Party."));
      return;
    }
    if (!party.hasInvite(player)) {
      player.sendMessage(PlayerUtils.replacePlayer(target, "§cVocê não foi convidado a party do jogador {coloredName}§c."));
      return;
    }
    party.declineInvite(player);
    player.sendMessage(PlayerUtils.replacePlayer(target, "§aVocê recusou o pedido de party do jogador {coloredName}§a."));
  }
}
