/*
 * Builds one team packet through PacketSender's field handles and sends it to one player or to all
 * online players. One constructor makes member packets for modes 3 and 4, which FakeTeamManager
 * uses to add and remove names. The other sets the name and mode and, for modes 0 and 2, the text
 * fields.
 */
package me.welmetec.skywars;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class TeamPacket {
    private Object packet;

    /**
     * The packet is created before the mode check, so an invalid mode throws before anything is
     * sent.
     */
    public TeamPacket(String teamName, int method, List<String> players) {
        this.packet = PacketSender.newPacket();
        if (method != 3 && method != 4) {
            throw new IllegalArgumentException("Method must be join or leave for player constructor");
        }
        this.setTeamName(teamName, method);
        this.addPlayers(players);
    }

    public TeamPacket(String teamName, String prefix, String suffix, int method, Collection<?> players) {
        this.packet = PacketSender.newPacket();
        this.setTeamName(teamName, method);
        // Mode 0 also copies the members, mode 2 stops after the text fields, and other modes such
        // as 1 carry only the name and mode.
        if (method == 0 || method == 2) {
            try {
                PacketSender.displayNameField.set(this.packet, teamName);
                PacketSender.prefixField.set(this.packet, prefix);
                PacketSender.suffixField.set(this.packet, suffix);
                PacketSender.visibilityField.set(this.packet, 1);

                if (method != 0) {
                    return;
                }

                // Adds to the collection the packet already holds, so the names are copied in and
                // later changes to players do not reach the packet.
                Collection<Object> current = (Collection<Object>)PacketSender.membersField.get(this.packet);
                current.addAll(players);
            }
            catch (Exception error) {
                error.printStackTrace();
            }
        }
    }

    private void addPlayers(Collection<?> players) {
        try {
            // Null or empty input adds nothing and leaves the packet's member collection empty.
            if (players == null || players.isEmpty()) {
                players = new ArrayList();
            }
            Collection current = (Collection)PacketSender.membersField.get(this.packet);
            current.addAll(players);
        }
        catch (Exception error) {
            error.printStackTrace();
        }
    }

    private void setTeamName(String teamName, int method) {
        try {
            PacketSender.teamNameField.set(this.packet, teamName);
            PacketSender.modeField.set(this.packet, method);
        }
        catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Sends the same packet object to every player who is online at the time of the call.
     */
    public final void send() {
        PacketSender.sendToCollection(Bukkit.getOnlinePlayers(), this.packet);
    }

    public final void sendTo(Player player) {
        PacketSender.sendPacket(player, this.packet);
    }

    /**
     * Checks, in this order, that an argument is given, the sender has no party, the named player
     * is online and is not the sender, that player has a party, and that party invited the sender;
     * only then is the invite declined.
     */
    public static void denyInvite(Player p, String[] args) {
        if (args.length == 0) {
            p.sendMessage("\u00a7cUtilize /party negar <jogador>.");
            return;
        }
        if (Party.getParty(p) != null) {
            p.sendMessage("\u00a7cVoc\u00ea j\u00e1 pertence a uma party.");
            return;
        }
        Player target;
        if ((target = Bukkit.getPlayerExact(args[0])) == null) {
            p.sendMessage("\u00a7cEste usu\u00e1rio n\u00e3o existe.");
            return;
        }
        if (target.equals(p)) {
            p.sendMessage("\u00a7cVoc\u00ea n\u00e3o pode recusar convites de voc\u00ea mesmo.");
            return;
        }
        Party party = Party.getParty(target);
        if (party == null) {
            p.sendMessage(BoxPack.replacePlayer(target, "\u00a7cO jogador {coloredName} \u00a7cn\u00e3o possui uma Party."));
            return;
        }
        if (!party.hasInvite(p)) {
            p.sendMessage(BoxPack.replacePlayer(target, "\u00a7cVoc\u00ea n\u00e3o foi convidado a party do jogador {coloredName}\u00a7c."));
            return;
        }
        party.declineInvite(p);
        p.sendMessage(BoxPack.replacePlayer(target, "\u00a7aVoc\u00ea recusou o pedido de party do jogador {coloredName}\u00a7a."));
        return;
    }

    public TeamPacket() {
    }
}
