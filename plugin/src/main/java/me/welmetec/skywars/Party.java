/*
 * Keeps player parties in a static list, each with a leader, a member list that includes the
 * leader, and timed invites. createParty builds a party, registers it and starts one shared
 * repeating task that calls clear on a snapshot of every party every 20 ticks to drop stale
 * invites. invite stores an expiry and sends a clickable message whose buttons run the accept and
 * deny commands, and addMember and declineInvite consume that invite. dispose removes a party and
 * nulls its fields when the leader deletes it or the last member leaves, so the instance must not
 * be used afterwards.
 */
package me.welmetec.skywars;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;


import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public final class Party {

    private int maxSize;
    private Player owner;
    private List<Player> members;
    /**
     * Maps each invited player to the epoch millisecond at which the invite stops being valid;
     * invite writes it and clear prunes it.
     */
    private Map<Player, Long> invites;
    /**
     * Shared by all parties; created only by the first createParty call and not stopped anywhere
     * in this class.
     */
    private static BukkitTask clearTask;

    private Party(Player owner) {
        this.owner = owner;
        this.members = new ArrayList<>();
        this.members.add(owner);
        this.invites = new ConcurrentHashMap<>();
        // Slot permissions are checked largest first: holding slot5 gives 5 even if slot4 is also
        // held, and a leader with neither gets 3.
        this.maxSize = owner.hasPermission("talonskywars.party.slot5") ? 5 : owner.hasPermission("talonskywars.party.slot4") ? 4 : 3;
    }

    // Removes invites of offline players and expired invites
    public final void clear() {
        for (Iterator<Map.Entry<Player, Long>> itr = this.invites.entrySet().iterator(); itr.hasNext(); ) {
            Map.Entry<Player, Long> entry;
            if (!(entry = itr.next()).getKey().isOnline()) {
                itr.remove();
                continue;
            }

            // An invite sent at 1,000,000 ms holds 1,020,000 ms and is removed on the first pass
            // after that time.
            if (entry.getValue() < System.currentTimeMillis())
                itr.remove();

        }
    }

    public final void delete() {
        // Removing the leader first keeps the deletion broadcast from reaching the leader.
        this.members.remove(owner);
        this.broadcast(PlayerUtils.replacePlayer(owner, "§d[Party] §aO jogador {coloredName} §adeletou a party!"));
        dispose(this);
    }
    /**
     * Leaves members and invites null, so any later call that touches them throws; only dispose
     * calls this.
     */
    private void destroy() {
        this.members.clear();
        this.members = null;
        this.invites.clear();
        this.invites = null;
        this.owner = null;
        this.maxSize = -1;
    }

    public final void declineInvite(Player player) {
        this.invites.remove(player);
        this.owner.sendMessage(PlayerUtils.replacePlayer(player, "§d[Party] §aO jogador {coloredName} §arecusou o seu pedido de party!"));
    }

    public final void addMember(Player player) {
        // Broadcasting before the add means the new member does not receive the join message.
        this.broadcast(PlayerUtils.replacePlayer(player, "§d[Party] {coloredName} §aentrou na party!"));
        this.members.add(player);
        this.invites.remove(player);
    }

    public final void removeMember(Player player) {
        this.members.remove(player);
        if (this.members.size() > 0) {
            this.broadcast(PlayerUtils.replacePlayer(player, "§d[Party] {coloredName} §csaiu da party!"));
            // When the leader leaves, leadership passes to the first entry in the list, which is
            // the earliest joiner among those remaining.
            if (this.owner.equals(player)) {
                this.owner = this.members.get(0);
                this.broadcast(PlayerUtils.replacePlayer(owner, "§d[Party] §aO jogador {coloredName} §aé o novo líder da Party!"));
            }

            return;
        }

        // No members left, so the party is unregistered and destroyed.
        dispose(this);
    }

    public final void kick(Player player) {
        this.members.remove(player);
        player.sendMessage(PlayerUtils.replacePlayer(owner, "§d[Party] §cVocê foi expulso da party pelo {coloredName}§c."));
    }

    /**
     * Inviting the same player again replaces the old expiry with a fresh one.
     */
    public final void invite(Player player) {
        // Invites expire after 20 seconds
        this.invites.put(player, System.currentTimeMillis() + 20000L);

        final BaseComponent[] init = TextComponent.fromLegacyText(PlayerUtils.replacePlayer(owner, " \n{coloredName} §do convidou para a sua party!\n"));
        final BaseComponent[] click = TextComponent.fromLegacyText(PlayerUtils.replacePlayer(owner, "§dClique para "));

        TextComponent component;
        (component = new TextComponent("§a§lAceitar ")).setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/party aceitar " + this.owner.getName()));
        // The clickable parts are added as extras of the prompt's last component, and the whole
        // prompt is then added to the header's last component, so the player receives one chained
        // message.
        click[click.length - 1].addExtra(component);
        for (BaseComponent base : TextComponent.fromLegacyText(PlayerUtils.replacePlayer(owner, "§dou para"))) click[click.length - 1].addExtra(base);
        (component = new TextComponent("§c§l Negar")).setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/party negar " + this.owner.getName()));
        click[click.length - 1].addExtra(component);
        for (BaseComponent base : TextComponent.fromLegacyText("§d!\n ")) click[click.length - 1].addExtra(base);
        for (BaseComponent base : click)init[init.length - 1].addExtra(base);
        player.spigot().sendMessage(init);
    }

    public final void broadcast(String message) { this.members.forEach(player -> player.sendMessage(message)); }

    public final boolean hasInvite(Player player) { return this.invites.containsKey(player); }

    private boolean isMember(Player player) { return this.members.contains(player); }

    public final boolean isLeader(Player player) { return this.owner.equals(player); }

    /**
     * Returns true as soon as any member returned by getMembers has an account that is currently
     * in an arena.
     */
    public final boolean isBusy() {
        for (Player player : this.getMembers(false))
            if (AccountManager2.getInstance().getAccount(player).getArena() != null) return true;

        return false;
    }

    public final int getSize() { return this.members.size(); }

    public final int getMaxSize() { return this.maxSize; }

    public final Player getLeader() { return this.owner; }

    public final List<Player> getMembers(boolean includeOwner) {
        final List<Player> result = new ArrayList<>(this.members.size());
        for (Player player : this.members)
            if (!this.isLeader(player))
                result.add(player);

        return result;
    }

    public final List<String> getNonOwnerNames(boolean includeOwner) {
        final List<String> result = new ArrayList<>(this.members.size());
        for (Player player : this.members)
            if (!this.isLeader(player))
                result.add(PlayerUtils.getColoredName(player));

        return result;
    }

    private static List<Party> parties = new ArrayList<>();

    public static Party createParty(Player player) {
        final Party party = new Party(player);
        parties.add(party);
        if (clearTask == null) {
            clearTask = new BukkitRunnable() {
                public final void run() {
                    // Iterates over the copy returned by getAll rather than the live list.
                    getAll().forEach(Party::clear);
                }
            }.runTaskTimer(SkyWars.getInstance(), 0L, 20L);
        }
        return party;
    }

    private static void dispose(Party party) {
        parties.remove(party);
        party.destroy();
    }

    public static Party getParty(Player player) {
        // Linear scan that returns the first party whose member list holds the player, or null.
        for (Party current : parties) if (current.isMember(player)) return current;
        return null;
    }

    public static List<Party> getAll() { return ImmutableList.copyOf(parties); }
}
