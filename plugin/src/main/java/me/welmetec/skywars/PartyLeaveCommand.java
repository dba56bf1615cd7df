package me.welmetec.skywars;

import org.bukkit.entity.Player;

public final class PartyLeaveCommand {
  /**
   * Removes any member, the leader included, with no role check here.
   */
  public static void leave(Player player) {
    Party party;
    if ((party = Party.getParty(player)) == null) {
      player.sendMessage("§cVocê não pertence a uma party.");
      return;
    }
    party.removeMember(player);
    player.sendMessage("§aVocê saiu da party.");
  }
}
