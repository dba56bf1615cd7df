/*
 * Routes Bukkit server events to the SkyWars game: it loads and disposes of player accounts around
 * login, join, quit and kick, sends lobby and arena item clicks to menus and arena actions, and
 * decides which damage, block, item, chat and world events stand. Most handlers look the player up
 * through Hologram.getAccounts() and branch on whether the account has an arena, whether that
 * arena is INGAME and whether the player is a spectator there. Per-player cooldown maps keyed by
 * name, and the rocketPassengers list, are shared state cleared on quit or kick. Several handlers
 * rely on priority order: login loads at LOWEST and undoes at MONITOR, and rocket protection runs
 * at HIGHEST after the general damage handler.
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

import me.welmetec.skywars.multiarena.player.MAccount;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.block.DoubleChest;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Snowball;
import org.bukkit.event.Cancellable;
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
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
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

public final class SkyWarsListener implements Listener {
	
    @EventHandler
    private static void onServerListPing(ServerListPingEvent evt) {
        evt.setMotd(Language.options$motd);
    }
    
    /**
     * Loads the account at LOWEST so it exists before later login handlers and before join runs;
     * any exception refuses the login with a kick message rather than letting the player in
     * without a profile.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    private static void onPlayerLoginAllow(PlayerLoginEvent evt) {
    	try {
    		Hologram.getAccounts().load(evt.getPlayer());
    	} catch(Exception e) {
    		SkyWars.LOGGER.log(Level.WARNING, "An error ocurred while loading profile for " + evt.getPlayer().getName() + ":", e);
    		evt.disallow(PlayerLoginEvent.Result.KICK_OTHER, "§c§lSKY WARS\n \n§cUnexpected error ocurred loading your profile!");
    	}
    }
    
    /**
     * MONITOR runs after every other handler has set the login result, so an account loaded at
     * LOWEST for a login that ended up refused is removed and destroyed here instead of staying in
     * the account store.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    private static void onPlayerLoginResult(PlayerLoginEvent evt) {
    	if(evt.getResult() != PlayerLoginEvent.Result.ALLOWED) {
    		MAccount account = Hologram.getAccounts().removeByUuid(evt.getPlayer().getUniqueId());
    		if(account != null) {
    			account.destroy();
    		}
    	}
    }
    
    @EventHandler
    private static void onPlayerJoin(PlayerJoinEvent evt) {
    	evt.setJoinMessage(null);
        Player player = evt.getPlayer();
        
    	FakeTeamManager.sendTeamsTo(player);
    	NmsFacade.sendTitle(player, "", "", 0, 5, 0);
    	
    	// The account is used without a null check, so join depends on the login handler having
    	// loaded it.
    	MAccount account = Hologram.getAccounts().getByPlayer(player);
    	
    	// The player is put in the lobby: the BoxPack state -lobbyf is applied before the account
    	// joins the lobby player list, then the colored name and tab list are refreshed.
    	BoxPack.setState(player, "-lobbyf");
    	Hologram.getLobbyPlayers().joinPlayer(account);
    	
    	account.updateColoredName();
    	NmsFacade.sendTabList(player, Language.format$tab_header, Language.format$tab_footer);
    	
    	// The update notice goes only to holders of talonskywars.update, and only once
    	// UpdateChecker.latestVersion holds a non-empty value.
    	if(player.hasPermission("talonskywars.update") && !UpdateChecker.latestVersion.isEmpty()) {
    		player.sendMessage("§6[TSkyWars] §aO plugin não está em sua última versão (" + UpdateChecker.latestVersion + ").");
    	}
    }
    
    /**
     * Removes every trace of the player. The arena is left first while the account is still
     * registered, then the account is removed, saved and destroyed, followed by party membership,
     * build mode, the three cooldown maps and rocket protection. onPlayerKick repeats the same
     * steps.
     */
    @EventHandler
    private void onPlayerQuit(PlayerQuitEvent evt) {
    	evt.setQuitMessage(null);
        Player player = evt.getPlayer();
        
        FakeTeamManager.removePlayer(player.getName());
        
        MAccount account = Hologram.getAccounts().getByUuid(player.getUniqueId());
        if(account != null) {
        	if(account.getArena() != null) {
        		account.getArena().leaveArena(account, "-quit");
        	}
        	
        	account = Hologram.getAccounts().removeByUuid(player.getUniqueId());
        	account.save();
        	account.destroy();
        }
        
        Party party = Party.getPartyOf(player);
        if(party != null) {
        	party.removeMember(player);
        }
        
        BuildModeManager.remove(player);
        
        chatCooldowns.remove(player.getName());
        itemClickCooldowns.remove(player.getName());
        visibilityCooldowns.remove(player.getName());
        
        rocketPassengers.remove(player.getUniqueId());
    }
    
    /**
     * Runs at MONITOR and skips cancelled kicks, so cleanup happens only for a kick that goes
     * through; the steps match onPlayerQuit.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    private void onPlayerKick(PlayerKickEvent evt) {
    	if(evt.isCancelled())
    		return;
    	
        Player player = evt.getPlayer();
        
        FakeTeamManager.removePlayer(player.getName());
        
        MAccount account = Hologram.getAccounts().getByUuid(player.getUniqueId());
        if(account != null) {
        	if(account.getArena() != null) {
        		account.getArena().leaveArena(account, "-quit");
        	}
        	
        	account = Hologram.getAccounts().removeByUuid(player.getUniqueId());
        	account.save();
        	account.destroy();
        }
        
        Party party = Party.getPartyOf(player);
        if(party != null) {
        	party.removeMember(player);
        }
        
        BuildModeManager.remove(player);
        
        chatCooldowns.remove(player.getName());
        itemClickCooldowns.remove(player.getName());
        visibilityCooldowns.remove(player.getName());
        
        rocketPassengers.remove(player.getUniqueId());
    }
    
    /**
     * Death message and dropped experience are cleared for every death. Without an account the
     * statistics menu is opened and nothing else happens.
     */
    @EventHandler
    private static void onPlayerDeath(PlayerDeathEvent evt) {
    	Player player = evt.getEntity();
    	evt.setDeathMessage(null);
    	evt.setDroppedExp(0);
    	
    	MAccount account = Hologram.getAccounts().getByPlayer(player);
    	if(account == null) {
    		MenuHandler.openStatisticsMenu(player);
    		return;
    	}
    	
    	Arena arena = account.getArena();
    	if(arena != null) {
    		// Health is reset to 20 before the arena eliminates the player.
    		player.setHealth(20.0d);
        	
        	// The first entry of getLastHitPlayers counts as the killer, or null when the list is
        	// empty, in which case the loop does nothing. Each other listed player gets an assist
        	// only when still in this arena, online and not a spectator; the solo or team counter
        	// follows the arena mode, and the assist message is sent.
        	List<MAccount> players = account.getLastHitPlayers();
        	MAccount killer = players.size() > 0 ? players.get(0) : null;
        	
        	arena.eliminate(player, killer == null ? null : killer.getPlayer());
        	for(MAccount other : players) {
        		MAccount assist = other;
        		if(assist != null && !assist.equals(killer) && arena.equals(assist.getArena()) && assist.getPlayer() != null && !arena.isSpectator(assist.getPlayer())) {
        			if(arena.getMode() == ArenaMode.SOLO) {
        				assist.addSoloAssist();
        			} else {
        				assist.addTeamAssist();
        			}
        			
        			assist.getPlayer().sendMessage(BoxPack.replacePlayer(player, Language.arena$player$assist));
        		}
           	}
        	
        	return;
    	}
    	
    	// Outside an arena, health is restored and the lobby state is applied 3 ticks later
    	// through the scheduler.
    	player.setHealth(20.0d);
    	Bukkit.getScheduler().scheduleSyncDelayedTask(SkyWars.getInstance(), () -> {
    		BoxPack.setState(player, "-lobby");
    	}, 3L);
    }
	
    /**
     * Each map holds, per player name, the epoch millisecond until which the action is blocked.
     * chatCooldowns is concurrent because onPlayerChat runs on async chat threads.
     */
    private static Map<String, Long> itemClickCooldowns = new HashMap<>();
    private static Map<String, Long> chatCooldowns = new ConcurrentHashMap<>();
    private static Map<String, Long> visibilityCooldowns = new HashMap<>();
    
    /**
     * Used by onPlayerInteract for lobby items. The 500 ms throttle is checked and set before the
     * display name is compared, so any named item click, matched or not, restarts it, and a
     * throttled click returns without touching the event.
     */
    public static void handleLobbyItem(Player player, MAccount account, String display, Cancellable evt) {
    	long nextAllowed = itemClickCooldowns.containsKey(player.getName()) ? itemClickCooldowns.get(player.getName()) : 0L;
    	if(nextAllowed > System.currentTimeMillis()) {
    		return;
    	}
    	
    	itemClickCooldowns.put(player.getName(), System.currentTimeMillis() + 500L);
    	
    	// Each matching branch cancels the event so the item isn't used normally; the servers and
    	// cosmetics entries do nothing beyond that.
    	if(display.equals(Language.account$lobby$item$servers)) {
			evt.setCancelled(true);
		} else if(display.equals(Language.account$lobby$item$profile)) {
			evt.setCancelled(true);
			MenuHandler.openProfileMenu(player);
		} else if(display.equals(Language.account$lobby$item$store)) {
			evt.setCancelled(true);
			MenuHandler.openShopMenu(player);
		} else if(display.equals(Language.account$lobby$item$cosmetics)) {
			evt.setCancelled(true);
		} else if(display.equals(Language.account$lobby$item$players_on) || display.equals(Language.account$lobby$item$players_off)) {
			evt.setCancelled(true);
			
			// Visibility has its own 5 second cooldown. A remaining wait of 0.1 s or less is let
			// through. Example: 1234 ms left gives 1.234, which the ###.# pattern formats as 1.2,
			// and the delay message shows 1.2.
			long start = visibilityCooldowns.containsKey(player.getName()) ? visibilityCooldowns.get(player.getName()) : 0L;
			if(start > System.currentTimeMillis()) {
				double time = (start - System.currentTimeMillis()) / 1000D;
				if(time > 0.1) {
					// Replacing the comma keeps a point as the decimal separator whatever the
					// default locale gives DecimalFormat.
					String timeString = numberFormat.format(time).replace(",", ".");
					if(timeString.endsWith("0")) {
						timeString = timeString.substring(0, timeString.lastIndexOf("."));
					}
					
					player.sendMessage(Language.account$lobby$visibility$delay.replace("{time}", timeString));
					return;
				}
			}
			
			visibilityCooldowns.put(player.getName(), System.currentTimeMillis() + 5000L);
			
			// The visibility setting is flipped first, so the message and BoxPack.updateVisibility
			// both see the new state.
			account.setCanSee(!account.canSeePlayers());
			
			player.sendMessage(account.canSeePlayers() ? Language.account$lobby$visibility$on : Language.account$lobby$visibility$off);
			BoxPack.updateVisibility(account);
		} else if(display.equals(Language.account$lobby$item$lobbies)) {
			evt.setCancelled(true);
			LobbyMenus.openLobbyMenu(player);
		}
		
		player.updateInventory();
    }
    
    /**
     * Outside an arena every interaction is cancelled unless the player is a builder. A click on a
     * mystery box block opens its menu and stops there. Other non-physical clicks with a named
     * item go to handleLobbyItem.
     */
    @EventHandler
    private void onPlayerInteract(PlayerInteractEvent evt) {
    	Player player = evt.getPlayer();
    	MAccount account = Hologram.getAccounts().getByPlayer(player);
    	if(account == null) 
    		return;
    	
    	ItemStack item = player.getItemInHand();
    	if(account.getArena() == null) {
			evt.setCancelled(!BuildModeManager.isBuilder(player));
			
			if(evt.getClickedBlock() != null) {
				MysteryBox box = MysteryBox.getByLocation(evt.getClickedBlock().getLocation());
				if(box != null) {
					evt.setCancelled(true);
					MenuHandler.openMysteryBoxMenu(account, box);
					return;
				}
			}
			
			// PHYSICAL actions, such as stepping on pressure plates, are not item clicks and are
			// skipped.
			if(evt.getAction() != Action.PHYSICAL) {
				if(item.hasItemMeta() && item.getItemMeta().hasDisplayName()) {
					String display = item.getItemMeta().getDisplayName();
					handleLobbyItem(player, account, display, evt);
				}
			}
    	} else {
    		Arena arena = account.getArena();
    		
    		// Inside an arena the event is cancelled for spectators and in every state other than
    		// INGAME.
    		evt.setCancelled(arena.isSpectator(player) || arena.getState() != ArenaState.INGAME);
    		
    		if(evt.getAction() != Action.PHYSICAL) {
        		if(item.hasItemMeta() && item.getItemMeta().hasDisplayName()) {
        			String display = item.getItemMeta().getDisplayName();
        			
        			// Uses the same itemClickCooldowns map and 500 ms throttle as handleLobbyItem.
        			long nextAllowed = itemClickCooldowns.containsKey(player.getName()) ? itemClickCooldowns.get(player.getName()) : 0L;
        	    	if(nextAllowed > System.currentTimeMillis()) {
        	    		return;
        	    	}
        	    	
        	    	itemClickCooldowns.put(player.getName(), System.currentTimeMillis() + 500L);
        	    	
        	    	// Item actions depend on arena state. While WAITING, the kit, ability and
        	    	// leave items work. Spectators get leave and play, where play opens the solo
        	    	// or team menu matching this arena's mode. Other players fall through to the
        	    	// ability item.
        	    	if(arena.getState() == ArenaState.WAITING) {
        	    		if(display.equals(Language.arena$player$item$kits)) {
        	    			new KitSelectMenu(account, arena.getMode() == ArenaMode.TEAM);
        	    		} else if(display.equals(Language.arena$player$item$abilities)) {
        	    			new AbilityMenu(account, arena.getMode() == ArenaMode.TEAM);
        	    		} else if(display.equals(Language.arena$player$item$leave)) {
        	    			arena.leave(account);
        	    		}
        	    	} else if(arena.isSpectator(player)) {
        	    		if(display.equals(Language.arena$player$item$leave)) {
        	    			arena.leave(account);
        	    		} else if(display.equals(Language.arena$player$item$play)) {
        	    			if(arena.getMode() == ArenaMode.SOLO) {
        	    				LobbyMenus.openSoloMenu(player);
        	    			} else {
        	    				LobbyMenus.openTeamMenu(player);
        	    			}
        	    		}
        	    	} else {
        	    		// This block runs only when the ability selected for the arena mode has skill
        	    		// id 0. It applies only to an item that ability owns.
        	    		Ability ability = arena.getMode() == ArenaMode.SOLO ? account.getSelectedAbilitySolo() : account.getSelectedAbilityTeam();
        	    		if(ability.getSkillId() == 0){
        	    			
        	    		if(ability.hasItem(item)) {
        	        			// Cancelling the click stops the item's normal use but also stops
        	        			// a clicked chest from opening, so a block whose type name
        	        			// contains CHEST has its inventory opened directly.
        	        			evt.setCancelled(true);
        	        			player.updateInventory();
        	        			
        	        			if(evt.getClickedBlock() != null) {
        	        				if(evt.getClickedBlock().getType().name().contains("CHEST")) {
        	        					BlockState state = evt.getClickedBlock().getState();
        	        					if(state instanceof Chest) {
        	        						player.openInventory(((Chest) state).getInventory());
        	        					} else if(state instanceof DoubleChest) {
        	        						player.openInventory(((DoubleChest) state).getInventory());
        	        					}
        	        				}
        	        			}
     	                    		// Cooldowns.getInstance() tracks the rocket per player name. A
     	                    		// non-empty remaining time means the rocket is still cooling
     	                    		// down, and the click ends with a message. Otherwise the
     	                    		// cooldown is started with 45 and the rocket launches.
     	                    		String remaining = Cooldowns.getInstance().getRemainingTime(player.getName());
     	                    		if (!remaining.isEmpty())
     	                    		{
     	                                player.sendMessage("§6[Foguete] §cAguarde mais " + remaining + " para usar novamente.");
     	                    			return;
     	                    		}
     	                    		else
     	                    		{
     	                    			player.sendMessage("§a[Foguete] Você montou em seu foguete!");
     	                    			Cooldowns.getInstance().start(player.getName(), 45);  /* Prepara a lista para prover o cooldown do item. */
    	                            	// Three fireworks with power 1 are spawned at the player's
    	                            	// location for effect. The fourth, with power 2, takes the
    	                            	// player as its passenger.
    	                            	Firework f = (Firework) player.getWorld().spawn(player.getLocation(), Firework.class);
    		                            FireworkMeta fwm = f.getFireworkMeta();
    		                            fwm.addEffect(FireworkEffect.builder().withColor(Color.fromRGB(94, 245, 81)).flicker(true).withFade(Color.NAVY).with(FireworkEffect.Type.CREEPER).build());
    		                            fwm.setPower(1);  /* Distância da altura em que irá explodir. */
    		                            f.setFireworkMeta(fwm);
        	        			
        	                            Firework f2 = (Firework) player.getWorld().spawn(player.getLocation(), Firework.class);
        	                            FireworkMeta fwm2 = f2.getFireworkMeta();
        	                            fwm2.addEffect(FireworkEffect.builder().withColor(Color.ORANGE).withColor(Color.LIME).withColor(Color.TEAL).flicker(true).withFade(Color.BLUE).with(FireworkEffect.Type.BURST).build());
        	                            fwm2.setPower(1);
        	                            f2.setFireworkMeta(fwm2);
        	                            
                            			Firework f3 = (Firework) player.getWorld().spawn(player.getLocation(), Firework.class);
                            			FireworkMeta fwm3 = f3.getFireworkMeta();
                            			fwm3.addEffect(FireworkEffect.builder().withColor(Color.FUCHSIA).withColor(Color.OLIVE).withColor(Color.MAROON).flicker(true).withFade(Color.RED).with(FireworkEffect.Type.STAR).build());
                            			fwm3.setPower(1);
                            			f3.setFireworkMeta(fwm3);	
                            			  
                            			try {
                            			    Thread.sleep(100);
                            			} catch(InterruptedException ex) {
                            			    ex.printStackTrace();
                            			}
                            			
    	                            	Firework f4 = (Firework) player.getWorld().spawn(player.getLocation(), Firework.class);
    	                            	f4.setPassenger(player);
    	                            	FireworkMeta fwm4 = f4.getFireworkMeta();
                            			fwm4.addEffect(FireworkEffect.builder().withColor(Color.AQUA).withColor(Color.RED).withColor(Color.WHITE).flicker(true).withFade(Color.FUCHSIA).with(FireworkEffect.Type.BALL_LARGE).build());
                            			fwm4.setPower(2);  /* Distância da altura em que irá explodir. */
    	                            	f4.setFireworkMeta(fwm4);
                            			
    	                            	// Recording the UUID makes onRocketFallDamage cancel the
    	                            	// player's next damage event.
    	                            	rocketPassengers.add(player.getUniqueId());
            	    				}
        	    		  }
        	    		}
        	    	}
        	    	
        	    	player.updateInventory();
        		}
        	}
    	}
    }
    
    /**
     * Entities are told apart by metadata key. SW_ARMOR entities can't be interacted with, and
     * DELIVERY_MAN opens the account's delivery menu. NPC_GAMER carries an ArenaMode as the value
     * of its first metadata entry, which picks the solo or team menu.
     */
    @EventHandler
    private static void onPlayerInteractEntity(PlayerInteractAtEntityEvent evt) {
    	if(evt.getRightClicked().hasMetadata("SW_ARMOR")) {
    		evt.setCancelled(true);
    	} else if(evt.getRightClicked().hasMetadata("DELIVERY_MAN")) {
    		MAccount account = Hologram.getAccounts().getByPlayer(evt.getPlayer());
    		if(account != null) {
    			account.getDeliveryMenu().display(evt.getPlayer(), false);
    		}
    	} else if(evt.getRightClicked().hasMetadata("NPC_GAMER")) {
    		ArenaMode mode = (ArenaMode) evt.getRightClicked().getMetadata("NPC_GAMER").get(0).value();
    		if(mode == ArenaMode.SOLO) {
    			LobbyMenus.openSoloMenu(evt.getPlayer());
    		} else {
    			LobbyMenus.openTeamMenu(evt.getPlayer());
    		}
    	}
    }
    
    /**
     * Runs on an async chat thread, hence the concurrent map and the lock around the shared
     * DecimalFormat, which is not thread-safe.
     */
    @EventHandler
    private static void onPlayerChat(AsyncPlayerChatEvent evt) {
    	Player player = evt.getPlayer();
    	MAccount account = Hologram.getAccounts().getByPlayer(player);
    	
    	if(account != null) {
    		// The chat cooldown is 3 seconds. As with visibility, a remaining wait of 0.1 s or
    		// less is allowed through rather than reported.
    		long start = chatCooldowns.getOrDefault(player.getName(), 0L);
    		if(start > System.currentTimeMillis()) {
    			double time = (start - System.currentTimeMillis()) / 1000D;
    			if(time > 0.1) {
    				String timeString;
    				synchronized (numberFormat) { timeString = numberFormat.format(time).replace(",", "."); }
    				if(timeString.endsWith("0")) {
    					timeString = timeString.substring(0, timeString.lastIndexOf("."));
    				}
    				
    				player.sendMessage(Language.account$lobby$chat$delay.replace("{time}", timeString));
    				evt.setCancelled(true);
    				return;
    			}
    		}
    		
    		chatCooldowns.put(player.getName(), System.currentTimeMillis() + 3000L);
    		
    		// Percent signs are stripped because the message is pasted into the format string,
    		// where Bukkit treats % as the start of a format specifier.
    		evt.setMessage(evt.getMessage().replace("%", ""));
    		// Recipients become everyone in the sender's world. For a spectator, the players
    		// returned by getPlayers(false) are removed, so they don't see spectator chat.
    		evt.getRecipients().clear();
    		evt.getRecipients().addAll(player.getWorld().getPlayers());
    		
    		if(account.getArena() != null) {
    			if(account.getArena().isSpectator(player)) {
    				evt.getRecipients().removeAll(account.getArena().getPlayers(false));
    			}
    			
    			// The spectator prefix is added only for spectators in an arena.
    			evt.setFormat(((account.getArena().isSpectator(player)) ? Language.account$lobby$chat$spectator_prefix : "") + 
						BoxPack.replacePlayer(player, Language.account$lobby$chat$format.replace("{message}", evt.getMessage())));
    		} else {
    			evt.setFormat(BoxPack.replacePlayer(player, Language.account$lobby$chat$format.replace("{message}", evt.getMessage())));
    		}
    	}
    }
    
    /**
     * Dropping items is blocked for players without an account or arena. Inside an arena it is
     * allowed only while INGAME and only for non-spectators; pickup below follows the same rule.
     */
    @EventHandler
    private static void onPlayerDropItem(PlayerDropItemEvent evt) {
    	MAccount account = Hologram.getAccounts().getByPlayer(evt.getPlayer());
    	if(account != null && account.getArena() != null) {
    		evt.setCancelled(account.getArena().getState() != ArenaState.INGAME || account.getArena().isSpectator(evt.getPlayer()));
    	} else {
    		evt.setCancelled(true);
    	}
    }

    @EventHandler
    private static void onPlayerPickupItem(PlayerPickupItemEvent evt) {
    	MAccount account = Hologram.getAccounts().getByPlayer(evt.getPlayer());
    	if(account != null && account.getArena() != null) {
    		evt.setCancelled(account.getArena().getState() != ArenaState.INGAME || account.getArena().isSpectator(evt.getPlayer()));
    	} else {
    		evt.setCancelled(true);
    	}
    }
    
    /**
     * Block changes follow the arena rule too. Outside an arena, only BuildModeManager builders
     * may break or place blocks.
     */
    @EventHandler
    private static void onBlockBreak(BlockBreakEvent evt) {
    	MAccount account = Hologram.getAccounts().getByPlayer(evt.getPlayer());
    	if(account != null && account.getArena() != null) {
    		evt.setCancelled(account.getArena().getState() != ArenaState.INGAME || account.getArena().isSpectator(evt.getPlayer()));
    	} else {
    		evt.setCancelled(!BuildModeManager.isBuilder(evt.getPlayer()));
    	}
    }

    @EventHandler
    private static void onBlockPlace(BlockPlaceEvent evt) {
    	MAccount account = Hologram.getAccounts().getByPlayer(evt.getPlayer());
    	if(account != null && account.getArena() != null) {
    		evt.setCancelled(account.getArena().getState() != ArenaState.INGAME || account.getArena().isSpectator(evt.getPlayer()));
    	} else {
    		evt.setCancelled(!BuildModeManager.isBuilder(evt.getPlayer()));
    	}
    }
    
    /**
     * Fire starting, burning, leaf decay and explosions are always cancelled.
     */
    @EventHandler
    private static void onBlockIgnite(BlockIgniteEvent evt) {
    	evt.setCancelled(true);
    }
    
    @EventHandler
    private static void onBlockBurn(BlockBurnEvent evt) {
    	evt.setCancelled(true);
    }
    
    @EventHandler
    private static void onLeavesDecay(LeavesDecayEvent evt) {
    	evt.setCancelled(true);
    }
    
    @EventHandler
    private static void onEntityExplode(EntityExplodeEvent evt) {
    	evt.setCancelled(true);
    }
    
    /**
     * Runs at HIGH and leaves already cancelled events alone. Damage to a player stands only in an
     * INGAME arena for a non-spectator victim. When a player or a player's projectile hits, the
     * attacker must be in the same arena, not spectating, not on the victim's team (a null team
     * skips that check) and not the victim.
     */
    @EventHandler(priority = EventPriority.HIGH)
    private void onEntityDamageByEntity(EntityDamageByEntityEvent evt) {
    	if(evt.isCancelled())
    		return;
    	
    	if(evt.getEntity() instanceof Player) {
    		Player player = (Player) evt.getEntity();
    		Player damager = null;
    		
    		MAccount account = Hologram.getAccounts().getByPlayer(player);

    		evt.setCancelled(account.getArena() == null || account.getArena().getState() != ArenaState.INGAME || account.getArena().isSpectator(player));
    		if(evt.isCancelled()) {
    			return;
    		}
    		
    		Arena arena = account.getArena();
    		ArenaSession team = arena.getTeam(player);
    		if(evt.getDamager() instanceof Player) {
    			damager = (Player) evt.getDamager();
    			
    			MAccount damagerAccount = Hologram.getAccounts().getByPlayer(damager);
    			if(!(damagerAccount.getArena() != null && damagerAccount.getArena().equals(arena) && !arena.isSpectator(damager) && (team == null || !team.isMember(damager)) && !damager.equals(player))) {
    				evt.setCancelled(true);
            		return;
    			}
    		}
    		
    		if(evt.getDamager() instanceof Projectile) {
    			Projectile proj = (Projectile) evt.getDamager();
    			if(proj.getShooter() instanceof Player) {
    				damager = (Player) proj.getShooter();
    				
    				MAccount damagerAccount = Hologram.getAccounts().getByPlayer(damager);
        			if(!(damagerAccount.getArena() != null && damagerAccount.getArena().equals(arena) && !arena.isSpectator(damager) && (team == null || !team.isMember(damager)) && !damager.equals(player))) {
        				evt.setCancelled(true);
        				return;
        			}
        			
        			// Arrow hits report the victim's health to the shooter 8 ticks later. The
        			// report is sent only if the victim is still alive, still has an arena and
        			// isn't spectating.
        			if(proj instanceof Arrow) {
        				Player target = damager;
        				Bukkit.getScheduler().scheduleSyncDelayedTask(SkyWars.getInstance(), new Runnable() {
							
							@Override
							public final void run() {
								if(player.getHealth() > 0 && account.getArena() != null && !account.getArena().isSpectator(player)) {
									// Health shows as a whole number unless the formatted value
									// ends in 5. Example: 7.5 stays 7.5; 7.25 formats as 7.2 under
									// the default half-even rounding and is cut to 7; 7.0 formats
									// as 7 with no point and stays.
									String healthString = numberFormat.format(player.getHealth()).replace(",", ".");
									if(!healthString.endsWith("5") && healthString.contains(".")) {
										healthString = healthString.substring(0, healthString.lastIndexOf("."));
									}
									
									target.sendMessage(BoxPack.replacePlayer(player, Language.arena$player$arrow_hit.replace("{health}", healthString)));
								}
							}
						}, 8L);
        			}
        			
        			// A shooter whose selected ability has skill id 2 and who hits with a snowball
        			// swaps places with the victim. The shooter's location is saved first because
        			// the first teleport changes it.
        			Ability ability = arena.getMode() == ArenaMode.SOLO ? damagerAccount.getSelectedAbilitySolo() : damagerAccount.getSelectedAbilityTeam();
        			if(ability.getSkillId() == 2 && (proj instanceof Snowball)) {
        				Location location = damager.getLocation();
        				damager.teleport(player.getLocation());
        				player.teleport(location);
        				
        				damager.sendMessage(BoxPack.replacePlayer(player, "§6[Reversor] §aVocê trocou de lugar com {coloredName}§a."));
        			}
    			}
    		}
    		
    		// Each accepted hit from a player or a player's projectile is recorded with markHit on
    		// the victim's account, which feeds the killer and assist list read in onPlayerDeath.
    		if(damager != null) {
    			account.markHit(damager.getUniqueId());
    		}
    	}
    }
	
    /**
     * rocketPassengers holds players who mounted a rocket and have not yet had a damage event.
     * numberFormat keeps at most one decimal digit.
     */
    private List<UUID> rocketPassengers = new ArrayList<>();
    private static final DecimalFormat numberFormat = new DecimalFormat("###.#");
    
    /**
     * Cancels all entity damage by default and allows it again only for players in an INGAME arena
     * who aren't spectating. Void damage there is set to 20. Void damage outside an arena applies
     * the lobby state instead.
     */
    @EventHandler
    private static void onEntityDamage(EntityDamageEvent evt) {
    	evt.setCancelled(true);
    	
    	if(evt.getEntity() instanceof Player) {
    		MAccount account = Hologram.getAccounts().getByPlayer((Player) evt.getEntity());
    		if(account != null) {
    			if(account.getArena() != null) {
    				evt.setCancelled(account.getArena().getState() != ArenaState.INGAME || account.getArena().isSpectator((Player) evt.getEntity()));
    				if(!evt.isCancelled() && evt.getCause() == EntityDamageEvent.DamageCause.VOID) {
    					evt.setDamage(20.0D);
    				}	
    			} else if(evt.getCause() == EntityDamageEvent.DamageCause.VOID) {
    				BoxPack.setState((Player) evt.getEntity(), "-lobby");
    			}
    		}
    	}
    }
    
    /**
     * HIGHEST runs after the default-priority damage handler, so this cancellation wins. The UUID
     * is removed on the first damage event of any cause, so the protection covers one event only.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    private void onRocketFallDamage(EntityDamageEvent evt) {
		if(rocketPassengers.contains(evt.getEntity().getUniqueId())) {
			rocketPassengers.remove(evt.getEntity().getUniqueId());
			evt.setCancelled(true);
		}
    }
    
    /**
     * Hunger is frozen outside arenas. Inside one it changes only while INGAME, for non-spectators
     * whose selected ability for the mode is null or has a skill id other than 3.
     */
    @EventHandler
    private static void onFoodLevelChange(FoodLevelChangeEvent evt) {
    	evt.setCancelled(true);
    	
    	if(evt.getEntity() instanceof Player) {
    		MAccount account = Hologram.getAccounts().getByPlayer((Player) evt.getEntity());
    		if(account != null && account.getArena() != null) {
    			Ability ability = account.getArena().getMode() == ArenaMode.SOLO ? account.getSelectedAbilitySolo() : account.getSelectedAbilityTeam();
    			evt.setCancelled(account.getArena().getState() != ArenaState.INGAME || account.getArena().isSpectator((Player) evt.getEntity()) || (ability != null && ability.getSkillId() == 3));
    		}
    	}
    }
    
    /**
     * Only spawns with reason CUSTOM go through, and even those are cancelled when the entity
     * already carries SW_ARMOR metadata.
     */
    @EventHandler
    private static void onCreatureSpawn(CreatureSpawnEvent evt) {
    	evt.setCancelled(evt.getSpawnReason() != CreatureSpawnEvent.SpawnReason.CUSTOM || evt.getEntity().hasMetadata("SW_ARMOR"));
    }
    
    /**
     * toWeatherState is true when rain starts, so only changes to clear weather go through.
     */
    @EventHandler
    private static void onWeatherChange(WeatherChangeEvent evt) {
    	evt.setCancelled(evt.toWeatherState());
    }
}
