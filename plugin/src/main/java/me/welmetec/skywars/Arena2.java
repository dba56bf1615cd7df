/*
 * Runs one SkyWars match. Players join teams built from the map's spawn list and fight until at
 * most one team is left, then get titles and rewards. Membership is kept in three places that
 * every path updates together: the players list of alive UUIDs, the spectators list, and each
 * Arena3 team. A death or leave moves a UUID from players to spectators or removes it, then calls
 * check(), which ends the match once one team or none is alive. Joining needs state.canJoin(),
 * start() switches to INGAME, and check() or end() switch to ENDED. Kills are tallied by colored
 * name in killCounts, which drives first blood, ability triggers and the sorted ranking behind
 * getTopEntry().
 */
package me.welmetec.skywars;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import me.welmetec.clans.api.Clan;
import me.welmetec.clans.api.ClanAPI;
import me.welmetec.commons.bukkit.achievement.Achievement;
import me.welmetec.commons.bukkit.player.stats.StatsType;
import me.welmetec.skywars.commons.player.Ability;
import me.welmetec.skywars.commons.player.Cage;
import me.welmetec.skywars.room.player.RAccount;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public final class Arena2 {
	//event times
	private static final int[] EVENT_TIMES = {420, 240};
	public static final PrefixedLogger LOGGER = SkyWars.LOGGER.createChild("Arena");
	
	/**
	 * Shared countdown in seconds. It is shown as {time} in broadcasts, compared with EVENT_TIMES
	 * by getEventTime, and cut to 10 by the join methods once the arena fills.
	 */
	private int timer = 46;
	private String name;
	private ArenaCountdown scheduler;
	private ArenaConfig map;
	private ArenaState state;
	/**
	 * isAlive() and getPlayerCount() read only this list, so removing a UUID here is what marks a
	 * player as dead or gone.
	 */
	private List<UUID> players = new ArrayList<>();
	/**
	 * Watchers, including players who died in this match; getPlayers(true) appends them after the
	 * alive players.
	 */
	private List<UUID> spectators = new ArrayList<>();
	private List<Arena3> teams = new ArrayList<>();
	/**
	 * Revive charges for ability 6. A killer whose kill total becomes a multiple of 3 gains one,
	 * and onDeath spends one to respawn the player instead of eliminating them.
	 */
	private Map<UUID, Integer> fenixCounts = new HashMap<>();
	
	/**
	 * Builds one team for each spawn entry whose ", "-separated form has more than four parts;
	 * shorter entries are skipped. The callback runs before state is assigned, so getState() still
	 * returns null inside it.
	 */
	public Arena2(String name, Finishable callback)throws SkyWarsException {
		this.name = name;
		this.map = new ArenaConfig(name);
		this.map.getSpawns().forEach(team -> {
			if(team.split(", ").length > 4) {
				Arena3 spawnTeam = new Arena3(this.map.getMode().getSize(), team);
				this.teams.add(spawnTeam);
			}
		});
		this.scheduler = new ArenaCountdown(this);
		if (callback != null)
			callback.finish();
		this.state = ArenaState.WAITING;
	}


	
	/**
	 * Refused while WAITING or STARTING. A player already here returns after the connecting
	 * message. A player in another arena leaves it first, with "-play" if they were only
	 * spectating there, so no kill is booked. Visibility: players in other worlds and this
	 * spectator hide each other, alive players in the same world stay visible to the spectator but
	 * cannot see them, and spectators see each other.
	 */
	private void spectate(RAccount account) {
		Player player = account.getPlayer();
		if (state == ArenaState.STARTING || state == ArenaState.WAITING) {
			player.sendMessage(Language.arena$spectate$not_ingame);
			return;
		}
		
		player.sendMessage(Language.arena$spectate$connecting);
		if(account.getArena() != null) {
			if(account.getArena().equals(this)) return;
			account.getArena().leave(account, account.getArena().isSpectator(player) ? "-play" : "");
		}
		
		account.setArena(this);
		spectators.add(player.getUniqueId());
		player.teleport(map.getRegion().centerLocation());
	    
		for(Player other : Bukkit.getOnlinePlayers()) {
	    	if(!other.getWorld().equals(player.getWorld())) {
	    		player.hidePlayer(other);
	    		other.hidePlayer(player);
	    	}else{
	    		if(!isSpectator(other)) {
	                player.showPlayer(other);
			    	other.hidePlayer(player);
	    		}else {
	    			player.showPlayer(other);
			    	other.showPlayer(player);    
	    		}
	    	}
	    }
		
		Arena3.setupPlayer(player, "-arenaspec");
		updateScoreboards();
	}
	
	/**
	 * All checks run before anything changes: online player, joinable state, free slot, not
	 * already here, and a team with space. assignTeam already adds the player to that team, so the
	 * previous arena is left only after the slot is secured. Joiners and alive players see each
	 * other; same-world spectators see the joiner but are hidden from them.
	 */
	private void tryJoin(RAccount account) {
		Player player;
		
		if((player = account.getPlayer()) == null) return;
		if(!state.canJoin() || players.size() >= getMaxPlayers()) return;
		if(account.getArena() != null && account.getArena().equals(this)) return;
		Arena3 team; if((team = assignTeam(player)) == null) return;
		
		if(account.getArena() != null) {
			account.getArena().leave(account, account.getArena().isSpectator(player) ? "-play" : "");
		}
		
		players.add(player.getUniqueId());
		account.setArena(this);
		account.getSelectedCage().placeBlocks(team.getSpawn(player));
		player.teleport(team.getSpawn(player));
		GameSetup.getScoreboardManager().refreshFor(account);
		Arena3.setupPlayer(player, "-arenaw");
		
	    
	    for(Player other : Bukkit.getOnlinePlayers()) {
	    	if(!other.getWorld().equals(player.getWorld())) {
	    		player.hidePlayer(other);
	    		other.hidePlayer(player);
	    	}else{
	    		if(isSpectator(other)) {
			    	player.hidePlayer(other);
	    			other.showPlayer(player);
	    		}else {
	                player.showPlayer(other);
			    	other.showPlayer(player);
	    		}
	    	}
	    }
	    
		updateScoreboards();
		broadcast(Arena3.replacePlayer(player, Language.arena$broadcast$join));
		// The countdown is cut only when the player count equals the maximum exactly and timer is
		// still above 10. Example: the 16th of 16 players joining at timer 46 sets it to 10.
		if (timer <= 10 || getPlayerCount() != getMaxPlayers())
			return;
		
		timer = 10;
		broadcast(Language.arena$broadcast$fast_countdown);
	}
	
	/**
	 * Works like tryJoin, but the player goes into the given team. The slot limit checked here is
	 * the arena total from getMaxPlayers(), not the team's own size.
	 */
	private void joinTeam(RAccount account, Arena3 team) {
		Player player;
		
		if((player = account.getPlayer()) == null) return;
		if(!state.canJoin() || players.size() >= getMaxPlayers()) return;
		if(account.getArena() != null) {
			if(account.getArena().equals(this)) return;
			account.getArena().leave(account, account.getArena().isSpectator(player) ? "-play" : "");
		}
		
		team.addPlayer(player);
		players.add(player.getUniqueId());
		account.setArena(this);
		account.getSelectedCage().placeBlocks(team.getSpawn(player));
		player.teleport(team.getSpawn(player));
		GameSetup.getScoreboardManager().refreshFor(account);
		Arena3.setupPlayer(player, "-arenaw");
	    
	    for(Player other : Bukkit.getOnlinePlayers()) {
	    	if(!other.getWorld().equals(player.getWorld())) {
	    		player.hidePlayer(other);
	    		other.hidePlayer(player);
	    	}else{
	    		if(isSpectator(other)) {
			    	player.hidePlayer(other);
	    			other.showPlayer(player);
	    		}else {
	                player.showPlayer(other);
			    	other.showPlayer(player);
	    		}
	    	}
	    }
	    
		updateScoreboards();
		broadcast(Arena3.replacePlayer(player, Language.arena$broadcast$join));
		if (timer <= 10 || getPlayerCount() != getMaxPlayers())
			return;
		
		timer = 10;
		broadcast(Language.arena$broadcast$fast_countdown);
	}
	
	/**
	 * Public entry point with the same checks, order and visibility rules as tryJoin. The cage
	 * blocks go at the spawn point, but the player is teleported one block above it.
	 */
	public final void joinArena(RAccount account) {
		Player player;
		if((player = account.getPlayer()) == null) return;
		if(!state.canJoin() || players.size() >= getMaxPlayers()) return;
		if(account.getArena() != null && account.getArena().equals(this)) return;
		Arena3 team; if((team = assignTeam(player)) == null) return;
		
		if(account.getArena() != null) {
			account.getArena().leave(account, account.getArena().isSpectator(player) ? "-play" : "");
		}
		
		players.add(player.getUniqueId());
		account.setArena(this);
		account.getSelectedCage().placeBlocks(team.getSpawn(player));
		player.teleport(team.getSpawn(player).clone().add(0, 1, 0));
		GameSetup.getScoreboardManager().refreshFor(account);
		Arena3.setupPlayer(player, "-arenaw");
		
	    for(Player other : Bukkit.getOnlinePlayers()) {
	    	if(!other.getWorld().equals(player.getWorld())) {
	    		player.hidePlayer(other);
	    		other.hidePlayer(player);
	    	}else{
	    		if(isSpectator(other)) {
			    	player.hidePlayer(other);
	    			other.showPlayer(player);
	    		}else {
	                player.showPlayer(other);
			    	other.showPlayer(player);
	    		}
	    	}
	    }
	    
		updateScoreboards();
		broadcast(Arena3.replacePlayer(player, Language.arena$broadcast$join));
		if (timer <= 10 || getPlayerCount() != getMaxPlayers())
			return;
		
		timer = 10;
		broadcast(Language.arena$broadcast$fast_countdown);
	}
	
	/**
	 * Passes no option, so an alive player in a running match is counted as killed and returned to
	 * the lobby.
	 */
	public final void removeAccount(RAccount account) {
		this.leave(account, "");
	}
	
	/**
	 * Returns unless the account belongs to this arena. Team membership is cleared first, and
	 * alive is read before the lists change so the kill booking knows whether the player was still
	 * in the match. "-quit" books the kill but skips the lobby reset, "-play" (any case) only
	 * detaches and books nothing, and any other option books the kill and restores the lobby
	 * group, scoreboard and setup.
	 */
	public final void leave(RAccount account, String options) {
		Player player;
		if((player = account.getPlayer()) == null || !account.getArena().equals(this)) return;

		Arena3 team;
		if((team = getTeamOf(player)) != null) {
			// The cage is removed only while the arena is still joinable; after that the spawn is
			// left as it is.
			if(state.canJoin())
				Cage.clearCage(team.getSpawn(player));
			
			team.removePlayer(player);
		}

		boolean alive = this.players.contains(player.getUniqueId());

		spectators.remove(player.getUniqueId());
		players.remove(player.getUniqueId());

		if(options.equals("-quit")) {
			if(state.canJoin())
				broadcast(Arena3.replacePlayer(player, Language.arena$broadcast$quit));
			
			if(alive) {
				if(state == ArenaState.INGAME) {
					// The first recently-hit account is the killer. Every other listed account
					// still alive in this arena gets an assist for the current mode. Example: [A,
					// B, C] gives A the kill, and B and C an assist each if they are still
					// playing.
					List<RAccount> players = account.getRecentlyHitAccounts();
					RAccount killer = players.size() > 0 ? players.get(0) : null;
					this.onKill(player, killer == null ? null : killer.getPlayer());
					
					for(RAccount a : players) {
						if(a != null && !a.equals(killer) && this.equals(a.getArena()) && a.getPlayer() != null && !isSpectator(a.getPlayer())) {
							if(this.map.getMode() == ArenaMode.SOLO) a.addSoloAssist();
							else a.addTeamAssist();
							a.getPlayer().sendMessage(Arena3.replacePlayer(player, Language.arena$player$assist));
						}
					}
				}
			}
			
			account.setArena(null);
			check();
			return;
		}
		
		// This is the option the join and spectate methods pass when the player was only
		// spectating here, so nothing is booked against them.
		if(options.equalsIgnoreCase("-play")) {
			account.setArena(null);
			updateScoreboards();
			check();
			return;
		}
		
		if(alive && state == ArenaState.INGAME) {
			List<RAccount> players = account.getRecentlyHitAccounts();
			RAccount killer = players.size() > 0 ? players.get(0) : null;
			this.onKill(player, killer == null ? null : killer.getPlayer());
			
			for(RAccount a : players) {
				if(a != null && !a.equals(killer) && this.equals(a.getArena()) && a.getPlayer() != null && !isSpectator(a.getPlayer())) {
					if(this.map.getMode() == ArenaMode.SOLO) a.addSoloAssist();
					else a.addTeamAssist();
					a.getPlayer().sendMessage(Arena3.replacePlayer(player, Language.arena$player$assist));
				}
			}
		}
		
		account.setArena(null);
		GameSetup.getScoreboardManager().refreshFor(account);
	    PlayerGroup.findForPlayer(player).applyTo(player);
		updateScoreboards();
		Arena3.setupPlayer(player, "-lobby");
		if (state.canJoin())
			broadcast(Arena3.replacePlayer(player, Language.arena$broadcast$quit));
		
		// Runs last, so the updated lists decide whether only one team is left.
		check();
	}
	
	// Counts the death of a player who left while still alive, crediting the last attacker.
	private void onKill(Player player, Player killer) {
		RAccount account = GameSetup.getAccountManager().getAccount(player);
		
		// Ability 5 makes an explosion of power 3 where the player stands.
		Ability ability = this.map.getMode() == ArenaMode.SOLO ? account.getSelectedAbilitySolo() : account.getSelectedAbilityTeam();
		if(ability.getSkillId() == 5) {
			player.getWorld().createExplosion(player.getLocation(), 3);
		}
		
		// Leaving while alive counts as both a death and a played game in the current mode.
		if(this.map.getMode() == ArenaMode.SOLO) {
			account.addSoloDeath();
			account.addSoloGame();
		}else {
			account.addTeamDeath();
			account.addTeamGame();
		}

		// A self-kill is treated as having no killer.
		if(killer != null && player.equals(killer)) killer = null;
		if(killer == null) {
			broadcast(Arena3.replacePlayer(player, Language.arena$broadcast$ingamequit));
		}else {
			// A killer with no account is kicked, and the method returns before scoreboards or
			// check() run.
			if((account = GameSetup.getAccountManager().getAccount(killer)) == null) {
				killer.kickPlayer("\u00a7c\u00a7lSKY WARS\n \n\u00a7cUnexpected error ocurred please re-enter in the server");
				return;
			}
			
			recordKill(killer);
			
			ability = this.map.getMode() == ArenaMode.SOLO ? account.getSelectedAbilitySolo() : account.getSelectedAbilityTeam();
			
			// recordKill has already run, so getKills includes this kill. Ability 1 gives an ender
			// pearl on every even total (2, 4, …), 4 gives Strength II for 100 ticks, 6 adds a
			// fenix charge on every third kill, and 7 and 8 upgrade armor and sword.
			if(ability.getSkillId() == 1) {
				if(getKills(killer) % 2 == 0) {
					killer.sendMessage("§6[Viajante] §aVocê recebeu uma enderpearl!");
					killer.getInventory().addItem(new ItemStack(Material.ENDER_PEARL));
				}
			}else if(ability.getSkillId() == 4) {
				killer.addPotionEffect(new PotionEffect(PotionEffectType.INCREASE_DAMAGE, 100, 1));
			}else if(ability.getSkillId() == 6) {
				if(getKills(killer) % 3 == 0) {
					killer.sendMessage(Language.abilities$fenix$message);
					fenixCounts.put(killer.getUniqueId(), (fenixCounts.get(killer.getUniqueId()) == null ? 1 : fenixCounts.get(killer.getUniqueId())+1));
				}
			}else if(ability.getSkillId() == 7) {
				Arena3.upgradeArmor(killer);
			}else if(ability.getSkillId() == 8) {
				Arena3.upgradeSword(killer);
			}
			
			if(this.map.getMode() == ArenaMode.SOLO) account.addSoloKill();
			else account.addTeamKill();
			
			// This kill pays 15 × booster, truncated; booster 1.5 gives 22. onDeath pays 10 ×
			// booster instead.
			int amount = (int) (15.0D * account.getBooster());
			account.addCoins(amount);
			NmsFacade.sendActionBar(killer, Language.arena$player$actionbar$coins.replace("{coins}", amount + ""));
			
			broadcast(Arena3.replaceTwoPlayers(player, killer, Language.arena$broadcast$killed));
		}
		
		updateScoreboards();
		check();
	}
	
	/**
	 * Three outcomes. A player who is not alive here or has no team is only reset as a spectator.
	 * A player with ability 6 and a stored charge is revived. Anyone else is eliminated and
	 * becomes a spectator. A victim with no account is kicked first.
	 */
	public final void onDeath(Player player, Player killer) {
		Arena3 team = getTeamOf(player);
		RAccount account;

		if((account = GameSetup.getAccountManager().getAccount(player)) == null) {
			player.kickPlayer("\u00a7c\u00a7lSKY WARS\n \n\u00a7cUnexpected error ocurred please re-enter in the server");
			return;
		}
		
		if(!isAlive(player) || team == null){
			Arena3.setupPlayer(player, "-arenaspec");
			return;
		}

		Ability ability = this.map.getMode() == ArenaMode.SOLO ? account.getSelectedAbilitySolo() : account.getSelectedAbilityTeam();
		if(ability.getSkillId() == 5) {
			player.getWorld().createExplosion(player.getLocation(), 3);
		}else if(ability.getSkillId() == 6 &&
				fenixCounts.get(player.getUniqueId()) != null &&
				fenixCounts.get(player.getUniqueId()) > 0) {
			// a stored fenix charge revives the player at the team spawn
			fenixCounts.put(player.getUniqueId(), fenixCounts.get(player.getUniqueId()) - 1);
			
			// A revive counts a death but no played game. The player stays in players and on the
			// team, so the branch returns without calling check().
			if(this.map.getMode() == ArenaMode.SOLO) account.addSoloDeath();
			else account.addTeamDeath();
			
			if(killer != null && player.equals(killer)) killer = null;
			
			// The respawn runs 3 ticks later. Resistance at amplifier 255 for 100 ticks covers the
			// player right after the teleport.
			Bukkit.getScheduler().scheduleSyncDelayedTask(SkyWars.getInstance(), new Runnable() {
				@Override
				public final void run() {
					Arena3.setupPlayer(player, "-arenag");
					player.addPotionEffect(new PotionEffect(PotionEffectType.DAMAGE_RESISTANCE, 100, 255));
					player.teleport(team.getSpawn(player));
				}
				
			}, 3L);
			
			if(killer == null) {
				broadcast(Arena3.replacePlayer(player, Language.arena$broadcast$die));
			}else {
				if((account = GameSetup.getAccountManager().getAccount(killer)) == null) {
					killer.kickPlayer("\u00a7c\u00a7lSKY WARS\n \n\u00a7cUnexpected error ocurred please re-enter in the server");
					return;
				}
				
				recordKill(killer);
				
				ability = this.map.getMode() == ArenaMode.SOLO ? account.getSelectedAbilitySolo() : account.getSelectedAbilityTeam();
				
				if(ability.getSkillId() == 1) {
					if(getKills(killer) % 2 == 0) {
						killer.sendMessage("§6[Viajante] §aVocê recebeu uma enderpearl!");
						killer.getInventory().addItem(new ItemStack(Material.ENDER_PEARL));
					}
				}else if(ability.getSkillId() == 4) {
					killer.addPotionEffect(new PotionEffect(PotionEffectType.INCREASE_DAMAGE, 100, 1));
				}else if(ability.getSkillId() == 6) {
					if(getKills(killer) % 3 == 0) {
						killer.sendMessage(Language.abilities$fenix$message);
						fenixCounts.put(killer.getUniqueId(), (fenixCounts.get(killer.getUniqueId()) == null ? 1 : fenixCounts.get(killer.getUniqueId())+1));
					}
				}else if(ability.getSkillId() == 7) {
					Arena3.upgradeArmor(killer);
				}else if(ability.getSkillId() == 8) {
					Arena3.upgradeSword(killer);
				}
				
				if(this.map.getMode() == ArenaMode.SOLO) account.addSoloKill();
				else account.addTeamKill();
				
				// Kills in onDeath pay 10 × booster, truncated; booster 2.0 gives 20.
				int amount = (int) (10.0D * account.getBooster());
				account.addCoins(amount);
				NmsFacade.sendActionBar(killer, Language.arena$player$actionbar$coins.replace("{coins}", amount + ""));
				
				broadcast(Arena3.replaceTwoPlayers(player, killer, Language.arena$broadcast$killed));
			}
			
			broadcast(Arena3.replacePlayer(player, Language.abilities$fenix$broadcast));
			return;
		}
		
		Clan clan;
		// Play coins go to the victim's clan at elimination, but only when the clans hook is on
		// and the player has a clan.
		if(SkyWars.tclans && (clan = ClanAPI.getClanByPlayer(player)) != null) {
			clan.addCoins(Language.options$clan_coins$play);
		}
		
		if(this.map.getMode() == ArenaMode.SOLO) {
			account.addSoloDeath();
			account.addSoloGame();
		}else {
			account.addTeamDeath();
			account.addTeamGame();
		}
		
		if(killer != null && player.equals(killer)) killer = null;
		
		// The spawn is read while the player is still on the team, because the delayed teleport
		// below needs it.
		final Location returns = team.getSpawn(player);
		team.removePlayer(player);
		players.remove(player.getUniqueId());
		spectators.add(player.getUniqueId());
		
	    // Alive players stop seeing the eliminated player, who in turn sees every spectator. The
	    // player's own UUID is already in spectators at this point.
	    for(Player players : getPlayers(true)) {
	    	if(isSpectator(players)) {
			    	player.showPlayer(players);
	    		}else {
	                players.hidePlayer(player);
	    		}
	    }
	    
	    // Copied into finals for the lambdas, because account is reassigned to the killer's
	    // account further down.
	    final Player killerFinal = killer;
	    final RAccount victimAccount = account;
		// After 3 ticks the player goes back to the spawn as a spectator and gets a title whose
		// text must hold a newline, since parts [0] and [1] are used. The coin summary follows 20
		// ticks after that.
		Bukkit.getScheduler().scheduleSyncDelayedTask(SkyWars.getInstance(), () -> {
			player.teleport(returns);
			Arena3.setupPlayer(player, "-arenaspec");
			
			String[] splitter = killerFinal != null ? Arena3.replacePlayer(killerFinal, Language.arena$player$title$killed).split("\n") :
													  Language.arena$player$title$die.split("\n");
			
			NmsFacade.sendTitle(player, splitter[0], splitter[1], 20, 60, 20);
			Bukkit.getScheduler().scheduleSyncDelayedTask(SkyWars.getInstance(), () -> {
				// These sums only build the summary message. The kill coins were already added one
				// kill at a time, the first-blood coins at the first kill. The summary uses 15 ×
				// booster for the first-blood player and 10 × kills × booster for kills,
				// truncated, so 3 kills with booster 2.0 show 60.
				int firstBlood = (int) ((this.firstBloodPlayer.equals(player.getName()) ? 15 : 0) * victimAccount.getBooster());
				int coinsPerKill = (int) (((getKills(player)*10) * victimAccount.getBooster()));
				// Nothing is sent when both sums are zero; that also skips the clan lines.
				if(firstBlood + coinsPerKill > 0) {
					player.sendMessage(Language.arena$player$reward_init.replace("{coins}", (firstBlood + coinsPerKill) + ""));
					if(coinsPerKill > 0) {
						player.sendMessage(Language.arena$player$reward_kills.replace("{coins}", coinsPerKill + "").replace("{kills}", getKills(player) + ""));
					}
					if(firstBlood > 0) {
						player.sendMessage(Language.arena$player$reward_firstblood.replace("{coins}", firstBlood + ""));
					}
					player.sendMessage(Language.arena$player$reward_end.replace("{coins}", (firstBlood + coinsPerKill) + ""));
					if(SkyWars.tclans && ClanAPI.getClanByPlayer(player) != null) {
						player.sendMessage(Language.arena$player$clan_init.replace("{coins}", Language.options$clan_coins$play + ""));
						player.sendMessage(Language.arena$player$clan_play.replace("{coins}", Language.options$clan_coins$play + ""));
						player.sendMessage(Language.arena$player$clan_end.replace("{coins}", Language.options$clan_coins$play + ""));
					}
				}
			},20L);
			
		}, 3L);
		
		if(killer == null) {
			broadcast(Arena3.replacePlayer(player, Language.arena$broadcast$die));
		}else {
			if((account = GameSetup.getAccountManager().getAccount(killer)) == null) {
				killer.kickPlayer("\u00a7c\u00a7lSKY WARS\n \n\u00a7cUnexpected error ocurred please re-enter in the server");
				return;
			}
			
			recordKill(killer);
			
			ability = this.map.getMode() == ArenaMode.SOLO ? account.getSelectedAbilitySolo() : account.getSelectedAbilityTeam();
			
			if(ability.getSkillId() == 1) {
				if(getKills(killer) % 2 == 0) {
					killer.sendMessage("§6[Viajante] §aVocê recebeu uma enderpearl!");
					killer.getInventory().addItem(new ItemStack(Material.ENDER_PEARL));
				}
			}else if(ability.getSkillId() == 4) {
				killer.addPotionEffect(new PotionEffect(PotionEffectType.INCREASE_DAMAGE, 100, 1));
			}else if(ability.getSkillId() == 6) {
				if(getKills(killer) % 3 == 0) {
					killer.sendMessage(Language.abilities$fenix$message);
					fenixCounts.put(killer.getUniqueId(), (fenixCounts.get(killer.getUniqueId()) == null ? 1 : fenixCounts.get(killer.getUniqueId())+1));
				}
			}else if(ability.getSkillId() == 7) {
				Arena3.upgradeArmor(killer);
			}else if(ability.getSkillId() == 8) {
				Arena3.upgradeSword(killer);
			}
			
			if(this.map.getMode() == ArenaMode.SOLO) account.addSoloKill();
			else account.addTeamKill();
			
			int amount = (int) (10.0D * account.getBooster());
			account.addCoins(amount);
			NmsFacade.sendActionBar(killer, Language.arena$player$actionbar$coins.replace("{coins}", amount + ""));
			
			broadcast(Arena3.replaceTwoPlayers(player, killer, Language.arena$broadcast$killed));
		}
		
		updateScoreboards();
		// May end the match here if this elimination left one team alive or none.
		check();
	}
	
	/**
	 * Switches to INGAME, fills every chest and calls destroy() on each team before kits are
	 * handed out. Only alive players are set up, and one with no account is kicked and skipped.
	 * Everyone gets resistance at amplifier 255 for 100 ticks. sortKills() rebuilds the ranking
	 * from whatever killCounts holds, and check() ends the match at once if one team or none is
	 * alive.
	 */
	public final void start() {
		state = ArenaState.INGAME;
		scheduler.startTimer();
		
		broadcast(Language.arena$broadcast$start_warning);
		map.getChests().forEach(chest -> chest.fill());
		teams.forEach(team -> team.destroy());
		// SOLO applies the solo kit and ability. Team modes apply the team ones.
		for (Player player : getPlayers(false)) {
			RAccount account = GameSetup.getAccountManager().getAccount(player);
			if(account == null) {
				player.kickPlayer("\u00a7c\u00a7lSKY WARS\n \n\u00a7cUnexpected error ocurred please re-enter in the server");
				continue;
			}

			GameSetup.getScoreboardManager().refreshFor(account);
			Arena3.setupPlayer(player, "-arenag");
			if(this.map.getMode() == ArenaMode.SOLO) {
				account.getSelectedKitSolo().apply(account);
				account.getSelectedAbilitySolo().apply(player);
			}else {
				account.getSelectedKitTeam().apply(account);
				account.getSelectedAbilityTeam().apply(player);
			}
			
			player.addPotionEffect(new PotionEffect(PotionEffectType.DAMAGE_RESISTANCE, 100, 255));
		}
		
		updateScoreboards();
		sortKills();
		check();
	}

	/**
	 * Does nothing outside INGAME. Two or more alive teams keep the match going, exactly one team
	 * wins, and none ends the match through end(null).
	 */
	private void check() {
		if (state != ArenaState.INGAME) return;
		
		List<Arena3> alive = teams.stream().filter(t -> t.isAlive()).collect(Collectors.toList());
		if(alive.size() > 1) return;
		
		if(alive.size() > 0) {
			// State becomes ENDED before end() and the rewards, so a later check() call returns at
			// once.
			state = ArenaState.ENDED;
			Arena3 winner = alive.get(0);
			getPlayers(true).forEach(player -> {
				// Losers get the lose title, with the winning player's name in SOLO or the winning
				// team letter otherwise; winners get the win title. Each text is split on a
				// newline into title and subtitle.
				String[] titles = !winner.getPlayers().contains(player) ? this.getMode() == ArenaMode.SOLO ? Arena3.replacePlayer(winner.getPlayers().get(0), Language.arena$player$title$lose).split("\n")
																									  : Language.arena$player$title$lose_team.replace("{team}", this.getTeamName(winner, true)).split("\n")
									  								: this.getMode() == ArenaMode.SOLO ? Language.arena$player$title$win.split("\n")
									  																  : Language.arena$player$title$win_team.split("\n");
																		   
				
				NmsFacade.sendTitle(player, titles[0], titles[1], 20, 80, 20);
				GameSetup.getAccountManager().getAccount(player).getScoreboard().update();
			});
			end(winner);
			
			// Only winners still alive are paid here; members who died earlier got the death
			// summary instead. Each one moves to spectators before being rewarded.
			for(Player player : winner.getPlayers()) {
				if(!isAlive(player)) continue;
				
				players.remove(player.getUniqueId());
				spectators.add(player.getUniqueId());
				Arena3.setupPlayer(player, "-arenaspec");
				
				RAccount account;
				if ((account = GameSetup.getAccountManager().getAccount(player)) != null) {
					// Win clan coins scale with the booster but play clan coins do not: with
					// booster 2.0 the clan gets play + 2 × win.
					int clanCoins = (int)(Language.options$clan_coins$win * account.getBooster());
					Clan clan;
					if(SkyWars.tclans && (clan = ClanAPI.getClanByPlayer(player)) != null) {
						clan.addCoins(Language.options$clan_coins$play);
						clan.addCoins(clanCoins);
					}
					
					if(this.map.getMode() == ArenaMode.SOLO) {
						// A SOLO win adds 1 to SkyWars statistic 2, a team win to statistic 3, and
						// each is followed by an achievement check on that statistic.
						account.getBukkitAccount().getPlayerStatistics(StatsType.SKYWARS).add(2, 1);
						Achievement.check(account.getBukkitAccount(), StatsType.SKYWARS, 2);
						account.addSoloGame();
					}else {
						account.getBukkitAccount().getPlayerStatistics(StatsType.SKYWARS).add(3, 1);
						Achievement.check(account.getBukkitAccount(), StatsType.SKYWARS, 3);
						account.addTeamGame();
					}
					
					// The win pays 50 × booster, truncated. The summary 20 ticks later adds the
					// display-only kill and first-blood figures: booster 1.0 with 2 kills and no
					// first blood shows 50 + 20 = 70.
					int amount = (int) (50.0D * account.getBooster());
					account.addCoins(amount);
					NmsFacade.sendActionBar(player, Language.arena$player$actionbar$coins.replace("{coins}", amount + ""));
					
					Bukkit.getScheduler().scheduleSyncDelayedTask(SkyWars.getInstance(), () -> {
						int firstBlood = (int) ((this.firstBloodPlayer.equals(player.getName()) ? 15 : 0) * account.getBooster());
						int coinsPerKill = (int) (((getKills(player)*10) * account.getBooster()));
						player.sendMessage(Language.arena$player$reward_init.replace("{coins}", (amount + firstBlood + coinsPerKill) + ""));
						
						if(coinsPerKill > 0) {
							player.sendMessage(Language.arena$player$reward_kills.replace("{coins}", coinsPerKill + "").replace("{kills}", getKills(player) + ""));
						}
						player.sendMessage(Language.arena$player$reward_win.replace("{coins}", amount + ""));
						if(firstBlood > 0) {
							player.sendMessage(Language.arena$player$reward_firstblood.replace("{coins}", firstBlood + ""));
						}
						
						player.sendMessage(Language.arena$player$reward_end.replace("{coins}", (amount + firstBlood + coinsPerKill) + ""));
						if(SkyWars.tclans && ClanAPI.getClanByPlayer(player) != null) {
							player.sendMessage(Language.arena$player$clan_init.replace("{coins}", (Language.options$clan_coins$play + clanCoins) + ""));
							player.sendMessage(Language.arena$player$clan_win.replace("{coins}", clanCoins + ""));
							player.sendMessage(Language.arena$player$clan_play.replace("{coins}", Language.options$clan_coins$play + ""));
							player.sendMessage(Language.arena$player$clan_end.replace("{coins}", Language.options$clan_coins$play + ""));
						}
					},20L);
				}
				
			}
			
			return;
		}

		// Reached only when no team is alive.
		end(null);
	}
	
	/**
	 * Sets ENDED and broadcasts the winner line: the first player's name in SOLO, the team letter
	 * otherwise, or the no-winner text. Then it restarts the countdown, passing the winning
	 * players when there are any.
	 */
	public final void end(Arena3 winners) {
		state = ArenaState.ENDED;
		String text = winners != null ? this.getMode() == ArenaMode.SOLO ? Arena3.replacePlayer(winners.getPlayers().get(0), Language.arena$broadcast$win)
																		 : Language.arena$broadcast$win_team.replace("{team}", this.getTeamName(winners, true))
									 : Arena3.replacePlaceholders(Language.options$win_null, Language.arena$broadcast$win);
		
		broadcast(text);
		if (winners == null) {
			scheduler.startTimer();
		}else
			scheduler.startTimer(winners.getPlayers().toArray(new Player[winners.getPlayers().size()]));
	}
	
	/**
	 * Clears per-match data (first blood, kill tallies and ranking, both player lists, fenix
	 * charges, each team) and cancels the countdown. State and timer are not touched here.
	 */
	private void reset() {
		this.firstBloodPlayer = "";
		scheduler.cancel();
		killCounts.clear();
		killRanking.clear();
		players.clear();
		spectators.clear();
		fenixCounts.clear();
		this.teams.forEach(team -> team.reset());
	}
	
	/**
	 * Fills {on} with the alive count, {max}, {time} with timer, and {s} with "s" only when timer
	 * is above 1 (1 gives "", 5 gives "s"). The color-translated text goes to alive players and
	 * spectators.
	 */
	public final void broadcast(String message) {
		String text = message.replace("{on}", this.getPlayerCount() + "")
				.replace("{max}", this.getMaxPlayers() + "")
				.replace("{time}", this.timer + "")
				.replace("{s}", this.timer > 1 ? "s" : "");

		for (Player player : this.getPlayers(true)) {
			player.sendMessage(StringUtil.translateColors(text));
		}
	}
	
	/**
	 * Fills the same placeholders as broadcast and sends to everyone in getPlayers(true).
	 */
	private void broadcastMessage(String message, boolean spectators) {
		message = message.replace("{on}", this.getPlayerCount() + "")
				.replace("{max}", this.getMaxPlayers() + "")
				.replace("{time}", this.timer + "")
				.replace("{s}", timer > 1 ? "s" : "");
		
		for (Player player : getPlayers(true))
			player.sendMessage(StringUtil.translateColors(message));
	}
	
	/**
	 * Colors name tags using teams on each viewer's own scoreboard. Each arena player gets a team
	 * named after the first 16 characters of their UUID without dashes, which keeps the name
	 * within the 16-character limit for team names in older versions. While WAITING all names are
	 * green. Later, spectators move to a shared gray "spec" team, and everyone else is green plus
	 * team label on the viewer's own team, red otherwise.
	 */
	private void updateScoreboards() {
		if (this.state == ArenaState.WAITING) {
			for (Player player : this.getPlayers(true)) {
				Scoreboard s = player.getScoreboard();
				for(Player players : this.getPlayers(true)) {
					Team team = s.getTeam(players.getUniqueId().toString().replace("-", "").substring(0, 16));
					
					if(team == null) team = s.registerNewTeam(players.getUniqueId().toString().replace("-", "").substring(0, 16));
					team.setPrefix("\u00a7a");
					if(!team.hasEntry(players.getName()))
						team.addEntry(players.getName());
				}
			}
			return;
		}else {
			for (Player player : getPlayers(true)) {
				Scoreboard s = player.getScoreboard();
				for(Player players : getPlayers(true)) {
					if(isSpectator(players)) {
							Team teams = s.getTeam(players.getUniqueId().toString().replace("-", "").substring(0, 16));
							if(teams != null) teams.unregister();
							
							Team team = s.getTeam("spec");
							if(team == null) {
								team = s.registerNewTeam("spec");
								team.setPrefix("\u00a77");
							}
							
							if(!team.hasEntry(players.getName())) team.addEntry(players.getName());
						continue;
					}
					
					Team team = s.getTeam(players.getUniqueId().toString().replace("-", "").substring(0, 16));
					// The prefix is picked only when the team is first created on this viewer's
					// scoreboard; a team that already exists keeps its prefix.
					if(team == null) {
						team = s.registerNewTeam(players.getUniqueId().toString().replace("-", "").substring(0, 16));
						String prefix = getTeamOf(players) != null && getTeamOf(players).containsPlayer(player) ? "\u00a7a" + getTeamLabel(getTeamOf(players)) : "\u00a7c" + this.getTeamLabel(getTeamOf(players));
						team.setPrefix(prefix);
						team.addEntry(players.getName());
					}
				}
			}
		}
	}
	
	/**
	 * Adds the team to the running arena and stores the spawn in the map config, so it exists both
	 * now and on the next load.
	 */
	public final void addTeamSpawn(Location location) {
		this.teams.add(new Arena3(this.map.getMode().getSize(), ItemSerializer.serializeLocation(location)));
		this.map.addSpawn(location);
	}
	
	/**
	 * Scans in list order and returns the first team that contains the player, or null.
	 */
	public final Arena3 getTeamOf(Player player) {
		for(Arena3 team : teams) {
			if(team.containsPlayer(player)) {
				return team;
			}
		}
		return null;
	}
	
	/**
	 * Picks the first team in list order that has space and adds the player, so teams fill one
	 * after another. Returns null when all are full.
	 */
	private Arena3 assignTeam(Player player) {
		for(Arena3 team : teams) {
			if(team.hasSpace()) {
				team.addPlayer(player);
				return team;
			}
		}
		return null;
	}
	
	/**
	 * Uses the same fill order as assignTeam.
	 */
	private Arena3 joinFreeTeam(Player player) {
		for(Arena3 team : teams) {
			if(team.hasSpace()) {
				team.addPlayer(player);
				return team;
			}
		}
		return null;
	}
	
	/**
	 * A revived player counts as alive, because revives never remove the UUID from players.
	 */
	private boolean isAlive(Player player) {
		return players.contains(player.getUniqueId());
	}
	
	public final boolean isSpectator(Player player) {
		return spectators.contains(player.getUniqueId());
	}

	private void setState(ArenaState state) {
		this.state = state;
	}
	
	public final void setTimer(int time) {
		this.timer = time;
	}
	
	/**
	 * Shows the refill label while one of EVENT_TIMES is still ahead and the end label otherwise,
	 * then the time left until it, converted from seconds to milliseconds for formatClock.
	 * Example: timer 300 gives the refill label with 60 seconds.
	 */
	public final String getEvent() {
		int lastEvent = this.getEventTime(true);
		return (lastEvent == 0 ? Language.options$event_end : Language.options$event_refill) + TimeFormatter.formatClock((this.timer - lastEvent) * 1000L);
	}
	
	/**
	 * Returns the first mark in EVENT_TIMES the timer has reached; with next true the timer must
	 * be strictly above it. Timer 420 gives 240 with next and 420 without. Timer 240 with next
	 * gives 0, meaning no event is left.
	 */
	public final int  getEventTime(boolean next) {
		int[] eventTimes = EVENT_TIMES;
		for(int i = 0; i < 2; i++) {
			int time = eventTimes[i];
			if(timer >= (next ? time+1 : time))return time;
		}
		
		return 0;
	}
	
	/**
	 * entry is a 1-based rank in the sorted ranking. A rank past the end, or a player with zero
	 * kills, shows the empty line. Each ranking string splits on " : " into colored name and kill
	 * count.
	 */
	public final String getTopEntry(int entry) {
		if(entry > killRanking.size()) return Language.options$top_empty;

		String[] splitter = killRanking.get(entry - 1).split(" : ");
		int kills;
		if((kills = Integer.parseInt(splitter[1])) > 0) {
			return Language.options$top_format.replace("{name}", StringUtil.stripColors(splitter[0]))
													   .replace("{playerdisplay}", splitter[0])
													   .replace("{coloredName}", splitter[0])
													   .replace("{kills}", kills + "");
		}else {
			return Language.options$top_empty;
		}
	}
	
	/**
	 * Holds "coloredName : kills" strings, rebuilt by sortKills from killCounts.
	 */
	private List<String> killRanking = new ArrayList<>();
	/**
	 * Kill totals keyed by colored name. An empty map means nobody has scored yet, which
	 * recordKill uses to detect first blood.
	 */
	private Map<String, Integer> killCounts = new HashMap<>();
	/**
	 * Sorts by kill count, highest first. The sort is stable, so equal counts keep HashMap
	 * iteration order, which is unspecified.
	 */
	private void sortKills() {
		this.killRanking.clear();
		this.killCounts.entrySet().forEach(entry -> this.killRanking.add(entry.getKey() + " : " + entry.getValue()));
		
		this.killRanking.sort((string1, string2) -> { 
			return Integer.compare(Integer.parseInt(string2.split(" : ")[1]), Integer.parseInt(string1.split(" : ")[1]));
		});
	}
	
	/**
	 * Name of the match's first killer, empty until then; the reward summaries compare it with the
	 * player's name.
	 */
	private String firstBloodPlayer = "";
	/**
	 * The first kill of the match pays 15 × booster at once and broadcasts first blood. The count
	 * is then raised and the ranking re-sorted, so callers reading getKills afterwards already see
	 * this kill.
	 */
	private void recordKill(Player killer) {
		if(this.killCounts.size() == 0) {
			this.firstBloodPlayer = killer.getName();
			RAccount account = GameSetup.getAccountManager().getAccount(killer);
			account.addCoins((int) (15 * account.getBooster()));
			this.broadcast(Arena3.replacePlayer(killer, Language.arena$broadcast$firstblood));
		}
		
		this.killCounts.put(Arena3.getColoredName(killer), this.getKills(killer) + 1);
		this.sortKills();
	}
	
	/**
	 * Returns 0 for a player with no recorded kill.
	 */
	public final int getKills(Player player) {
		if(killCounts.get(Arena3.getColoredName(player)) != null) {
			return killCounts.get(Arena3.getColoredName(player));
		}else {
			return 0;
		}
	}

	public final int getTimer() {
		return this.timer;
	}

	private ArenaCountdown getScheduler() {
		return this.scheduler;
	}

	private int getCount() {
		return players.size() + spectators.size();
	}

	public final int getPlayerCount() {
		return players.size();
	}

	/**
	 * Returns the map's configured minimum player count.
	 */
	public final int getTeamSize() {
		return this.map.getMinPlayers();
	}

	/**
	 * Total slots are teams × players per team in this mode; 8 teams in a 2-player mode give 16.
	 */
	public final int getMaxPlayers() {
		return teams.size() * this.map.getMode().getSize();
	}

	private List<Arena3> getAliveTeams() {
		return teams.stream().filter(team -> team.isAlive()).collect(Collectors.toList());
	}
	
	/**
	 * Alive players come first, then spectators when asked. UUIDs whose player is offline are
	 * skipped, so the list can be shorter than the counts.
	 */
	public final List<Player> getPlayers(boolean spectators) {
		List<Player> players = new ArrayList<>(spectators ? this.spectators.size() + this.players.size() : this.players.size());
		this.players.stream().filter(id -> Bukkit.getPlayer(id) != null).forEach(id -> players.add(Bukkit.getPlayer(id)));
		if(spectators) this.spectators.stream().filter(id -> Bukkit.getPlayer(id) != null).forEach(id -> players.add(Bukkit.getPlayer(id)));
		return players;
	}
	
	/**
	 * Labels picked by team index: position 0 is "[A] ", position 1 is "[B] ", and so on through
	 * 20 labels.
	 */
	private static String[] names = {
			"[A] ",
			"[B] ",
			"[C] ",
			"[D] ",
			"[E] ",
			"[F] ",
			"[G] ",
			"[H] ",
			"[I] ",
			"[J] ",
			"[K] ",
			"[L] ",
			"[M] ",
			"[N] ",
			"[O] ",
			"[P] ",
			"[Q] ",
			"[R] ",
			"[S] ",
			"[T] "
	};
	
	
	
	
	private String getTeamLabel(Arena3 team) {
		return this.getTeamName(team, false);
	}
	
	/**
	 * SOLO has no team names. Otherwise the team's position in teams picks the label, and cleanup
	 * strips spaces and brackets, so "[B] " becomes "B". A team not in the list gives "".
	 */
	private String getTeamName(Arena3 team, boolean cleanup) {
		if(this.map.getMode() == ArenaMode.SOLO) return "";
		int i = 0;
		for(Arena3 b : teams) {
			if(b.equals(team)) {
				if(cleanup) return names[i].replace(" ", "").replace("[", "").replace("]", "");
				return names[i];
			}
			i++;
		}
		return "";
	}
	
	public final String getName() {
		return this.name;
	}
	
	public final String getMapName() {
		return this.map.getName();
	}

	private World getWorld() {
		return this.map.getWorld();
	}

	public final ArenaMode getMode() {
		return this.map.getMode();
	}

	public final ArenaState getState() {
		return this.state;
	}

	public final ArenaConfig getArenaMap() {
		return this.map;
	}
	
	public final List<ChestEntry> getChests(){
		return this.map.getChests();
	}
}
