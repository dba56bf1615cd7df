/*
 * Sets up a single-arena room server and holds its arena, account manager and scoreboard manager
 * in static fields, which are null until load runs. restoreWorld replaces the "world" folder in
 * the working directory with the copy under plugins/TSkyWars. load builds the arena when arena.yml
 * and the world folder both exist. It then registers commands and creates the managers. Next it
 * kicks every online player if an arena loaded, or loads each online player's profile if none did.
 * Menus and listeners are registered last.
 */
package me.welmetec.skywars;

import java.io.File;
import java.util.ArrayList;
import java.util.logging.Level;

import me.welmetec.skywars.commons.player.AccountManager;
import me.welmetec.skywars.commons.player.ScoreboardManager;
import me.welmetec.skywars.room.player.RAccount;
import me.welmetec.skywars.room.player.RoomAccountManager;
import me.welmetec.skywars.room.player.ScoreboardService;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;

public final class GameSetup {
	
	/**
	 * Package-private and null when arena.yml is missing or arena creation failed.
	 */
	static Arena2 arena;
	private static AccountManager<RAccount> accountManager;
	private static ScoreboardManager<RAccount> scoreboardManager;

	public static void restoreWorld() {

		final File yaml = new File("plugins/TSkyWars/arena.yml");
		final File world = new File("plugins/TSkyWars/world");

		if (yaml.exists()) {
			try {
				if (!world.exists() || !world.isDirectory())
					throw new SkyWarsException("Cannot find world dir for arena "
							+ yaml.getName() + "!");
				
				// Deletes ./world and copies plugins/TSkyWars/world there. Failures are logged as
				// warnings and not rethrown.
				final File deleteTarget = new File(world.getName());
				FileUtil.delete(deleteTarget);
				FileUtil.copy(world, new File(world.getName()));
			} catch (SkyWarsException ex) {
				Arena2.LOGGER.log(Level.WARNING, null, ex);
			}
		}
	}

	public static void load() {

		final File yaml = new File("plugins/TSkyWars/arena.yml");
		final File world = new File("plugins/TSkyWars/world");
		ArenaMode.translate();
		ArenaState.translate();
		if (yaml.exists()) {
			// Text before the first dot: "arena.yml" gives "arena".
			final String arenaName = yaml.getName().split("\\.")[0];
			try {
				if (!world.exists() || !world.isDirectory())
					throw new SkyWarsException("Cannot find world dir for arena "
							+ yaml.getName() + "!");
				// If construction throws, arena stays null and the server goes down the
				// profile-loading branch below.
				arena = new Arena2(arenaName, null);
			} catch (SkyWarsException ex) {
				Arena2.LOGGER.log(Level.WARNING, null, ex);
			}
		}
		
		Collectables.start(ServerType.ROOM);
		
		SkyWarsCommand3.makeCommands();
		accountManager = new RoomAccountManager();
		scoreboardManager = new ScoreboardService();
		
		// With a loaded arena, dropped items in the first world are removed and every player is
		// kicked. Without one, each profile is loaded, and a failure kicks only that player.
		if (arena != null) {
			for (final Entity e : Bukkit.getWorlds().get(0).getEntities())
				if (e instanceof Item)
					e.remove();
			// Iterates a copy, so kicking players does not change the collection being looped
			// over.
			new ArrayList<Player>(Bukkit.getOnlinePlayers()).forEach(player -> {
				player.kickPlayer("§c§lSKY WARS\n \n§cServer reload!");
			});
		} else new ArrayList<Player>(Bukkit.getOnlinePlayers()).forEach(player -> {
			try {
				accountManager.loadAccount(player);
				NmsFacade.sendTitle(player, "", "", 0, 5, 0);
				
				final RAccount account = accountManager.getAccount(player);
				final PlayerGroup group = PlayerGroup.findForPlayer(player);
				group.applyTo(player);
				account.updateDeliveries();
			} catch (Exception ex) {
				SkyWars.LOGGER.log(Level.WARNING, "An error ocurred while loading profile for "+player.getName()+":", ex);
				player.kickPlayer("§c§lSKY WARS\n \n§cUnexpected error ocurred loading your profile!");
			}
		});
		
		JoinHandler.initMenus();
		Bukkit.getPluginManager().registerEvents(new MenuClickListener2(), SkyWars.getInstance());
		Bukkit.getPluginManager().registerEvents(new GameListener(), SkyWars.getInstance());
	}
	
	public static Arena2 getArena() {
		return arena;
	}

	public static AccountManager<RAccount> getAccountManager() {
		return accountManager;
	}
	
	public static ScoreboardManager<RAccount> getScoreboardManager() {
		return scoreboardManager;
	}
}
