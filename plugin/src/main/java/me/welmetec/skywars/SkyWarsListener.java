/*
 * Bukkit event handlers that run a SkyWars server's lobby and arenas. Player accounts are loaded
 * at login, rolled back if the login is finally denied, and saved and unloaded on quit or kick.
 * Clicks on named items are routed to lobby menus, arena menus or in-game abilities, and chat,
 * drops, pickups, blocks, damage, hunger, fire and explosions are allowed only for a player in an
 * arena that is INGAME and who is not spectating. Shared state is a set of maps from player to a
 * future millisecond deadline that throttle clicks, chat, visibility toggles and /lobby, plus a
 * fallImmune list that the rocket ride fills and the next fall damage empties.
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

import me.welmetec.commons.bukkit.player.events.VisibilityChangeEvent;
import me.welmetec.commons.bukkit.utilities.InventoryUtils;
import me.welmetec.skywars.commons.player.Ability;
import me.welmetec.skywars.commons.player.CooldownStorage;
import me.welmetec.skywars.multiarena.player.MAccount;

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
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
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
import org.bukkit.metadata.FixedMetadataValue;

/**
 * Silences the unchecked warnings from the raw-type HashMap and ArrayList assignments in the
 * fields and the static block.
 */
@SuppressWarnings("unchecked")
public final class SkyWarsListener implements Listener {

	@EventHandler
	private static void onServerListPing(final ServerListPingEvent evt) {
		// The MOTD is replaced on every ping, so a change to Language.options$motd shows on the
		// next ping.
		evt.setMotd(Language.options$motd);
	}

	@EventHandler(priority = EventPriority.NORMAL)
	private static void onPlayerLogin(PlayerLoginEvent evt) {
		// Both account stores are loaded before the player joins. Any exception from either load
		// denies the login, and onPlayerLoginMonitor then rolls back whatever was loaded.
		try {
			AccountManager2.getInstance().loadAccount(evt.getPlayer());
			SkyWars.getArenaManager().loadAccount(evt.getPlayer());
		}
		catch (final Exception e) {
			SkyWars.LOGGER.log(Level.WARNING, "An error ocurred while loading profile for " + evt.getPlayer().getName() + ":", e);
			// Leaving the result non-ALLOWED is what makes the MONITOR handler unload the account.
			evt.disallow(PlayerLoginEvent.Result.KICK_OTHER, "§c§lSKY WARS\n \n§cUnexpected error ocurred loading your profile!");
			return;
		}
	}

	@EventHandler(priority = EventPriority.MONITOR)
	private static void onPlayerLoginMonitor(PlayerLoginEvent evt) {
		MAccount account;
		// MONITOR runs after every other priority, so this sees the final result, including
		// denials by other plugins. The arena-manager account is unloaded only when
		// AccountManager2 actually returned a loaded account.
		if (evt.getResult() != PlayerLoginEvent.Result.ALLOWED && (account = AccountManager2.getInstance().unloadAccount(evt.getPlayer().getUniqueId())) != null) {
			account.destroy();
			SkyWars.getArenaManager().unloadAccount(evt.getPlayer().getUniqueId());
		}
	}

	@EventHandler
	private static void onPlayerJoin(PlayerJoinEvent evt) {
		// A null join message suppresses the broadcast.
		evt.setJoinMessage(null);
		Player player;
		// Sends an empty title and subtitle with 0/5/0 timings to the joining player.
		NmsFacade.sendTitle((player = evt.getPlayer()), "", "", 0, 5, 0);
		FakeTeamManager.sendTeamsTo(player);
		// Relies on the account that onPlayerLogin loaded for this player.
		MAccount account = AccountManager2.getInstance().getAccount(player);
		Arena3.setupPlayer(player, "-lobbyf");
		AccountManager2.getScoreboards().displayTo(account);
		// Deliveries are refreshed before the delivery menu items are redrawn, so the menu shows
		// the updated state.
		account.updateDeliveries();
		SkyWars.getArenaManager().getAccount(player).getDeliveryMenu().updateItems(player, false);
		NmsFacade.sendTabList(player, Language.format$tab_header, Language.format$tab_footer);
	}

