/*
 * Handles every party action a player can type. execute first splits on the label: under p the
 * arguments become party chat, and under any other label the first argument picks one subcommand
 * branch. Each branch looks up the current party state through Party.getParty and online players
 * through Bukkit.getPlayerExact, runs its checks in a fixed order, and only then changes the party
 * and replies. Party membership lives in Party and is shared by all branches. Once the sender is
 * known to be a player, each path returns true.
 */
package me.welmetec.skywars;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.welmetec.skywars.multiarena.player.MAccount;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Party management for players: /party takes Portuguese subcommands, and /p sends chat to the
 * sender's own party.
 */
public final class PartyCommand extends BaseCommand
{
    /**
     * The second name, p, is the label that execute compares against to switch into party chat
     * mode.
     */
    public PartyCommand()
    {
        super("party", "p");
    }

    @Override
    public boolean execute(final CommandSender sender, final String label, final String[] args)
    {
        // Console and other non-player senders get false, since every branch needs a Player.
        if (!(sender instanceof Player))
            return false;

        // The cast is safe only because of the instanceof check just above it.
        final Player player = (Player) sender;

        // Under the p label every argument is chat text, so "/p ajuda" is sent to the party
        // instead of showing help.
        if (label.equalsIgnoreCase("p"))
        {
            // A null party means the player is in no party, and every branch below reads it that
            // way.
            final Party party = Party.getParty(player);

            if (party == null)
            {
                player.sendMessage("§cVocê não pertence a uma party.");
                return true;
            }

            // A bare "/p" is rejected here, so no empty chat line is ever broadcast.
            if (args.length == 0)
            {
                player.sendMessage("§cUtilize /p <mensagem> para conversar com a sua Party.");
                return true;
            }

            // Arguments are rejoined with single spaces, so extra spacing in the typed message is
            // lost.
            party.broadcast(Arena3.replacePlayer(player,
                    "§d[Party] {playerdisplay}§a: §7" + StringUtil.join(args, " ")));
            return true;
        }

        // A plain "/party" with no subcommand falls back to the help text.
        if (args.length == 0)
        {
            sendHelp(player);
            return true;
        }

        // Subcommands match case-insensitively. The remaining words go into list, and only the
        // first of them is used as a player name.
        final String subCommand = args[0].toLowerCase();
        // list holds the arguments after the subcommand. For example, "/party convidar jogador1
        // extra" gives subCommand "convidar" and list [jogador1, extra], and only jogador1 is
        // read.
        final List<String> list = new ArrayList<String>();

        list.addAll(Arrays.asList(args));
        list.remove(0);

        // Accepting runs its checks in order: an argument is given, the sender has no party, the
        // named player is online and is not the sender, that player has a party, the invite
        // exists, and a slot is free.
        if (subCommand.equals("aceitar"))
        {
            final String[] targets = list.toArray(new String[list.size()]);

            // Accepting needs the sender to have no party, so a member must leave before joining
            // another.
            if (targets.length == 0)
                player.sendMessage("§cUtilize /party aceitar <jogador>.");
            else if (Party.getParty(player) != null)
                player.sendMessage("§cVocê já pertence a uma party.");
            else
            {
                final Player target;

                // getPlayerExact finds only online players, so an offline name gets the same reply
                // as one that does not exist.
                if ((target = Bukkit.getPlayerExact(targets[0])) == null)
                    player.sendMessage("§cEste usuário não existe.");
                else if (target.equals(player))
                    player.sendMessage("§cVocê não pode aceitar convites de você mesmo.");
                else
                {
                    final Party targetParty;
                    // The slot check comes after the invite check, so an invited player can still
                    // be refused when the party has filled up in the meantime.
                    if ((targetParty = Party.getParty(target)) == null)
                        player.sendMessage(Arena3.replacePlayer(target, "§cO jogador {coloredName} §cnão possui uma Party."));
                    else if (!targetParty.hasInvite(player))
                        player.sendMessage(Arena3.replacePlayer(target, "§cVocê não foi convidado a party do jogador {coloredName}§c."));
                    else if (targetParty.getSize() >= targetParty.getMaxSize())
                        player.sendMessage(Arena3.replacePlayer(target, "§cA party do jogador {coloredName} §cestá lotada."));
                    else
                    {
                        // Joining happens only after every check above has passed.
                        targetParty.addMember(player);
                        player.sendMessage(Arena3.replacePlayer(target, "§aVocê entrou na party do jogador {coloredName}§a."));
                    }
                }
            }
        }
        else if (subCommand.equals("ajuda"))
        {
            sendHelp(player);
        }
        else if (subCommand.equals("convidar"))
        {
            // Inviting is refused when the target is already in any party or already has an invite
            // from this one.
            final String[] targets = list.toArray(new String[list.size()]);

            if (targets.length == 0)
                player.sendMessage("§cUtilize /party convidar <jogador>.");
            else
            {
                final Player target;

                if ((target = Bukkit.getPlayerExact(targets[0])) == null)
                    player.sendMessage("§cEste usuário não existe.");
                else if (target.equals(player))
                    player.sendMessage("§cVocê não pode convidar você mesmo para a party.");
                else
                {
                    Party party;
                    // A sender with no party gets one created here, before the checks below. It is
                    // deleted again if one of those checks then rejects the invite.
                    final boolean created = (party = Party.getParty(player)) == null;
                    // The party is created before the leader and slot checks run, so those checks
                    // test the new party.
                    if (created)
                        party = Party.createParty(player);
                    
                    // Only the leader may invite, so a member of another player's party cannot
                    // invite anyone.
                    if (!party.isLeader(player))
                        player.sendMessage("§cApenas o líder da party pode convidar jogadores.");
                    else if (party.getSize() >= party.getMaxSize())
                        player.sendMessage("§cA sua party não possui slots suficientes.");
                    else if (Party.getParty(target) != null)
                        player.sendMessage(Arena3.replacePlayer(target, "§cO jogador {coloredName} §cjá está em uma Party."));
                    else if (party.hasInvite(target))
                        player.sendMessage(Arena3.replacePlayer(target, "§cO jogador {coloredName} §cjá está convidado a sua Party."));
                    else
                    {
                        MAccount account;
                        // Only an account that exists and has party invites turned off blocks the
                        // invite. A missing account lets the invite through.
                        if ((account = AccountManager2.getInstance().getAccount(target)) != null
                                && !account.canReceiveParty())
                            player.sendMessage("§cEste jogador está com os convites de Party desativados.");
                        else
                        {
                            // The invite is recorded on the sender's party, and accepting or
                            // declining later reads it through hasInvite.
                            party.invite(target);
                            player.sendMessage(Arena3.replacePlayer(target, "§aSeu convite de party foi enviado para {coloredName}§a."));
                        }
                    }
                    // For example, a sender with no party invites a target whose account has
                    // invites turned off. A party is created, no invite is sent, hasInvite is
                    // false, and the new party is deleted, so the sender ends up without a party
                    // again.
                    if (created && !party.hasInvite(target))
                        party.delete();
                }
            }
        }
        else if (subCommand.equals("deletar"))
        {
            final Party party;

            // Deleting needs a party that the sender leads, and takes no player argument.
            if ((party = Party.getParty(player)) == null)
                player.sendMessage("§cVocê não pertence a uma Party.");
            else if (!party.isLeader(player))
                player.sendMessage("§cApenas o líder da party pode deletar a party.");
            else
            {
                party.delete();
                player.sendMessage("§aA sua party foi deletada.");
            }
        }
        else if (subCommand.equals("excluir"))
        {
            final String[] targets = list.toArray(new String[list.size()]);

            if (targets.length == 0)
                player.sendMessage("§cUtilize /party excluir <jogador>.");
            else
            {
                // Party and leadership are checked before the target name is resolved, so a
                // non-leader gets the leader message even for a name that is not online.
                final Party party;

                if ((party = Party.getParty(player)) == null)
                    player.sendMessage("§cVocê não pertence a uma Party.");
                else if (!party.isLeader(player))
                    player.sendMessage("§cApenas o líder da party pode excluir jogadores.");
                else
                {
                    final Player target;

                    if ((target = Bukkit.getPlayerExact(targets[0])) == null)
                        player.sendMessage("§cEste usuário não existe.");
                    else if (target.equals(player))
                        player.sendMessage("§cVocê não pode excluir você mesmo da party.");
                    else
                    {
                        final Party targetParty;
                        // The target must be in this same party. A player in another party, or in
                        // none, gets the not-in-party reply.
                        if ((targetParty = Party.getParty(target)) != null && targetParty.equals(party))
                        {
                            // The target is removed first, and the expulsion is then announced
                            // through the party's broadcast.
                            party.removeMember(target);
                            party.broadcast(Arena3.replacePlayer(target, "§d[Party] §aO jogador {coloredName} §afoi expulso da Party."));
                        }
                        else player.sendMessage("Este usuário não está em sua party.");
                    }
                }
            }
        }
        else if (subCommand.equals("info"))
        {
            final Party party;

            // Any member can view the info, not only the leader.
            if ((party = Party.getParty(player)) == null)
                player.sendMessage("§cVocê não pertence a uma Party.");
            else
            {
                player.sendMessage("");
                // The leader is shown separately from the member list below.
                player.sendMessage(Arena3.replacePlayer(party.getLeader(), "§dLíder: {coloredName}"));
                // The slot line shows current over maximum, for example "3/5".
                player.sendMessage("§dSlots: §f" + party.getSize() + "/" + party.getMaxSize());
                // Names are joined with "§f, ", so each separator switches the text back to white
                // between names.
                player.sendMessage("§dMembros: " + StringUtil.join(party.getNonOwnerNames(false), "§f, "));
                player.sendMessage("");
            }
        }
        else if (subCommand.equals("negar"))
        {
            // Declining runs the same checks as accepting except the slot check, since turning an
            // invite down needs no free slot.
            final String[] targets = list.toArray(new String[list.size()]);

            if (targets.length == 0)
                player.sendMessage("§cUtilize /party negar <jogador>.");
            else if (Party.getParty(player) != null)
                player.sendMessage("§cVocê já pertence a uma party.");
            else
            {
                final Player target;

                if ((target = Bukkit.getPlayerExact(targets[0])) == null)
                    player.sendMessage("§cEste usuário não existe.");
                else if (target.equals(player))
                    player.sendMessage("§cVocê não pode recusar convites de você mesmo.");
                else
                {
                    final Party targetParty;
                    if ((targetParty = Party.getParty(target)) == null)
                        player.sendMessage(Arena3.replacePlayer(target, "§cO jogador {coloredName} §cnão possui uma Party."));
                    else if (!targetParty.hasInvite(player))
                        player.sendMessage(Arena3.replacePlayer(target, "§cVocê não foi convidado a party do jogador {coloredName}§c."));
                    else
                    {
                        // declineInvite acts on the inviting player's party, found through the
                        // named player.
                        targetParty.declineInvite(player);
                        player.sendMessage(Arena3.replacePlayer(target, "§aVocê recusou o pedido de party do jogador {coloredName}§a."));
                    }
                }
            }
        }
        else if (subCommand.equals("sair"))
        {
            final Party party;

            // Leaving has no leader check, so a leader can also leave this way. What that does to
            // the party is handled by removeMember.
            if ((party = Party.getParty(player)) == null)
                player.sendMessage("§cVocê não pertence a uma party.");
            else
            {
                // Only a sender who belongs to a party reaches this call.
                party.removeMember(player);
                player.sendMessage("§aVocê saiu da party.");
            }
        }
        else sendHelp(player);

        list.clear();
        // Every subcommand branch ends here and returns true, including the help fallback.
        return true;
    }

    /**
     * Lists every /party subcommand and the /p chat shortcut, framed by blank lines.
     */
    private static void sendHelp(final Player player)
    {
        // The blank line here and the one at the end set the help block apart from other chat.
        player.sendMessage("");
        player.sendMessage("§d/party aceitar <jogador> §f- §7Aceitar uma solicitação.");
        player.sendMessage("§d/party ajuda §f- §7Mostra essa mensagem de ajuda.");
        player.sendMessage("§d/party convidar <jogador> §f- §7Convidar um jogador.");
        player.sendMessage("§d/party deletar §f- §7Deletar a Party.");
        player.sendMessage("§d/party excluir <jogador> §f- §7Excluir um jogador.");
        player.sendMessage("§d/party info §f- §7Informações da sua Party.");
        player.sendMessage("§d/party negar <jogador> §f- §7Negar uma solicitação.");
        player.sendMessage("§d/party sair §f- §7Sair da Party.");
        // The /p entry appears in the help even though /p is handled under its own label rather
        // than as a /party subcommand.
        player.sendMessage("§d/p <mensagem> §f- §7Comunicar-se com os outros membros.");
        player.sendMessage("");
    }
}
