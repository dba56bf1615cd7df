/*
 * Runs one Sky Wars match per instance and keeps a static registry of loaded arenas keyed by name.
 * Each arena holds two UUID lists, one for alive players and one for spectators, plus Arena3 teams
 * built from the map's spawns, kill counts and per-player fenix charges. The join methods put
 * players into teams and cages. The death and leave paths either move players to spectators or
 * take them out, and check picks a winner once at most one team is alive. Titles, coin rewards,
 * stats and scoreboard prefixes are handed out as these transitions happen. The ArenaTimer moves
 * the match along through start, endGame and reset, and restoreBlock rebuilds the map from block
 * data saved per location.
 */
package me.welmetec.skywars;

import com.google.common.collect.ImmutableList;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.stream.Collectors;

import me.welmetec.clans.api.Clan;
import me.welmetec.clans.api.ClanAPI;
import me.welmetec.commons.bukkit.achievement.Achievement;
import me.welmetec.commons.bukkit.player.stats.StatsType;
import me.welmetec.skywars.commons.player.Ability;
import me.welmetec.skywars.commons.player.Cage;
import me.welmetec.skywars.multiarena.player.MAccount;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

/**
 * Instances come only from loadArena, because the constructor is private and loadArena is the one
 * place in this class that calls it.
 */
public final class Arena {

    /**
     * Child logger named "Arena"; loadArena reports arenas that fail to load through it at WARNING
     * level.
     */
    public static final PrefixedLogger LOGGER = SkyWars.LOGGER.createChild("Arena");
    /**
     * Countdown marks kept in descending order, which getEventTime scans from the front; because
     * the first mark not above the countdown wins, reordering this array changes which event is
     * announced.
     */
    private static final int[] eventTimes = {420, 240};
    /**
     * UUIDs of players still alive in the match. The join paths append here, and onDeath, check
     * and removePlayer take players out; isAlive and getPlayerCount read this list.
     */
    private List<UUID> players = new ArrayList<>();
    /**
     * UUIDs of players watching. onDeath and check move eliminated or winning players here, and
     * spectate adds outside watchers.
     */
    private List<UUID> spectators = new ArrayList<>();
    /**
     * One team per spawn entry, in spawn order. A team's position here picks its label from names,
     * and the list size times the mode's team size gives getMaxPlayers.
     */
    private List<Arena3> teams = new ArrayList<>();
    /**
     * Extra lives keyed by player UUID. A killer whose ability has skill id 6 earns one on every
     * third kill, and onDeath spends one to respawn that player. A missing key counts as zero.
     */
    private Map<UUID, Integer> fenixCharges = new HashMap<>();
    /**
     * Saved block id and data, keyed by the location string from ItemSerializer.serializeLocation;
     * restoreBlock reads it back during regeneration.
     */
    private Map<String, BlockData> blockData = new HashMap<>();
    private ArenaConfig map;
    private ArenaTimer scheduler;
    private String name;
    private ArenaState state;
    /**
     * Countdown in seconds. It fills the {time} and {s} placeholders and drives getEvent; it
     * starts at 46 and drops to 10 when the arena fills up.
     */
    private int countdown = 46;

    /**
     * Builds the teams from the map config, then loads saved block data. When no data has been
     * saved yet, it starts a block scan with the callback and leaves the arena ENDED rather than
     * WAITING.
     */
    private Arena(String name, Finishable callback) throws SkyWarsException {
        this.name = name;
        this.map = new ArenaConfig(name);
        for (String team : map.getSpawns()) {
            // Spawn strings are split on ", ", and only entries with five or more parts become
            // teams; a four-part entry is skipped silently.
            if (team.split(", ").length > 4)
                this.teams.add(new Arena3(map.getMode().getSize(), team));
        }
        this.scheduler = new ArenaTimer(this);
        ConfigFile config = ConfigFile.getConfig(name, "plugins/TSkyWars/data");
        // Without a "data" list there is nothing to restore blocks from. The arena stays ENDED, so
        // state.canJoin presumably rejects joins, and ArenaBlocks.scanArena is left to produce the
        // data.
        if (!config.contains("data")) {
            this.state = ArenaState.ENDED;
            ArenaBlocks.scanArena(this, config, callback);
            return;
        }
        // Each entry has the form "location : id, data". For example "key : 1, 0" maps "key" to
        // BlockData(1, (byte) 0). The location part must match what
        // ItemSerializer.serializeLocation returns so that restoreBlock can find it.
        for (String blockdata : config.getStringList("data"))
            this.blockData.put(blockdata.split(" : ")[0], new BlockData(Integer.parseInt(blockdata.split(" : ")[1].split(", ")[0]), Byte.valueOf(blockdata.split(" : ")[1].split(", ")[1])));
        this.state = ArenaState.WAITING;
    }

    /**
     * Turns the account into a spectator of a running match: it drops the account's previous
     * arena, teleports it to the region centre and adjusts visibility so the spectator is hidden
     * from live players.
     */
    public final void spectate(MAccount account) {
        Player player = account.getPlayer();
        // Spectating is refused while the arena is still filling, because joiners in that phase
        // are supposed to play.
        if (this.state == ArenaState.STARTING
                || this.state == ArenaState.WAITING) {
            player.sendMessage(Language.arena$spectate$not_ingame);
            return;
        }
        player.sendMessage(Language.arena$spectate$connecting);
        // Re-spectating the same arena stops here after the connecting message. Any other arena is
        // left first: a spectator there leaves with "-play", and a live player leaves with "",
        // which counts as a death if that match is running.
        if (account.getArena() != null) {
            if (account.getArena().equals(this))
                return;
            account.getArena().removePlayer(account, account.getArena().isSpectator(player) ? "-play" : "");
        }
        account.setArena(this);
        // The UUID is added before the visibility pass and updateScoreboard, so both already treat
        // the newcomer as a spectator.
        this.spectators.add(player.getUniqueId());
        player.teleport(this.map.getRegion().centerLocation());
        // Players in other worlds and the spectator hide each other. Live players in this world
        // are seen by the spectator but do not see it, and fellow spectators see each other.
        Bukkit.getOnlinePlayers().forEach(lel -> {
            if (!lel.getWorld().equals(player.getWorld())) {
                player.hidePlayer(lel);
                lel.hidePlayer(player);
                return;
            }
            if (!this.isSpectator(lel)) {
                player.showPlayer(lel);
                lel.hidePlayer(player);
                return;
            }
            player.showPlayer(lel);
            lel.showPlayer(player);
        });
        // "-arenaspec" is the mode Arena3.setupPlayer uses for spectators; onDeath and check use
        // the same mode.
        Arena3.setupPlayer(player, "-arenaspec");
        this.updateScoreboard();
    }