	@EventHandler
	private void onPlayerQuit(PlayerQuitEvent evt) {
		// A null quit message suppresses the broadcast.
		evt.setQuitMessage(null);
		Player player = evt.getPlayer();
		FakeTeamManager.removePlayer(player.getName());
		MAccount account;
		if ((account = AccountManager2.getInstance().getLoadedAccount(player.getUniqueId())) != null) {
			// The player is removed from the arena with the "-quit" reason before the account is
			// unloaded. Each account is saved before it is destroyed.
			if (account.getArena() != null) {
				account.getArena().removePlayer(account, "-quit");
			}
			(account = AccountManager2.getInstance().unloadAccount(player.getUniqueId())).save();
			account.destroy();
			SkyWars.getArenaManager().unloadAccount(player.getUniqueId()).save();
		}
		Party party;
		// The leaving player is dropped from any party so that it keeps no offline members.
		if ((party = Party.getParty(player)) != null) {
			party.removeMember(player);
		}
		BuildModeManager.clear(player);
		// Clears this player's throttle deadlines. The static maps are keyed by name and
		// lastLobbyCommand by UUID, so each is removed with its own key.
		SkyWarsListener.lastChatTime.remove(player.getName());
		SkyWarsListener.lastLobbyItemClick.remove(player.getName());
		SkyWarsListener.lastVisibilityToggle.remove(player.getName());
		this.lastLobbyCommand.remove(player.getUniqueId());
	}

	/**
	 * Runs the same teardown as onPlayerQuit. HIGHEST priority together with the cancelled check
	 * limits it to kicks that no lower-priority handler has already cancelled.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	private void onPlayerKick(PlayerKickEvent evt) {
		if (evt.isCancelled()) {
			return;
		}
		Player player = evt.getPlayer();
		FakeTeamManager.removePlayer(player.getName());
		MAccount account;
		if ((account = AccountManager2.getInstance().getLoadedAccount(player.getUniqueId())) != null) {
			if (account.getArena() != null) {
				account.getArena().removePlayer(account, "-quit");
			}
			(account = AccountManager2.getInstance().unloadAccount(player.getUniqueId())).save();
			account.destroy();
			SkyWars.getArenaManager().unloadAccount(player.getUniqueId()).save();
		}
		Party party;
		if ((party = Party.getParty(player)) != null) {
			party.removeMember(player);
		}
		BuildModeManager.clear(player);
		SkyWarsListener.lastChatTime.remove(player.getName());
		SkyWarsListener.lastLobbyItemClick.remove(player.getName());
		SkyWarsListener.lastVisibilityToggle.remove(player.getName());
		this.lastLobbyCommand.remove(player.getUniqueId());
	}

	@EventHandler
	private static void onPlayerDeath(PlayerDeathEvent evt) {
		Player player = evt.getEntity();
		evt.setDeathMessage(null);
		MAccount account;
		if ((account = AccountManager2.getInstance().getAccount(player)) == null) {
			return;
		}
		Arena arena;
		if ((arena = account.getArena()) != null) {
			// Health is restored to 20 before the arena handles the death.
			player.setHealth(20.0);
			List<MAccount> players;
			// The killer is the first entry of the recent-hitter list, and an empty list means no
			// killer. For example, with hitters [A, B, C], A is passed to arena.onDeath as the
			// killer.
			MAccount killer = (players = account.getRecentHitters()).size() > 0 ? players.get(0) : null;
			arena.onDeath(player, killer == null ? null : killer.getPlayer());
			// Every other hitter who is online, in this same arena and not spectating gets one
			// assist, solo or team by arena mode, and a message. With hitters [A, B, C] and killer
			// A, B and C are credited.
			for (final MAccount account1 : players) {
				MAccount ac;
				if ((ac = account1) != null && (killer == null || !ac.equals(killer))) {
					if (ac.getArena() != null && ac.getArena().equals(arena)) {
						if (ac.getPlayer() != null && !arena.isSpectator(ac.getPlayer())) {
							if (arena.getMode() == ArenaMode.SOLO) {
								ac.addSoloAssist();
							}
							else {
								ac.addTeamAssist();
							}
							ac.getPlayer().sendMessage(Arena3.replacePlayer(player, Language.arena$player$assist));
						}
					}
				}
			}
		}
		else {
			// Outside an arena the death drops no experience, and the lobby setup is scheduled 3
			// ticks later on the main thread.
			evt.setDroppedExp(0);
			player.setHealth(20.0);
			Bukkit.getScheduler().scheduleSyncDelayedTask(SkyWars.getInstance(), () -> Arena3.setupPlayer(player, "-lobby"), 3L);
		}
	}

	/**
	 * Maps a player name to a millisecond deadline. A click before that deadline is ignored; the
	 * deadline is shared by lobby items and named arena items.
	 */
	private static Map<String, Long> lastLobbyItemClick;
	/**
	 * Holds per-name chat deadlines. It is a ConcurrentHashMap because chat events arrive off the
	 * main thread.
	 */
	private static Map<String, Long> lastChatTime;
	/**
	 * Holds per-name deadlines for the players-visibility toggle.
	 */
	private static Map<String, Long> lastVisibilityToggle;

