/*
 * Connects Bukkit server, player, block and entity events to the account manager and the single
 * arena that GameSetup holds. A login loads the account and a quit or kick saves and unloads it,
 * while a join applies the player's group and puts the account into the arena. Most gameplay
 * handlers look up the RAccount and cancel the event unless its arena is INGAME and the player is
 * not a spectator. World events such as fire and explosions are cancelled outright when no arena
 * exists. Hits recorded in the damage handler give the death handler its killer and assists, and
 * the rocket and snowball abilities leave fall-immunity entries and "REVERSOR" metadata for the
 * damage handlers to consume.
 */
package me.welmetec.skywars;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

import me.welmetec.skywars.commons.player.Ability;
import me.welmetec.skywars.commons.player.CooldownStorage;
import me.welmetec.skywars.room.player.RAccount;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Effect;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Snowball;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.LeavesDecayEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.metadata.FixedMetadataValue;

public final class GameListener implements Listener {

	@EventHandler
	private static void onServerListPing(ServerListPingEvent evt) {
		// The ping reply shows the map name, state and mode, joined by commas; without an arena
		// the MOTD is "INVALID" and two slots are advertised.
		Arena2 arena;
		
		if( (arena = GameSetup.getArena()) == null ) {
			evt.setMotd("INVALID");
			evt.setMaxPlayers(2);
			return;
		}
		
		evt.setMotd(arena.getMapName() + ", " + arena.getState().name() + ", " + arena.getMode().getName());
		evt.setMaxPlayers(arena.getMaxPlayers());
	}
	
	@EventHandler( priority = EventPriority.NORMAL )
	private static void onPlayerLogin(PlayerLoginEvent evt) {
		// Runs at NORMAL priority so the account is loaded before the MONITOR handler below checks
		// the final result; a failed load logs the exception and refuses the login with a kick
		// message.
		try {
			GameSetup.getAccountManager().loadAccount( evt.getPlayer() );
		} catch( Exception e ) {
			SkyWars.LOGGER.log(Level.WARNING, "An error ocurred while loading profile for " + evt.getPlayer().getName() + ":", e);
			evt.disallow( PlayerLoginEvent.Result.KICK_OTHER, "§c§lSKY WARS\n \n§cUnexpected error ocurred loading your profile!");
			return;
		}
	}
	
	@EventHandler( priority = EventPriority.MONITOR )
	private static void onPlayerLoginMonitor(PlayerLoginEvent evt) {
		RAccount account;
		
		// MONITOR runs after every other plugin has decided the login. Any result other than
		// ALLOWED, whether it came from the handler above or elsewhere, unloads and destroys the
		// account loaded at NORMAL priority.
		if( evt.getResult() == PlayerLoginEvent.Result.ALLOWED ) {
			return;
		}
		
		if( (account = GameSetup.getAccountManager().unloadAccount( evt.getPlayer().getUniqueId() )) != null ) {
			account.destroy();
		}
	}
	
	@EventHandler
	private static void onPlayerJoin(PlayerJoinEvent evt) {
		evt.setJoinMessage(null);
		
		final Player player;
		final PlayerGroup group;
		final RAccount account;
		
		// The title is sent with empty text and timings of 0, 5 and 0 before the team data and
		// group are applied.
		NmsFacade.sendTitle( player = evt.getPlayer(), "", "", 0, 5, 0 );
		FakeTeamManager.sendTeamsTo( player );
		// The account was loaded at login, so it is fetched before the group is applied and
		// deliveries are updated; joining the arena comes last.
		account = GameSetup.getAccountManager().getAccount(player);
		
		(group = PlayerGroup.findForPlayer(player)).applyTo( player );
		account.updateDeliveries();
		
		if( GameSetup.getArena() != null ){
			GameSetup.getArena().joinArena(account);
		}
	}
	
