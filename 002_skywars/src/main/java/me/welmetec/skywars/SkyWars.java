package me.welmetec.skywars;

import java.io.File;
import java.util.logging.Level;

import me.welmetec.skywars.commons.player.Account;
import me.welmetec.skywars.commons.player.AccountManager;

import org.bukkit.Bukkit;
import org.bukkit.event.HandlerList;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point; the server type read from config decides which setup runs and which account
 * manager is used.
 */
public class SkyWars extends JavaPlugin {

	private static SkyWars instance;

	public static boolean validInit;

	public static boolean tcash, tcollectibles, tlogin, tfake, tclans;

	private static ServerType serverType = ServerType.MULTIARENA;
	
	public static final SkyWarsLogger LOGGER = new SkyWarsLogger("TSkyWars");

	/**
	 * Set in the constructor so getInstance works during onLoad, before onEnable.
	 */
	public SkyWars() {
		instance = this;
	}

	@Override
	public void onLoad() {
		saveDefaultConfig();
		// Get server type
		serverType = ServerType.valueOf(getConfig().getString("mode").toUpperCase());
		// Only when arena.yml exists, plugins/TSkyWars/world is copied to a "world" folder in the
		// working directory. The old copy is deleted first so it is replaced, not merged.
		if (serverType == ServerType.ROOM) {
			final File arenaFile = new File("plugins/TSkyWars/arena.yml");
			final File worldDir = new File("plugins/TSkyWars/world");
			if (arenaFile.exists()) {
				try {
					if (!worldDir.exists() || !worldDir.isDirectory()) {
						throw new SkyWarsException("Cannot find world dir for arena " + arenaFile.getName() + "!");
					}
					FileManager.delete(new File(worldDir.getName()));
					FileManager.copy(worldDir, new File(worldDir.getName()));
				} catch (SkyWarsException ex) {
					Logs.LOGGER.log(Level.WARNING, null, ex);
				}
			}
		}
	}

	@Override
	public void onEnable() {
		// Dependencies
		if (Bukkit.getPluginManager().getPlugin("TCommons") == null) {
			// Without TCommons the plugin disables itself, and validInit stays false so onDisable
			// skips teardown.
			this.setEnabled(false);
			LOGGER.info("TCommons nao encontrado!");
			return;
		}
		tcash = Bukkit.getPluginManager().getPlugin("TCash") != null;
		tfake = Bukkit.getPluginManager().getPlugin("TFake") != null;
		tlogin = Bukkit.getPluginManager().getPlugin("TLogin") != null;
		tclans = Bukkit.getPluginManager().getPlugin("TClans") != null;
		tcollectibles = Bukkit.getPluginManager().getPlugin("TCollectibles") != null;
		LOGGER.info("Detected version: " + VersionProvider.getProvider().getVersion());
		// Initialize Backend
		Backend.initialize();
		// Language
		Language.makeLanguage();
		// Server mode setup
		if (serverType == ServerType.MULTIARENA) {
			AccountManager2.load();
		} else if (serverType == ServerType.ROOM) {
			GameSetup.load();
		}
		else {
			SkyWarsLobby.enable();
		}
		// BungeeCord
		Bukkit.getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");
		// Set last, so only a fully completed enable gets the teardown in onDisable.
		validInit = true;
		LOGGER.info("O plugin foi ativado.");
	}

	@Override
	public void onDisable() {
		if (validInit) {
			// Each account is saved before it is destroyed.
			getAccountManager().listAccounts().forEach(account -> {
				// save account
				account.save();
				getAccountManager().findAccount(account.getUniqueId());
				account.destroy();
			});
			TopBoard.getBoards().forEach(lb -> {
				lb.destroy();
			});
			Npc.getAll().forEach(ng -> {
				ng.destroy();
			});
			// Close connections
			final Backend b = Backend.getInstance();
			b.closeConnection();
			// Unregister events
			HandlerList.unregisterAll(this);
			// Cancel all tasks
			Bukkit.getScheduler().cancelTasks(this);
		}
		// Log
		LOGGER.info("O plugin foi desativado.");
		instance = null;
	}

	public static SkyWars getInstance() {
		return instance;
	}

	/**
	 * LOBBY, and any type other than MULTIARENA or ROOM, falls through to the lobby manager.
	 */
	public static AccountManager<? extends Account> getAccountManager() {
		if (serverType == ServerType.MULTIARENA) {
			return AccountManager2.getAccountManager();
		}
		if (serverType == ServerType.ROOM) {
			return GameSetup.getAccountManager();
		}
		return SkyWarsLobby.getAccountManager();
	}

	public static ServerType getServerType() {
		return serverType;
	}
}