	/**
	 * Dispatches a right-clicked lobby item by its display name. It is called from
	 * onPlayerInteract with that event as the Cancellable, and only the recognised names cancel
	 * it.
	 */
	public static void handleLobbyItem(Player player, MAccount account, String display, Cancellable evt) {
		long lastClick;
		// A click within 500 ms of the last accepted one returns without cancelling the event or
		// updating the inventory.
		if ((lastClick = (SkyWarsListener.lastLobbyItemClick.containsKey(player.getName()) ? SkyWarsListener.lastLobbyItemClick.get(player.getName()) : 0L)) > System.currentTimeMillis()) {
			return;
		}
		// The new deadline is stored before matching, so even an unrecognised item starts the 500
		// ms throttle.
		SkyWarsListener.lastLobbyItemClick.put(player.getName(), System.currentTimeMillis() + 500L);
		if (display.equals(Language.account$lobby$item$servers)) {
			evt.setCancelled(true);
			ServerMenus.openMinigameMenu(player);
		}
		else if (display.equals(Language.account$lobby$item$profile)) {
			evt.setCancelled(true);
			InventoryUtils.openProfile(player);
		}
		else if (display.equals(Language.account$lobby$item$store)) {
			evt.setCancelled(true);
			ArenaConfig.openShop(player);
		}
		else if (display.equals(Language.account$lobby$item$cosmetics)) {
			evt.setCancelled(true);
			// The event is cancelled even when the collectibles support is off, so the item does
			// nothing in that case.
			if (SkyWars.tcollectibles) {
				me.welmetec.collectibles.utilities.InventoryUtils.openCosmetics(player);
			}
		}
		else if (display.equals(Language.account$lobby$item$players_on) || display.equals(Language.account$lobby$item$players_off)) {
			evt.setCancelled(true);
			long start;
			double time;
			// The visibility toggle has its own 5-second deadline on top of the click throttle.
			if ((start = (SkyWarsListener.lastVisibilityToggle.containsKey(player.getName()) ? SkyWarsListener.lastVisibilityToggle.get(player.getName()) : 0L)) > System.currentTimeMillis()) {
				// Only more than 0.1 s remaining blocks the toggle. For example, 2300 ms left
				// gives 2.3, formatted as "2.3", while 80 ms left lets the toggle go through.
				if ((time = (start - System.currentTimeMillis()) / 1000.0) > 0.1) {
					String timeString;
					// replace(",", ".") turns a decimal comma from the default locale into a dot.
					if ((timeString = SkyWarsListener.timeFormat.format(time).replace(",", ".")).endsWith("0")) {
						timeString = timeString.substring(0, timeString.lastIndexOf("."));
					}
					player.sendMessage(Language.account$lobby$visibility$delay.replace("{time}", timeString));
					return;
				}
			}
			SkyWarsListener.lastVisibilityToggle.put(player.getName(), System.currentTimeMillis() + 5000L);
			account.getBukkitAccount().setCanSeePlayer(!account.canSeePlayers());
			player.sendMessage(account.canSeePlayers() ? Language.account$lobby$visibility$enabled : Language.account$lobby$visibility$disabled);
			Arena3.updateVisibility(account);
		}
		else if (display.equals(Language.account$lobby$item$lobbies)) {
			evt.setCancelled(true);
			ServerMenus.openLobbyMenu(player);
		}
		// Runs for every click that passed the throttle, matched or not, so the client's view of
		// the inventory is resent.
		player.updateInventory();
	}

	@EventHandler
	private static void onVisibilityChange(final VisibilityChangeEvent evt) {
		// A visibility change raised elsewhere is applied again through Arena3 for this account.
		Arena3.updateVisibility(AccountManager2.getInstance().getAccount(evt.getPlayer()));
	}