	@EventHandler
	private void onPlayerQuit(PlayerQuitEvent evt) {
		evt.setQuitMessage(null);
		
		final Player player = evt.getPlayer();
		FakeTeamManager.removePlayer( player.getName() );
		RAccount account;
		
		// The account leaves its arena while it is still loaded; only then is it unloaded, saved
		// and destroyed. A player with no loaded account skips this block but still has every
		// cooldown entry cleared.
		if( (account = GameSetup.getAccountManager().getLoadedAccount(player.getUniqueId())) != null ) {
			if( account.getArena() != null ) {
				account.getArena().leave(account, "-quit");
			}
			
			(account = GameSetup.getAccountManager().unloadAccount(player.getUniqueId())).save();
			account.destroy();
		}
		
		// Chat, interact and login entries are keyed by name, the lobby confirmation entry by
		// UUID.
		chatCooldowns.remove(player.getName());
		interactCooldowns.remove(player.getName());
		loginTimes.remove(player.getName());
		lobbyCommandCooldowns.remove(player.getUniqueId());
	}
	
	@EventHandler( priority = EventPriority.HIGHEST )
	private void onPlayerKick(PlayerKickEvent evt) {
		// Runs at HIGHEST and skips cancelled kicks, so the account is only torn down when the
		// kick goes through; the steps match the quit handler.
		if( evt.isCancelled() ) {
			return;
		}
		
		final Player player = evt.getPlayer();
		FakeTeamManager.removePlayer( player.getName() );
		RAccount account;
		
		if( (account = GameSetup.getAccountManager().getLoadedAccount(player.getUniqueId())) != null ) {
			if( account.getArena() != null ) {
				account.getArena().leave(account, "-quit");
			}
			
			(account = GameSetup.getAccountManager().unloadAccount(player.getUniqueId())).save();
			account.destroy();
		}
		
		chatCooldowns.remove(player.getName());
		interactCooldowns.remove(player.getName());
		loginTimes.remove(player.getName());
		lobbyCommandCooldowns.remove(player.getUniqueId());
	}
	
	@EventHandler
	private static void onPlayerDeath(PlayerDeathEvent evt) {
		final Player player = evt.getEntity();
		final RAccount account;
		
		evt.setDeathMessage(null);
		
		if( (account = GameSetup.getAccountManager().getAccount(player)) == null ) {
			return;
		}

		final Arena2 arena;
		
		if( (arena = account.getArena()) != null ) {
			// Inside an arena, health is restored to 20 and the arena's onDeath handles the death;
			// the dropped-experience reset below applies only outside an arena.
			player.setHealth( 20.0 );
			
			final List<RAccount> players = account.getRecentlyHitAccounts();
			// The first account in the recent-hit list is taken as the killer, or null when the
			// list is empty.
			final RAccount killer = players.size() > 0 ? players.get(0) : null;
			
			arena.onDeath(player, killer == null ? null : killer.getPlayer());
			
			// Every other recent hitter still in the same arena, online and not spectating gets
			// one assist, solo or team depending on the arena mode, plus a message naming the
			// victim. For example, with hitters [A, B, C] and A as the killer, B and C each get an
			// assist if both still play in that arena.
			for( RAccount otherAccount : players ) {
				final RAccount member;
				
				if( ( member = otherAccount ) == null ) {
					continue;
				}
				
				if( killer != null && member.equals(killer) ) {
					continue;
				}
				
				if( member.getArena() == null || !member.getArena().equals(arena) ) {
					continue;
				}
				
				if( member.getPlayer() == null || arena.isSpectator(member.getPlayer()) ) {
					continue;
				}
				
				if( arena.getMode() == ArenaMode.SOLO ) {
					member.addSoloAssist();
				} else {
					member.addTeamAssist();
				}
				
				member.getPlayer().sendMessage( Arena3.replacePlayer(player, Language.arena$player$assist));
			}
			
			return;
		}
		
		evt.setDroppedExp(0);
		player.setHealth( 20.0 );
	}
	
	/**
	 * Maps a player name to the time in milliseconds until which item clicks are ignored.
	 */
	private static Map<String, Long> interactCooldowns = new HashMap<>();
	/**
	 * Concurrent map, because the chat handler runs on asynchronous chat threads; the value is the
	 * time in milliseconds when the next message is allowed.
	 */
	private static Map<String, Long> chatCooldowns = new ConcurrentHashMap<>();
	private static Map<String, Long> loginTimes = new HashMap<>();
	
