/*
 * Keeps groups of players in the lobby. A static list holds every live party, and each party has a
 * leader, an ordered member list and a map of pending invites to their expiry times. The first
 * call to create also starts a repeating task that runs clear on a snapshot of all parties every
 * 20 ticks, so offline or expired invites drop out. Players join through sendInvite then
 * addMember, and leave through removeMember, kickMember or delete. removeParty unlists a party and
 * nulls its collections, so a party object must not be used after that.
 */
package me.welmetec.skywars;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.welmetec.skywars.multiarena.player.MAccount;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public final class Party {

    /**
     * The leader is also kept inside members; when the leader leaves, removeMember promotes
     * whoever is then at index 0.
     */
    private Player leader;
    /**
     * Insertion order matters: the leader sits at index 0 at creation, and after a leader leaves
     * the earliest remaining joiner takes over.
     */
    private List<Player>members;

    /**
     * Maps each invited player to the epoch-millisecond time the invite stops being valid;
     * hasInvite only checks presence, so expiry depends on clear having run.
     */
    private Map<Player,Long> invites;
    /**
     * Fixed at construction from the first leader's permissions and not recomputed when leadership
     * passes.
     */
    private int maxSize;

    private Party(Player leader) {

        this.leader = leader;

        members = new ArrayList<>();
        members.add(leader);

        invites = new ConcurrentHashMap<>();

        // The highest tier wins: slot5 gives 5, else slot4 gives 4, else 3; a leader holding both
        // permissions gets 5.
        maxSize = leader.hasPermission("talonskywars.party.slot5") ?
                5 : leader.hasPermission("talonskywars.party.slot4")
                ? 4 : 3;

    }

    // drops invites of offline players and expired invites
    public final void clear() {
        Iterator<Map.Entry<Player,Long>> itr = invites.entrySet().iterator();
        while (itr.hasNext()) {
            Map.Entry<Player,Long> entry;
            // The offline check comes first, so a departed player's invite is dropped whatever its
            // expiry.
            if (!(entry = itr.next()).getKey().isOnline()) {
                itr.remove();
                continue;
            }

            // An invite sent at t=1000 expires at 21000; at t=21001 it is removed, while at
            // t=21000 it still stands.
            if (entry.getValue().longValue() < System.currentTimeMillis()) {
                itr.remove();
            }
        }
    }

    public final void delete() {
        members.remove(leader);
        broadcast(BoxPack.replacePlayer(leader, "§d[Party] §aO jogador {coloredName} §adeletou a party!"));
        // removeParty nulls members and invites, so nothing may call into this party after delete
        // returns.
        removeParty(this);
    }

    @SuppressWarnings("unused")
    private void destroy() {
        members.clear(); members = null;
        invites.clear(); invites = null;

        leader = null;
        maxSize = -1;
    }

    public final void declineInvite(Player player) {
        invites.remove(player);

        leader.sendMessage(BoxPack.replacePlayer(player,
                "§d[Party] §aO jogador {coloredName} §arecusou o seu pedido de party!"));
    }

    public final void addMember(Player player) {

        // The broadcast runs before the add, so the joining player is not among the recipients.
        broadcast(BoxPack.replacePlayer(player,
                "§d[Party] {coloredName} §aentrou na party!"));

        members.add(player);
        // Joining consumes the invite, so hasInvite turns false for this player.
        invites.remove(player);
    }

    public final void removeMember(Player player) {
        members.remove(player);

        // A party left with no members has no one to lead, so it is disbanded instead.
        if (members.size() > 0) {
            broadcast(BoxPack.replacePlayer(player, "§d[Party] {coloredName} §csaiu da party!"));

            // the next member becomes leader
            if (leader.equals(player)) {

                // Example: members [A,B,C] with leader A; after A leaves the list is [B,C] and B
                // becomes leader.
                leader = members.get(0);

                broadcast(BoxPack.replacePlayer(leader,
                        "§d[Party] §aO jogador {coloredName} §aé o novo líder da Party!"));
            }

        } else {
            removeParty(this);
        }

    }

    public final void kickMember(Player player) {
        members.remove(player);
        player.sendMessage(BoxPack.replacePlayer(leader,
                "§d[Party] §cVocê foi expulso da party pelo {coloredName}§c."));
    }

    public final void sendInvite(Player player) {
        // invite expires after 20 seconds
        invites.put(player, System.currentTimeMillis() + 20000);

        // The invite is built as a chain of chat components: the header line, the words asking for
        // a click, a clickable accept, more text, a clickable decline and closing text, each
        // appended as an extra of the last component so it inherits that component's formatting.
        BaseComponent[] text = TextComponent.fromLegacyText(
                BoxPack.replacePlayer(leader,
                        " \n{coloredName} §do convidou para a sua party!\n"));

        BaseComponent[] toSend = TextComponent.fromLegacyText(
                BoxPack.replacePlayer(leader, "§dClique para "));

        TextComponent accept = new TextComponent("§a§lAceitar ");

        // The command carries the leader's name so that the command it runs can tell which party's
        // invite is meant.
        accept.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, 
                "/party aceitar "+leader.getName()));

        toSend[toSend.length - 1].addExtra(accept);

        for (BaseComponent comp : TextComponent.fromLegacyText(
                BoxPack.replacePlayer(leader, "§dou para"))) {
            toSend[toSend.length - 1].addExtra(comp);
        }

        TextComponent reject = new TextComponent("§c§l Negar");
        reject.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND,
                "/party negar "+leader.getName()));

        toSend[toSend.length - 1].addExtra(reject);
        for (BaseComponent comp : TextComponent.fromLegacyText("§d!\n ")) {
            toSend[toSend.length - 1].addExtra(comp);
        }

        for (BaseComponent comp : toSend) {
            text[text.length - 1].addExtra(comp);
        }

        player.spigot().sendMessage(text);
    }

    public final void broadcast(String format) {
        members.forEach(player -> {
            player.sendMessage(format);
        });
    }

    public final boolean hasInvite(Player player) {
        return invites.containsKey(player);
    }

    private boolean isMember(Player player) {
        return members.contains(player);
    }

    public final boolean isLeader(Player player) {
        return leader.equals(player);
    }

    /**
     * Returns true at the first non-leader member whose account reports a non-null party, and
     * false when the leader is alone.
     */
    public final boolean isBusy() {

        for (Player player : getOthers(false)) {

            MAccount a = (MAccount) Hologram.getAccounts().getAccount(player);

            if (a.getParty() == null) {
                continue;
            }

            return true;
        }

        return false;
    }

    public final int getSize() {
        return members.size();
    }

    public final int getMaxSize() {
        return maxSize;
    }

    public final Player getLeader() {
        return leader;
    }

    @SuppressWarnings("unused")
    public final List<Player> getOthers(boolean others) {
        List<Player>list = new ArrayList<>(members.size());

        for (Player player : members) {
            if (!isLeader(player)) {
                list.add(player);
            }
        }

        return list;
    }

    @SuppressWarnings("unused")
    public final List<String> getOtherNames(boolean others) {
        List<String>list = new ArrayList<>(members.size());

        for (Player player : members) {
            if (!isLeader(player)) {
                list.add(BoxPack.getColoredName(player));
            }
        }

        return list;
    }

    private static BukkitTask refreshTask;

    /**
     * Shared by all parties; create adds to it and removeParty removes from it.
     */
    private static List<Party>parties = new ArrayList<>();

    public static Party create(Player leader) {
        Party party = new Party(leader);
        parties.add(party);

        // refreshTask is never reset, so the timer starts at most once and keeps running even when
        // no parties remain.
        if (refreshTask == null) {
            refreshTask = new BukkitRunnable() {

                @Override
                public void run() {
                    // Walks the copy from getAll rather than the live list.
                    getAll().forEach(party -> {
                        party.clear();
                    });

                }

            }.runTaskTimer(SkyWars.getInstance(), 0, 20);

        }

        return party;
    }

    private static void removeParty(Party p) {
        parties.remove(p);
        // After this, any call on the party hits null fields, so callers must drop their
        // reference.
        p.members.clear(); p.members = null;
        p.invites.clear(); p.invites = null;

        p.leader = null;
        p.maxSize = -1;
    }

    public static Party findByMember(Player member) {
        for (Party party : parties) {
            if (party.isMember(member)) {
                return party;
            }
        }
        return null;
    }

    public static List<Party> getAll() {
        // Snapshot copy: later create or removeParty calls don't change the returned list.
        return ImmutableList.copyOf(parties);
    }

}