	@EventHandler
	private void onPlayerInteract(PlayerInteractEvent evt) {
		Player player = evt.getPlayer();
		MAccount account;
		if ((account = AccountManager2.getInstance().getAccount(player)) != null) {
			ItemStack item = player.getItemInHand();
			if (account.getArena() == null) {
				// In the lobby, every interaction is cancelled unless the player is in build mode.
				evt.setCancelled(!BuildModeManager.isBuildMode(player));
				MysteryBox box;
				// a click on a placed mystery box opens its menu
				if (evt.getClickedBlock() != null && (box = MysteryBox.getByLocation(evt.getClickedBlock().getLocation())) != null) {
					evt.setCancelled(true);
					MenuHandler.openMysteryBoxMenu(SkyWars.getArenaManager().getAccount(player), box);
					return;
				}
				// Matching "RIGHT" in the action name covers both RIGHT_CLICK_AIR and
				// RIGHT_CLICK_BLOCK. Only items with a custom display name reach the dispatcher.
				if (evt.getAction().name().contains("RIGHT") && item.hasItemMeta() && item.getItemMeta().hasDisplayName()) {
					String display = item.getItemMeta().getDisplayName();
					handleLobbyItem(player, account, display, evt);
					return;
				}
			}
			else {
				Arena arena = account.getArena();
				// Spectators, and every player before or after the INGAME state, cannot interact
				// with the world.
				evt.setCancelled(arena.isSpectator(player) || arena.getState() != ArenaState.INGAME);
				if (evt.getAction() != Action.PHYSICAL && item.hasItemMeta() && item.getItemMeta().hasDisplayName()) {
					String display = item.getItemMeta().getDisplayName();
					long lastClick;
					// Shares the lastLobbyItemClick deadline with handleLobbyItem, so arena items
					// are throttled to one accepted click per 500 ms.
					if ((lastClick = (SkyWarsListener.lastLobbyItemClick.containsKey(player.getName()) ? SkyWarsListener.lastLobbyItemClick.get(player.getName()) : 0L)) > System.currentTimeMillis()) {
						return;
					}
					SkyWarsListener.lastLobbyItemClick.put(player.getName(), System.currentTimeMillis() + 500L);
					// WAITING is tested first, so during WAITING the kit, ability and leave items
					// apply even to a player that isArena reports as a spectator.
					if (arena.getState() == ArenaState.WAITING) {
						if (display.equals(Language.arena$player$item$kits)) {
							// The menu is built with a team flag that is true only in TEAM mode.
							new KitMenu(account, arena.getMode() == ArenaMode.TEAM);
						}
						else if (display.equals(Language.arena$player$item$abilities)) {
							new AbilityMenu(account, arena.getMode() == ArenaMode.TEAM);
						}
						else if (display.equals(Language.arena$player$item$leave)) {
							arena.leave(account);
						}
					}
					else if (arena.isSpectator(player)) {
						if (display.equals(Language.arena$player$item$leave)) {
							arena.leave(account);
						}
						else if (display.equals(Language.arena$player$item$play)) {
							// Play opens the solo menu in SOLO mode and the team menu in any other
							// mode.
							if (arena.getMode() == ArenaMode.SOLO) {
								ServerMenus.openSoloMenu(player);
							}
							else {
								ServerMenus.openTeamMenu(player);
							}
						}
					}
					else {
						Ability ability;
						// Solo reads the solo ability, team the team one. Skill id 0
						// holding a firework is the rocket ride. Its cooldown is checked and
						// started through CooldownStorage with the value 45.
						if ((ability = (arena.getMode() == ArenaMode.SOLO ? account.getSelectedAbilitySolo() : account.getSelectedAbilityTeam())).getSkillId() == 0
								&& item.getType() == Material.FIREWORK) {
							// The event is cancelled so the held firework is not launched
							// normally.
							evt.setCancelled(true);
							player.updateInventory();
							String remaining;
							// A non-empty remaining-time string blocks the ride and is shown to
							// the player.
							if (!(remaining = CooldownStorage.getInstance().getRemainingTime(player.getName())).isEmpty()) {
								player.sendMessage("§6[Foguete] §cAguarde mais " + remaining + " para usar novamente.");
								return;
							}
							player.sendMessage("§6[Foguete] §aVocê montou em seu foguete!");
							CooldownStorage.getInstance().startCooldown(player.getName(), 45);
							Firework firework1;
							FireworkMeta meta1;
							(meta1 = (firework1 = player.getWorld().spawn(player.getLocation(), Firework.class)).getFireworkMeta()).addEffect(
									FireworkEffect.builder().withColor(Color.fromRGB(94, 245, 81)).flicker(true).withFade(Color.NAVY).with(FireworkEffect.Type.CREEPER).build());
							meta1.setPower(1);
							firework1.setFireworkMeta(meta1);
							Firework firework2;
							FireworkMeta meta2;
							(meta2 = (firework2 = player.getWorld().spawn(player.getLocation(), Firework.class)).getFireworkMeta())
									.addEffect(FireworkEffect.builder().withColor(Color.ORANGE).withColor(Color.LIME).withColor(Color.TEAL).flicker(true).withFade(Color.BLUE)
											.with(FireworkEffect.Type.BURST).build());
							meta2.setPower(1);
							firework2.setFireworkMeta(meta2);
							Firework firework3;
							FireworkMeta meta3;
							(meta3 = (firework3 = player.getWorld().spawn(player.getLocation(), Firework.class)).getFireworkMeta())
									.addEffect(FireworkEffect.builder().withColor(Color.FUCHSIA).withColor(Color.OLIVE).withColor(Color.MAROON).flicker(true).withFade(Color.RED)
											.with(FireworkEffect.Type.STAR).build());
							meta3.setPower(1);
							firework3.setFireworkMeta(meta3);
							try {
								// Waits 85 ms before spawning the ridden firework.
								Thread.sleep(85L);
							}
							catch (InterruptedException interruptedError) {
								interruptedError.printStackTrace();
							}
							// The UUID is added before the ride, so the FALL damage on landing is
							// cancelled once in onEntityDamage.
							fallImmune.add(player.getUniqueId());
							Firework f;
							(f = player.getWorld().spawn(player.getLocation(), Firework.class)).setPassenger(player);
							FireworkMeta fm;
							(fm = f.getFireworkMeta()).addEffect(
									FireworkEffect.builder().withColor(Color.AQUA).withColor(Color.RED).withColor(Color.WHITE).flicker(true).withFade(Color.FUCHSIA)
											.with(FireworkEffect.Type.BALL_LARGE).build());
							fm.setPower(2);
							f.setFireworkMeta(fm);
						}
						// Reversor
						else if (ability.getSkillId() == 2 && ability.matchesItem(item)) {
							evt.setCancelled(true);
							// One item is consumed per throw, and the hand is cleared when the
							// last one is used.
							if (item.getAmount() > 1) {
								item.setAmount(item.getAmount() - 1);
							}
							else {
								player.setItemInHand(null);
							}
							player.updateInventory();
							Snowball snowball;
							(snowball = player.launchProjectile(Snowball.class)).setMetadata("REVERSOR", new FixedMetadataValue(SkyWars.getInstance(), true));
						}
					}
					// Resends the inventory after any arena item click that passed the throttle.
					player.updateInventory();
				}
			}
		}
	}

