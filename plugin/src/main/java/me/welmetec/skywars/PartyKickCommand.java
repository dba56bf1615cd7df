package me.welmetec.skywars;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public final class PartyKickCommand {
  /**
   * Leader-only removal of a member named exactly args[0]; the target must be online and in this
   * same party.
   */
  public static void kick(Player player, String[] args) {
    if (args.length == 0) {
      player.sendMessage("§cUtilize /party excluir <jogador>.");
      return;
    }
    Party party;
    if ((party = Party.getParty(player)) == null) {
      player.sendMessage("§cVocê não pertence a uma Party.");
      return;
    }
    if (!party.isLeader(player)) {
      player.sendMessage("§cApenas o líder da party pode excluir jogadores.");
      return;
    }
    Player target;
    if ((target = Bukkit.getPlayerExact(args[0])) == null) {
      player.sendMessage("§cEste usuário não existe.");
      return;
    }
    if (target.equals(player)) {
      player.sendMessage("§cVocê não pode excluir você mesmo da party.");
      return;
    }
    Party party2;
    // The target's own party is compared with the leader's, so players in other parties or in none
    // are refused.
    if ((party2 = Party.getParty(target)) != null && party2.equals(party)) {
      party.kick(target);
      party.broadcast(PlayerUtils.replacePlayer(target, "§d[Party] §aO jogador {coloredName} §afoi expulso da Party."));
    } else {
      player.sendMessage("Este usuário não está em sua party.");
    }
  }
}