    /**
     * Puts a solo joiner into the first team with a free slot, then runs the shared join sequence:
     * leave the old arena, record the player, place the cage, teleport, refresh the scoreboard and
     * visibility, and announce the join.
     */
    private void joinArena(MAccount account) {
        Player player = account.getPlayer();
        // The player must be online, the state must accept joins and the alive list must be below
        // capacity; otherwise the call does nothing and sends no message.
        if (player == null || !this.state.canJoin() || this.players.size() >= this.getMaxPlayers())
            return;
        if (account.getArena() != null && account.getArena().equals(this))
            return;
        // assignTeam has already added the player to the team it returns. A null result means no
        // team had room, and the join is dropped before the player leaves their old arena.
        Arena3 team = this.assignTeam(player, 1);
        if (team == null)
            return;
        if (account.getArena() != null)
            account.getArena().removePlayer(account, account.getArena().isSpectator(player) ? "-play" : "");
        this.players.add(player.getUniqueId());
        account.setArena(this);
        // The cage is built at the spawn before the teleport, so the player lands inside it.
        account.getSelectedCage().placeBlocks(team.getSpawn(player));
        player.teleport(team.getSpawn(player));
        AccountManager2.getScoreboards().refreshFor(account);
        Arena3.setupPlayer(player, "-arenaw");
        // Players in other worlds are hidden both ways. Spectators stay hidden from the joiner but
        // can see the joiner, and live players see each other.
        Bukkit.getOnlinePlayers().forEach(lel -> {
            if (!lel.getWorld().equals(player.getWorld())) {
                player.hidePlayer(lel);
                lel.hidePlayer(player);
                return;
            }
            if (this.isSpectator(lel)) {
                player.hidePlayer(lel);
                lel.showPlayer(player);
                return;
            }
            player.showPlayer(lel);
            lel.showPlayer(player);
        });
        this.updateScoreboard();
        this.broadcast(Arena3.replacePlayer(player, Language.arena$broadcast$join));
        // Once the arena is full, a countdown still above 10 is cut to 10. With 12 teams of size
        // 1, the 12th join at countdown 30 sets it to 10 and broadcasts the fast-countdown
        // message.
        if (this.countdown > 10 && this.getPlayerCount() == this.getMaxPlayers()) {
            this.countdown = 10;
            this.broadcast(Language.arena$broadcast$fast_countdown);
        }
    }

    /**
     * Same join sequence as joinArena, but the team is chosen by the caller and the player is put
     * in it with addPlayer. Only the arena-wide capacity is checked here.
     */
    private void joinTeam(MAccount account, Arena3 team) {
        Player player = account.getPlayer();
        if (player == null || !this.state.canJoin() || this.players.size() >= this.getMaxPlayers())
            return;
        if (account.getArena() != null) {
            if (account.getArena().equals(this))
                return;
            account.getArena().removePlayer(account, account.getArena().isSpectator(player) ? "-play" : "");
        }
        team.addPlayer(player);
        this.players.add(player.getUniqueId());
        account.setArena(this);
        account.getSelectedCage().placeBlocks(team.getSpawn(player));
        player.teleport(team.getSpawn(player));
        AccountManager2.getScoreboards().refreshFor(account);
        Arena3.setupPlayer(player, "-arenaw");
        Bukkit.getOnlinePlayers().forEach(lel -> {
            if (!lel.getWorld().equals(player.getWorld())) {
                player.hidePlayer(lel);
                lel.hidePlayer(player);
                return;
            }
            if (this.isSpectator(lel)) {
                player.hidePlayer(lel);
                lel.showPlayer(player);
                return;
            }
            player.showPlayer(lel);
            lel.showPlayer(player);
        });
        this.updateScoreboard();
        this.broadcast(Arena3.replacePlayer(player, Language.arena$broadcast$join));
        if (this.countdown > 10 && this.getPlayerCount() == this.getMaxPlayers()) {
            this.countdown = 10;
            this.broadcast(Language.arena$broadcast$fast_countdown);
        }
    }

    /**
     * Joins the caller and, if they lead a party, the rest of the party. In solo mode members get
     * separate teams; in team modes a party of two shares one team reserved with
     * assignTeam(player, 2).
     */
    public final void joinWithParty(MAccount account) {
        Player player = account.getPlayer();
        if (player == null || !this.state.canJoin() || this.players.size() >= this.getMaxPlayers())
            return;
        if (account.getArena() != null && account.getArena().equals(this))
            return;
        Party party;
        Arena3 team = null;
        // The party checks run only when the player belongs to a party; without one, team stays
        // null and the solo assignment below is used.
        if ((party = Party.getParty(player)) != null) {
            if (!party.isLeader(player)) {
                player.sendMessage("§cApenas o líder da party pode buscar por partidas.");
                return;
            }
            // The whole party is refused if any member's account is already attached to an arena,
            // including one they are only spectating.
            boolean busy = false;
            for (Player p : party.getMembers(false)) {
                if (AccountManager2.getInstance().getAccount(p).getArena() != null) {
                    busy = true;
                    break;
                }
            }
            if (busy) {
                player.sendMessage("§cUm jogador da sua party não pode entrar em partidas no momento.");
                return;
            }
            // Solo needs a free slot per member: with 10 max, 8 present and a party of 3, 8 + 3 =
            // 11 > 10, so the request is refused.
            if (this.getMode() == ArenaMode.SOLO) {
                if (this.players.size() + party.getSize() > this.getMaxPlayers()) {
                    player.sendMessage("§cEsta sala não possui slots suficientes para sua party.");
                    return;
                }
            } else if (party.getSize() == 2) {
                if ((team = this.assignTeam(player, 2)) == null) {
                    player.sendMessage("§cA sua party não pode entrar nesta sala no mesmo time.");
                    return;
                }
            } else if (party.getSize() > 2) {
                player.sendMessage("§cA sua party não pode entrar nesta sala no mesmo time.");
                return;
            }
        }
        // Reached for solo parties, non-party players and team-mode parties of size one, which all
        // take a single slot.
        if (team == null)
            team = this.assignTeam(player, 1);
        if (team == null)
            return;
        if (account.getArena() != null)
            account.getArena().removePlayer(account, account.getArena().isSpectator(player) ? "-play" : "");
        this.players.add(player.getUniqueId());
        account.setArena(this);
        account.getSelectedCage().placeBlocks(team.getSpawn(player));
        player.teleport(team.getSpawn(player));
        AccountManager2.getScoreboards().refreshFor(account);
        Arena3.setupPlayer(player, "-arenaw");
        Bukkit.getOnlinePlayers().forEach(lel -> {
            if (!lel.getWorld().equals(player.getWorld())) {
                player.hidePlayer(lel);
                lel.hidePlayer(player);
                return;
            }
            if (this.isSpectator(lel)) {
                player.hidePlayer(lel);
                lel.showPlayer(player);
                return;
            }
            player.showPlayer(lel);
            lel.showPlayer(player);
        });
        this.updateScoreboard();
        this.broadcast(Arena3.replacePlayer(player, Language.arena$broadcast$join));
        if (this.countdown > 10 && this.getPlayerCount() == this.getMaxPlayers()) {
            this.countdown = 10;
            this.broadcast(Language.arena$broadcast$fast_countdown);
        }
        // After the leader, the solo branch runs the full join sequence for each party member with
        // their own single-slot team.
        if (party != null && this.getMode() == ArenaMode.SOLO)
            for (Player p : party.getMembers(false)) {
                MAccount ac = AccountManager2.getInstance().getAccount(p);
                Player px;
                if ((px = ac.getPlayer()) == null)
                    continue;
                // Capacity and state are checked again for each member, because an earlier member
                // may have filled the arena or started the fast countdown.
                if (!this.state.canJoin() || this.players.size() >= this.getMaxPlayers())
                    continue;
                // A member whose account already points at this arena is skipped, so the leader
                // who just joined is not added a second time.
                if (ac.getArena() != null && ac.getArena().equals(this))
                    continue;
                Arena3 f1;
                if ((f1 = this.assignTeam(px, 1)) == null)
                    continue;
                if (ac.getArena() != null)
                    ac.getArena().removePlayer(ac, ac.getArena().isSpectator(px) ? "-play" : "");
                this.players.add(px.getUniqueId());
                ac.setArena(this);
                ac.getSelectedCage().placeBlocks(f1.getSpawn(px));
                px.teleport(f1.getSpawn(px));
                AccountManager2.getScoreboards().refreshFor(ac);
                Arena3.setupPlayer(px, "-arenaw");
                Bukkit.getOnlinePlayers().forEach(lel -> {
                    if (!lel.getWorld().equals(px.getWorld())) {
                        px.hidePlayer(lel);
                        lel.hidePlayer(px);
                        return;
                    }
                    if (this.isSpectator(lel)) {
                        px.hidePlayer(lel);
                        lel.showPlayer(px);
                        return;
                    }
                    px.showPlayer(lel);
                    lel.showPlayer(px);
                });
                this.updateScoreboard();
                this.broadcast(Arena3.replacePlayer(px, Language.arena$broadcast$join));
                if (this.countdown > 10 && this.getPlayerCount() == this.getMaxPlayers()) {
                    this.countdown = 10;
                    this.broadcast(Language.arena$broadcast$fast_countdown);
                }
            }
        else if (party != null)
            for (Player p : party.getMembers(false)) {
                MAccount ac = AccountManager2.getInstance().getAccount(p);
                // Team-mode members are all put in the leader's team, which was reserved with room
                // for two.
                Arena3 f2 = team;
                Player px;
                if ((px = ac.getPlayer()) == null)
                    continue;
                if (!this.state.canJoin() || this.players.size() >= this.getMaxPlayers())
                    continue;
                // Members already here are skipped. The others leave their old arena the same way
                // the leader did, with "-play" if they were spectating there.
                if (ac.getArena() != null) {
                    if (ac.getArena().equals(this))
                        continue;
                    ac.getArena().removePlayer(ac, ac.getArena().isSpectator(px) ? "-play" : "");
                }
                f2.addPlayer(px);
                this.players.add(px.getUniqueId());
                ac.setArena(this);
                ac.getSelectedCage().placeBlocks(f2.getSpawn(px));
                px.teleport(f2.getSpawn(px));
                AccountManager2.getScoreboards().refreshFor(ac);
                Arena3.setupPlayer(px, "-arenaw");
                Bukkit.getOnlinePlayers().forEach(lel -> {
                    if (!lel.getWorld().equals(px.getWorld())) {
                        px.hidePlayer(lel);
                        lel.hidePlayer(px);
                        return;
                    }
                    if (this.isSpectator(lel)) {
                        px.hidePlayer(lel);
                        lel.showPlayer(px);
                        return;
                    }
                    px.showPlayer(lel);
                    lel.showPlayer(px);
                });
                this.updateScoreboard();
                this.broadcast(Arena3.replacePlayer(px, Language.arena$broadcast$join));
                if (this.countdown > 10 && this.getPlayerCount() == this.getMaxPlayers()) {
                    this.countdown = 10;
                    this.broadcast(Language.arena$broadcast$fast_countdown);
                }
            }
    }

