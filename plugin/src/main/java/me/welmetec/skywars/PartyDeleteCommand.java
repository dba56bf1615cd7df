package me.welmetec.skywars;

import org.bukkit.entity.Player;

public final class PartyDeleteCommand {
  /**
   * Only the leader can delete the party; members and non-members get an error message.
   */
  public static void deleteParty(Player player) {
    Party party;
    if ((party = Party.getParty(player)) == null) {
      player.sendMessage("§cVocê não pertence a uma Party.");
      return;
    }
    if (party.isLeader(player)) {
      party.delete();
      player.sendMessage("§aA sua party foi deletada.");
      return;
    }
    player.sendMessage("§cApenas o líder da party pode deletar a party.");
  }
}
