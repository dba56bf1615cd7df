/*
 * Keeps the lobby a protected, non-combat space and routes the lobby's hotbar items to their
 * menus. Bukkit calls the static handlers. Login loads the player's account, and the monitor pass
 * discards it if the login was refused. Join sets up the player, scoreboard and tab list, and quit
 * or kick saves, unloads and destroys the account. Three name-keyed maps hold cooldown deadlines
 * for item clicks, chat and visibility toggles, and quit or kick clears them. Most world, item and
 * damage events are cancelled outright, and block edits are allowed only in build mode.
 */
package me.welmetec.skywars;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

import me.welmetec.commons.bukkit.player.events.VisibilityChangeEvent;
import me.welmetec.commons.bukkit.utilities.InventoryUtils;
import me.welmetec.skywars.lobby.player.LAccount;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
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

//@formatter:on
public final class LobbyItemHandler implements Listener {
    
    @EventHandler()
    private static void onServerListPing(ServerListPingEvent evt) {
        // Every server-list ping shows the configured lobby message of the day.
        evt.setMotd(Language.options$motd);
        
    }
    
    @EventHandler(priority = EventPriority.NORMAL)
    private static void onPlayerLogin(PlayerLoginEvent evt) {
        // Runs at normal priority, so the account is loaded before the monitor handler below sees
        // the final result. Any exception refuses the login with a kick message rather than
        // letting the player in without a profile.
        try {
            SkyWarsLobby.getAccountManager().loadAccount(evt.getPlayer());
            return;
        } catch (Exception e) {
            SkyWars.LOGGER.log(Level.WARNING, "An error ocurred while loading profile for " + evt.getPlayer().getName() + ":", e);
            evt.disallow(PlayerLoginEvent.Result.KICK_OTHER, "§c§lSKY WARS\n \n§cUnexpected error ocurred loading your profile!");
            return;
        }
        
    }
    
    /**
     * MONITOR priority runs after the other priorities, so the result checked here is final. When
     * some handler refused the login, the account loaded in onPlayerLogin is destroyed because the
     * player never joins.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    private static void onPlayerLoginMonitor(PlayerLoginEvent evt) {
        if (evt.getResult() == PlayerLoginEvent.Result.ALLOWED) {
            return;
        }
        LAccount account = SkyWarsLobby.getAccountManager().getLoadedAccount(evt.getPlayer().getUniqueId());
        // Null when nothing was loaded, for example after loadAccount threw.
        if (account == null) {
            return;
        }
        account.destroy();
    }
    
    @EventHandler()
    private static void onPlayerJoin(PlayerJoinEvent evt) {
        // Suppresses the broadcast join message; the title, fake teams, scoreboard and tab list
        // below go to the joining player only.
        evt.setJoinMessage(null);
        Player player = evt.getPlayer();
        NmsFacade.sendTitle(player, "", "", 0, 5, 0);
        FakeTeamManager.sendTeamsTo(player);
        LAccount account = SkyWarsLobby.getAccountManager().getAccount(player);
        // Prepares the player with the "-lobbyf" setup; deaths and void falls use "-lobby"
        // instead.
        Arena3.setupPlayer(player, "-lobbyf");
        SkyWarsLobby.getScoreboardManager().displayTo(account);
        account.updateDeliveries();
        NmsFacade.sendTabList(player, Language.format$tab_header, Language.format$tab_footer);
    }
    
    @EventHandler()
    private static void onPlayerQuit(PlayerQuitEvent evt) {
        evt.setQuitMessage(null);
        Player player = evt.getPlayer();
        FakeTeamManager.removePlayer(player.getName());
        // The account is removed from the manager and then saved and destroyed. The three cooldown
        // maps drop the player's name so entries do not pile up across visits.
        LAccount account = SkyWarsLobby.getAccountManager().getLoadedAccount(player.getUniqueId());
        if ( account != null ) {
            account = SkyWarsLobby.getAccountManager().unloadAccount(player.getUniqueId());
            account.save();
            account.destroy();
        }
        BuildMode.clear(player);
        lastChatTimes.remove(player.getName());
        lastActionTimes.remove(player.getName());
        lastVisibilityTimes.remove(player.getName());
    }
    
    @EventHandler(priority = EventPriority.HIGHEST)
    private static void onPlayerKick(PlayerKickEvent evt) {
        // Repeats the quit cleanup for kicks at HIGHEST priority, skipping kicks an earlier
        // handler cancelled, since the player then stays online.
        if ( evt.isCancelled() ) {
            return;
        }
        Player player = evt.getPlayer();
        FakeTeamManager.removePlayer(player.getName());
        LAccount account = SkyWarsLobby.getAccountManager().getLoadedAccount(player.getUniqueId());
        if ( account != null ) {
            account = SkyWarsLobby.getAccountManager().unloadAccount(player.getUniqueId());
            account.save();
            account.destroy();
        }
        BuildMode.clear(player);
        lastChatTimes.remove(player.getName());
        lastActionTimes.remove(player.getName());
        lastVisibilityTimes.remove(player.getName());
    }
    
    @EventHandler()
    private static void onPlayerDeath(PlayerDeathEvent evt) {
        Player player = evt.getEntity();
        evt.setDeathMessage(null);
        LAccount player1 = SkyWarsLobby.getAccountManager().getAccount(player);
        
        if ( player1 == null ) {
            return;
        }
        
        // Lobby deaths cost nothing: no experience drops and health is refilled to 20. Three ticks
        // later the player is set up again with "-lobby", so the setup runs after the death event
        // has completed.
        evt.setDroppedExp(0);
        player.setHealth(20);
        Bukkit.getScheduler().scheduleSyncDelayedTask(SkyWars.getInstance(), () -> Arena3.setupPlayer(player, "-lobby"), 3L);
    }
    
    /**
     * Holds deadlines, not last-use times: each value is the epoch millisecond before which the
     * next item click is ignored.
     */
    private static Map<String, Long> lastActionTimes      = new HashMap<>();
    /**
     * Concurrent because onPlayerChat runs on asynchronous chat threads while quit and kick remove
     * entries on the main thread.
     */
    private static Map<String, Long> lastChatTimes        = new ConcurrentHashMap<>();
    /**
     * Deadline for the next allowed visibility toggle, five seconds after the last one.
     */
    private static Map<String, Long> lastVisibilityTimes  = new HashMap<>();
    