    /**
     * Plain leave with empty options. A live player leaving a running match goes through the
     * default branch of removePlayer and is counted as killed.
     */
    public final void leave(MAccount account) {
        this.removePlayer(account, "");
    }

    /**
     * Takes the account out of this arena. "-quit" handles a disconnect without resetting the
     * player for the lobby; "-play" is used by spectators moving to another arena; any other value
     * runs the full leave and lobby reset. Every branch ends with check so that a departure can
     * end the match.
     */
    public final void removePlayer(MAccount account, String options) {
        Player player = account.getPlayer();
        // Nothing happens unless the account is attached to this arena.
        if (player == null || !account.getArena().equals(this)) return;
        Arena3 team = getTeamOf(player);
        if (team != null) {
            // While the arena still accepts joins, the cage blocks at the player's spawn are
            // cleared before the player is taken out of the team.
            if (this.state.canJoin()) {
                Cage.clearCage(team.getSpawn(player));
            }
            team.removePlayer(player);
        }
        // Whether the player was alive must be read before the lists are changed, because it
        // decides if the departure counts as a death.
        boolean alive = this.players.contains(player.getUniqueId());
        this.spectators.remove(player.getUniqueId());
        this.players.remove(player.getUniqueId());
        // "-quit" is matched case-sensitively, while "-play" below uses equalsIgnoreCase.
        if (options.equals("-quit")) {
            if (this.state.canJoin()) this.broadcast(Arena3.replacePlayer(player, Language.arena$broadcast$quit));
            // A live player leaving a running match is treated as killed. The first recent hitter
            // is credited with the kill, and the other hitters still alive in this arena each
            // receive an assist in the current mode.
            if (alive && this.state == ArenaState.INGAME) {
                List<MAccount> players = account.getRecentHitters();
                MAccount killer = players.size() > 0 ? players.get(0) : null;
                this.handleKill(player, killer == null ? null : killer.getPlayer());
                for (MAccount ac : players) {
                    if (ac == null) continue;
                    if (!ac.equals(killer) && this.equals(ac.getArena()) && ac.getPlayer() != null && !this.isSpectator(ac.getPlayer())) {
                        if (this.getMode() == ArenaMode.SOLO) ac.addSoloAssist();
                        else ac.addTeamAssist();
                        ac.getPlayer().sendMessage(Arena3.replacePlayer(player, Language.arena$player$assist));
                    }
                }
            }
            // The account is detached before check, so a winner decided there no longer includes
            // the leaving player.
            account.setArena(null);
            check();
            return;
        }
        // Spectators moving to another arena need no kill handling or lobby setup; the next arena
        // reconfigures them.
        if (options.equalsIgnoreCase("-play")) {
            account.setArena(null);
            this.updateScoreboard();
            check();
            return;
        }
        // A live player leaving an ingame match is credited as a kill or assist the same way as in
        // the "-quit" branch.
        if (alive && this.state == ArenaState.INGAME) {
            List<MAccount> players = account.getRecentHitters();
            MAccount killer = players.size() > 0 ? players.get(0) : null;
            this.handleKill(player, killer == null ? null : killer.getPlayer());
            for (MAccount ac : players) {
                if (ac == null) continue;
                if (!ac.equals(killer) && this.equals(ac.getArena()) && ac.getPlayer() != null && !this.isSpectator(ac.getPlayer())) {
                    if (this.getMode() == ArenaMode.SOLO) ac.addSoloAssist();
                    else ac.addTeamAssist();
                    ac.getPlayer().sendMessage(Arena3.replacePlayer(player, Language.arena$player$assist));
                }
            }
        }
        // Full lobby reset: the scoreboard, the player group and the "-lobby" setup are reapplied
        // before the quit broadcast and the win check.
        account.setArena(null);
        AccountManager2.getScoreboards().refreshFor(account);
        PlayerGroup.findForPlayer(player).applyTo(player);
        this.updateScoreboard();
        Arena3.setupPlayer(player, "-lobby");
        if (this.state.canJoin()) this.broadcast(Arena3.replacePlayer(player, Language.arena$broadcast$quit));
        check();
    }