	@EventHandler
	private static void onFireworkInteract(PlayerInteractEvent evt) {
		// A second handler for PlayerInteractEvent. It cancels any right-click with a firework
		// that has item meta, inside or outside an arena.
		if (evt.getAction().name().contains("RIGHT")) {
			if (evt.getPlayer().getItemInHand().hasItemMeta() && evt.getPlayer().getItemInHand().getType() == Material.FIREWORK) {
				evt.setCancelled(true);
			}
		}
	}

	@EventHandler
	private static void onPlayerInteractAtEntity(PlayerInteractAtEntityEvent evt) {
		// Right-clicks on entities tagged SW_ARMOR are always cancelled.
		if (evt.getRightClicked().hasMetadata("SW_ARMOR")) {
			evt.setCancelled(true);
			return;
		}
		// A click on an entity tagged DELIVERY_MAN opens the clicking player's delivery menu when
		// they have an arena-manager account.
		if (evt.getRightClicked().hasMetadata("DELIVERY_MAN")) {
			Account account;
			if ((account = SkyWars.getArenaManager().getAccount(evt.getPlayer())) != null) {
				account.getDeliveryMenu().display(evt.getPlayer(), false);
			}
			return;
		}
		if (evt.getRightClicked().hasMetadata("NPC_GAMER")) {
			ArenaMode mode;
			// The first metadata value under NPC_GAMER holds an ArenaMode. SOLO opens the solo
			// menu and every other mode opens the team menu.
			if ((mode = (ArenaMode) evt.getRightClicked().getMetadata("NPC_GAMER").get(0).value()) == ArenaMode.SOLO) {
				ServerMenus.openSoloMenu(evt.getPlayer());
			}
			else {
				ServerMenus.openTeamMenu(evt.getPlayer());
			}
		}
	}

	@EventHandler
	private static void onPlayerChat(AsyncPlayerChatEvent evt) {
		Player player = evt.getPlayer();
		MAccount account;
		if ((account = AccountManager2.getInstance().getAccount(player)) != null) {
			// A sender who has chat turned off gets the message dropped for everyone.
			if (!account.canReceiveChat()) {
				evt.getRecipients().clear();
				evt.setCancelled(true);
				return;
			}
			else if (!player.hasPermission("talonskywars.chat.delay")) {
				// Players with the talonskywars.chat.delay permission skip the 3-second chat
				// throttle.
				long start = SkyWarsListener.lastChatTime.getOrDefault(player.getName(), 0L);
				double time;
				if (start > System.currentTimeMillis()) {
					if ((time = (start - System.currentTimeMillis()) / 1000.0) > 0.1) {
						String timeString;
						// The lock keeps this async chat thread and other synchronized users from
						// formatting with the shared DecimalFormat at the same time.
						synchronized (SkyWarsListener.timeFormat) { timeString = SkyWarsListener.timeFormat.format(time).replace(",", "."); }
						if (timeString.endsWith("0")) {
							timeString = timeString.substring(0, timeString.lastIndexOf("."));
						}
						player.sendMessage(Language.account$lobby$chat$delay.replace("{time}", timeString));
						evt.setCancelled(true);
						return;
					}
				}
				// The deadline moves only when a message passes the throttle. A message at t=0
				// sets the deadline to 3000, and a message at t=1000 is refused with "2".
				SkyWarsListener.lastChatTime.put(player.getName(), System.currentTimeMillis() + 3000L);
			}
			if (player.hasPermission("talonskywars.chat.color")) {
				// With the color permission, & codes become § colour codes.
				evt.setMessage(evt.getMessage().replace("&", "§"));
			}
			// Percent signs are stripped because the message is embedded into the chat format,
			// which Bukkit passes to String.format. A stray % would break that formatting.
			evt.setMessage(evt.getMessage().replace("%", ""));
			// Recipients are rebuilt as the players in the sender's world who have an account that
			// accepts chat.
			evt.getRecipients().clear();
			for (final Player players : player.getWorld().getPlayers()) {
				MAccount acc;
				if ((acc = AccountManager2.getInstance().getAccount(players)) != null && acc.canReceiveChat()) {
					evt.getRecipients().add(players);
				}
			}
			if (account.getArena() != null) {
				if (account.getArena().isSpectator(player)) {
					// A spectator's message is hidden from the arena's getPlayers(false) list.
					evt.getRecipients().removeAll(account.getArena().getPlayers(false));
				}
				evt.setFormat(
						(account.getArena().isSpectator(player) ? Language.account$lobby$chat$spectator_prefix : "") + Arena3.replacePlayer(player, Language.account$lobby$chat$format.replace("{message}", evt.getMessage())));
			}
			else {
				evt.setFormat(Arena3.replacePlayer(player, Language.account$lobby$chat$format.replace("{message}", evt.getMessage())));
			}
		}
	}

