/*
 * Bootstraps the multi-arena server and holds its shared static state: the account manager, the
 * scoreboard manager and the lobby location. The two managers stay null until init creates them,
 * so getInstance and getScoreboards return null before init runs. init loads arenas, kits, cages,
 * boxes, deliveries, commands and boards before it builds the managers. Only then does it attach
 * the players who are already online. Other code reads the managers through the getters and sends
 * players to the spot returned by getLobby.
 */
package me.welmetec.skywars;

import java.util.ArrayList;
import java.util.logging.Level;

import me.welmetec.skywars.commons.player.AccountManager;
import me.welmetec.skywars.commons.player.ScoreboardManager;
import me.welmetec.skywars.multiarena.player.MAccount;
import me.welmetec.skywars.multiarena.player.MAccountManager;
import me.welmetec.skywars.multiarena.player.MultiArenaScoreboardManager;

import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public final class AccountManager2 {

	private static AccountManager<MAccount> accounts;
	private static ScoreboardManager<MAccount> scoreboards;
	private static Location lobbyLocation;

	public static void init() {
		String lb = SkyWars.getInstance().getConfig().getString("lobby");
		try {
			lobbyLocation = ItemSerializer.deserializeLocation(lb);
		} catch (Exception ex) {
			// Any exception while parsing the configured lobby falls back to the first world's
			// spawn block, centred by adding 0.5 on x and z.
			lobbyLocation = Bukkit.getWorlds().get(0).getSpawnLocation().getBlock().getLocation().clone().add(0.5, 0.0D, 0.5);
		}
		ArenaMode.translate();
		ArenaState.translate();
		Arena.loadArenas();
		Collectables.start(ServerType.MULTIARENA);
		// part 001's mystery boxes: the kits and cages their rewards name, the box types, the clicks in their menus; its deliveries
		Kit.loadKits();
		Cage.load();
		BoxType.loadBoxes();
		Delivery.load();
		Bukkit.getServer().getPluginManager().registerEvents(MysteryBoxMenu.listener = new MenuListener(), SkyWars.getInstance());
		BaseCommand.makeCommands();
		TopBoard.loadBoards();
		// The managers are built only after the content above has loaded, and before the
		// online-player loops below read them.
		accounts = new MAccountManager();
		scoreboards = new MultiArenaScoreboardManager();
		ServerMenus.initMenus();
		Bukkit.getServer().getPluginManager().registerEvents(new SkyWarsListener(), SkyWars.getInstance());
		// The loop walks a copy of the online list, so a kick inside it does not change the
		// collection being iterated. A player whose account, arena profile or tab list fails to
		// load is logged and kicked.
		new ArrayList<Player>(Bukkit.getOnlinePlayers()).forEach(pl -> {
			try {
				AccountManager2.accounts.loadAccount(pl);
				SkyWars.getArenaManager().loadAccount(pl);
				NmsFacade.sendTabList(pl, Language.format$tab_header, Language.format$tab_footer);
			} catch (Exception ex) {
				SkyWars.LOGGER.log(Level.WARNING, "An error ocurred while loading profile for " + pl.getName() + ":", ex);
				pl.kickPlayer("§c§lSKY WARS\n \n§cUnexpected error ocurred loading your profile!");
			}
		});
		// This second pass runs after every load has finished. It puts each online player in the
		// lobby with the "-lobbyf" option, shows the scoreboard and refreshes deliveries.
		Bukkit.getOnlinePlayers().forEach(pl -> {
			MAccount pa = AccountManager2.accounts.getAccount(pl);
			Arena3.setupPlayer(pl, "-lobbyf");
			AccountManager2.scoreboards.displayTo(pa);
			pa.updateDeliveries();
		});
	}

	/**
	 * Only accounts whose player is online and not in an arena receive the message. A null message
	 * is ignored.
	 */
	static void broadcastLobby(TextComponent comp) {
		if (comp == null)
			return;
		for (MAccount la : AccountManager2.accounts.listAccounts()) {
			Player pl;
			if ((pl = la.getPlayer()) != null)
				if (la.getArena() == null)
					pl.spigot().sendMessage(comp);
		}
	}

	public static AccountManager<MAccount> getInstance() {
		return AccountManager2.accounts;
	}

	public static ScoreboardManager<MAccount> getScoreboards() {
		return AccountManager2.scoreboards;
	}

	/**
	 * Writes the new spot to the "lobby" config key and saves the file at once, so init reads the
	 * same location after a restart.
	 */
	public static void setLobby(Location loc) {
		AccountManager2.lobbyLocation = loc;
		SkyWars.getInstance().getConfig().set("lobby", ItemSerializer.serializeLocation(loc));
		SkyWars.getInstance().saveConfig();
	}

	public static Location getLobby() {
		return AccountManager2.lobbyLocation;
	}
}