    /**
     * Dispatches a clicked lobby item by comparing its display name with the configured item
     * names, cancelling the originating event only for a recognised item. Called from
     * onPlayerInteract with that event as the Cancellable.
     */
    public static void handleLobbyItem(Player player, LAccount account, String display, Cancellable cancel) {
        // Ignore repeated clicks within half a second
        long last = lastActionTimes.containsKey(player.getName()) ? lastActionTimes.get(player.getName()) : 0;
        if ( last > System.currentTimeMillis() ) {
            return;
        }
        // Example: a click at t=10000 sets the deadline to 10500, so clicks until then return
        // early without even refreshing the inventory.
        lastActionTimes.put(player.getName(), System.currentTimeMillis() + 500);
        if (display.equals(Language.account$lobby$item$servers)) {
            cancel.setCancelled(true);
            LobbyMenus.openCategories(player);
        } else if (display.equals(Language.account$lobby$item$profile)) {
            cancel.setCancelled(true);
            InventoryUtils.openProfile(player);
        } else if (display.equals(Language.account$lobby$item$store)) {
            cancel.setCancelled(true);
            ArenaConfig.openShop(player);
        } else if (display.equals(Language.account$lobby$item$cosmetics)) {
            cancel.setCancelled(true);
            // The cosmetics menu opens only when the collectibles flag is set; the click is
            // cancelled either way.
            if (SkyWars.tcollectibles)
                me.welmetec.collectibles.utilities.InventoryUtils.openCosmetics(player);
        } else if (display.equals(Language.account$lobby$item$players_on) || display.equals(Language.account$lobby$item$players_off)) {
            cancel.setCancelled(true);
            
            // Visibility toggles have their own five-second cooldown on top of the half-second
            // click debounce.
            long waitfor = lastVisibilityTimes.containsKey(player.getName()) ? lastVisibilityTimes.get(player.getName()) : 0;
            if ( waitfor > System.currentTimeMillis() ) {
                // Example: 2340 ms remaining gives 2.34, which the "###.#" pattern renders as
                // "2.3". The comma replacement covers locales whose decimal separator is a comma.
                // With under 0.1 s left, the toggle goes through.
                double seconds = ((double)(waitfor - System.currentTimeMillis())) / 1000D;
                if ( seconds > 0.1 ) {
                    String string;
                    // timeFormat is shared with the asynchronous chat handler, and DecimalFormat
                    // is not thread-safe, hence the lock.
                    synchronized (timeFormat) { string = timeFormat.format(seconds).replace(",", "."); }
                    if ( string.endsWith("0") ) {
                        string = string.substring(0, string.lastIndexOf("."));
                    }
                    player.sendMessage(Language.account$lobby$visibility$delay.replace("{time}", string));
                    return;
                }
            }
            
            lastVisibilityTimes.put(player.getName(), System.currentTimeMillis() + 5000);
            // Flips the stored visibility, then reads it back to choose the message and refresh
            // which players are shown.
            account.getBukkitAccount().setCanSeePlayer(!account.canSeePlayers());
            player.sendMessage(account.canSeePlayers() ? Language.account$lobby$visibility$enabled : Language.account$lobby$visibility$disabled);
            Arena3.updateVisibility(account);
        } else if (display.equals(Language.account$lobby$item$lobbies)) {
            cancel.setCancelled(true);
            LobbyMenus.openLobbies(player);
        }
        // Resends the inventory so the client reverts any visual change from the cancelled use.
        player.updateInventory();
    }
    
