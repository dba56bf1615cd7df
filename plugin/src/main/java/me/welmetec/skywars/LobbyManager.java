/*
 * Starts the lobby side of the plugin. It loads the lobby spawn from config, runs the
 * translations, starts the collectables and registers the commands, boards, menus and item
 * listener, then loads and prepares every player already online. The account manager, scoreboard
 * manager and spawn location live in static fields, so initialize must run before the getters or
 * the per-player steps use them. setLobby keeps the field and the saved config in step.
 */
package me.welmetec.skywars;

import java.util.ArrayList;
import java.util.logging.Level;

import me.welmetec.skywars.commons.player.AccountManager;
import me.welmetec.skywars.commons.player.ScoreboardManager;
import me.welmetec.skywars.lobby.player.LAccount;
import me.welmetec.skywars.lobby.player.LobbyAccountManager;
import me.welmetec.skywars.lobby.player.LobbyScoreboardManager;

import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public final class LobbyManager {
    
    private static AccountManager<LAccount> accounts;
    private static ScoreboardManager<LAccount> scoreboards;
    private static Location lobby;
    
    public static void initialize() {
        // Any exception while turning this stored value into a location sends control to the
        // fallback below.
        String lobbyString = SkyWars.getInstance().getConfig().getString("lobby");

        try {
            lobby = ItemSerializer.deserializeLocation(lobbyString);
        } catch (Exception e) {
            // No valid lobby stored: use the centre of the first world's spawn block
            lobby = Bukkit.getWorlds().get(0).getSpawnLocation().getBlock().getLocation().clone().add(0.5, 0.0, 0.5);
        }

        ArenaMode.translate();
        ArenaState.translate();
        Collectables.start(ServerType.LOBBY);
        PluginCommand.makeCommands();
        TopBoard.loadBoards();
        // The managers are created before the online players are processed, because loadProfile
        // and setupPlayer both use them.
        accounts = new LobbyAccountManager();
        scoreboards = new LobbyScoreboardManager();
        LobbyMenus.init();
        Bukkit.getServer().getPluginManager().registerEvents(new LobbyItemHandler(), SkyWars.getInstance());
        // Profiles are loaded from a copy of the online list, so the loop is not affected when a
        // failed load kicks a player.
        new ArrayList<Player>(Bukkit.getOnlinePlayers()).forEach(LobbyManager::loadProfile);
        // Setup runs only after every load has been attempted, since it reads the account that
        // loadProfile created.
        Bukkit.getOnlinePlayers().forEach(LobbyManager::setupPlayer);
    }
    
    /**
     * Sends the component to every tracked account whose player is still available; a null
     * component sends nothing.
     */
    private static void broadcastLobby(TextComponent comp) {
        if (comp == null)
            return;

        for (LAccount account : accounts.listAccounts()) {
            Player player;
            if ((player = account.getPlayer()) != null)
                player.spigot().sendMessage(comp);
        }
    }
    
    public static AccountManager<LAccount> getAccounts() {
        return accounts;
    }
    
    public static ScoreboardManager<LAccount> getScoreboards() {
        return scoreboards;
    }
    
    public static void setLobby(Location location) {
        lobby = location;
        // The location is written to config and saved at once, so initialize reads it back after a
        // restart.
        SkyWars.getInstance().getConfig().set("lobby", ItemSerializer.serializeLocation(location));
        SkyWars.getInstance().saveConfig();
    }
    
    public static Location getLobby() {
        return lobby;
    }
    
    /**
     * A failed load is logged with the player's name and ends in a kick, so a player whose account
     * failed to load is removed from the server.
     */
    private static void loadProfile(Player player) {
        try {
            accounts.loadAccount(player);
            NmsFacade.sendTabList(player, Language.format$tab_header, Language.format$tab_footer);
        } catch (Exception e) {
            SkyWars.LOGGER.log(Level.WARNING, 
                    "An error ocurred while loading profile for " + player.getName() + ":", e);
            player.kickPlayer("§c§lSKY WARS\n \n§cUnexpected error ocurred loading your profile!");
        }
    }
    
    /**
     * Expects loadProfile to have succeeded for this player, because the account is used here
     * without a null check.
     */
    private static void setupPlayer(Player player) {
        LAccount account = accounts.getAccount(player);
        Arena3.setupPlayer(player, "-lobbyf");
        scoreboards.displayTo(account);
        account.updateDeliveries();
    }


}
