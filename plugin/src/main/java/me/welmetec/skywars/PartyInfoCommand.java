package me.welmetec.skywars;

import org.bukkit.entity.Player;

public final class PartyInfoCommand {
  /**
   * Prints the leader, current size against the maximum, and the other members' names joined by
   * commas.
   */
  public static void showParty(Player player) {
    Party party;
    if ((party = Party.getParty(player)) == null) {
      player.sendMessage("§cVocê não pertence a uma Party.");
      return;
    }
    player.sendMessage("");
    player.sendMessage(PlayerUtils.replacePlayer(party.getLeader(), "§dLíder: {coloredName}"));
    player.sendMessage("§dSlots: §f" + party.getSize() + "/" + party.getMaxSize());
    player.sendMessage("§dMembros: " + StringUtil.join(party.getNonOwnerNames(false), "§f, "));
    player.sendMessage("");
  }
}
