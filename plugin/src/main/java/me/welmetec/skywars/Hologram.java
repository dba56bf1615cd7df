/*
 * Combines a floating text display with the static lobby state for the multi-arena mode. A
 * Hologram keeps numbered lines, each placed 0.33 blocks higher per index above a base location,
 * and shows or hides all of them together, guarded by a spawned flag. The static part loads the
 * lobby location and subsystems in initialize, keeps the account manager and lobby state handler,
 * and joins already-online players. Chat is broadcast only to players outside an arena. The order
 * of steps in initialize matters because joinLobby reads accounts loaded by joinPlayer.
 */
package me.welmetec.skywars;

import com.google.common.collect.ImmutableList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import me.welmetec.skywars.multiarena.player.MAccount;
import me.welmetec.skywars.multiarena.player.ScoreboardManager;

import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class Hologram {
	
	private boolean spawned;
	private Location location;
	private Map<Integer, HologramLine2> lines;
	
	public Hologram(Location location, String... lines) {
		this.lines = new HashMap<>();
		this.location = location;
		int index = 0;
		// Pre-incrementing makes the first line key 1 and keeps every line above the base
		// location, never at it.
		for (String line : lines)
			this.lines.put(++index, new HologramLine2(this, location.clone().add(0D, 0.33D * index, 0D), line));
	}
	
	public final void delete() {
		// Removal goes through the manager, which drops this hologram from its list and hides it.
		HologramManager.removeHologram(this);
	}
	
	public final void show() {
		// The flag makes repeated show calls harmless, so lines are not spawned twice.
		if (spawned) return;
		spawned = true;
		lines.values().forEach(line -> line.show());
	}
	
	public final void hide() {
		if (!spawned) return;
		spawned = false;
		lines.values().forEach(line -> line.hide());
	}
	
	public final void addLine(String text) {
		int line = 1;
		while (lines.containsKey(line))
			++line;
		HologramLine2 hl = new HologramLine2(this, location.clone().add(0D, 0.33D * line, 0D), text);
		lines.put(line, hl);
		// A line added while hidden stays hidden until the next show.
		if (spawned)
			hl.show();
	}
	
	public final void setLine(int line, String text) {
		// Unknown line numbers are ignored, and no line is created.
		if (lines.containsKey(line))
			lines.get(line).setText(text);
	}
	
	public final boolean isSpawned() {
		return spawned;
	}
	
	private Location getLocation() {
		return location;
	}
	
	private List<HologramLine2> getLines() {
		return ImmutableList.copyOf(lines.values());
	}
	
	/**
	 * Leaves lines and location null, so show, hide, addLine and setLine need the other
	 * constructor.
	 */
	public Hologram() {}
	
// Lobby
	
	static AccountManager<MAccount> accounts;
	static StateHandler<MAccount> lobbyPlayers;
	
	static Location lobby;
	
// Initialize
	
	@SuppressWarnings("deprecation")
	public static void initialize() {
		String lobbyString = SkyWars.getInstance().getConfig().getString("lobby");
		try {
			// A missing or malformed config value throws and falls back to the center of the first
			// world's spawn block. A block at (10, 64, -3) gives (10.5, 64, -2.5).
			lobby = ItemSerializer.deserializeLocation(lobbyString);
		} catch (Exception e) {
			lobby = Bukkit.getWorlds().get(0).getSpawnLocation().getBlock().getLocation().clone().add(0.5D, 0D, 0.5D);
		}
		// Language strings are built first because the translate calls and command setup that
		// follow use them.
		Language.makeLanguage();
		Arena.loadArenas();
		PlayerGroup.loadGroups();
		ArenaMode.translate();
		ArenaState.translate();
		AchievementType.translate();
		Collectables.start(ServerType.MULTIARENA);
		BaseCommand.makeCommands();
		BoardLeaderboard.initialize();
		// The manager and handler must exist before the online-player loops below use them.
		accounts = new AccountManager<>();
		lobbyPlayers = new ScoreboardManager();
		Bukkit.getServer().getPluginManager().registerEvents(new SkyWarsListener(), SkyWars.getInstance());
		// Handles players already online when initialization runs. Accounts are loaded for all of
		// them before any enters the lobby.
		Bukkit.getOnlinePlayers().forEach(Hologram::joinPlayer);
		Bukkit.getOnlinePlayers().forEach(Hologram::joinLobby);
	}
	
// Broadcast
	
	public static void broadcast(TextComponent comp) {
		// A null component is silently dropped.
		if (comp == null)
			return;
		for (MAccount account : accounts.getAccounts()) {
			Player player;
			// Only online players whose getArena() returns null receive the message.
			if ((player = account.getPlayer()) != null && account.getArena() == null)
				player.spigot().sendMessage(comp);
		}
	}
	
// Accounts
	
	public static AccountManager<MAccount> getAccounts() {
		return accounts;
	}
	
	public static StateHandler<MAccount> getLobbyPlayers() {
		return lobbyPlayers;
	}
	
// Lobby Location
	
	public static void setLobby(Location location) {
		lobby = location;
		// The change is written to the config and saved at once, so it persists across restarts.
		SkyWars.getInstance().getConfig().set("lobby", ItemSerializer.serializeLocation(location));
		SkyWars.getInstance().saveConfig();
	}
	
	public static Location getLobby() {
		return lobby;
	}
	
// Player Join
	
	static void joinPlayer(Player player) {
		try {
			// Any exception from loading the account or sending the tab list is logged, and the
			// player is kicked instead of staying without a profile.
			accounts.loadAccount(player);
			NmsFacade.sendTabList(player, Language.format$tab_header, Language.format$tab_footer);
		} catch (Exception e) {
			SkyWars.LOGGER.log(Level.WARNING, "An error ocurred while loading profile for " + player.getName() + ":", e);
			player.kickPlayer("§c§lSKY WARS\n \n§cUnexpected error ocurred loading your profile!");
		}
	}
	
// Lobby Join
	
	static void joinLobby(Player player) {
		// Expects joinPlayer to have already loaded this player's account.
		MAccount account = accounts.findAccountByPlayer(player);
		BoxPack.setState(player, "-lobbyf");
		lobbyPlayers.onEnter(account);
		account.updateDeliveries();
		// The outdated-version notice reaches only players with the update permission, and only
		// when a latest version has been recorded.
		if (player.hasPermission("talonskywars.update") && !UpdateChecker.latestVersion.isEmpty())
			player.sendMessage("§6[TSkyWars] §aO plugin não está em sua última versão (" + UpdateChecker.latestVersion + ").");
	}
	
}