    // Quando o jogador morre
    private void handleKill(Player player, Player killer) {
        // Records a death for a player leaving a live match. The team and alive-list removal have
        // already happened in removePlayer, so the check at the end sees the reduced team count.
        MAccount account = AccountManager2.getInstance().getAccount(player);
        Ability ability = this.getMode() == ArenaMode.SOLO ?
                account.getSelectedAbilitySolo() : account.getSelectedAbilityTeam();
        if (ability.getSkillId() == 5) player.getWorld().createExplosion(player.getLocation(), 3f); //Faz o jogador explodir antes de morrer caso possua alguma habilidade que exploda.
        if (this.getMode() == ArenaMode.SOLO) {
            account.addSoloDeath();
            account.addSoloGame();
        } else {
            account.addTeamDeath();
            account.addTeamGame();
        }
        // A kill by oneself is treated as having no killer, so no kill or coins are credited.
        if (killer != null && player.equals(killer)) killer = null;
        if (killer == null) this.broadcast(Arena3.replacePlayer(player, Language.arena$broadcast$ingamequit));
        else {
            // If the killer has no account, the killer is kicked and the method returns before
            // updateScoreboard and check; removePlayer still calls check afterwards.
            if ((account = AccountManager2.getInstance().getAccount(killer)) == null) {
                killer.kickPlayer("§c§lSKY WARS\n \n§cUnexpected error ocurred please re-enter in the server");
                return;
            }
            // The kill is recorded before the ability effects, so getKills already includes it.
            // For skill id 1, the second kill gives 2 % 2 == 0 and grants an ender pearl, while
            // the third does not.
            this.recordKill(killer);
            ability = this.getMode() == ArenaMode.SOLO ?
                    account.getSelectedAbilitySolo() : account.getSelectedAbilityTeam();
            if (ability.getSkillId() == 1) {
                if (this.getKills(killer) % 2 == 0) {
                    killer.sendMessage("§6[Viajante] §aVocê recebeu uma enderpearl!");
                    killer.getInventory().addItem(new ItemStack(Material.ENDER_PEARL));
                }
            } else {
                if (ability.getSkillId() == 4) {
                    killer.addPotionEffect(new PotionEffect(PotionEffectType.INCREASE_DAMAGE, 100, 1));
                } else if (ability.getSkillId() == 6) {
                    // Skill id 6 earns one fenix charge at kills 3, 6, 9 and so on; a missing map
                    // entry starts at 1.
                    if (this.getKills(killer) % 3 == 0) {
                        killer.sendMessage(Language.abilities$fenix$message);
                        this.fenixCharges.put(killer.getUniqueId(), this.fenixCharges.get(killer.getUniqueId()) == null ?
                                1 : this.fenixCharges.get(killer.getUniqueId()) + 1);
                    }
                } else if (ability.getSkillId() == 7) {
                    Arena3.upgradeArmor(killer);
                } else if (ability.getSkillId() == 8) {
                    Arena3.upgradeSword(killer);
                }
            }
            if (this.getMode() == ArenaMode.SOLO) account.addSoloKill();
            else account.addTeamKill();
            // Leave-kills pay 15 coins times the killer's booster, truncated; a booster of 1.5
            // gives (int) 22.5 = 22.
            int amount = (int) (15.0 * account.getBooster());
            account.addCoins(amount);
            NmsFacade.sendActionBar(killer, Language.arena$player$actionbar$coins.replace("{coins}", amount + ""));
            this.broadcast(Arena3.replaceTwoPlayers(player, killer, Language.arena$broadcast$killed));
        }
        this.updateScoreboard();
        this.check();
    }

    // Quando o jogador morre
    public final void onDeath(Player player, Player killer) {
        // Handles a death inside the arena in one of three ways. A non-alive or teamless player is
        // reset as a spectator; a player with skill id 6 and a charge respawns; anyone else is
        // eliminated to spectators, with delayed title and reward messages. A killer is credited
        // in the second and third cases.
        Arena3 team = this.getTeamOf(player);
        MAccount account;
        if ((account = AccountManager2.getInstance().getAccount(player)) == null) {
            player.kickPlayer("§c§lSKY WARS\n \n§cUnexpected error ocurred please re-enter in the server");
            return;
        }
        // Already-eliminated players, such as spectators taking damage, are only reset to
        // spectator mode, and no stats change.
        if (!isAlive(player) || team == null) {
            Arena3.setupPlayer(player, "-arenaspec");
            return;
        }
        Ability ability = this.getMode() == ArenaMode.SOLO ?
                account.getSelectedAbilitySolo() : account.getSelectedAbilityTeam();
        // Skill id 5 explodes with power 3 at the death spot and then continues into the normal
        // elimination below.
        if (ability.getSkillId() == 5) {
            player.getWorld().createExplosion(player.getLocation(), 3f);
        } else if (ability.getSkillId() == 6 && this.fenixCharges.get(player.getUniqueId()) != null && this.fenixCharges.get(player.getUniqueId()) > 0) {
            this.fenixCharges.put(player.getUniqueId(), this.fenixCharges.get(player.getUniqueId()) - 1);
            if (this.getMode() == ArenaMode.SOLO) account.addSoloDeath();
            else account.addTeamDeath();
            if (killer != null && player.equals(killer)) killer = null;
            final Player p = player;
            // Three ticks later the player is set up as a live gamer again, given resistance at
            // amplifier 255 for 100 ticks and sent back to the team spawn.
            Bukkit.getScheduler().scheduleSyncDelayedTask(SkyWars.getInstance(), new Runnable() {
                @Override
                public final void run() {
                    Arena3.setupPlayer(p, "-arenag");
                    p.addPotionEffect(new PotionEffect(PotionEffectType.DAMAGE_RESISTANCE, 100, 255));
                    p.teleport(team.getSpawn(p));
                }
            }, 3);
            if (killer == null) this.broadcast(Arena3.replacePlayer(player, Language.arena$broadcast$die));
            else {
                if ((account = AccountManager2.getInstance().getAccount(killer)) == null) {
                    killer.kickPlayer("§c§lSKY WARS\n \n§cUnexpected error ocurred please re-enter in the server");
                    return;
                }
                this.recordKill(killer);
                ability = this.getMode() == ArenaMode.SOLO ?
                        account.getSelectedAbilitySolo() : account.getSelectedAbilityTeam();
                if (ability.getSkillId() == 1) {
                    if (this.getKills(killer) % 2 == 0) {
                        killer.sendMessage("§6[Viajante] §aVocê recebeu uma enderpearl!");
                        killer.getInventory().addItem(new ItemStack(Material.ENDER_PEARL));
                    }
                } else {
                    if (ability.getSkillId() == 4) {
                        killer.addPotionEffect(new PotionEffect(PotionEffectType.INCREASE_DAMAGE, 100, 1));
                    } else if (ability.getSkillId() == 6) {
                        if (this.getKills(killer) % 3 == 0) {
                            killer.sendMessage(Language.abilities$fenix$message);
                            this.fenixCharges.put(killer.getUniqueId(), this.fenixCharges.get(killer.getUniqueId()) == null ?
                                    1 : this.fenixCharges.get(killer.getUniqueId()) + 1);
                        }
                    } else if (ability.getSkillId() == 7) {
                        Arena3.upgradeArmor(killer);
                    } else if (ability.getSkillId() == 8) {
                        Arena3.upgradeSword(killer);
                    }
                }
                if (this.getMode() == ArenaMode.SOLO) account.addSoloKill();
                else account.addTeamKill();
                // Kills during the match pay 10 coins times the booster, truncated; leave-kills in
                // handleKill pay 15.
                int amount = (int) (10.0 * account.getBooster());
                account.addCoins(amount);
                NmsFacade.sendActionBar(killer, Language.arena$player$actionbar$coins.replace("{coins}", amount + ""));
                this.broadcast(Arena3.replaceTwoPlayers(player, killer, Language.arena$broadcast$killed));
            }
            // The fenix broadcast follows the death or kill message, and the return skips the
            // elimination path.
            this.broadcast(Arena3.replacePlayer(player, Language.abilities$fenix$broadcast));
            return;
        }
        // With the clans integration enabled, the clan of an eliminated player receives the
        // configured play coins.
        Clan clan;
        if (SkyWars.tclans && (clan = ClanAPI.getClanByPlayer(player)) != null)
            clan.addCoins(Language.options$clan_coins$play);
        if (this.getMode() == ArenaMode.SOLO) {
            account.addSoloDeath();
            account.addSoloGame();
        } else {
            account.addTeamDeath();
            account.addTeamGame();
        }
        if (killer != null && player.equals(killer)) killer = null;
        // Final copies are needed because the delayed lambdas capture these values, and killer and
        // account are reassigned further down.
        final Player p = player;
        final MAccount ac = account;
        final Player killerFinal = killer;
        // The spawn is looked up while the player is still in the team; the delayed task teleports
        // the dead player back there as a spectator.
        final Location returns = team.getSpawn(player);
        team.removePlayer(player);
        this.players.remove(player.getUniqueId());
        this.spectators.add(player.getUniqueId());
        // The new spectator can see the other spectators, and live players stop seeing them.
        this.getPlayers(true).forEach(lel -> {
            if (this.isSpectator(lel)) p.showPlayer(lel);
            else lel.hidePlayer(p);
        });
        // The teleport and spectator setup wait 3 ticks, and the reward summary waits 20 more.
        Bukkit.getScheduler().scheduleSyncDelayedTask(SkyWars.getInstance(), () -> {
            p.teleport(returns);
            Arena3.setupPlayer(p, "-arenaspec");
            // Title templates must contain a "\n", because the first part becomes the title and
            // the second the subtitle; without it, splitter[1] does not exist.
            String[] splitter = killerFinal != null ?
                    Arena3.replacePlayer(killerFinal, Language.arena$player$title$killed).split("\n") : Language.arena$player$title$die.split("\n");
            NmsFacade.sendTitle(p, splitter[0], splitter[1], 20, 60, 20);
            Bukkit.getScheduler().scheduleSyncDelayedTask(SkyWars.getInstance(), () -> {
                // The summary only reports coins already paid at each kill and at first blood.
                // With 3 kills, first blood and a booster of 2.0, it lists 60 + 30 = 90.
                int firstBlood = (int) ((this.firstBlood.equals(p.getName()) ? 15 : 0) * ac.getBooster());
                int coinsPerKill = (int) (this.getKills(p) * 10 * ac.getBooster());
                if ((firstBlood + coinsPerKill) > 0) {
                    p.sendMessage(Language.arena$player$reward_init.replace("{coins}", (firstBlood + coinsPerKill) + ""));
                    if (coinsPerKill > 0)
                        p.sendMessage(Language.arena$player$reward_kills.replace("{coins}", coinsPerKill + "").replace("{kills}", this.getKills(p) + ""));
                    if (firstBlood > 0)
                        p.sendMessage(Language.arena$player$reward_firstblood.replace("{coins}", firstBlood + ""));
                    p.sendMessage(Language.arena$player$reward_end.replace("{coins}", (firstBlood + coinsPerKill) + ""));
                }
                if (SkyWars.tclans && ClanAPI.getClanByPlayer(p) != null) {
                    p.sendMessage(Language.arena$player$clan_init.replace("{coins}", Language.options$clan_coins$play + ""));
                    p.sendMessage(Language.arena$player$clan_play.replace("{coins}", Language.options$clan_coins$play + ""));
                    p.sendMessage(Language.arena$player$clan_end.replace("{coins}", Language.options$clan_coins$play + ""));
                }
            }, 20);
        }, 3);
        // The killer's reward mirrors the fenix branch: kill recorded, ability bonus, kill stat
        // and 10 coins times the booster.
        if (killer == null) this.broadcast(Arena3.replacePlayer(player, Language.arena$broadcast$die));
        else {
            if ((account = AccountManager2.getInstance().getAccount(killer)) == null) {
                killer.kickPlayer("§c§lSKY WARS\n \n§cUnexpected error ocurred please re-enter in the server");
                return;
            }
            this.recordKill(killer);
            ability = this.getMode() == ArenaMode.SOLO ?
                    account.getSelectedAbilitySolo() : account.getSelectedAbilityTeam();
            if (ability.getSkillId() == 1) {
                if (this.getKills(killer) % 2 == 0) {
                    killer.sendMessage("§6[Viajante] §aVocê recebeu uma enderpearl!");
                    killer.getInventory().addItem(new ItemStack(Material.ENDER_PEARL));
                }
            } else {
                if (ability.getSkillId() == 4) {
                    killer.addPotionEffect(new PotionEffect(PotionEffectType.INCREASE_DAMAGE, 100, 1));
                } else if (ability.getSkillId() == 6) {
                    if (this.getKills(killer) % 3 == 0) {
                        killer.sendMessage(Language.abilities$fenix$message);
                        this.fenixCharges.put(killer.getUniqueId(), this.fenixCharges.get(killer.getUniqueId()) == null ?
                                1 : this.fenixCharges.get(killer.getUniqueId()) + 1);
                    }
                } else if (ability.getSkillId() == 7) {
                    Arena3.upgradeArmor(killer);
                } else if (ability.getSkillId() == 8) {
                    Arena3.upgradeSword(killer);
                }
            }
            if (this.getMode() == ArenaMode.SOLO) account.addSoloKill();
            else account.addTeamKill();
            int amount = (int) (10.0 * account.getBooster());
            account.addCoins(amount);
            NmsFacade.sendActionBar(killer, Language.arena$player$actionbar$coins.replace("{coins}", amount + ""));
            this.broadcast(Arena3.replaceTwoPlayers(player, killer, Language.arena$broadcast$killed));
        }
        // check runs after the player has moved to spectators, so removing the last opponent ends
        // the match here.
        this.updateScoreboard();
        this.check();
    }