	@EventHandler
	private void onPlayerInteract(PlayerInteractEvent evt) {
		final Player player = evt.getPlayer();
		final RAccount account;
		final Arena2 arena;
		
		if( (account = GameSetup.getAccountManager().getAccount(player) ) == null ) {
			return;
		}
		
		ItemStack item = player.getItemInHand();
		ItemMeta itemMeta;
		
		// Players outside any arena are not handled here at all.
		if( account.getArena() != null ) {
			arena = account.getArena();
			// Spectators and anyone in an arena that is not INGAME have the interaction cancelled;
			// the checks after this only decide what the item does.
			evt.setCancelled(arena.isSpectator(player) || arena.getState() != ArenaState.INGAME);
			
			// Physical actions such as stepping on plates stop here, after the cancellation has
			// been set.
			if( evt.getAction() == Action.PHYSICAL ) {
				return;
			}
			
			if( !item.hasItemMeta() ) {
				return;
			}
			
			// Menu and leave items are identified only by their display name, compared with the
			// language strings.
			if( !(itemMeta = item.getItemMeta()).hasDisplayName() ) {
				return;
			}
			
			String display = itemMeta.getDisplayName();
			long l;
			
			// A stored expiry still in the future drops the click. For example, a click at t=1000
			// stores 1500, so a click at t=1300 is ignored and one at t=1600 is handled.
			if( (l = interactCooldowns.containsKey(player.getName()) ? interactCooldowns.get(player.getName()) : 0) > System.currentTimeMillis() ) {
				return;
			}
			
			interactCooldowns.put(player.getName(), System.currentTimeMillis() + 500);
			
			// During WAITING the items open the kit or ability menus, in team form unless the mode
			// is SOLO, or send the player back to the lobby.
			if( arena.getState() == ArenaState.WAITING ) {
				
				if( display.equals(Language.arena$player$item$kits) ) {
					new KitMenu(account, arena.getMode() == ArenaMode.TEAM);
				} else if( display.equals(Language.arena$player$item$abilities) ) {
					new AbilityMenu(account, arena.getMode() == ArenaMode.TEAM);
				} else if( display.equals(Language.arena$player$item$leave) ) {
					Lobby.joinLobby(account);
				}
			} else {
				
				/* SPECTATOR ITEMS */
				if( arena.isSpectator(player) ) {
					if( display.equals(Language.arena$player$item$leave) ) {
						Lobby.joinLobby(account);
					} else if( display.equals(Language.arena$player$item$play) ) {
						if( arena.getMode() == ArenaMode.SOLO ) JoinHandler.openSoloMenu(player);
						else JoinHandler.openTeamMenu(player);
					}
				} else {
					
					Ability ability;
					
					// In SOLO the solo ability counts; in other modes the team one does.
					// Skill id 0 with a firework in hand is the rocket ride.
					if( (ability = arena.getMode() == ArenaMode.SOLO ? account.getSelectedAbilitySolo() : account.getSelectedAbilityTeam()).getSkillId() == 0 && item.getType() == Material.FIREWORK ) {
						// Cancelling and resyncing the inventory keeps the firework item from
						// being used in the normal way.
						evt.setCancelled(true);
						player.updateInventory();
						
						String remaining;
						
						// A non-empty remaining time from CooldownStorage means the cooldown is
						// active; it is shown to the player and the ride is refused.
						if( !(remaining = CooldownStorage.getInstance().getRemainingTime(player.getName())).isEmpty() ) {
							player.sendMessage("§6[Foguete] §cAguarde mais " + remaining + " para usar novamente.");
							return;
						}
						
						player.sendMessage("§6[Foguete] §aVocê montou em seu foguete!");
						// The cooldown starts before any firework spawns, so the ride counts as
						// used even if spawning fails later.
						CooldownStorage.getInstance().startCooldown(player.getName(), 45);
						
						Firework firework1;
						FireworkMeta meta1;
						
						(meta1 = (firework1 = player.getWorld().spawn(player.getLocation(), Firework.class)).getFireworkMeta())
							.addEffect(FireworkEffect.builder()
									.withColor( Color.fromRGB(94, 245, 81) )
									.flicker(true)
									.withFade(Color.NAVY)
									.with(FireworkEffect.Type.CREEPER)
									.build());
						meta1.setPower( 1 );
						firework1.setFireworkMeta( meta1 );
						
						Firework firework2;
						FireworkMeta meta2;
						
						(meta2 = (firework2 = player.getWorld().spawn(player.getLocation(), Firework.class)).getFireworkMeta())
							.addEffect(FireworkEffect.builder()
									.withColor( Color.ORANGE )
									.withColor( Color.LIME )
									.withColor( Color.TEAL )
									.flicker(true)
									.withFade(Color.BLUE)
									.with(FireworkEffect.Type.BURST)
									.build());
						meta2.setPower( 1 );
						firework2.setFireworkMeta( meta2 );
						
						Firework firework3;
						FireworkMeta meta3;
						
						(meta3 = (firework3 = player.getWorld().spawn(player.getLocation(), Firework.class)).getFireworkMeta())
							.addEffect(FireworkEffect.builder()
									.withColor( Color.FUCHSIA )
									.withColor( Color.OLIVE )
									.withColor( Color.MAROON )
									.flicker(true)
									.withFade( Color.RED )
									.with(FireworkEffect.Type.STAR)
									.build());
						meta3.setPower( 1 );
						firework3.setFireworkMeta( meta3 );
						
						// This sleep holds the handling thread for 85 ms between the three effect
						// fireworks and the ridden one.
						try {
							Thread.sleep(85L);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
						
						// The player is marked immune to their next fall damage; the entry is
						// removed by onEntityDamage when that fall happens.
						fallImmunePlayers.add( player.getUniqueId() );
						
						Firework firework;
						FireworkMeta meta;
						
						(firework = player.getWorld().spawn(player.getLocation(), Firework.class)).setPassenger(player);
						(meta = firework.getFireworkMeta())
							.addEffect(FireworkEffect.builder()
									.withColor( Color.AQUA )
									.withColor( Color.RED )
									.withColor( Color.WHITE )
									.flicker(true)
									.withFade(Color.FUCHSIA)
									.with(FireworkEffect.Type.BALL_LARGE)
									.build());
						meta.setPower( 2 );
						firework.setFireworkMeta( meta );
						
					} else if( ability.getSkillId() == 2 && ability.matchesItem(item) ) {
						// The reversor item uses up one from the stack, or empties the hand on the
						// last one, before a snowball is launched.
						evt.setCancelled(true);
						
						if( item.getAmount() > 1 ) {
							item.setAmount( item.getAmount() - 1 );
						} else {
							player.setItemInHand(null);
						}
						
						player.updateInventory();
						
						Snowball snowball = player.launchProjectile( Snowball.class );
						
						// The "REVERSOR" tag is how onEntityDamageByEntity tells this snowball
						// apart from ordinary ones when it hits.
						snowball.setMetadata("REVERSOR", new FixedMetadataValue(SkyWars.getInstance(), true));
						
					}
				}
			}
			
			// Resyncs the client's inventory after any change or cancellation made above.
			player.updateInventory();
		}
	}
	
	@EventHandler
	private static void onRightClickCancel(PlayerInteractEvent evt) {
		// Matches RIGHT_CLICK_AIR and RIGHT_CLICK_BLOCK. Right-clicking with a firework that has
		// item meta is cancelled for every player, whether or not they are in an arena.
		if( evt.getAction().name().contains("RIGHT") ) {
			if( evt.getPlayer().getItemInHand().hasItemMeta() ) {
				if( evt.getPlayer().getItemInHand().getType() == Material.FIREWORK ) {
					evt.setCancelled( true );
				}
			}
		}
	}
	
	@EventHandler
	private static void onAsyncChat(AsyncPlayerChatEvent evt) {
		final Player player = evt.getPlayer();
		final RAccount account;
		
		if( (account = GameSetup.getAccountManager().getAccount(player)) == null ) {
			return;
		}
		
		// Players who cannot receive chat may not send it either; the message is cancelled with no
		// recipients.
		if( !account.canReceiveChat() ) {
			evt.getRecipients().clear();
			evt.setCancelled(true);
			return;
		}
		
		// Players without the delay permission may send one message every 3000 ms.
		if( !player.hasPermission("talonskywars.chat.delay") ) {
			long start;
			double time;
			
			// Feedback is only given when more than 0.1 s remains. For example, 1200 ms after a
			// message the stored time is 1800 ms ahead, so time is 1.8 and the player is told
			// "1.8". With 0.05 s left the message passes and the cooldown restarts.
			if( (start = chatCooldowns.getOrDefault(player.getName(), 0L)) > System.currentTimeMillis() ) {
				if( (time = ( (double) ( start - System.currentTimeMillis() ) / 1000.d ) ) > 0.1d ) {
					String timeString;
					// The shared DecimalFormat is synchronized because several chat threads may
					// format at once; commas are swapped for dots so locales with a decimal comma
					// print the same way.
					synchronized (timeFormat) { timeString = timeFormat.format(time).replace(",", "."); }
					
					if( timeString.endsWith("0") ) {
						timeString = timeString.substring(0, timeString.lastIndexOf("."));
					}
					
					player.sendMessage( Language.account$lobby$chat$delay.replace("{time}", timeString) );
					
					evt.setCancelled( true );
					return;
				}
			}
			
			chatCooldowns.put(player.getName(), System.currentTimeMillis() + 3000L );
		}
		
		// Players with the color permission can use & as the color code prefix.
		if( player.hasPermission("talonskywars.chat.color") ) {
			evt.setMessage(evt.getMessage().replace("&", "§"));
		}
		
		// The message text is placed inside the format string given to setFormat, so a literal %
		// there would be read as a format specifier; stripping it keeps the format valid.
		evt.setMessage(evt.getMessage().replace("%", ""));
		
		// Recipients are rebuilt from scratch: only players in the sender's world whose accounts
		// can receive chat.
		evt.getRecipients().clear();
		
		for( Player players : player.getWorld().getPlayers() ) {
			RAccount recipientAccount;
			
			if((recipientAccount = GameSetup.getAccountManager().getAccount(players)) != null) {
				if( recipientAccount.canReceiveChat() ) {
					evt.getRecipients().add(players);
				}
			}
		}
		
		if( account.getArena() != null ) {
			// A spectator's message is taken away from the arena's getPlayers(false) list, and the
			// spectator prefix is put in front of the format.
			if( account.getArena().isSpectator(player) ) {
				evt.getRecipients().removeAll( account.getArena().getPlayers(false) );
			}
			
			evt.setFormat( ( account.getArena().isSpectator(player) ? Language.account$lobby$chat$spectator_prefix : "" ) + Arena3.replacePlayer(player, Language.account$lobby$chat$format.replace("{message}", evt.getMessage())) );
			
			return;
		}
		
		evt.setFormat( Arena3.replacePlayer(player, Language.account$lobby$chat$format.replace("{message}", evt.getMessage())) );
	}
	
	private Map<UUID, Long> lobbyCommandCooldowns = new HashMap<>();
	
	@EventHandler( priority = EventPriority.HIGHEST )
	private void onLobbyCommand(PlayerCommandPreprocessEvent evt) {
		final Player player = evt.getPlayer();
		RAccount account;
		String command;
		Arena2 arena;
		
		if( (account = GameSetup.getAccountManager().getAccount(player) ) == null ) {
			return;
		}
		
		// Only the first word counts, lowercased and with slashes removed, so "/Lobby now" is read
		// as "lobby". Other commands and players outside an arena are ignored.
		if( !(command = evt.getMessage().toLowerCase().replace("/", "").split(" ")[0]).equals("lobby") ) {
			return;
		}
		
		if( (arena = account.getArena()) == null ) {
			return;
		}

		evt.setCancelled(true);
		
		// With lobby protection on, the first /lobby stores a 3000 ms window and sends a warning,
		// and a second /lobby inside that window removes the account from the arena. After the
		// window expires the next /lobby just opens a new one.
		if( account.getBukkitAccount().isProtectLobby() ) {
			long longValue;
			
			// a second /lobby within the confirmation window leaves the arena
			if( lobbyCommandCooldowns.containsKey(evt.getPlayer().getUniqueId()) && (longValue = lobbyCommandCooldowns.get(evt.getPlayer().getUniqueId())) > System.currentTimeMillis() ) {
				lobbyCommandCooldowns.remove(player.getUniqueId());
				arena.removeAccount(account);
				return;
			}
			
			lobbyCommandCooldowns.put(player.getUniqueId(), System.currentTimeMillis() + 3000);
			
			player.sendMessage(me.welmetec.commons.bukkit.Language.account$lobby$protect);
			return;
		}
			
		arena.removeAccount(account);
	}
	
	@EventHandler
	private static void onDropItem(PlayerDropItemEvent evt) {
		final RAccount account;
		
		if( (account = GameSetup.getAccountManager().getAccount(evt.getPlayer())) == null ) {
			return;
		}
		
		if( account.getArena() == null ) {
			return;
		}
		
		// Drops, pickups, breaks and placements all follow one rule: players in an arena may do
		// them only while it is INGAME and they are not spectating. Players outside an arena are
		// not restricted here.
		evt.setCancelled(account.getArena().getState() != ArenaState.INGAME || account.getArena().isSpectator(evt.getPlayer()));
	}
	
	@EventHandler
	private static void onPickupItem(PlayerPickupItemEvent evt) {
		final RAccount account;
		
		if( (account = GameSetup.getAccountManager().getAccount(evt.getPlayer())) == null ) {
			return;
		}
		
		if( account.getArena() == null ) {
			return;
		}
		
		evt.setCancelled(account.getArena().getState() != ArenaState.INGAME || account.getArena().isSpectator(evt.getPlayer()));
	}
	
	@EventHandler
	private static void onBlockBreak(BlockBreakEvent evt) {
		final RAccount account;
		
		if( (account = GameSetup.getAccountManager().getAccount(evt.getPlayer())) == null ) return;
		if( account.getArena() == null ) return;
		
		evt.setCancelled( account.getArena().getState() != ArenaState.INGAME || account.getArena().isSpectator(evt.getPlayer()) );
	}
	
	@EventHandler
	private static void onBlockPlace(BlockPlaceEvent evt) {
		final RAccount account;
		
		if( (account = GameSetup.getAccountManager().getAccount(evt.getPlayer())) == null ) return;
		if( account.getArena() == null ) return;
		
		evt.setCancelled( account.getArena().getState() != ArenaState.INGAME || account.getArena().isSpectator(evt.getPlayer()) );
	}
	
	@EventHandler
	private static void onBlockIgnite(BlockIgniteEvent evt) {
		final Arena2 arena;
		
		// Fire, burning and explosions are cancelled when there is no arena or the arena is not
		// INGAME.
		if( (arena = GameSetup.getArena()) == null ) {
			evt.setCancelled(true);
			return;
		}
		
		evt.setCancelled(arena.getState() != ArenaState.INGAME);
	}
	
	@EventHandler
	private static void onBlockBurn(BlockBurnEvent evt) {
		final Arena2 arena;
		
		if( (arena = GameSetup.getArena()) == null ) {
			evt.setCancelled(true);
			return;
		}
		
		evt.setCancelled(arena.getState() != ArenaState.INGAME);
	}
	
	@EventHandler
	private static void onLeavesDecay(LeavesDecayEvent evt) {
		// Leaf decay is always cancelled.
		evt.setCancelled(true);
	}
	
	@EventHandler
	private static void onEntityExplode(EntityExplodeEvent evt) {
		final Arena2 arena;
		
		if( (arena = GameSetup.getArena()) == null ) {
			evt.setCancelled(true);
			return;
		}
		
		evt.setCancelled(arena.getState() != ArenaState.INGAME);
	}
	
	@EventHandler( priority = EventPriority.HIGH )
	private void onEntityDamageByEntity(EntityDamageByEntityEvent evt) {
		// Runs at HIGH priority, after NORMAL handlers such as onEntityDamage, and returns if any
		// earlier handler already cancelled the event.
		if( evt.isCancelled() ) return;
		
		if( evt.getEntity() instanceof Player ) {
			Player player = (Player) evt.getEntity();
			RAccount account = GameSetup.getAccountManager().getAccount(player);
			// Damage to a player counts only when the victim is in an arena that is INGAME and is
			// not spectating.
			evt.setCancelled(account.getArena() == null || account.getArena().getState() != ArenaState.INGAME || account.getArena().isSpectator(player));
			
			if(evt.isCancelled()) {
				return;
			}
			
			Arena2 arena = account.getArena();
			Arena3 team = arena.getTeamOf(player);
			Player damager = null;
			RAccount damagerAccount;
			
			if( evt.getDamager() instanceof Player ) {
				damager = (Player) evt.getDamager();
				
				// A melee hit is cancelled if the attacker is not in the same arena, is
				// spectating, is on the victim's team, or hits themself.
				if( (damagerAccount = GameSetup.getAccountManager().getAccount(damager)).getArena() == null ||
					!damagerAccount.getArena().equals(arena) ||
					arena.isSpectator(damager) ||
					(team != null && team.containsPlayer(damager)) ||
					damager.equals(player) ) {
					evt.setCancelled(true);
					return;
				}
			}
			
			if( evt.getDamager() instanceof Projectile ) {
				Projectile proj;
				
				// Projectile hits go through the same checks, using the shooter as the attacker;
				// projectiles not shot by a player reach none of this.
				if( (proj = (Projectile) evt.getDamager()).getShooter() instanceof Player ) {
					damager = (Player) proj.getShooter();
					
					if( (damagerAccount = GameSetup.getAccountManager().getAccount(damager)).getArena() == null ||
							!damagerAccount.getArena().equals(arena) ||
							arena.isSpectator(damager) ||
							(team != null && team.containsPlayer(damager)) ||
							damager.equals(player) ) {
						evt.setCancelled(true);
						return;
					}
					
					if( proj instanceof Arrow ) {
						final Player target = damager;
						
						// The report is delayed 8 ticks so it shows the victim's health after the
						// damage is applied; for example, health 13.5 is reported as "13.5".
						// Nothing is sent if the victim died, left the arena or became a
						// spectator.
						Bukkit.getScheduler().scheduleSyncDelayedTask(SkyWars.getInstance(), new Runnable() {
							@Override
							public final void run() {
								if( player.getHealth() > 0.0 && account.getArena() != null && !account.getArena().isSpectator(player) ) {
									String healthString = timeFormat.format(player.getHealth()).replace(",", ".");
									
									target.sendMessage( Arena3.replacePlayer(player, Language.arena$player$arrow_hit.replace("{health}", healthString)) );
								}
							}
						}, 8L);
						
					}
					
					final Ability ability;
					
					// The shooter must still have skill id 2 selected, and the snowball must carry
					// the "REVERSOR" tag from onPlayerInteract. The shooter's location is saved
					// before any teleport, so the two players swap places exactly.
					if( (ability = arena.getMode() == ArenaMode.SOLO ? damagerAccount.getSelectedAbilitySolo() : damagerAccount.getSelectedAbilityTeam()).getSkillId() == 2 ) {
						if( proj instanceof Snowball ) {
							if( proj.hasMetadata("REVERSOR") ) {
								Location location = damager.getLocation();
								damager.teleport(player.getLocation());
								player.teleport(location);
								
								damager.sendMessage( Arena3.replacePlayer( player, "§6[Reversor] §aVocê trocou de lugar com {coloredName}§a." ) );
							}
						}
					}
					
					// The victim's blood setting decides whether the shooter gets the effect, and
					// the shooter's setting decides whether the victim gets it; both effects play
					// at the victim's location.
					if( account.canSeeBlood() ) {
						damager.playEffect(player.getLocation(), Effect.STEP_SOUND, Material.REDSTONE_BLOCK);
					}
					
					if( damagerAccount.canSeeBlood() ) {
						player.playEffect(player.getLocation(), Effect.STEP_SOUND, Material.REDSTONE_BLOCK);
					}
				}
				
			}
			
			// Hits are recorded only when a player attacker was found, whether direct or by
			// projectile; onPlayerDeath reads these records to find the killer and assists.
			if( damager != null ) {
				account.recordHit(damager.getUniqueId());
			}
		}
	}
	
	/**
	 * Formats to at most one decimal place, for example 1.8 or 13.5; it is used by the chat delay
	 * and the arrow-hit health report.
	 */
	private static final DecimalFormat timeFormat = new DecimalFormat("###.#");
	
	/**
	 * UUIDs of players who rode a rocket and have not yet taken fall damage.
	 */
	private List<UUID> fallImmunePlayers = new ArrayList<>();
	
	@EventHandler
	private void onEntityDamage(EntityDamageEvent evt) {
		// Cancelled by default, so non-player entities, and players without an account or arena,
		// take no damage at all.
		evt.setCancelled(true);
		
		RAccount account;
		
		if( evt.getEntity() instanceof Player ) {
			if( (account = GameSetup.getAccountManager().getAccount( (Player) evt.getEntity() )) == null ) {
				return;
			}
			
			if( account.getArena() == null ) {
				return;
			}
			
			evt.setCancelled(account.getArena().getState() != ArenaState.INGAME || account.getArena().isSpectator((Player) evt.getEntity()));
			
			if( !evt.isCancelled() ) {
				// Void damage inside a live game is raised to 20.0 so falling into the void kills
				// at once.
				if( evt.getCause() == EntityDamageEvent.DamageCause.VOID ) {
					evt.setDamage( 20.0 );
				}
			}
			
			// The fall-immunity entry is used up only by a FALL event, and it cancels that damage
			// even when the game itself would allow it.
			if( fallImmunePlayers.contains(account.getUniqueId()) ) {
				if( evt.getCause() == EntityDamageEvent.DamageCause.FALL ) {
					evt.setCancelled(true);
					fallImmunePlayers.remove(account.getUniqueId());
				}
			}
		}
	}
	
	@EventHandler
	private static void onFoodLevelChange(FoodLevelChangeEvent evt) {
		// Hunger is frozen by default; inside an INGAME arena it only changes for non-spectators
		// whose selected ability is not skill id 3.
		evt.setCancelled( true );
		
		RAccount account;
		
		if( evt.getEntity() instanceof Player ) {
			if( (account = GameSetup.getAccountManager().getAccount( (Player) evt.getEntity() )) == null ) {
				return;
			}
			
			if( account.getArena() == null ) {
				return;
			}
			
			Ability ability = account.getArena().getMode() == ArenaMode.SOLO ? account.getSelectedAbilitySolo() : account.getSelectedAbilityTeam();
			
			evt.setCancelled(
					account.getArena().getState() != ArenaState.INGAME ||
					account.getArena().isSpectator((Player) evt.getEntity()) ||
					( ability != null && ability.getSkillId() == 3 ));
		}
	}
	
	@EventHandler
	private static void onCreatureSpawn(CreatureSpawnEvent evt) {
		// Only CUSTOM spawns get through, and even those are cancelled when the entity carries the
		// "SW_ARMOR" metadata.
		evt.setCancelled( evt.getSpawnReason() != CreatureSpawnEvent.SpawnReason.CUSTOM || evt.getEntity().hasMetadata("SW_ARMOR"));
	}

	@EventHandler
	private static void onWeatherChange(WeatherChangeEvent evt) {
		// toWeatherState is true when rain would start, so only changes to clear weather go
		// through.
		evt.setCancelled( evt.toWeatherState() );
	}
}