	/**
	 * Maps UUID to a deadline for confirming /lobby. The entry is cleared on quit or kick and
	 * after a confirmed leave.
	 */
	private Map<UUID, Long> lastLobbyCommand = new HashMap();

	@EventHandler(priority = EventPriority.HIGHEST)
	private void onLobbyCommand(PlayerCommandPreprocessEvent evt) {
		Player player = evt.getPlayer();
		MAccount account;
		String command;
		Arena arena;
		// The first word of the command is lowercased with every slash removed, so "/Lobby now"
		// matches "lobby". The handler only acts while the player is in an arena.
		if ((account = AccountManager2.getInstance().getAccount(player)) != null && (command = evt.getMessage().toLowerCase().replace("/", "").split(" ")[0]).equals("lobby")
				&& (arena = account.getArena()) != null) {
			// Cancelling at HIGHEST keeps any other /lobby command from running for arena players.
			evt.setCancelled(true);
			if (account.getBukkitAccount().isProtectLobby()) {
				long longValue;
				// With lobby protection on, /lobby has to be sent twice within 3 seconds. A first
				// /lobby at t=0 warns, a second at t=2000 leaves, and one sent at t=4000 warns
				// again.
				if (this.lastLobbyCommand.containsKey(evt.getPlayer().getUniqueId()) && (longValue = this.lastLobbyCommand.get(evt.getPlayer().getUniqueId())) > System.currentTimeMillis()) {
					this.lastLobbyCommand.remove(player.getUniqueId());
					arena.leave(account);
					return;
				}
				this.lastLobbyCommand.put(player.getUniqueId(), System.currentTimeMillis() + 3000L);
				player.sendMessage(me.welmetec.commons.bukkit.Language.account$lobby$protect);
			}
			else {
				// Without lobby protection, a single /lobby leaves the arena.
				arena.leave(account);
			}
		}
	}

	@EventHandler
	private static void onPlayerDropItem(PlayerDropItemEvent evt) {
		MAccount account;
		if ((account = AccountManager2.getInstance().getAccount(evt.getPlayer())) != null && account.getArena() != null) {
			// Inside an arena, drops are allowed only while INGAME and for non-spectators. Outside
			// an arena, or without an account, they are always cancelled.
			evt.setCancelled(account.getArena().getState() != ArenaState.INGAME || account.getArena().isSpectator(evt.getPlayer()));
			return;
		}
		evt.setCancelled(true);
	}

	@EventHandler
	private static void onPlayerPickupItem(PlayerPickupItemEvent evt) {
		MAccount account;
		if ((account = AccountManager2.getInstance().getAccount(evt.getPlayer())) != null && account.getArena() != null) {
			// Uses the same rule as drops: pickups are allowed only for active players in an
			// INGAME arena.
			evt.setCancelled(account.getArena().getState() != ArenaState.INGAME || account.getArena().isSpectator(evt.getPlayer()));
			return;
		}
		evt.setCancelled(true);
	}

	@EventHandler
	private static void onBlockBreak(BlockBreakEvent evt) {
		MAccount account;
		if ((account = AccountManager2.getInstance().getAccount(evt.getPlayer())) != null && account.getArena() != null) {
			// Inside an arena, block breaking follows the INGAME and non-spectator rule. Outside
			// an arena, only build mode allows it.
			evt.setCancelled(account.getArena().getState() != ArenaState.INGAME || account.getArena().isSpectator(evt.getPlayer()));
			return;
		}
		evt.setCancelled(!BuildModeManager.isBuildMode(evt.getPlayer()));
	}