    // Inicia a partida
    public final void start() {
        // Switches to INGAME before anything else, so the join checks in state.canJoin and the
        // kill paths treat the arena as running.
        this.state = ArenaState.INGAME;
        this.scheduler.nextPhase();
        this.broadcast(Language.arena$broadcast$start_warning);
        // Chests are filled once at start, and destroy is called on each team.
        this.map.getChests().forEach(chest -> chest.fill());
        this.teams.forEach(team -> team.destroy());
        // Only alive players receive kits; a player without an account is kicked and skipped.
        for (Player player : this.getPlayers(false)) {
            MAccount account = AccountManager2.getInstance().getAccount(player);
            if (account == null) {
                player.kickPlayer("§c§lSKY WARS\n \n§cUnexpected error ocurred please re-enter in the server");
                continue;
            }
            AccountManager2.getScoreboards().refreshFor(account);
            Arena3.setupPlayer(player, "-arenag");
            // Solo uses the solo kit and ability. Team mode uses the team ones, which
            // matches the ability lookup used for kills.
            if (this.getMode() == ArenaMode.SOLO) {
                account.getSelectedKitSolo().apply(account);
                account.getSelectedAbilitySolo().apply(player);
            } else {
                account.getSelectedKitTeam().apply(account);
                account.getSelectedAbilityTeam().apply(player);
            }
            // Adicionando efeito para o player não apanhar com os que estão ativos atualmente.
            player.addPotionEffect(new PotionEffect(PotionEffectType.DAMAGE_RESISTANCE, 100, 255));
        }
        // The leaderboard is rebuilt from the current kills map, and check runs at once, so a
        // start with one team or none ends the match immediately.
        this.updateScoreboard();
        this.updateLeaderboard();
        this.check();
    }

