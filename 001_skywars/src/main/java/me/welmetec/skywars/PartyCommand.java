/*
 * Implements /party and its alias /p for players: /p sends the rest of the line as chat to the
 * sender's party, and /party dispatches a lowercased subcommand to accept, invite, delete, kick,
 * help, info, decline or leave. Each branch checks its preconditions in turn, namely arguments,
 * party membership, leadership, the target's existence and party, invites and free slots, and
 * stops at the first one that fails with a message. The Party class holds all party state; this
 * command only queries it and calls its operations.
 */
package me.welmetec.skywars;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Comandos de party.
 */
public final class PartyCommand extends SkyWarsCommand {
  /**
   * Comandos de party.
   */
  public PartyCommand() {
    super("party", "p");
  }

  /**
   * Exibe a mensagem de ajuda.
   * 
   * @param player Jogador.
   */
  private static void sendHelp(Player player) {
    player.sendMessage("");
    player.sendMessage("§d/party aceitar <jogador> §f- §7Aceitar uma solicitação.");
    player.sendMessage("§d/party ajuda §f- §7Mostra essa mensagem de ajuda.");
    player.sendMessage("§d/party convidar <jogador> §f- §7Convidar um jogador.");
    player.sendMessage("§d/party deletar §f- §7Deletar a Party.");
    player.sendMessage("§d/party excluir <jogador> §f- §7Excluir um jogador.");
    player.sendMessage("§d/party info §f- §7Informações da sua Party.");
    player.sendMessage("§d/party negar <jogador> §f- §7Negar uma solicitação.");
    player.sendMessage("§d/party sair §f- §7Sair da Party.");
    player.sendMessage("§d/p <mensagem> §f- §7Comunicar-se com os outros membros.");
    player.sendMessage("");
  }