	@EventHandler
	private static void onBlockPlace(BlockPlaceEvent evt) {
		MAccount account;
		if ((account = AccountManager2.getInstance().getAccount(evt.getPlayer())) != null && account.getArena() != null) {
			// Uses the same rule as block breaking.
			evt.setCancelled(account.getArena().getState() != ArenaState.INGAME || account.getArena().isSpectator(evt.getPlayer()));
			return;
		}
		evt.setCancelled(!BuildModeManager.isBuildMode(evt.getPlayer()));
	}

	@EventHandler
	private static void onBlockIgnite(final BlockIgniteEvent evt) {
		// The arena is looked up by world name, so fire in a world without an arena, or in one not
		// INGAME, is cancelled.
		Arena arena = Arena.getArena(evt.getBlock().getWorld().getName());
		evt.setCancelled(arena == null || arena.getState() != ArenaState.INGAME);
	}

	@EventHandler
	private static void onBlockBurn(final BlockBurnEvent evt) {
		// Burning follows the same world-arena rule as ignition.
		Arena arena = Arena.getArena(evt.getBlock().getWorld().getName());
		evt.setCancelled(arena == null || arena.getState() != ArenaState.INGAME);
	}

	@EventHandler
	private static void onLeavesDecay(LeavesDecayEvent evt) {
		// Leaves never decay.
		evt.setCancelled(true);
	}

	@EventHandler
	private static void onEntityExplode(final EntityExplodeEvent evt) {
		// Explosions are cancelled under the same world-arena rule.
		Arena arena = Arena.getArena(evt.getEntity().getWorld().getName());
		evt.setCancelled(arena == null || arena.getState() != ArenaState.INGAME);
	}

	@EventHandler(priority = EventPriority.HIGH)
	private void onEntityDamageByEntity(EntityDamageByEntityEvent evt) {
		if (evt.isCancelled()) {
			return;
		}
		if (evt.getEntity() instanceof Player) {
			Player player = (Player) evt.getEntity();
			MAccount account = AccountManager2.getInstance().getAccount(player);
			// A victim outside an INGAME arena, or a spectating victim, takes no damage from
			// entities.
			evt.setCancelled(account.getArena() == null || account.getArena().getState() != ArenaState.INGAME || account.getArena().isSpectator(player));
			if (evt.isCancelled()) {
				return;
			}
			Arena arena;
			// getTeamOf can return null, and a null team means no teammate check is made.
			Arena3 team = (arena = account.getArena()).getTeamOf(player);
			Player damager = null;
			MAccount account2;
			if (evt.getDamager() instanceof Player) {
				damager = (Player) evt.getDamager();
				if ((account2 = AccountManager2.getInstance().getAccount(damager)).getArena() == null || !account2.getArena().equals(arena) || arena.isSpectator(damager)
						|| team != null && team.containsPlayer(damager) || damager.equals(player)) {
					evt.setCancelled(true);
					return;
				}
				if (account.canSeeBlood()) {
					// The blood effect is a STEP_SOUND of a redstone block, shown to each side
					// only when that side has blood enabled.
					player.playEffect(damager.getLocation(), Effect.STEP_SOUND, Material.REDSTONE_BLOCK);
				}
				if (account2.canSeeBlood() && damager != null) {
					damager.playEffect(player.getLocation(), Effect.STEP_SOUND, Material.REDSTONE_BLOCK);
				}
			}
			Projectile proj;
			if (evt.getDamager() instanceof Projectile && (proj = (Projectile) evt.getDamager()).getShooter() instanceof Player) {
				damager = (Player) proj.getShooter();
				// A player-shot projectile gets the same checks as melee, with the shooter as the
				// attacker.
				if ((account2 = AccountManager2.getInstance().getAccount(damager)).getArena() == null || !account2.getArena().equals(arena) || arena.isSpectator(damager)
						|| team != null && team.containsPlayer(damager) || damager.equals(player)) {
					evt.setCancelled(true);
					return;
				}
				if (proj instanceof Arrow) {
					final Player target = damager;
					// 8 ticks after an arrow hit, the shooter is told the victim's health, unless
					// the victim has died, left the arena or become a spectator by then.
					Bukkit.getScheduler().scheduleSyncDelayedTask(SkyWars.getInstance(), new Runnable() {

						@Override
						public final void run() {
							if (player.getHealth() <= 0.0 || account.getArena() == null || account.getArena().isSpectator(player)) {
								return;
							}
							// Health is formatted with at most one decimal, so 13.5 shows as
							// "13.5" and 14.0 shows as "14".
							String healthString = SkyWarsListener.timeFormat.format(player.getHealth()).replace(",", ".");
							target.sendMessage(Arena3.replacePlayer(player, Language.arena$player$arrow_hit.replace("{health}", healthString)));
						}
					}, 8L);
				}
				Ability ability;
				// The shooter's ability decides the swap, using the same solo/team rule as
				// onPlayerInteract. The shooter's location is saved before either teleport.
				if ((ability = (arena.getMode() == ArenaMode.SOLO ? account2.getSelectedAbilitySolo() : account2.getSelectedAbilityTeam())).getSkillId() == 2 && proj instanceof Snowball
						&& proj.hasMetadata("REVERSOR")) {
					Location location = damager.getLocation();
					damager.teleport(player.getLocation());
					player.teleport(location);
					damager.sendMessage(Arena3.replacePlayer(player, "§6[Reversor] §aVocê trocou de lugar com {coloredName}§a."));
				}
				if (account.canSeeBlood()) {
					player.playEffect(player.getLocation(), Effect.STEP_SOUND, Material.REDSTONE_BLOCK);
				}
				if (account2.canSeeBlood()) {
					damager.playEffect(player.getLocation(), Effect.STEP_SOUND, Material.REDSTONE_BLOCK);
				}
			}
			if (damager != null) {
				// The last hit is recorded only when a player or a player-shot projectile passed
				// the checks above.
				account.setLastHit(damager.getUniqueId());
			}
		}
	}