    @EventHandler
    private static void onVisibilityChange(VisibilityChangeEvent evt) {
        // A visibility change raised elsewhere is applied through the same update as the item
        // toggle.
        Arena3.updateVisibility(SkyWarsLobby.getAccountManager().getAccount(evt.getPlayer()));
    }
    
    @EventHandler()
    private static void onPlayerInteract(PlayerInteractEvent evt) {
        Player player = evt.getPlayer();
        LAccount account = SkyWarsLobby.getAccountManager().getAccount(player);
        
        if ( account == null ) {
            return;
        }
        
        ItemStack item = player.getItemInHand();
        // All interactions are cancelled unless the player is in build mode. This includes
        // physical ones such as pressure plates, which return right after.
        evt.setCancelled(BuildMode.isBuildMode(player) == false);
        if (evt.getAction() == Action.PHYSICAL) {
            return;
        } else if (!item.hasItemMeta() || item.getItemMeta().hasDisplayName() == false) {
            return;
        }
        
        String display = item.getItemMeta().getDisplayName();
        handleLobbyItem(player, account, display, evt);
    }
    
    @EventHandler()
    private static void onFireworkInteract(PlayerInteractEvent evt) {
        // Matches RIGHT_CLICK_AIR and RIGHT_CLICK_BLOCK by name. Fireworks carrying item meta are
        // blocked even in build mode.
        if (!evt.getAction().name().contains("RIGHT") || !evt.getPlayer().getItemInHand().hasItemMeta() || evt.getPlayer().getItemInHand().getType() != Material.FIREWORK ) 
            return;
        evt.setCancelled(true);
    }
    
    @EventHandler()
    private static void onPlayerInteractAtEntity(PlayerInteractAtEntityEvent evt) {
        // Entities tagged SW_ARMOR cannot be manipulated. NPC_GAMER entities carry their ArenaMode
        // as the first metadata value: SOLO opens the solo map menu and any other mode opens the
        // team menu.
        if ( evt.getRightClicked().hasMetadata("SW_ARMOR") ) {
            evt.setCancelled(true);
            return;
        }
        if ( evt.getRightClicked().hasMetadata("NPC_GAMER") ) {
            ArenaMode mode = (ArenaMode) evt.getRightClicked().getMetadata("NPC_GAMER").get(0).value();
            if ( mode == ArenaMode.SOLO ) {
                LobbyMenus.openSoloMenu(evt.getPlayer());
            } else {
                LobbyMenus.openTeamMenu(evt.getPlayer());
            }
        }
    }
    
    @EventHandler()
    private static void onPlayerChat(AsyncPlayerChatEvent evt) {
        Player player = evt.getPlayer();
        LAccount account = SkyWarsLobby.getAccountManager().getAccount(player);
        
        if ( account == null ) {
            return;
        }
        
        // Players who cannot receive chat cannot send it either, so the message is cancelled with
        // an empty recipient set.
        if ( account.canReceiveChat() == false ) {
            evt.getRecipients().clear();
            evt.setCancelled(true);
            return;
        }
        
        // Without the bypass permission, each message sets a three-second deadline. A message sent
        // before it with more than 0.1 s left is cancelled, and the wait is shown in the same
        // format as the visibility delay.
        if ( player.hasPermission("talonskywars.chat.delay") == false ) {
            long last = lastChatTimes.getOrDefault(player.getName(), 0L);
            if ( last > System.currentTimeMillis() ) {
                double waiting2send = ((double)(last - System.currentTimeMillis())) / 1000D;
                if ( waiting2send > 0.1 ) {
                    String string;
                    synchronized (timeFormat) { string = timeFormat.format(waiting2send).replace(",", "."); }
                    if ( string.endsWith("0") ) {
                        string = string.substring(0, string.lastIndexOf("."));
                    }
                    player.sendMessage(Language.account$lobby$chat$delay.replace("{time}", string));
                    evt.setCancelled(true);
                    return;
                }
            }
            
            lastChatTimes.put(player.getName(), System.currentTimeMillis() + 3000);
        }

        if ( player.hasPermission("talonskywars.chat.color") ) {
            // Players with the color permission may use & color codes, which are converted to the
            // § section sign.
            evt.setMessage(evt.getMessage().replace("&", "§"));
        }
        
        // The message is placed into the format string, so format specifiers are stripped
        evt.setMessage(evt.getMessage().replace("%", ""));
        // Replaces the default recipients with players in the sender's world whose accounts accept
        // chat, so each world is its own chat room.
        evt.getRecipients().clear();
        for ( Player players : player.getWorld().getPlayers() ) {
            LAccount account1 = SkyWarsLobby.getAccountManager().getAccount(players);
            if ( account1 == null || account1.canReceiveChat() == false )
                continue;
            evt.getRecipients().add(players);
        }
        
        // The whole message goes into the format after Arena3.replacePlayer fills the player
        // placeholders.
        evt.setFormat(Arena3.replacePlayer(player, Language.account$lobby$chat$format.replace("{message}", evt.getMessage())));
    }
    