    // Checa o arena para ver se algum time ganhou
    private void check() {
        // Decides the match outcome, and only while INGAME. With two or more alive teams it does
        // nothing; with one it rewards that team; with none it ends the match without a winner.
        if (this.state != ArenaState.INGAME)
            return;
        List<Arena3> alive = this.getAliveTeams();
        if (alive.size() > 1)
            return;
        if (alive.size() > 0) {
            // The state becomes ENDED before the titles and rewards, so later check calls return
            // at the first test and the winner is not rewarded twice.
            this.state = ArenaState.ENDED;
            Arena3 winner = alive.get(0);
            // Viewers outside the winning team get a lose title naming the solo winner or the team
            // tag; members of the winning team get the win title. The template must contain "\n".
            this.getPlayers(true).forEach(viewer -> {
                if (!winner.getPlayers().contains(viewer)) {
                    String map = this.getMode() == ArenaMode.SOLO ?
                            Arena3.replacePlayer(winner.getPlayers().get(0), Language.arena$player$title$lose) : Language.arena$player$title$lose_team.replace("{team}", getTeamTag(winner, true));
                    String[] splitter = map.split("\n");
                    NmsFacade.sendTitle(viewer, splitter[0], splitter[1], 20, 80, 20);
                } else {
                    String map = this.getMode() == ArenaMode.SOLO ?
                            Language.arena$player$title$win : Language.arena$player$title$win_team;
                    String[] splitter = map.split("\n");
                    NmsFacade.sendTitle(viewer, splitter[0], splitter[1], 20, 80, 20);
                }
                // Assumes every viewer has an account, because getScoreboard is called without a
                // null check.
                AccountManager2.getInstance().getAccount(viewer).getScoreboard().update();
            });
            // endGame runs before the winners are moved to spectators, so the phase call receives
            // the winning team's current player list.
            this.endGame(winner);
            for (Player p : winner.getPlayers()) {
                // Only winning-team members still alive are rewarded; teammates who died earlier
                // already got their summary in onDeath.
                if (this.isAlive(p)) {
                    this.players.remove(p.getUniqueId());
                    this.spectators.add(p.getUniqueId());
                    Arena3.setupPlayer(p, "-arenaspec");
                    final MAccount ac = AccountManager2.getInstance().getAccount(p);
                    if (ac == null)
                        continue;
                    // Clan win coins are the configured amount times the booster, and the play
                    // coins are added to the clan on top.
                    int clanCoins = (int) (Language.options$clan_coins$win * ac.getBooster());
                    Clan clan;
                    if (SkyWars.tclans && (clan = ClanAPI.getClanByPlayer(p)) != null) {
                        clan.addCoins(Language.options$clan_coins$play);
                        clan.addCoins(clanCoins);
                    }
                    if (this.getMode() == ArenaMode.SOLO) {
                        // Solo wins add 1 to stats index 2 and team wins to index 3 before the
                        // matching achievement check.
                        ac.getBukkitAccount().getPlayerStatistics(StatsType.SKYWARS).add(2, 1);
                        Achievement.check(ac.getBukkitAccount(), StatsType.SKYWARS, 2);
                        ac.addSoloGame();
                    } else {
                        ac.getBukkitAccount().getPlayerStatistics(StatsType.SKYWARS).add(3, 1);
                        Achievement.check(ac.getBukkitAccount(), StatsType.SKYWARS, 3);
                        ac.addTeamGame();
                    }
                    // A win pays 50 coins times the booster, and the summary 20 ticks later adds
                    // the kill and first-blood amounts already paid; for example 50 + 20 + 15 = 85
                    // at booster 1.0.
                    int coins = (int) (50.0 * ac.getBooster());
                    ac.addCoins(coins);
                    NmsFacade.sendActionBar(p, Language.arena$player$actionbar$coins.replace("{coins}", coins + ""));
                    Bukkit.getScheduler().scheduleSyncDelayedTask(SkyWars.getInstance(), () -> {
                        int firstBlood = (int) ((this.firstBlood.equals(p.getName()) ? 15 : 0) * ac.getBooster());
                        int coinsPerKill = (int) (this.getKills(p) * 10 * ac.getBooster());
                        p.sendMessage(Language.arena$player$reward_init.replace("{coins}", (coins + firstBlood + coinsPerKill) + ""));
                        if (coinsPerKill > 0)
                            p.sendMessage(Language.arena$player$reward_kills.replace("{coins}", coinsPerKill + "").replace("{kills}", this.getKills(p) + ""));
                        p.sendMessage(Language.arena$player$reward_win.replace("{coins}", coins + ""));
                        if (firstBlood > 0)
                            p.sendMessage(Language.arena$player$reward_firstblood.replace("{coins}", firstBlood + ""));
                        p.sendMessage(Language.arena$player$reward_end.replace("{coins}", (coins + firstBlood + coinsPerKill) + ""));
                        if (SkyWars.tclans && ClanAPI.getClanByPlayer(p) != null) {
                            p.sendMessage(Language.arena$player$clan_init.replace("{coins}", Language.options$clan_coins$play + clanCoins + ""));
                            p.sendMessage(Language.arena$player$clan_win.replace("{coins}", clanCoins + ""));
                            p.sendMessage(Language.arena$player$clan_play.replace("{coins}", Language.options$clan_coins$play + ""));
                            p.sendMessage(Language.arena$player$clan_end.replace("{coins}", Language.options$clan_coins$play + clanCoins + ""));
                        }
                    }, 20);
                }
            }
            return;
        }
        // Zero alive teams, for example after a mutual last death, end the match without a winner.
        this.endGame(null);
        return;
    }

    // Finaliza a partida e anuncia o vencedor
    public final void endGame(Arena3 winners) {
        // Announces the winner, or the configured no-winner text, and moves the timer to its next
        // phase. The winning players are passed to nextPhase when there is a winner.
        this.state = ArenaState.ENDED;
        String s;
        // Solo names the first player of the winning team; team modes use the team letter from
        // getTeamTag.
        if (winners != null)
            s = this.getMode() == ArenaMode.SOLO ? Arena3.replacePlayer(winners.getPlayers().get(0), Language.arena$broadcast$win) : Language.arena$broadcast$win_team.replace("{team}", getTeamTag(winners, true));
        else s = Arena3.replacePlaceholders(Language.options$win_null, Language.arena$broadcast$win);
        this.broadcast(s);
        if (winners == null) {
            this.scheduler.nextPhase();
        } else {
            this.scheduler.nextPhase(winners.getPlayers().toArray(new Player[winners.getPlayers().size()]));
        }
    }

    /**
     * Clears the per-match data, resets the teams and removes dropped items before the block
     * regeneration is queued; the state is not changed here.
     */
    public final void reset() {
        this.scheduler.cancel();
        this.firstBlood = "";
        this.kills.clear();
        this.leaderboard.clear();
        this.players.clear();
        this.spectators.clear();
        this.fenixCharges.clear();
        this.teams.forEach(Arena3::reset);
        for (Entity en : this.map.getWorld().getEntities())
            if (en instanceof Item)
                en.remove();
        // The regeneration is queued last, after the lists are empty, so the arena holds no
        // players while the blocks are rebuilt.
        ArenaBlocks.queueRegen(this);
    }

    /**
     * Puts a block back to its saved id and data, with physics applied; a location without an
     * entry is set to air.
     */
    public final void restoreBlock(Block block) {
        BlockData saved = this.blockData.get(ItemSerializer.serializeLocation(block.getLocation()));
        if (saved != null) {
            block.setTypeIdAndData(saved.getId(), saved.getData(), true);
            return;
        }
        block.setType(Material.AIR);
    }

    // Broadcasta uma mensagem para os membro da sala
    public final void broadcast(String message) {
        // Fills {on} and {max} with alive count and capacity, {time} with the countdown, and {s}
        // with "s" when the countdown is above 1; countdown 1 gives "" and 10 gives "s".
        message = message.replace("{on}", this.getPlayerCount() + "").replace("{max}", this.getMaxPlayers() + "");
        message = message.replace("{time}", this.countdown + "");
        message = message.replace("{s}", this.countdown > 1 ? "s" : "");
        // Alive players and spectators both receive the message, after color codes are translated.
        for (Player p : this.getPlayers(true)) {
            p.sendMessage(StringUtil.translateColors(message));
        }
    }

    // Broadcasta uma mensagem para os membro da sala formatando os placeholders
    private void broadcastFormatted(String message, boolean spectators) {
        // Applies the same placeholders as broadcast and sends to everyone in getPlayers(true).
        message = message.replace("{on}", this.getPlayerCount() + "").replace("{max}", this.getMaxPlayers() + "");
        message = message.replace("{time}", this.countdown + "");
        message = message.replace("{s}", this.countdown > 1 ? "s" : "");
        for (Player p : this.getPlayers(true)) {
            p.sendMessage(StringUtil.translateColors(message));
        }
    }

