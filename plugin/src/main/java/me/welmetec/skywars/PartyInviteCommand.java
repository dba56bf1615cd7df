package me.welmetec.skywars;

import me.welmetec.skywars.multiarena.player.MAccount;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public final class PartyInviteCommand {
  /**
   * Sends an invite to an online player named exactly args[0]. The inviter must lead a party with
   * a free slot. The target must not be in a party or already invited, and must accept party
   * invites.
   */
  public static void invite(Player player, String[] args) {
    if (args.length == 0) {
      player.sendMessage("§cUtilize /party convidar <jogador>.");
      return;
    }
    Player target;
    if ((target = Bukkit.getPlayerExact(args[0])) == null) {
      player.sendMessage("§cEste usuário não existe.");
      return;
    }
    if (target.equals(player)) {
      player.sendMessage("§cVocê não pode convidar você mesmo para a party.");
      return;
    }
    Party party;
    if ((party = Party.getParty(player)) == null) {
      // A player without a party gets one created here, before the slot, membership and preference
      // checks, so it remains even when one of them rejects the invite.
      party = Party.createParty(player);
    }
    if (!party.isLeader(player)) {
      player.sendMessage("§cApenas o líder da party pode convidar jogadores.");
      return;
    }
    if (party.getSize() >= party.getMaxSize()) {
      player.sendMessage("§cA sua party não possui slots suficientes.");
      return;
    }
    if (Party.getParty(target) != null) {
      player.sendMessage(PlayerUtils.replacePlayer(target, "§cO jogador {coloredName} §cjá está em uma Party."));
      return;
    }
    if (party.hasInvite(target)) {
      player.sendMessage(PlayerUtils.replacePlayer(target, "§cO jogador {coloredName} §cjá está convidado a sua Party."));
      return;
    }
    MAccount account;
    // A target with no account record is invited anyway.
    if ((account = AccountManager2.getInstance().getAccount(target)) != null && !account.canReceiveParty()) {
      player.sendMessage("§cEste jogador está com os convites de Party desativados.");
      return;
    }
    party.invite(target);
    player.sendMessage(PlayerUtils.replacePlayer(target, "§aSeu convite de party foi enviado para {coloredName}§a."));
  }
}
