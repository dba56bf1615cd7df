/*
 * Sets up the lobby server: enable() reads the lobby spawn from config, starts the shared
 * subsystems, creates the lobby account and scoreboard managers, and then loads a profile and
 * shows a scoreboard for each player already online. The static managers and location are shared
 * state that the other static methods read, so enable() has to run before loadProfile,
 * showScoreboard or broadcastLobby. Separately, an instance cycles through a list of text frames
 * through next().
 */
package me.welmetec.skywars;

import java.util.ArrayList;
import java.util.List;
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

public class SkyWarsLobby {

	static AccountManager<LAccount> accountManager;
	static ScoreboardManager<LAccount> scoreboardManager;
	static Location lobbyLocation;
	private int index;
	private List<String> frames;
	
	public SkyWarsLobby (List<String> frames) {
		index = -1;
		this.frames = frames;
	}
	
	public SkyWarsLobby() {}
	
	/**
	 * index starts at -1, so the first call returns frames[0]; with three frames, successive calls
	 * return frames 0, 1, 2, 0, 1 and so on.
	 */
	public final String next() {
		index++;
		if (index >= frames.size()) {
			index = 0;
		}
		return frames.get(index);
	}
	
	public static void enable() {
		String str = SkyWars.getInstance().getConfig().getString("lobby");
		try {
			// Any exception while parsing the stored string leads to the fallback: the first
			// world's spawn, snapped to its block and moved to the block centre by adding 0.5 on x
			// and z.
			lobbyLocation = ItemSerializer.deserializeLocation(str);
		}catch (Exception e) {
			// fall back to the spawn of the first world
			lobbyLocation = Bukkit.getWorlds().get(0).getSpawnLocation().getBlock().getLocation().clone().add(0.5D, 0.0D, 0.5D);
		}
		ArenaMode.translate();
		ArenaState.translate();
		Collectables.start(ServerType.LOBBY);
		PluginCommand.makeCommands();
		TopBoard.loadBoards();
		// The managers are created before the online players are processed, because loadProfile
		// and showScoreboard both use them.
		accountManager = new LobbyAccountManager();
		scoreboardManager = new LobbyScoreboardManager();
		LobbyMenus.init();
		Bukkit.getServer().getPluginManager().registerEvents(new LobbyItemHandler(), SkyWars.getInstance());
		
		// Iterates over a copy because loadProfile may kick a player, which removes that player
		// from the live online collection.
		new ArrayList<Player>(Bukkit.getOnlinePlayers()).forEach(SkyWarsLobby::loadProfile);
		Bukkit.getOnlinePlayers().forEach(SkyWarsLobby::showScoreboard);
	}
	
	private static void broadcastLobby(TextComponent comp) {
		if (comp == null) {
			return;
		}
		// Accounts whose player is no longer online, where getPlayer returns null, are skipped.
		for (LAccount account : accountManager.listAccounts()) {
			Player player;
			if ((player = account.getPlayer()) != null) {
				player.spigot().sendMessage(comp);
			}
		}
	}
	
	public static AccountManager<LAccount> getAccountManager() {
		return accountManager;
	}
	
	public static ScoreboardManager<LAccount> getScoreboardManager() {
		return scoreboardManager;
	}

	public static void setLobbyLocation(Location location) {
		lobbyLocation = location;
		// Writes the new location to config and saves the file at once, so it survives a restart
		// and enable() reads it back.
		SkyWars.getInstance().getConfig().set("lobby", ItemSerializer.serializeLocation(location));
		SkyWars.getInstance().saveConfig();
	}
	
	public static Location getLobbyLocation() {
		return lobbyLocation;
	}
	
	static void loadProfile(Player player) {
		try {
			accountManager.loadAccount(player);
			// The tab list is sent only after the account has loaded. An exception from either
			// step logs a warning and kicks the player, so they are not left without a profile.
			NmsFacade.sendTabList(player, Language.format$tab_header, Language.format$tab_footer);
		}catch (Exception ex) {
			SkyWars.LOGGER.log(Level.WARNING, "An error ocurred while loading profile for " +
					player.getName() + ":", ex);
			player.kickPlayer("\u00a7c\u00a7lSKY WARS\n \n\u00a7cUnexpected error ocurred loading your profile!");
		}
	}
	
	static void showScoreboard(Player player) {
		// Expects loadProfile to have loaded the account already. The lobby setup runs before the
		// scoreboard is displayed and deliveries are refreshed.
		LAccount account = getAccountManager().getAccount(player);
		Arena3.setupPlayer(player, "-lobbyf");
		scoreboardManager.displayTo(account);
		account.updateDeliveries();
	}
	
}