  @Override
  public final boolean execute(CommandSender sender, String label, String[] args) {
    // Non-player senders get false and no reply.
    if(!(sender instanceof Player)) {
      return false;
    }

    Player player = (Player)sender;
    // The label, not a subcommand, picks chat mode, so /p never reaches the subcommand switch; the
    // arguments are joined with spaces into one message.
    if(label.equalsIgnoreCase("p")) {
      Party party = Party.getParty(player);
      if(party == null) {
        player.sendMessage("§cVocê não pertence a uma party.");
        return true;
      }

      if(args.length == 0) {
        player.sendMessage("§cUtilize /p <mensagem> para conversar com a sua Party.");
        return true;
      }

      party.broadcast(AccountStorage.replacePlayer(player, "§d[Party] {playerdisplay}§a: §7" + StringUtil.join(args, " ")));
      return true;
    }

    if(args.length == 0) {
      PartyCommand.sendHelp(player);
      return true;
    }

    // The subcommand is matched in lower case, and the list keeps the remaining arguments, so
    // "/party convidar Ana" leaves ["Ana"].
    String subCommand = args[0].toLowerCase();
    List<String> list = new ArrayList<String>();
    list.addAll(Arrays.asList(args));
    list.remove(0);

    switch(subCommand) {
      case "aceitar":{
        String[] variables = list.toArray(new String[list.size()]);
        if(variables.length == 0) {
          player.sendMessage("§cUtilize /party aceitar <jogador>.");
          return true;
        }

        // Accepting is only possible while the player is outside any party.
        if(Party.getParty(player) != null) {
          player.sendMessage("§cVocê já pertence a uma party.");
          return true;
        }

        Player target = Bukkit.getPlayerExact(variables[0]);
        if(target == null) {
          player.sendMessage("§cEste usuário não existe.");
          return true;
        }
        if(target.equals(player)) {
          player.sendMessage("§cVocê não pode aceitar convites de você mesmo.");
          return true;
        }

        // The invite is looked up in the party of the named target, so the target must be in a
        // party that holds an invite for this player.
        Party party = Party.getParty(target);
        if(party == null) {
          player.sendMessage(AccountStorage.replacePlayer(target, "§cO jogador {coloredName} §cnão possui uma Party."));
          return true;
        }

        if(!party.hasInvite(player)) {
          player.sendMessage(AccountStorage.replacePlayer(target, "§cVocê não foi convidado a party do jogador {coloredName}§c."));
          return true;
        }

        // A full party blocks joining even with a valid invite.
        if(party.getSize() >= party.getMaxSize()) {
          player.sendMessage(AccountStorage.replacePlayer(target, "§cA party do jogador {coloredName} §cestá lotada."));
          return true;
        }

        party.addMember(player);
        player.sendMessage(AccountStorage.replacePlayer(target, "§aVocê entrou na party do jogador {coloredName}§a."));
        return true;
      }

      case "convidar":{
        String[] variables = list.toArray(new String[list.size()]);
        if(variables.length == 0) {
          player.sendMessage("§cUtilize /party convidar <jogador>.");
          return true;
        }

        Player target = Bukkit.getPlayerExact(variables[0]);
        if(target == null) {
          player.sendMessage("§cEste usuário não existe.");
          return true;
        }
        if(target.equals(player)) {
          player.sendMessage("§cVocê não pode convidar você mesmo para a party.");
          return true;
        }

        // A player without a party becomes leader of a new one just by inviting.
        Party party = Party.getParty(player);
        final boolean created = party == null;
        if(created) {
          // The new party is deleted again if a later check rejects the invite.
          party = Party.createParty(player);
        }

        // Only the leader invites, so a newly created party passes this check because its creator
        // is the leader.
        if(!party.isLeader(player)) {
          player.sendMessage("§cApenas o líder da party pode convidar jogadores.");
          return true;
        }

        if(party.getSize() >= party.getMaxSize()) {
          player.sendMessage("§cA sua party não possui slots suficientes.");
          return true;
        }

        // The target must be outside any party.
        if(Party.getParty(target) != null) {
          if(created) party.delete();
          player.sendMessage(AccountStorage.replacePlayer(target, "§cO jogador {coloredName} §cjá está em uma Party."));
          return true;
        }

        // Inviting the same player twice is refused.
        if(party.hasInvite(target)) {
          player.sendMessage(AccountStorage.replacePlayer(target, "§cO jogador {coloredName} §cjá está convidado a sua Party."));
          return true;
        }

        party.invite(target);
        player.sendMessage(AccountStorage.replacePlayer(target, "§aSeu convite de party foi enviado para {coloredName}§a."));
        return true;
      }

      case "deletar":{
        player = (Player)sender;
        Party party = Party.getParty(player);
        if(party == null) {
          player.sendMessage("§cVocê não pertence a uma Party.");
          return true;
        }

        // Only the leader can delete the party; other members get an error.
        if(!party.isLeader(player)) {
          player.sendMessage("§cApenas o líder da party pode deletar a party.");
          return true;
        }

        party.delete();
        player.sendMessage("§aA sua party foi deletada.");
        return true;
      }

      case "excluir":{
        String[] variables = list.toArray(new String[list.size()]);
        if(variables.length == 0) {
          player.sendMessage("§cUtilize /party excluir <jogador>.");
          return true;
        }

        Party party = Party.getParty(player);
        if(party == null) {
          player.sendMessage("§cVocê não pertence a uma Party.");
          return true;
        }

        // Membership and leadership are checked before the target is resolved.
        if(!party.isLeader(player)) {
          player.sendMessage("§cApenas o líder da party pode excluir jogadores.");
          return true;
        }

        Player target = Bukkit.getPlayerExact(variables[0]);
        if(target == null) {
          player.sendMessage("§cEste usuário não existe.");
          return true;
        }

        if(target.equals(player)) {
          player.sendMessage("§cVocê não pode excluir você mesmo da party.");
          return true;
        }

        // The target must be in this same party, not just any party.
        Party targetParty = Party.getParty(target);
        if(targetParty == null || !targetParty.equals(party)) {
          player.sendMessage("Este usuário não está em sua party.");
          return true;
        }

        party.removeMember(target);
        party.broadcast(AccountStorage.replacePlayer(target, "§d[Party] §aO jogador {coloredName} §afoi expulso da Party."));
        return true;
      }

      // Help falls through to the shared cleanup and returns true, as the default branch does.
      case "ajuda":{
        PartyCommand.sendHelp(player);
        break;
      }

      case "info":{
        player = (Player)sender;
        Party party = Party.getParty(player);
        if(party == null) {
          player.sendMessage("§cVocê não pertence a uma Party.");
          return true;
        }

        player.sendMessage("");
        // Builds the info lines from the party's leader, its size against the maximum, and its
        // member list joined with commas.
        player.sendMessage(AccountStorage.replacePlayer(party.getLeader(), "§dLíder: {coloredName}"));
        player.sendMessage("§dSlots: §f" + party.getSize() + "/" + party.getMaxSize());
        player.sendMessage("§dMembros: " + StringUtil.join(party.getMembers(false), "§f, "));
        player.sendMessage("");
        return true;
      }

      case "negar":{
        String[] variables = list.toArray(new String[list.size()]);
        if(variables.length == 0) {
          player.sendMessage("§cUtilize /party negar <jogador>.");
          return true;
        }

        // Declining, like accepting, requires the player to be outside any party.
        if(Party.getParty(player) != null) {
          player.sendMessage("§cVocê já pertence a uma party.");
          return true;
        }

        Player target = Bukkit.getPlayerExact(variables[0]);
        if(target == null) {
          player.sendMessage("§cEste usuário não existe.");
          return true;
        }
        if(target.equals(player)) {
          player.sendMessage("§cVocê não pode recusar convites de você mesmo.");
          return true;
        }

        Party party = Party.getParty(target);
        if(party == null) {
          player.sendMessage(AccountStorage.replacePlayer(target, "§cO jogador {coloredName} §cnão possui uma Party."));
          return true;
        }

        // Only an existing invite from the target's party can be declined.
        if(!party.hasInvite(player)) {
          player.sendMessage(AccountStorage.replacePlayer(target, "§cVocê não foi convidado a party do jogador {coloredName}§c."));
          return true;
        }

        party.declineInvite(player);
        player.sendMessage(AccountStorage.replacePlayer(target, "§aVocê recusou o pedido de party do jogador {coloredName}§a."));
        return true;
      }

      case "sair":{
        player = (Player)sender;
        Party party = Party.getParty(player);
        if(party == null) {
          player.sendMessage("§cVocê não pertence a uma party.");
          return true;
        }

        // Leaving is open to any member; the rest is handled by Party.leave.
        party.leave(player);
        player.sendMessage("§aVocê saiu da party.");
        return true;
      }

      // Unknown subcommands show the help.
      default:{
        PartyCommand.sendHelp(player);
      }
    }

    // Reached only by the help and default branches, since every other branch returns earlier.
    list.clear();
    return true;
  }
}
