/*
 * Runs one SkyWars match: it loads team spawns and saved block data, seats players one at a time
 * or as a party in team slots, tracks living players and spectators by UUID, pays kills, assists
 * and wins in coins, and ends the match when one team or none is left. Every join reserves a team
 * slot first, then leaves any previous arena, adds the UUID, builds a cage, teleports, and resets
 * who can see whom. Eliminations move a UUID from players to spectators and then call check. Kill
 * counts and first blood belong to one instance and are cleared by reset. A static registry maps
 * arena names to instances and map names to numeric ids for lookups and matchmaking.
 */
package me.welmetec.skywars;

import com.google.common.collect.ImmutableList;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.stream.Collectors;

import me.welmetec.skywars.multiarena.player.MAccount;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public final class Arena {
	/**
	 * getEventTime reads these marks in order and returns the first one the countdown has reached,
	 * so the larger mark must come first.
	 */
	private static final int[] timeMarks = new int[]{ 420, 240 };
	public static final PrefixedLogger LOGGER = SkyWars.LOGGER.child("Arena");
	
	/**
	 * Read by broadcast for {time} and {s} and by getEvent. Joins lower it to 10 when the arena
	 * fills, and setCountdown changes it from outside.
	 */
	private int countdown = 46;
	private String name;
	/**
	 * Stopped with endGame() by start, given the winners (or none) by endGame, and cancelled by
	 * reset.
	 */
	private ArenaTimer chestManager;
	private Arena2 arenaData;
	private ArenaState state;
	/**
	 * Living players only; eliminate and check move UUIDs from here to spectators, and leaveArena
	 * removes them from both lists.
	 */
	private List<UUID> players = new ArrayList<>();
	private List<UUID> spectators = new ArrayList<>();
	/**
	 * List order decides which team findOrAssignTeam fills first and which letter getTeamLabel
	 * gives a team.
	 */
	private List<ArenaSession> teams = new ArrayList<>();
	/**
	 * Keyed by the ItemParser.toKey string of a block location; restoreBlock reads it to put each
	 * saved block back.
	 */
	private Map<String, MysteryBoxMenu> blockDataMap = new HashMap<>();
	
	/**
	 * Private, so loadArena is the only way an instance is built and registered.
	 */
	private Arena(String name, final Finishable callback) throws ConfigurationException {
		this.name = name;
		
		arenaData = new Arena2(name);
		
		// Only spawn entries that split into more than four ", " fields become teams. Shorter
		// entries are skipped and do not count toward getMaxPlayers.
		arenaData.getSpawns().forEach( team -> {
			if(team.split(", ").length > 4)
				this.teams.add(new ArenaSession(arenaData.getMode().getSize(), team));
		});

		chestManager = new ArenaTimer(this);
		
		ConfigFile config;
		
		// When the data file already holds a "data" list, the cached blocks are loaded and the
		// arena opens as WAITING. Otherwise it starts as ENDED and ArenaBlocks.scanBlocks receives
		// the config and the callback. Each entry reads "key : id, data", so "k : 1, 2" stores id
		// 1 and data 2. A malformed entry throws a parse or index exception, which the
		// ConfigurationException catch in loadArena does not catch.
		if( (config = ConfigFile.load(name, "plugins/TSkyWars/data")).contains("data")) {
			
			for(String blockdata : config.getStringList("data")) 
				blockDataMap.put(blockdata.split(" : ")[0], 
						new MysteryBoxMenu(Integer.parseInt(blockdata.split(" : ")[1].split(", ")[0]),
								Byte.valueOf(blockdata.split(" : ")[1].split(", ")[1])));

			state = ArenaState.WAITING;
		} else {
			state = ArenaState.ENDED;	
			ArenaBlocks.scanBlocks(this, config, callback);
		}
		
		// Ids go to map names in first-seen order: the first distinct map gets 1, the next gets 2,
		// and arenas on the same map share one id.
		if(!arenaIds.containsKey(arenaData.getName())) 
			arenaIds.put(arenaData.getName(), arenaIds.size()+1);
	}
	
	// Gerenciadores de estado
	
	public final void spectate(MAccount account) {
		final Player player = account.getPlayer();
		
		// Spectating is refused until the match has left STARTING and WAITING.
		if(state == ArenaState.STARTING || state == ArenaState.WAITING) {
			player.sendMessage(Language.arena$spectate$not_ingame);
			return;
		}
		
		player.sendMessage(Language.arena$spectate$connecting);
		
		// Rejoining the same arena returns after the connecting message. Otherwise the old arena
		// is left with "-play" if the player was spectating there, or with "" if not. The "" path
		// sends the player through the lobby restore, and this method then continues.
		if(account.getArena() != null)
			if(account.getArena().equals(this))
				return;
			else 
				account.getArena().leaveArena(account, account.getArena().isSpectator(player) ? "-play" : "");	
		
		// The arena is set on the account before the UUID is added, so isSpectator is already true
		// for this player in the visibility loop below.
		account.setArena(this);
		spectators.add(player.getUniqueId());
		
		player.teleport(arenaData.getCuboId().getCenter());
		// Players in other worlds are hidden both ways. The newcomer sees living players here, but
		// they do not see him. Other spectators and he see each other.
		for(final Player players : Bukkit.getOnlinePlayers()) {
			if(!players.getWorld().equals(player.getWorld())) {
				player.hidePlayer(players);
				players.hidePlayer(player);
				continue;
			} else if(!isSpectator(players)) {
				player.showPlayer(players);
				players.hidePlayer(player);
				continue;
			}
			
			player.showPlayer(players);
			players.showPlayer(player);
		}
		

		
		BoxPack.setState(player, "-arenaspec");
		
		updateScoreboards();
	}
	
	private void joinArena(MAccount account) {
		Player player = account.getPlayer();
				
		// Requires an online player, a joinable state, and fewer living players than teams times
		// team size.
		if(player == null || !state.canJoin() || this.players.size() >= getMaxPlayers()) return;
		
		if(account.getArena() != null) {
			if(account.getArena().equals(this)) return;
		}
		
		// The slot is reserved before the old arena is left. If no team has room, the player's
		// current arena stays as it was.
		ArenaSession team = findOrAssignTeam(player);
		if(team == null) return;
		
		if(account.getArena() != null) {
			account.getArena().leaveArena(account, account.getArena().isSpectator(player) ? "-play" : "");
		}
		
		this.players.add(player.getUniqueId());
		account.setArena(this);
		// The cage is built at the team spawn before the teleport, so the player lands inside it.
		account.getSelectedCage().build(team.getSpawn(player));
		player.teleport(team.getSpawn(player));
		Hologram.getLobbyPlayers().add(account);
		
		BoxPack.setState(player, "-arenaw");

		
		// Spectators in the same world stay hidden from the newcomer but can see him; everyone
		// else in the world sees him and is seen.
		for(Player players : Bukkit.getOnlinePlayers()) {
			if(!players.getWorld().equals(player.getWorld())) {
				player.hidePlayer(players);
				players.hidePlayer(player);
				continue;
			} else if(this.isSpectator(players)) {
				player.hidePlayer(players);
				players.showPlayer(player);
				continue;
			}
			
			player.showPlayer(players);
			players.showPlayer(player);
		}
		
		updateScoreboards();
		
		broadcast(BoxPack.replacePlayer(player, Language.arena$broadcast$join));
		
		// Once the arena is full, a countdown above 10 is cut to 10. With 4 teams of 2, the eighth
		// join triggers it.
		if(this.countdown > 10 && getAliveCount() == getMaxPlayers()) {
			this.countdown = 10;
			broadcast(Language.arena$broadcast$fast_countdown);
		}
	}
	
	/**
	 * The team comes from the caller and is joined directly; the only capacity check is the
	 * arena-wide count in the next line.
	 */
	private void joinTeam(MAccount account, final ArenaSession team) {
		final Player player = account.getPlayer();

		// Same entry rules as joinArena.
		if(player == null || !state.canJoin() || this.players.size() >= getMaxPlayers()) return;

		if(account.getArena() != null) {
			if(account.getArena().equals(this)) {
				return;
			} else {
				account.getArena().leaveArena(account, account.getArena().isSpectator(player) ? "-play" : "");
			}
		}
		
		team.addPlayer(player);
		this.players.add(player.getUniqueId());
		account.setArena(this);
		account.getSelectedCage().build(team.getSpawn(player));
		player.teleport(team.getSpawn(player));
		Hologram.getLobbyPlayers().add(account);
		
		BoxPack.setState(player, "-arenaw");

		
		for(Player players : Bukkit.getOnlinePlayers()) {
			if(!players.getWorld().equals(player.getWorld())) {
				player.hidePlayer(players);
				players.hidePlayer(player);
				continue;
			} else if(this.isSpectator(players)) {
				player.hidePlayer(players);
				players.showPlayer(player);
				continue;
			}
			
			player.showPlayer(players);
			players.showPlayer(player);
		}
		
		updateScoreboards();
		
		broadcast(BoxPack.replacePlayer(player, Language.arena$broadcast$join));
		
		if(this.countdown > 10 && getAliveCount() == getMaxPlayers()) {
			this.countdown = 10;
			broadcast(Language.arena$broadcast$fast_countdown);
		}
	}
	
	/**
	 * Seats a party leader and then the members, or a lone player when the player has no party.
	 */
	public final void joinParty(MAccount account) {
		Player player = account.getPlayer();
		
		if(player == null || !state.canJoin() || this.players.size() >= getMaxPlayers()) return;
		
		if(account.getArena() != null) {
			if(account.getArena().equals(this)) return;
		}
		
		ArenaSession team = null;
		// Only the party leader may queue, and no member may already be in an arena.
		Party party = Party.getParty(player);
		if(party != null) {
			if(!party.isLeader(player)) {
				player.sendMessage("§cApenas o líder da party pode buscar por partidas.");
				return;
			}

			if(party.getMembers(false).stream().anyMatch( players -> ((MAccount)Hologram.getAccounts().getAccount(players)).getArena() != null)) {
				player.sendMessage("§cUm jogador da sua party não pode entrar em partidas no momento.");
				return;
			}
			
			// In SOLO the whole party must fit in the free slots, because every member takes a
			// separate team.
			if(arenaData.getMode() == ArenaMode.SOLO) {
				if(this.players.size() + party.getSize() > getMaxPlayers()) {
					player.sendMessage("§cEsta sala não possui slots suficientes para sua party.");
					return;
				}
			} else {
				// A two-player party in team mode needs one team with two free slots. With team
				// size 2 and one slot already taken, adding the leader fills the team, the second
				// hasFreeSlot is false, and the leader is removed before the next team is tried.
				if(party.getSize() == 2) {
					// The leader takes a slot on the first team that still has room for the partner.
					for(ArenaSession candidate : teams)
						if(candidate.hasFreeSlot()) {
							candidate.addPlayer(player);
							if(candidate.hasFreeSlot()) {
								team = candidate;
								break;
							}
							candidate.removePlayer(player);
						}
					if(team == null) {
						player.sendMessage("§cA sua party não pode entrar nesta sala no mesmo time.");
						return;
					}
				} else if(party.getSize() > 2) {
					player.sendMessage("§cA sua party não pode entrar nesta sala no mesmo time.");
					return;
				}
			}
		}
		
		// A lone player, a SOLO party leader or a one-member party gets the first team with a free
		// slot.
		if(team == null) team = findOrAssignTeam(player);
		if(team == null) return;

		
		if(account.getArena() != null) {
			account.getArena().leaveArena(account, account.getArena().isSpectator(player) ? "-play" : "");
		}
		
		this.players.add(player.getUniqueId());
		account.setArena(this);
		account.getSelectedCage().build(team.getSpawn(player));
		player.teleport(team.getSpawn(player));
		Hologram.getLobbyPlayers().add(account);
		
		BoxPack.setState(player, "-arenaw");

		
		for(Player players : Bukkit.getOnlinePlayers()) {
			if(!players.getWorld().equals(player.getWorld())) {
				player.hidePlayer(players);
				players.hidePlayer(player);
				continue;
			} else if(this.isSpectator(players)) {
				player.hidePlayer(players);
				players.showPlayer(player);
				continue;
			}
			
			player.showPlayer(players);
			players.showPlayer(player);
		}
		
		updateScoreboards();
		
		broadcast(BoxPack.replacePlayer(player, Language.arena$broadcast$join));
		
		if(this.countdown > 10 && getAliveCount() == getMaxPlayers()) {
			this.countdown = 10;
			broadcast(Language.arena$broadcast$fast_countdown);
		}
		
		// In SOLO each member gets a separate team through findOrAssignTeam. The leader's account
		// already points here, so the equals check skips him if he is listed among the members.
		if(party != null && this.arenaData.getMode() == ArenaMode.SOLO)
			for(Player players : party.getMembers(false)) {
				MAccount otherAccount = (MAccount) Hologram.getAccounts().getAccount(players);
				Player otherPlayer;
				if((otherPlayer = otherAccount.getPlayer()) == null)
					continue;
				// Checked again for each member because earlier members use up slots and can fill
				// the arena.
				if(!state.canJoin() || this.players.size() >= getMaxPlayers())
					continue;
				if(otherAccount.getArena() != null) 
					if(otherAccount.getArena().equals(this)) 
						continue;
				ArenaSession team2 = findOrAssignTeam(otherPlayer);
				if(team2 == null) continue;
				
				if(otherAccount.getArena() != null) {
					otherAccount.getArena().leaveArena(otherAccount, otherAccount.getArena().isSpectator(otherPlayer) ? "-play" : "");
				}
				
				this.players.add(otherPlayer.getUniqueId());
				otherAccount.setArena(this);
				otherAccount.getSelectedCage().build(team2.getSpawn(otherPlayer));
				otherPlayer.teleport(team2.getSpawn(otherPlayer));
				Hologram.getLobbyPlayers().add(otherAccount);
				
				BoxPack.setState(otherPlayer, "-arenaw");

				
				for(Player players2 : Bukkit.getOnlinePlayers()) {
					if(!players2.getWorld().equals(otherPlayer.getWorld())) {
						otherPlayer.hidePlayer(players2);
						players2.hidePlayer(otherPlayer);
						continue;
					} else if(this.isSpectator(players2)) {
						otherPlayer.hidePlayer(players2);
						players2.showPlayer(otherPlayer);
						continue;
					}
					
					otherPlayer.showPlayer(players2);
					players2.showPlayer(otherPlayer);
				}
				
				updateScoreboards();
				
				broadcast(BoxPack.replacePlayer(otherPlayer, Language.arena$broadcast$join));
				
				if(this.countdown > 10 && getAliveCount() == getMaxPlayers()) {
					this.countdown = 10;
					broadcast(Language.arena$broadcast$fast_countdown);
				}
			}	
		else if(party != null)
			for(Player players : party.getMembers(false)) {
				MAccount otherAccount = (MAccount) Hologram.getAccounts().getAccount(players);
				ArenaSession team2 = team;
				Player otherPlayer;
				if((otherPlayer = otherAccount.getPlayer()) == null)
					continue;
				if(!state.canJoin() || this.players.size() >= getMaxPlayers())
					continue;
				if(otherAccount.getArena() != null) 
					if(otherAccount.getArena().equals(this)) 
						continue;
					else 
						otherAccount.getArena().leaveArena(otherAccount,otherAccount.getArena().isSpectator(otherPlayer) ? "-play" : "");
				
				// The member goes into the team before the players list, the same order as the
				// single-player join.
				team2.addPlayer(otherPlayer);
				this.players.add(otherPlayer.getUniqueId());
				otherAccount.setArena(this);
				otherAccount.getSelectedCage().build(team2.getSpawn(otherPlayer));
				otherPlayer.teleport(team2.getSpawn(otherPlayer));
				Hologram.getLobbyPlayers().add(otherAccount);
				
				BoxPack.setState(otherPlayer, "-arenaw");

				
				for(Player players2 : Bukkit.getOnlinePlayers()) {
					if(!players2.getWorld().equals(otherPlayer.getWorld())) {
						otherPlayer.hidePlayer(players2);
						players2.hidePlayer(otherPlayer);
						continue;
					} else if(this.isSpectator(players2)) {
						otherPlayer.hidePlayer(players2);
						players2.showPlayer(otherPlayer);
						continue;
					}
					
					otherPlayer.showPlayer(players2);
					players2.showPlayer(otherPlayer);
				}
				
				updateScoreboards();
				
				broadcast(BoxPack.replacePlayer(otherPlayer, Language.arena$broadcast$join));
				
				if(this.countdown > 10 && getAliveCount() == getMaxPlayers()) {
					this.countdown = 10;
					broadcast(Language.arena$broadcast$fast_countdown);
				}
			}
	}
	
	public final void leave(MAccount account) {
		leaveArena(account, "");
	}
	
	/**
	 * options chooses the exit path: "-quit" (exact case) handles a disconnect, "-play" (any case)
	 * is used when the player moves to another arena, and anything else returns the player to the
	 * lobby.
	 */
	public final void leaveArena(MAccount account, String options) {
		Player player = account.getPlayer();
		
		// The account's arena must be this one; for other arenas nothing happens.
		if(player == null || !account.getArena().equals(this)) return;
		
		ArenaSession team = getTeam(player);
		if(team != null) {
			
			// Cages are cleared only while the arena is still joinable, because start has already
			// destroyed the teams.
			if(state.canJoin()) 
				Cage.clear(team.getSpawn(player));
			
			team.removePlayer(player);
		}
		
		// Read before removal so a quit can tell a living player from a spectator.
		boolean alive = this.players.contains(player.getUniqueId());
		this.spectators.remove(player.getUniqueId());
		this.players.remove(player.getUniqueId());
		
		if(options.equals("-quit")) {
			if(state.canJoin())
				this.broadcast(BoxPack.replacePlayer(player, Language.arena$broadcast$quit));
			
			// Quitting while alive in a running match counts as a death. The first account in the
			// last-hit list is the killer, and every other listed account still alive here gets an
			// assist.
			if(alive && state == ArenaState.INGAME) {
				
				List<MAccount> players = account.getLastHitPlayers();
				MAccount killer = players.size() > 0 ? players.get(0) : null;
				handleQuit(player, killer == null ? null : killer.getPlayer());
				
				for(MAccount ac : players) {
					if(ac != null && !ac.equals(killer) && this.equals(ac.getArena()) && ac.getPlayer() != null)
						if(!isSpectator(ac.getPlayer())) {
							if(arenaData.getMode() == ArenaMode.SOLO)
								ac.addSoloAssist();
							else
								ac.addTeamAssist();
							
							ac.getPlayer().sendMessage(BoxPack.replacePlayer(player, Language.arena$player$assist));
						}
				}
			}
			
			account.setArena(null);
			
			check();
		} else if(options.equalsIgnoreCase("-play")) {
			account.setArena(null);
			updateScoreboards();
			check();
		} else {
			account.setArena(null);
			Hologram.getLobbyPlayers().add(account);
			PlayerGroup.findForPlayer(player).applyTo(player);
			updateScoreboards();
			BoxPack.setState(player, "-lobby");
			
			if(state.canJoin()) 
				broadcast(BoxPack.replacePlayer(player, Language.arena$broadcast$quit));
			
			check();
		}
	}
	
	/**
	 * Books the death and play for the leaver, then credits the killer the way eliminate does, but
	 * with 15 coins per unit of player score.
	 */
	private void handleQuit(Player player, Player killer) {
		MAccount account = (MAccount) Hologram.getAccounts().getAccount(player);
		
		if(arenaData.getMode() == ArenaMode.SOLO) {
			account.addSoloDeath();
			account.addSoloPlay();
		} else {
			account.addTeamDeath();
			account.addTeamPlay();
		}
		
		// A self-kill counts as a quit with no killer.
		if(killer != null) 
			if(player.equals(killer))
				killer = null;
		
		if(killer == null) {
			this.broadcast(BoxPack.replacePlayer(player, Language.arena$broadcast$ingamequit));
		} else {
			
			if((account = (MAccount) Hologram.getAccounts().getAccount(killer)) == null) {
				killer.kickPlayer("§c§lSKY WARS\n \n§cUnexpected error ocurred please re-enter in the server");
				return;
			}
			
			// Recorded before getKills is read, so the even-kill check below sees the new count;
			// for example, the second kill gives the ender pearl.
			recordKill(killer);
			
			Ability ab = arenaData.getMode() == ArenaMode.SOLO ? account.getSelectedAbilitySolo()
					: account.getSelectedAbilityTeam();
			if (ab.getSkillId() == 1) {
				if (this.getKills(killer) % 2 == 0) {
					killer.sendMessage("§6[Viajante] §aVocê recebeu uma enderpearl!");
					killer.getInventory().addItem(new ItemStack(Material.ENDER_PEARL));
				}
			}
			
			if(arenaData.getMode() == ArenaMode.SOLO)
				account.addSoloKill();
			else
				account.addTeamKill();
			
			int amount = (int) (15 * account.getPlayerScore());
			account.addCoins(amount);
			
			NmsFacade.sendActionBar(killer, Language.arena$player$actionbar$coins.replace("{coins}", amount + ""));
			this.broadcast(BoxPack.replaceTwoPlayers(player, killer, Language.arena$broadcast$killed));
		}
		
		updateScoreboards();
		check();
	}
	
	/**
	 * Handles a death in a running match: it books stats, turns the victim into a spectator,
	 * credits the killer, and calls check.
	 */
	public final void eliminate(Player player, Player killer) {
		ArenaSession team = getTeam(player);
		
		MAccount account;
		if((account = (MAccount) Hologram.getAccounts().getAccount(player)) == null) {
			player.kickPlayer("§c§lSKY WARS\n \n§cUnexpected error ocurred please re-enter in the server");
			return;
		}
		
		// A player who is not alive here or has no team only gets the spectator state.
		if(!isPlaying(player) || team == null) {
			BoxPack.setState(player, "-arenaspec");
			return;
		}
		
		if(arenaData.getMode() == ArenaMode.SOLO) {
			account.addSoloDeath();
			account.addSoloPlay();
		} else {
			account.addTeamDeath();
			account.addTeamPlay();
		}
		
		if(killer != null)
			if(player.equals(killer))
				killer = null;
		
		
		// The victim's own ability applies here: skill id 5 makes an explosion of power 3 where
		// the player died.
		Ability ab = arenaData.getMode() == ArenaMode.SOLO ? account.getSelectedAbilitySolo()
				: account.getSelectedAbilityTeam();
		if (ab.getSkillId() == 5) {
			player.getWorld().createExplosion(player.getLocation(), 3);
		}
		
		// The spawn is read while the player is still a team member and is kept in finals for the
		// delayed teleport.
		final Location returns = team.getSpawn(player);
		final Player killerFinal = killer;
		final MAccount ac2 = account;
		
		team.removePlayer(player);
		this.players.remove(player.getUniqueId());
		this.spectators.add(player.getUniqueId());
		
		// The dead player can now see the spectators, and the living players no longer see him.
		for(final Player players : getPlayers(true)) 
			if(isSpectator(players)) {
				player.showPlayer(players);
			} else {
				players.hidePlayer(player);
			}
		
		// 3 ticks later the player is sent back to the spawn with a title, and 20 ticks after that
		// gets a coin summary. The title texts must contain a line break, or splitter[1] does not
		// exist.
		Bukkit.getScheduler().scheduleSyncDelayedTask(SkyWars.getInstance(), () -> {
	    	player.teleport(returns);
	    	BoxPack.setState(player, "-arenaspec");
			String[] splitter = killerFinal != null ? BoxPack.replacePlayer(killerFinal, Language.arena$player$title$killed).split("\n")
					: Language.arena$player$title$die.split("\n");
	    	NmsFacade.sendTitle(player, splitter[0], splitter[1], 20, 60, 20);
			Bukkit.getScheduler().scheduleSyncDelayedTask(SkyWars.getInstance(), () -> {
				// The summary only recomputes coins already paid. With score 1.0, three kills and
				// first blood: 15 + 30 = 45.
				int first = (int) ((firstBloodPlayer.equals(player.getName()) ? 15 : 0) * ac2.getPlayerScore());
				int kills = (int) (getKills(player) * 10 * ac2.getPlayerScore());
				if(first + kills > 0) {
					player.sendMessage(Language.arena$player$reward_init.replace("{coins}", first + kills + ""));
					
					if(kills > 0) 
						player.sendMessage(Language.arena$player$reward_kills
								.replace("{coins}", String.valueOf(kills))
								.replace("{kills}", getKills(player) + ""));
					
					if(first > 0) 
						player.sendMessage(Language.arena$player$reward_firstblood
								.replace("{coins}", String.valueOf(first)));
					
					player.sendMessage(Language.arena$player$reward_end.replace("{coins}", first + kills + ""));
				}
			}, 20);
		}, 3);
		
		// The killer's ability can add rewards: skill id 1 gives a pearl on each even kill count,
		// and skill id 4 gives a strength effect for 100 ticks at amplifier 1.
		if(killer == null) {
			this.broadcast(BoxPack.replacePlayer(player, Language.arena$broadcast$die));
		} else {
			if((account = (MAccount) Hologram.getAccounts().getAccount(killer)) == null) {
				killer.kickPlayer("§c§lSKY WARS\n \n§cUnexpected error ocurred please re-enter in the server");
				return;
			}
			
			recordKill(killer);
			
			ab = arenaData.getMode() == ArenaMode.SOLO ? account.getSelectedAbilitySolo() : account.getSelectedAbilityTeam();
			
			
			if (ab.getSkillId() == 1) {
				if (this.getKills(killer) % 2 == 0) {
					killer.sendMessage("§6[Viajante] §aVocê recebeu uma enderpearl!");
					killer.getInventory().addItem(new ItemStack(Material.ENDER_PEARL));
				}
			} else if (ab.getSkillId() == 4) {
				killer.addPotionEffect(new PotionEffect(PotionEffectType.INCREASE_DAMAGE, 100, 1));
			}
			
			if(arenaData.getMode() == ArenaMode.SOLO)
				account.addSoloKill();
			else
				account.addTeamKill();
			
			int amount = (int) (10 * account.getPlayerScore());
			account.addCoins(amount);

			// The first-blood killer already got a combined action bar from recordKill, so the
			// plain one is skipped.
			if(!firstBloodPlayer.equals(killer.getName()))
				NmsFacade.sendActionBar(killer, Language.arena$player$actionbar$coins.replace("{coins}", amount + ""));
			
			this.broadcast(BoxPack.replaceTwoPlayers(player, killer, Language.arena$broadcast$killed));
		}
		
		updateScoreboards();
		check();
	}
	
	/**
	 * Starts the match: it fills chests, destroys the teams, gives kits and abilities for the
	 * mode, and adds a short resistance effect (100 ticks, amplifier 255).
	 */
	public final void start() {
		this.state = ArenaState.INGAME;
		this.chestManager.endGame();
		
		this.broadcast(Language.arena$broadcast$start_warning);
		
		this.arenaData.getChests().forEach( chest -> chest.fill());
		this.teams.forEach( team -> team.destroy());
		
		for(Player player : getPlayers(false)) {
			MAccount account;
			if((account = (MAccount) Hologram.getAccounts().getAccount(player)) == null) {
				player.kickPlayer("§c§lSKY WARS\n \n§cUnexpected error ocurred please re-enter in the server");
				continue;
			}
			
			Hologram.getLobbyPlayers().add(account);
			
			BoxPack.setState(player, "-arenag");
			
			if(arenaData.getMode() == ArenaMode.SOLO) {
				account.getSelectedKitSolo().apply(account);
				account.getSelectedAbilitySolo().giveItems(player);
			} else {
				account.getSelectedKitTeam().apply(account);
				account.getSelectedAbilityTeam().giveItems(player);
			}
			
			player.addPotionEffect(new PotionEffect(PotionEffectType.DAMAGE_RESISTANCE, 100, 255));
		}
		
		updateScoreboards();
		updateLeaderboard();
		
		// Checked right away, so a match that starts with one team or none ends at once.
		this.check();
	}
	
	/**
	 * Works only in INGAME. With exactly one team alive, everyone gets a title, endGame runs, and
	 * the winners are paid. With no team alive, endGame(null) runs.
	 */
	private void check() {
		if(this.state != ArenaState.INGAME) return;
		
		List<ArenaSession> alive = this.teams.stream().filter( team -> team.isAlive()).collect(Collectors.toList());
			
		if(alive.size() <= 1) {
			
			if(alive.size() > 0) {		
				// Set to ENDED first, so any later call to check returns at once.
				this.state = ArenaState.ENDED;
				
				ArenaSession winner = alive.get(0);
				
				this.getPlayers(true).forEach( player -> {
					String[] splitter;
					if(!winner.getPlayers().contains(player)) {
						splitter = arenaData.getMode() == ArenaMode.SOLO ? BoxPack.replacePlayer(winner.getPlayers().get(0), Language.arena$player$title$lose).split("\n")
								: Language.arena$player$title$lose_team.replace("{team}", this.getTeamLabel(winner, true)).split("\n");
					} else
						splitter = arenaData.getMode() == ArenaMode.SOLO ? Language.arena$player$title$win.split("\n") : Language.arena$player$title$win_team.split("\n");
					
					NmsFacade.sendTitle(player, splitter[0], splitter[1], 20, 80, 20);
					((MAccount) Hologram.getAccounts().getAccount(player)).getScoreboard().update();
				});
				
				this.endGame(winner);
				
				// Winners who are still alive become spectators and get a win, a play, and 50
				// coins per unit of score; with score 1.5 that is 75. Their summary follows 20
				// ticks later and includes the win coins.
				for(Player player : winner.getPlayers()) 
					if(isPlaying(player)) {
						this.players.remove(player.getUniqueId());
						this.spectators.add(player.getUniqueId());
						
						BoxPack.setState(player, "-arenaspec");
						MAccount account;
						if((account = (MAccount) Hologram.getAccounts().getAccount(player)) != null) {
							
							if(arenaData.getMode() == ArenaMode.SOLO) {
								account.addSoloWin();
								account.addSoloPlay();
							} else {
								account.addTeamWin();
								account.addTeamPlay();
							}
							
							int amount = (int) (50 * account.getPlayerScore());
							account.addCoins(amount);
							NmsFacade.sendActionBar(player, Language.arena$player$actionbar$coins.replace("{coins}", amount + ""));
							
							Bukkit.getScheduler().scheduleSyncDelayedTask(SkyWars.getInstance(), () -> {
								int first = (int) ((firstBloodPlayer.equals(player.getName()) ? 15 : 0) * account.getPlayerScore());
								int kills = (int) (getKills(player) * 10 * account.getPlayerScore());
								player.sendMessage(Language.arena$player$reward_init.replace("{coins}", amount + first + kills + ""));
								if(kills > 0) 
									player.sendMessage(Language.arena$player$reward_kills.replace("{coins}",
											String.valueOf(kills)).replace("{kills}",
											getKills(player) + ""));
								
								player.sendMessage(Language.arena$player$reward_win.replace("{coins}", String.valueOf(amount)));
								
								if(first > 0)
									player.sendMessage(Language.arena$player$reward_firstblood.replace("{coins}", String.valueOf(first)));
								
								player.sendMessage(Language.arena$player$reward_end.replace("{coins}", amount + first + kills + ""));
							}, 20);
						}
					}
				return;
			}
			
			endGame(null);
		}
	}
	
	/**
	 * With null winners, the player placeholders in the win message are filled with the
	 * options$win_null text. The chest timer receives the winners as an array.
	 */
	public final void endGame(ArenaSession winners) {
		this.state = ArenaState.ENDED;
		
		String win;
		if(winners != null) 
			win = arenaData.getMode() == ArenaMode.SOLO ? BoxPack.replacePlayer(winners.getPlayers().get(0), Language.arena$broadcast$win)
				: Language.arena$broadcast$win_team.replace("{team}", getTeamLabel(winners, true));
		else
			win = Language.arena$broadcast$win.replace("{player}", Language.options$win_null)
					.replace("{playerdisplay}", "§7" + Language.options$win_null)
					.replace("{coloredName}", "§7" + Language.options$win_null);
		
		this.broadcast(win);
		
		if(winners == null)
			this.chestManager.endGame();
		else
			this.chestManager.endGame(winners.getPlayers().toArray(new Player[winners.getPlayers().size()]));
	}

	/**
	 * Clears the match state and queues block restoration. blockDataMap is kept, since it
	 * describes the map and not the match.
	 */
	public final void reset() {
		firstBloodPlayer = "";
		this.chestManager.cancel();
		killCounts.clear();
		killLeaderboard.clear();
		this.players.clear();
		this.spectators.clear();
		this.teams.forEach( team -> team.reset());
		
		ArenaBlocks.queueForReset(this);
	}
	
	/**
	 * A location with no saved entry becomes air, so blocks placed during the match are removed.
	 */
	public final void restoreBlock(Block block) {
		MysteryBoxMenu ablock;
		if((ablock = blockDataMap.get(ItemParser.toKey(block.getLocation()))) != null)
			block.setTypeIdAndData(ablock.getId(), ablock.getData(), true);
		else
			block.setType(Material.AIR);
	}
	
	/**
	 * Placeholders are filled before colorizing, and {s} is "s" only when the countdown is above
	 * 1; for example, a countdown of 1 gives "". The message reaches living players and
	 * spectators.
	 */
	public final void broadcast(String message) {
		final String construct = message.replace("{on}", this.getAliveCount()+"")
				.replace("{max}", this.getMaxPlayers()+"")
				.replace("{time}", this.countdown+"")
				.replace("{s}", this.countdown > 1 ? "s" : "");
		
		for(Player player : this.getPlayers(true))
			player.sendMessage(StringUtil.colorize(construct));
	}
	
	private void broadcastFormatted(String message, boolean spectators) {
		message = message.replace("{on}", this.getAliveCount()+"")
				.replace("{max}", this.getMaxPlayers()+"")
				.replace("{time}", this.countdown+"")
				.replace("{s}", this.countdown > 1 ? "s" : "");
		
		for(Player player : this.getPlayers(true))
			player.sendMessage(StringUtil.colorize(message));
	}
	
	/**
	 * Each viewer's own scoreboard gets one entry team per player, named after the first 16 hex
	 * characters of the UUID without hyphens; for example, "123e4567-e89b-12d3-…" gives
	 * "123e4567e89b12d3".
	 */
	private void updateScoreboards() {
        // While WAITING, every name shows in green.
        if(this.state == ArenaState.WAITING) {
        	for(Player player : getPlayers(true)) {
        		Scoreboard board = player.getScoreboard();
        		for(Player players : getPlayers(true)) {
        			Team team = board.getTeam(players.getUniqueId().toString().replace("-", "").substring(0, 16));
        			if(team == null)
        				team = board.registerNewTeam(players.getUniqueId().toString().replace("-", "").substring(0, 16));
        			team.setPrefix("§a");
        			
        			if(!team.hasEntry(players.getName()))
        				team.addEntry(players.getName());
        		}
        	}
        	return;
        } 
		for(Player player : getPlayers(true)) {
    		Scoreboard board = player.getScoreboard();
    		for(Player players : getPlayers(true)) {
    			// Spectators leave their own entry team and join a shared "spec" team with a gray
    			// prefix.
    			if(isSpectator(players)) {
        			Team team = board.getTeam(players.getUniqueId().toString().replace("-", "").substring(0, 16));
        			if(team != null)
        				team.unregister();
        			
        			team = board.getTeam("spec");
        			if(team == null) {
            			team = board.registerNewTeam("spec");
            			team.setPrefix("§7");
            		}
        			
        			if(!team.hasEntry(players.getName()))
        				team.addEntry(players.getName());
        			continue;
    			}
        		
    			// A living player's team is created and given a prefix only if it does not exist
    			// yet. The prefix is green when the viewer is on the same team and red otherwise,
    			// followed by the team letter; an existing team is left as it is.
    			Team team = board.getTeam(players.getUniqueId().toString().replace("-", "").substring(0, 16));
    			if(team == null) {
    				team = board.registerNewTeam(players.getUniqueId().toString().replace("-", "").substring(0, 16));
        			
        			team.setPrefix(getTeam(players) != null && getTeam(players).isMember(player) ? 
        					"§a" + getTeamPrefix(getTeam(players)) :
        					"§c" + getTeamPrefix(getTeam(players)));
    				
    				team.addEntry(players.getName());
    			}
    		}
    	}
	}
	
	/**
	 * Adds a team in memory and saves the spawn through arenaData. The new team goes last and
	 * takes the next letter label.
	 */
	public final void addTeamSpawn(Location location) {
		teams.add(new ArenaSession(arenaData.getMode().getSize(), ItemParser.toKey(location)));
		arenaData.addSpawn(location);
	}
	
	
	/**
	 * Returns the first team that lists the player, or null when none does.
	 */
	public final ArenaSession getTeam(Player player) {
		for(ArenaSession team : teams)
			if(team.isMember(player))
				return team;
		
		return null;
	}
	
	private ArenaSession assignTeam(Player player) {
		return findOrAssignTeam(player);
	}
	
	/**
	 * Adds the player to the first team in list order that has a free slot. It has that side
	 * effect, and returns null when the arena is full.
	 */
	private ArenaSession findOrAssignTeam(Player player) {
		
		for(ArenaSession team : teams) 
			if(team.hasFreeSlot()) {
				team.addPlayer(player);
				return team;
			}
				
		
		return null;
	}
	
	private boolean isPlaying(Player player) {
		return players.contains(player.getUniqueId());
	}
	public final boolean isSpectator(Player player) {
		return spectators.contains(player.getUniqueId());
	}
	
	public final void setState(ArenaState state) {
		this.state = state;
	}
	
	public final void setCountdown(int timer) {
		this.countdown = timer;
	}

	/**
	 * The label is chosen by getEventTime(true): with countdown 300 the next mark is 240, so the
	 * refill label is shown with (300-240)*1000 passed as milliseconds. Below every mark it shows
	 * the end label with the whole countdown.
	 */
	public final String getEvent() {
		int time = getEventTime(true);
		
		return (time == 0 ? Language.options$event_end : Language.options$event_refill) 
				+ TimeFormatter.formatClock((countdown-time) * 1000L);
	}
	
	/**
	 * With formatted true, a mark counts only once the countdown is above it: with countdown 240
	 * the result is 0, not 240.
	 */
	public final int getEventTime(boolean formatted) {
		for(int time : timeMarks)
			if(countdown >= (formatted ? time+1 : time))
				return time;
		return 0;
	}
	
	/**
	 * position is 1-based. Positions past the list, and entries with zero kills, return the empty
	 * text.
	 */
	public final String getTopKiller(int position) {
		int splitter;
		String[] split;
		
		if(position > killLeaderboard.size())
				return Language.options$top_empty;
		
		if((splitter = Integer.parseInt((split = killLeaderboard.get(position-1).split(" : "))[1])) > 0)
			return Language.options$top_format.replace("{name}", StringUtil.stripColors(split[0]))
					.replace("{playerdisplay}", split[0])
					.replace("{coloredName}", split[0])
					.replace("{kills}", splitter + "");
		
		return Language.options$top_empty;
	}
	
	/**
	 * Entries read "coloredName : kills", rebuilt by updateLeaderboard in descending kill order.
	 */
	private List<String> killLeaderboard = new ArrayList<>();
	/**
	 * Keyed by BoxPack.getColoredName, so the kills of a player whose colored name changes during
	 * the match are split across keys.
	 */
	private Map<String, Integer> killCounts = new HashMap<>();
	
	private void updateLeaderboard() {
		killLeaderboard.clear();
		killCounts.entrySet().forEach( entry -> killLeaderboard.add(entry.getKey() + " : " + entry.getValue()));
		// Sorts by the number after " : ", highest first.
		killLeaderboard.sort( (e1, e2) -> Integer.compare(Integer.parseInt(e2.split(" : ")[1]), Integer.parseInt(e1.split(" : ")[1])));
	}
	
	private String firstBloodPlayer = "";
	/**
	 * The first kill of the match (empty map) gets first blood: 15 coins per unit of score. Its
	 * action bar shows that plus the 10 per-kill coins, which eliminate pays separately.
	 */
	private void recordKill(Player player) {
		if(killCounts.size() == 0) {
			firstBloodPlayer = player.getName();
			
			MAccount account;
			if((account = (MAccount) Hologram.getAccounts().getAccount(player)) != null) {
				int amount = (int) (15 * account.getPlayerScore());
				account.addCoins(amount);
				
				NmsFacade.sendActionBar(player, Language.arena$player$actionbar$coins
						.replace("{coins}", (amount + (int) (10 * account.getPlayerScore())) + ""));
			}
			
			this.broadcast(BoxPack.replacePlayer(player, Language.arena$broadcast$firstblood));
		}
		
		// The count is stored with getKills + 1, so a player's first kill writes 1.
		killCounts.put(BoxPack.getColoredName(player), getKills(player) + 1);
		updateLeaderboard();
	}
	
	/**
	 * Players with no entry have 0 kills.
	 */
	public final int getKills(Player player) {
		return killCounts.get(BoxPack.getColoredName(player)) != null ? killCounts.get(BoxPack.getColoredName(player)) : 0;
	}
	
	public final int getCountdown() {
		return this.countdown;
	}
	
	public final ArenaTimer getChestManager() {
		return this.chestManager;
	}
	
	private int getCount() {
		return this.players.size() + this.spectators.size();
	}
	
	public final int getAliveCount() {
		return this.players.size();
	}
	
	/**
	 * Team count times mode size; for example, 8 teams of 2 allow 16.
	 */
	public final int getMaxPlayers() {
		return this.teams.size() * this.arenaData.getMode().getSize();
	}
	
	private List<ArenaSession> getAliveTeams() {
		List<ArenaSession> aliveTeams = this.teams.stream().filter( team -> team.isAlive()).collect(Collectors.toList());
		 
		return aliveTeams;
	}
	
	/**
	 * Players who are offline are skipped. Living players come first and then, if asked for,
	 * spectators.
	 */
	public final List<Player> getPlayers(boolean includeSpectators) {
		List<Player> playerList = new ArrayList<>(includeSpectators ? spectators.size() + this.players.size() : this.players.size());
		
		this.players.stream().filter( id -> Bukkit.getPlayer(id) != null).forEach( id -> playerList.add(Bukkit.getPlayer(id)));
		
		if(includeSpectators)
			spectators.stream().filter( id -> Bukkit.getPlayer(id) != null).forEach( id -> playerList.add(Bukkit.getPlayer(id)));
		
		return playerList;
	}
	
	/**
	 * One label per team position. getTeamLabel indexes this array, so labels exist for at most 20
	 * teams.
	 */
	private static String[] names = new String[] {
			"[A] ", "[B] ", "[C] ", "[D] ", "[E] ", "[F] ", "[G] ", "[H] ", "[I] ", "[J] ",
			"[K] ", "[L] ", "[M] ", "[N] ", "[O] ", "[P] ", "[Q] ", "[R] ", "[S] ", "[T] " };
	
	private String getTeamPrefix(ArenaSession team) {
		return this.getTeamLabel(team, false);
	}
	
	/**
	 * Empty in SOLO. With off true the brackets and spaces are stripped, so "[C] " becomes "C".
	 */
	private String getTeamLabel(ArenaSession team, boolean off) {
		if(this.arenaData.getMode() == ArenaMode.SOLO)
			return "";
		
		int i = 0;
		for(ArenaSession i2 : this.teams) 
			if(i2.equals(team)) {
				if (off)
					return names[i].replace(" ", "").replace("[", "").replace("]", "");
				else
					return names[i];
			} else 
				i++;
			
		return "";
	}
	
	public final String getName() {
		return this.name;
	}
	
	public final String getMapName() {
		return arenaData.getName();
	}
	
	public final World getWorld() {
		return arenaData.getWorld();
	}
	
	public final ArenaMode getMode() {
		return this.arenaData.getMode();
	}
	
	public final ArenaState getState() {
		return this.state;
	}
	
	public final Arena2 getArenaData() {
		return this.arenaData;
	}
	
	public final List<ChestEntry> getChests() {
		return arenaData.getChests();
	}
	
    public final Map<String, MysteryBoxMenu> getBlockData() {
        return this.blockDataMap;
    }
    
    private static Map<String, Arena> arenasByName = new HashMap<>();
    private static Map<String, Integer> arenaIds = new HashMap<>();
    
    /**
     * Creates the arenas and maps folders if they are missing, then loads each file in the arenas
     * folder.
     */
    public static void loadArenas() {
    	File ymlFolder = new File("plugins/TSkyWars/arenas");
    	File mapFolder = new File("plugins/TSkyWars/maps");
		
		if(!ymlFolder.exists() || !mapFolder.exists()) {
			if(!ymlFolder.exists())
				ymlFolder.mkdirs();
			if(!mapFolder.exists())
				mapFolder.mkdirs();
		}
		
		Arrays.asList(ymlFolder.listFiles()).forEach( file -> loadArena(file, null));
    }
    
    public static void loadArena(File yamlFile, Finishable c) {
    	// The arena name is the file name up to its first dot; for example, "sky.yml" gives "sky".
    	String arenaName = yamlFile.getName().split("\\.")[0];
    	
		try {
			File backup;
			// A matching directory under maps is required. Otherwise a ConfigurationException is
			// logged and the arena is skipped.
			if(!(backup = new File("plugins/TSkyWars/maps", arenaName)).exists() || !backup.isDirectory()) 
				throw new ConfigurationException("Cannot find world dir for arena " + yamlFile.getName() + "!");
				
			// The arena is registered only after its world loads; a file loaded again under the
			// same name replaces the earlier entry.
			Arena created = new Arena(arenaName, c);
			
			created.arenaData.loadWorld(backup);
				
			arenasByName.put(arenaName, created);
		} catch(ConfigurationException ex) {
			LOGGER.log(Level.WARNING, null, ex);
		}
    }
	
	/**
	 * An unknown map gets size+1, the id the next new map would receive, but nothing is stored.
	 */
	public static int getArenaId(String map) {
		return arenaIds.get(map) != null ? arenaIds.get(map) : arenaIds.size()+1;
	}
	
	/**
	 * id must be numeric or Integer.parseInt throws. An unknown id returns "".
	 */
	public static String getArenaName(String id) {
		for(Map.Entry<String, Integer> ids : arenaIds.entrySet())
			if(ids.getValue().equals(Integer.parseInt(id)))
				return ids.getKey();
		
		return "";
	}
	
	public static Arena getArena(String worldName) {
		return arenasByName.get(worldName);
	}
	
	/**
	 * Copied, so callers iterate a fixed snapshot of the registry.
	 */
	private static Collection<Arena> getArenas() {
		return ImmutableList.copyOf(arenasByName.values());
	}
	
	/**
	 * Counts living players only in joinable arenas of the mode.
	 */
	public static int countPlayers(ArenaMode mode) {
		int count = 0;
		
		for(Arena arena : getArenas()) 
			if(arena.arenaData.getMode().equals(mode))
				if(arena.state.canJoin())
					count += arena.getAliveCount();
		
		return count;
	}
	
	/**
	 * Counts living players and spectators in arenas of the mode that cannot be joined.
	 */
	public static int countWaitingPlayers(ArenaMode mode) {
		int count = 0;
		
		for(Arena arena : getArenas()) 
			if(arena.arenaData.getMode().equals(mode))
				if(arena.state.canJoin() == false)
					count += arena.players.size() + arena.spectators.size();
		
		return count;
	}
	
	/**
	 * Among joinable, non-full arenas of the mode, it picks the one with the most living players.
	 * When even that one is empty, all of them are, so a random one is picked. For example, with
	 * counts 3, 5 and 0 the result is the arena with 5.
	 */
	public static Arena findArena(ArenaMode mode) {
		List<Arena> arenas;
		if((arenas = getArenas().stream().filter( arena -> arena.arenaData.getMode() == mode 
				&& arena.state.canJoin() && arena.getAliveCount() < arena.getMaxPlayers()).collect(Collectors.toList())).isEmpty())
			return null;
		
		arenas.sort( (arena1, arena2) -> Integer.compare(arena2.getAliveCount(), arena1.getAliveCount()));
		
		Arena arena = arenas.get(0);
		if(arena.getAliveCount() == 0) {
			Collections.shuffle(arenas);
			arena = arenas.get(0);
		}
		
		arenas.clear();
		
		return arena;
	}
	
	/**
	 * Each map of the mode gets a key even when its list is empty, because the list is created
	 * before the joinable and non-full check.
	 */
	public static Map<String, List<Arena>> getArenasByMap(ArenaMode mode) {
		Map<String, List<Arena>> result = new HashMap<>();
		
		getArenas().stream().filter( arena -> arena.arenaData.getMode() == mode ).forEach( arena -> {
			List<Arena> list;
			if((list = result.get(arena.arenaData.getName())) == null)
				result.put(arena.arenaData.getName(), list = new ArrayList<>());
			if(arena.state.canJoin() && arena.getAliveCount() < arena.getMaxPlayers())
				list.add(arena);
		});

		return result;
	}
}