    @EventHandler()
    private static void onPlayerDropItem(PlayerDropItemEvent evt) {
        // Items can never be dropped or picked up in the lobby, regardless of build mode.
        evt.setCancelled(true);
    }
    
    @EventHandler()
    private static void onPlayerPickupItem(PlayerPickupItemEvent evt) {
        evt.setCancelled(true);
    }
    
    @EventHandler()
    private static void onBlockBreak(BlockBreakEvent evt) {
        // Block changes are allowed only for players in build mode.
        evt.setCancelled(BuildMode.isBuildMode(evt.getPlayer()) == false);
    }
    
    @EventHandler()
    private static void onBlockPlace(BlockPlaceEvent evt) {
        evt.setCancelled(BuildMode.isBuildMode(evt.getPlayer()) == false);
    }
    
    @EventHandler()
    private static void onBlockIgnite(BlockIgniteEvent evt) {
        // Fire, burning, leaf decay and explosions are all suppressed so the lobby map never
        // changes on its own.
        evt.setCancelled(true);
    }
    
    @EventHandler()
    private static void onBlockBurn(BlockBurnEvent evt) {
        evt.setCancelled(true);
    }
    
    @EventHandler()
    private static void onLeavesDecay(LeavesDecayEvent evt) {
        evt.setCancelled(true);
    }
    
    @EventHandler()
    private static void onEntityExplode(EntityExplodeEvent evt) {
        evt.setCancelled(true);
    }
    
    //@formatter:off
    @EventHandler(priority = EventPriority.HIGH)
    private static void onEntityDamageByEntity(EntityDamageByEntityEvent evt) {
        // Skips damage already cancelled by an earlier handler; otherwise a player whose account
        // is not ready takes no hit from entities.
        if ( evt.isCancelled() ) {
            return;
        }
        
        if ( evt.getEntity() instanceof Player ) {
            Player player = (Player) evt.getEntity();
            LAccount account = SkyWarsLobby.getAccountManager().getAccount(player);
            evt.setCancelled(account.isReady() == false);
        }
        
    }
    
    /**
     * Renders remaining seconds with at most one decimal for the cooldown messages; every use
     * takes its lock.
     */
    private static final DecimalFormat timeFormat = new DecimalFormat("###.#");
    @EventHandler()
    private static void onEntityDamage(EntityDamageEvent evt) {
        // Every damage event is cancelled. For a player with an account, falling into the void
        // also sends them back through the lobby setup.
        evt.setCancelled(true);
        LAccount account;
        if ( evt.getEntity() instanceof Player ) {
            account = SkyWarsLobby.getAccountManager().getAccount((Player)evt.getEntity());
            if ( account == null ) {
                return;
            }
            if ( evt.getCause() == EntityDamageEvent.DamageCause.VOID ) {
                Arena3.setupPlayer((Player)evt.getEntity(), "-lobby");
            }
        }
        
    }
    
    @EventHandler()
    private static void onFoodLevelChange(FoodLevelChangeEvent evt) {
        evt.setCancelled(true);
    }
    
    @EventHandler()
    private static void onCreatureSpawn(CreatureSpawnEvent evt) {
        // Only CUSTOM-spawned creatures appear, and even those are blocked when tagged SW_ARMOR.
        evt.setCancelled(evt.getSpawnReason() != CreatureSpawnEvent.SpawnReason.CUSTOM || evt.getEntity().hasMetadata("SW_ARMOR"));
    }

    @EventHandler()
    private static void onWeatherChange(WeatherChangeEvent evt) {
        // Cancels only changes to rain, so the weather can clear but never start.
        evt.setCancelled(evt.toWeatherState());
    }

}