	/**
	 * Rounds to at most one decimal place, and is shared by the chat, visibility and arrow-health
	 * messages.
	 */
	private static final DecimalFormat timeFormat;
	/**
	 * Holds UUIDs of players launched by the rocket ride. The next FALL damage event for that
	 * player removes the entry.
	 */
	private List<UUID> fallImmune = new ArrayList();

	@EventHandler
	private void onEntityDamage(final EntityDamageEvent evt) {
		// All damage is cancelled by default, for every entity, and only players in an arena can
		// have it reopened below.
		evt.setCancelled(true);
		MAccount account;
		if (evt.getEntity() instanceof Player && (account = AccountManager2.getInstance().getAccount((Player) evt.getEntity())) != null) {
			if (account.getArena() != null) {
				evt.setCancelled(account.getArena().getState() != ArenaState.INGAME || account.getArena().isSpectator((Player) evt.getEntity()));
				// Void damage in a live arena is raised to 20, the default full health, so one
				// tick in the void kills.
				if (!evt.isCancelled() && evt.getCause() == EntityDamageEvent.DamageCause.VOID) {
					evt.setDamage(20.0);
				}
				// The rocket's fall immunity is used up on the first FALL event in the arena, even
				// when that damage was already cancelled.
				if (fallImmune.contains(account.getUniqueId()) && evt.getCause() == EntityDamageEvent.DamageCause.FALL) {
					evt.setCancelled(true);
					fallImmune.remove(account.getUniqueId());
				}
			}
			else if (evt.getCause() == EntityDamageEvent.DamageCause.VOID) {
				// Outside an arena, falling into the void sends the player back to the lobby
				// setup, and the damage stays cancelled.
				Arena3.setupPlayer((Player) evt.getEntity(), "-lobby");
			}
		}
	}

	@EventHandler
	private static void onFoodLevelChange(FoodLevelChangeEvent evt) {
		// Hunger never changes outside an arena.
		evt.setCancelled(true);
		MAccount account;
		if (evt.getEntity() instanceof Player && (account = AccountManager2.getInstance().getAccount((Player) evt.getEntity())) != null && account.getArena() != null) {
			Ability ability = (account.getArena().getMode() == ArenaMode.SOLO ? account.getSelectedAbilitySolo() : account.getSelectedAbilityTeam());
			// Inside an arena, hunger changes only while INGAME, for non-spectators, and when the
			// selected ability's skill id is not 3.
			evt.setCancelled(account.getArena().getState() != ArenaState.INGAME || account.getArena().isSpectator((Player) evt.getEntity()) || ability != null && ability.getSkillId() == 3);
			return;
		}
	}

	@EventHandler
	private static void onCreatureSpawn(CreatureSpawnEvent evt) {
		// Only entities spawned with the CUSTOM reason are allowed, and even those are cancelled
		// when tagged SW_ARMOR at spawn.
		evt.setCancelled(evt.getSpawnReason() != CreatureSpawnEvent.SpawnReason.CUSTOM || evt.getEntity().hasMetadata("SW_ARMOR"));
	}

	@EventHandler
	private static void onWeatherChange(WeatherChangeEvent evt) {
		// toWeatherState is true when rain starts, so rain is blocked while clearing weather is
		// allowed.
		evt.setCancelled(evt.toWeatherState());
	}

	static {
		SkyWarsListener.lastLobbyItemClick = new HashMap();
		// Only the chat map is concurrent, because chat is the one handler here that runs off the
		// main thread.
		SkyWarsListener.lastChatTime = new ConcurrentHashMap();
		SkyWarsListener.lastVisibilityToggle = new HashMap();
		timeFormat = new DecimalFormat("###.#");
	}
}
