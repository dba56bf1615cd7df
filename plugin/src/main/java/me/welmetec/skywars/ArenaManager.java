/*
 * Holds the static state of a multi-arena server: the account registry, the scoreboard-backed
 * state handler and the lobby spawn point. initialize reads the lobby from config. It then loads
 * language, arenas, groups, translations, collectables, commands and the leaderboard. Only after
 * that does it create the two managers, register the listener and run every online player through
 * loadProfile and then joinLobby. joinLobby needs both the account that loadProfile made and
 * playerHandler, so that order must hold. sendToAll and the getters return or read null fields
 * until initialize has run.
 */
package me.welmetec.skywars;

import java.util.logging.Level;

import me.welmetec.skywars.multiarena.player.MAccount;
import me.welmetec.skywars.multiarena.player.ScoreboardManager;

import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public final class ArenaManager {

    private static AccountManager<MAccount> accounts;
    private static StateHandler<MAccount> playerHandler;
    private static Location lobbyLocation;

    public static void initialize() {
        final String lobby = SkyWars.getInstance().getConfig().getString("lobby");

        try {
            lobbyLocation = ItemSerializer.deserializeLocation(lobby);
        } catch (Exception ex) {
            // Used when the config value is missing or fails to parse: the first world's spawn
            // block, moved 0.5 on x and z to its centre, e.g. spawn 10.7, 64, -3.2 lies in block
            // 10, 64, -4 and gives 10.5, 64, -3.5.
            lobbyLocation = Bukkit.getWorlds().get(0).getSpawnLocation().getBlock().getLocation().clone().add(0.5, 0, 0.5);
        }

        Language.makeLanguage();
        Arena.loadArenas();
        PlayerGroup.loadGroups();
        ArenaMode.translate();
        ArenaState.translate();
        AchievementType.translate();
        Collectables.start(ServerType.MULTIARENA);
        BaseCommand.makeCommands();
        BoardLeaderboard.initialize();

        accounts = new AccountManager<>();
        playerHandler = new ScoreboardManager();
        Bukkit.getServer().getPluginManager().registerEvents(new SkyWarsListener(), SkyWars.getInstance());
        // Two separate passes, so every online player's account is loaded before anyone is put
        // into the lobby state.
        Bukkit.getOnlinePlayers().forEach(ArenaManager::loadProfile);
        Bukkit.getOnlinePlayers().forEach(ArenaManager::joinLobby);
    }

    public static void sendToAll(final TextComponent msg) {
        // A null message is dropped; otherwise only players with an account and no arena, i.e.
        // those in the lobby, receive it.
        if (msg == null) return;

        for (MAccount acc : accounts.getAccounts()) {
            Player p = acc.getPlayer();

            // Skips accounts with no player and those whose arena is not null.
            if (p != null && acc.getArena() == null)
                p.spigot().sendMessage(msg);
        }
    }

    public static AccountManager<MAccount> getAccounts() {
        return accounts;
    }

    public static StateHandler<MAccount> getPlayerHandler() {
        return playerHandler;
    }

    public static void setLobbyLocation(Location lobbyLocation) {
        ArenaManager.lobbyLocation = lobbyLocation;
        // Saved in the same string form that initialize reads back with deserializeLocation, so
        // the point survives a restart.
        SkyWars.getInstance().getConfig().set("lobby", ItemSerializer.serializeLocation(lobbyLocation));
        SkyWars.getInstance().saveConfig();
    }

    public static Location getLobbyLocation() {
        return lobbyLocation;
    }

    private static void loadProfile(Player p) {
        try {
            accounts.loadAccount(p);
            NmsFacade.sendTabList(p, Language.format$tab_header, Language.format$tab_footer);
        } catch (Exception ex) {
            SkyWars.LOGGER.log(Level.WARNING, "An error ocurred while loading profile for " + p.getName() + ":", ex);
            // A player whose account fails to load is kicked rather than left online without one.
            p.kickPlayer("§c§lSKY WARS\n \n§cUnexpected error ocurred loading your profile!");
        }
    }

    private static void joinLobby(Player p) {
        MAccount acc = accounts.findAccountByPlayer(p);
        BoxPack.setState(p, "-lobbyf");
        ArenaManager.playerHandler.onEnter(acc);
        acc.updateDeliveries();

        // Only players holding this permission see the notice, and only when the update check has
        // set a non-empty version.
        if (p.hasPermission("talonskywars.update") && !UpdateChecker.latestVersion.isEmpty())
            p.sendMessage("§6[TSkyWars] §aO plugin não está em sua última versão (" + UpdateChecker.latestVersion + ").");
    }
}