    // Função interna do plugin para atualizar o scoreboard
    private void updateScoreboard() {
        // Syncs name-tag teams on each viewer's own scoreboard. While WAITING every player is
        // green. Later, spectators share a gray "spec" team, and live players get a green
        // team-name prefix for the viewer's teammates and a red one for opponents.
        if (this.state == ArenaState.WAITING) {
            // Loop entre os players para dar set no Scoreboard
            for (Player playerS : getPlayers(true)) {
                Scoreboard scoreboard = playerS.getScoreboard();
                // Loop entre os players para adicionar eles
                for (Player playerT : getPlayers(true)) {
                    Team team;
                    // Team names are the first 16 characters of the dashless UUID, the name limit
                    // of legacy Bukkit scoreboards; for example 123e4567-e89b-12d3-... becomes
                    // 123e4567e89b12d3.
                    if ((team = scoreboard.getTeam(playerT.getUniqueId().toString().replace("-", "").substring(0,
                            16))) == null) {
                        team = scoreboard
                                .registerNewTeam(playerT.getUniqueId().toString().replace("-", "").substring(0, 16));
                    }
                    team.setPrefix("§a");
                    if (!team.hasEntry(playerT.getName())) {
                        team.addEntry(playerT.getName());
                    }
                }
            }
        } else {
            // Loop entre os players para dar set no Scoreboard
            for (Player playerS : (getPlayers(true))) {
                Scoreboard scoreboard = playerS.getScoreboard();
                // Loop entre os players para adicionar eles
                for (Player playerT : (getPlayers(true))) {
                    // When a player becomes a spectator, their per-player team is unregistered
                    // first, so the entry moves into the shared "spec" team.
                    if (this.isSpectator(playerT)) {
                        Team team;
                        if ((team = scoreboard.getTeam(
                                playerT.getUniqueId().toString().replace("-", "").substring(0, 16))) != null) {
                            team.unregister();
                        }
                        if ((team = scoreboard.getTeam("spec")) == null) {
                            team = scoreboard.registerNewTeam("spec");
                            team.setPrefix("§7");
                        }
                        if (!team.hasEntry(playerT.getName())) {
                            team.addEntry(playerT.getName());
                        }
                    } else {
                        Team team;
                        if ((team = scoreboard.getTeam(
                                playerT.getUniqueId().toString().replace("-", "").substring(0, 16))) == null) {
                            team = scoreboard
                                    .registerNewTeam(playerT.getUniqueId().toString().replace("-", "").substring(0, 16));
                            // The prefix is chosen only when this viewer's entry is first created.
                            // It is green when the viewer is in the target's team, which includes
                            // the viewer themself, and red otherwise; in solo getTeamName returns
                            // "", leaving just the color.
                            team.setPrefix(this.getTeamOf(playerT) != null && this.getTeamOf(playerT).containsPlayer(playerS)
                                    ? "§a" + this.getTeamName(this.getTeamOf(playerT))
                                    : "§c" + this.getTeamName(this.getTeamOf(playerT)));
                            team.addEntry(playerT.getName());
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds a team at the given location and stores the spawn in the map config, so the next load
     * rebuilds the same team.
     */
    public final void addTeam(Location loc) {
        this.teams.add(new Arena3(this.map.getMode().getSize(), ItemSerializer.serializeLocation(loc)));
        this.map.addSpawn(loc);
    }

    /**
     * Linear search; returns null for spectators and for players in no team.
     */
    public final Arena3 getTeamOf(Player player) {
        for (Arena3 team : this.teams) {
            if (team.containsPlayer(player))
                return team;
        }
        return null;
    }

    /**
     * A single-slot assignTeam; the player is added to the team it returns.
     */
    private Arena3 findFreeTeam(Player player) {
        return this.assignTeam(player, 1);
    }

    /**
     * Chooses the first team in list order with room for size players and adds the caller to it,
     * so teams fill front to back; returns null when none fits.
     */
    private Arena3 assignTeam(Player player, int size) {
        for (Arena3 team : this.teams)
            if (team.hasRoomFor(size)) {
                team.addPlayer(player);
                return team;
            }
        return null;
    }

    private boolean isAlive(Player player) {
        return this.players.contains(player.getUniqueId());
    }

    public final boolean isSpectator(Player player) {
        return this.spectators.contains(player.getUniqueId());
    }

    public final void setState(ArenaState state) {
        this.state = state;
    }

    public final void setCountdown(int time) {
        this.countdown = time;
    }

    /**
     * Names the next event: the end label when no mark is left, otherwise the refill label,
     * followed by the time left until that mark. At countdown 300 the next mark is 240, so 60
     * seconds are formatted.
     */
    public final String getEvent() {
        int event = this.getEventTime(true);
        return (event == 0 ? Language.options$event_end : Language.options$event_refill) +
                TimeFormatter.formatClock((this.countdown - event) * 1000L);
    }

    /**
     * Returns the first mark in eventTimes the countdown has reached. With next set, the countdown
     * must be strictly above the mark, so at 420 next gives 240 while the plain call gives 420;
     * below 240 both give 0.
     */
    public final int getEventTime(boolean next) {
        for (int time : eventTimes)
            if (this.countdown >= (next ? time + 1 : time))
                return time;
        return 0;
    }

    /**
     * Positions are 1-based. A position beyond the leaderboard, or an entry with zero kills,
     * returns the empty text; otherwise the colored name fills {playerdisplay} and {coloredName},
     * and its stripped form fills {name}.
     */
    public final String getTopEntry(int position) {
        if (position > leaderboard.size())
            return Language.options$top_empty;
        String[] splitter = leaderboard.get(position - 1).split(" : ");
        int amount = Integer.parseInt(splitter[1]);
        String entry = amount > 0 ? Language.options$top_format.replace("{name}", StringUtil.stripColors(splitter[0])).replace("{playerdisplay}", splitter[0]).replace("{coloredName}", splitter[0]).replace("{kills}", amount + "") : Language.options$top_empty;
        return entry;
    }

    /**
     * Entries are "coloredName : kills" strings sorted by kills, highest first, and rebuilt by
     * updateLeaderboard.
     */
    private List<String> leaderboard = new ArrayList<>();

    /**
     * Rebuilds from the kills map and sorts by the number after " : " in descending order; equal
     * counts keep whatever order the HashMap gave.
     */
    private void updateLeaderboard() {
        this.leaderboard.clear();
        this.kills.entrySet().forEach(entry -> this.leaderboard.add(entry.getKey() + " : " + entry.getValue()));
        this.leaderboard.sort((o1, o2) -> Integer
                .compare(Integer.parseInt(o2.split(" : ")[1]), Integer.parseInt(o1.split(" : ")[1])));
    }

    /**
     * Kill counts keyed by colored name, not UUID; getKills and recordKill both key through
     * Arena3.getColoredName.
     */
    private Map<String, Integer> kills = new HashMap<>();
    /**
     * Holds the plain name of the first killer, and the reward summaries compare it with getName;
     * it is cleared in reset.
     */
    private String firstBlood = "";

    /**
     * The first kill of a match (empty kills map) sets firstBlood, pays 15 coins times the booster
     * and announces it. Every kill then adds one to the count and re-sorts the leaderboard.
     */
    private void recordKill(Player player) {
        if (this.kills.size() == 0) {
            this.firstBlood = player.getName();
            MAccount account = AccountManager2.getInstance().getAccount(player);
            account.addCoins((int) (15 * account.getBooster()));
            this.broadcast(Arena3.replacePlayer(player, Language.arena$broadcast$firstblood));
        }
        // getKills reads the old count before put, so the first kill stores 1.
        this.kills.put(Arena3.getColoredName(player), this.getKills(player) + 1);
        this.updateLeaderboard();
    }

    public final int getKills(Player player) {
        if (this.kills.get(Arena3.getColoredName(player)) != null)
            return this.kills.get(Arena3.getColoredName(player));
        return 0;
    }

    public final int getCountdown() {
        return this.countdown;
    }

    public final ArenaTimer getScheduler() {
        return this.scheduler;
    }

    /**
     * Alive plus spectating UUIDs, including offline ones that getPlayers would skip.
     */
    private int getCount() {
        return this.players.size() + this.spectators.size();
    }

    public final int getPlayerCount() {
        return this.players.size();
    }

    /**
     * Returns the map's configured minimum players, not a size in blocks.
     */
    public final int getMapSize() {
        return this.map.getMinPlayers();
    }

    /**
     * Capacity is the team count times the mode's team size: 8 teams of size 2 give 16.
     */
    public final int getMaxPlayers() {
        return this.teams.size() * this.getMode().getSize();
    }

    /**
     * A fresh filtered list, so check can count and index it safely.
     */
    private List<Arena3> getAliveTeams() {
        return this.teams.stream().filter(Arena3::isAlive).collect(Collectors.toList());
    }

    // Pega os jogadores da sala
    public final List<Player> getPlayers(boolean asCount) {
        // Alive players come first, then spectators when asCount is set; UUIDs with no online
        // player are skipped.
        List<Player> players = new ArrayList<>(asCount ? this.spectators.size() + this.players.size() : this.players.size());
        this.players.stream().filter(id -> Bukkit.getPlayer(id) != null).forEach(id -> {
            players.add(Bukkit.getPlayer(id));
        });
        if (asCount) {
            this.spectators.stream().filter(id -> Bukkit.getPlayer(id) != null).forEach(id -> {
                players.add(Bukkit.getPlayer(id));
            });
        }
        return players;
    }

    // Nome dos grupos para o scorboard
    private static String[] names = {"[A] ", "[B] ", "[C] ", "[D] ", "[E] ", "[F] ", "[G] ", "[H] ", "[I] ", "[J] ", "[K] ", "[L] ", "[M] ", "[N] ", "[O] ", "[P] ", "[Q] ", "[R] ", "[S] ", "[T] "};

    /**
     * Bracketed label with a trailing space, used as a scoreboard prefix.
     */
    private String getTeamName(Arena3 team) {
        return this.getTeamTag(team, false);
    }

    /**
     * The label comes from names by the team's position in teams. In solo it is "". With tag set,
     * brackets and spaces are stripped, so "[C] " becomes "C".
     */
    private String getTeamTag(Arena3 team, boolean tag) {
        if (this.getMode() == ArenaMode.SOLO)
            return "";
        int count = 0;
        for (Arena3 f1 : this.teams) {
            if (f1.equals(team)) {
                if (tag)
                    return names[count].replace(" ", "").replace("[", "").replace("]", "");
                return names[count];
            }
            ++count;
        }
        return "";
    }

    public final String getName() {
        return name;
    }

    public final String getWorldName() {
        return this.map.getName();
    }

    public final World getWorld() {
        return this.map.getWorld();
    }

    public final ArenaMode getMode() {
        return this.map.getMode();
    }

    public final ArenaState getState() {
        return this.state;
    }

    public final ArenaConfig getMap() {
        return this.map;
    }

    public final List<ChestEntry> getChests() {
        return this.map.getChests();
    }

    /**
     * Returns the live map, not a copy, so callers can fill it directly.
     */
    public final Map<String, BlockData> getBlockData() {
        return blockData;
    }
    // Todos metodos relacionado ao arena em geral

    private static Map<String, Arena> arenas = new HashMap<>();

    /**
     * Creates the arena and map folders if missing, then tries to load every file in the arena
     * folder.
     */
    public static void loadArenas() {
        File ymlFolder = new File("plugins/TSkyWars/arenas");
        File mapFolder = new File("plugins/TSkyWars/maps");
        if (!ymlFolder.exists() || !mapFolder.exists()) {
            if (!ymlFolder.exists()) ymlFolder.mkdirs();
            if (!mapFolder.exists()) mapFolder.mkdirs();
        }
        for (File ymlFiles : ymlFolder.listFiles())
            loadArena(ymlFiles, null);
    }

    /**
     * Loads one arena from its config file and registers it under the file's base name. Failures
     * raised as SkyWarsException are logged, and the arena is left unregistered.
     */
    public static void loadArena(File yamlFile, Finishable callback) {
        try {
            // The name is the text before the first dot, so "castle.yml" gives "castle".
            String arenaName = yamlFile.getName().split("\\.")[0];
            File backup = new File("plugins/TSkyWars/maps", arenaName);
            // A saved world folder with the same name must exist under maps; loadWorld copies from
            // it.
            if (!backup.exists() || !backup.isDirectory())
                throw new SkyWarsException("Cannot find world dir for arena " + yamlFile.getName() + "!");
            Arena created = new Arena(arenaName, callback);
            Arena arena = created;
            arena.map.loadWorld(backup);
            // Dropped items left in the saved world are cleared before the arena is registered.
            for (Entity e : arena.map.getWorld().getEntities())
                if (e instanceof Item)
                    e.remove();
            arenas.put(arenaName, arena);
        } catch (SkyWarsException e) {
            LOGGER.log(Level.WARNING, null, e);
        }
    }

    public static Arena getArena(String worldName) {
        return arenas.get(worldName);
    }

    /**
     * An immutable snapshot, so the counting and search helpers iterate over a stable list.
     */
    private static Collection<Arena> getAllArenas() {
        return ImmutableList.copyOf(arenas.values());
    }

    /**
     * Counts only alive players in arenas of this mode that still accept joins.
     */
    public static int countJoinablePlayers(ArenaMode mode) {
        int count = 0;
        for (Arena arena : getAllArenas()) {
            if (arena.map.getMode().equals(mode))
                if (arena.state.canJoin())
                    count += arena.getPlayerCount();
        }
        return count;
    }

    /**
     * Counts alive players and spectators in arenas of this mode that no longer accept joins.
     */
    public static int countRunningPlayers(ArenaMode mode) {
        int count = 0;
        for (Arena arena : getAllArenas()) {
            if (arena.map.getMode().equals(mode))
                if (!arena.state.canJoin())
                    count += arena.players.size() + arena.spectators.size();
        }
        return count;
    }

    /**
     * Picks the fullest open arena of the mode, so players gather in one match; returns null when
     * none has room.
     */
    public static Arena findJoinableArena(ArenaMode mode) {
        List<Arena> arenaList;
        if ((arenaList = getAllArenas().stream()
                .filter(arena -> arena.map.getMode() == mode && arena.state.canJoin() && arena.getPlayerCount() < arena.getMaxPlayers())
                .collect(Collectors.toList())).isEmpty())
            return null;
        arenaList.sort((o1, o2) -> Integer.compare(o2.getPlayerCount(), o1.getPlayerCount()));
        Arena arena = arenaList.get(0);
        // If the fullest arena is empty, all are empty, and shuffling picks one at random instead
        // of the first in the list.
        if (arena.getPlayerCount() == 0) {
            Collections.shuffle(arenaList);
            arena = arenaList.get(0);
        }
        arenaList.clear();
        return arena;
    }

    /**
     * Groups arenas of the mode by map name. A map appears even when none of its arenas are open,
     * with an empty list.
     */
    public static Map<String, List<Arena>> groupArenasByMap(ArenaMode mode) {
        Map<String, List<Arena>> result = new HashMap<>();
        getAllArenas().stream().filter(arena -> arena.map.getMode() == mode).forEach(arena -> {
            List<Arena> list;
            if ((list = result.get(arena.map.getName())) == null) {
                list = new ArrayList<>();
                result.put(arena.map.getName(), list);
            }
            // Full or running arenas are left out after the map's list has been created.
            if (!arena.state.canJoin() || arena.getPlayerCount() >= arena.getMaxPlayers())
                return;
            list.add(arena);
        });
        return result;
    }

}
