/*
 * Plugin entry point. onLoad copies default resources and reads the server role; for a room with
 * an arena file, it replaces the working world folder with the saved arena world. onEnable checks
 * the licence and then runs setup. Setup requires TCommons and a supported server version, records
 * which optional plugins are present, starts the backends and the role-specific part, and sets
 * validInit last. onDisable saves and releases everything only when setup finished.
 */
package me.welmetec.skywars;

import java.io.File;
import java.util.logging.Level;

import me.welmetec.skywars.commons.player.Account;
import me.welmetec.skywars.commons.player.AccountManager;

import org.bukkit.Bukkit;
import org.bukkit.event.HandlerList;
import org.bukkit.plugin.java.JavaPlugin;

public class SkyWars extends JavaPlugin {

	private static SkyWars instance;

	public static boolean validInit;

	public static boolean tcash, tcollectibles, tlogin, tfake, tclans;

	private static ServerType serverType = ServerType.MULTIARENA;
	
	public static final PrefixedLogger LOGGER = new PrefixedLogger("TSkyWars");

	private static me.welmetec.skywars.AccountManager<me.welmetec.skywars.Account> arenaAccounts;

	public SkyWars() {
		// Set as soon as Bukkit creates the plugin, so getInstance works from onLoad onwards;
		// cleared in onDisable.
		instance = this;
	}

	@Override
	public void onLoad() {
		saveDefaultConfig();
		for (String data : new String[] { "kits/kitssolo.yml", "kits/kitsteam.yml", "abilities/abilitysolo.yml", "abilities/abilityteam.yml", "chests.yml", "lobbies.yml", "categories.yml", "cages.yml", "boxies.yml", "deliveries.yml" }) {
			// Files already present are not overwritten, so edits made on the server survive
			// restarts.
			if (!new File(getDataFolder(), data).exists()) {
				saveResource(data, false);
			}
		}
		// Get server type
		serverType = ServerType.valueOf(getConfig().getString("mode").toUpperCase());
		if (serverType == ServerType.ROOM) {
			final File arenaFile = new File("plugins/TSkyWars/arena.yml");
			final File worldDir = new File("plugins/TSkyWars/world");
			if (arenaFile.exists()) {
				try {
					if (!worldDir.exists() || !worldDir.isDirectory()) {
						throw new SkyWarsException("Cannot find world dir for arena " + arenaFile.getName() + "!");
					}
					// new File(worldDir.getName()) is the folder "world" relative to the working
					// directory; it is deleted and refilled from the copy kept under the plugin
					// folder.
					FileUtil.delete(new File(worldDir.getName()));
					FileUtil.copy(worldDir, new File(worldDir.getName()));
				} catch (SkyWarsException ex) {
					// A missing world dir is only logged, and loading carries on.
					LOGGER.log(Level.WARNING, null, ex);
				}
			}
		}
	}

	@Override
	public void onEnable() {
		// On a failed licence check the plugin disables itself before anything is set up.
		// validInit stays false, so onDisable skips cleanup.
		if (!LicenseCheck.verify()) {
			this.setEnabled(false);
			return;
		}
		setup();
	}

	/**
	 * The start behind the licence check.
	 */
	void setup() {
		// Dependencies
		if (Bukkit.getPluginManager().getPlugin("TCommons") == null) {
			this.setEnabled(false);
			LOGGER.info("TCommons nao encontrado!");
			return;
		}
		// These flags only record whether optional plugins are present; their absence does not
		// stop setup.
		tcash = Bukkit.getPluginManager().getPlugin("TCash") != null;
		tfake = Bukkit.getPluginManager().getPlugin("TFake") != null;
		tlogin = Bukkit.getPluginManager().getPlugin("TLogin") != null;
		tclans = Bukkit.getPluginManager().getPlugin("TClans") != null;
		tcollectibles = Bukkit.getPluginManager().getPlugin("TCollectibles") != null;
		LOGGER.info("Detected version: " + ServerVersion.getCurrent().getVersion());
		// Stops on server versions without a matching backend, leaving validInit false.
		if (!NmsFacade.initBackend()) {
			this.setEnabled(false);
			LOGGER.severe("Unsupported server version. (" + ServerVersion.getCurrent().getVersion() + ")");
			LOGGER.info("Avaible compatible versions: v1_8_R3, v1_9_R1, v1_9_R2");
			return;
		}
		// Initialize Backend
		Backend.initialize();
		// Language
		Language.makeLanguage();
		PlayerGroup.loadGroups();
		// Server mode setup
		if (serverType == ServerType.MULTIARENA) {
			// part 001's accounts (mystery boxes, deliveries), made beside each MAccount, and their table
			DatabaseBackend.initialize();
			arenaAccounts = new me.welmetec.skywars.AccountManager<>();
			AccountManager2.init();
		} else if (serverType == ServerType.ROOM) {
			GameSetup.load();
		}
		else {
			SkyWarsLobby.enable();
		}
		// BungeeCord
		Bukkit.getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");
		// The BungeeCord channel registered just above is what Lobby.sendToServer sends through;
		// validInit is set only after every step succeeded, so onDisable skips cleanup after any
		// early return.
		validInit = true;
		LOGGER.info("O plugin foi ativado.");
	}

	@Override
	public void onDisable() {
		if (validInit) {
			FakeTeamManager.reset();
			// Each account is saved before it is unloaded and destroyed.
			getAccountManager().listAccounts().forEach(account -> {
				// save account
				account.save();
				getAccountManager().unloadAccount(account.getUniqueId());
				account.destroy();
			});
			// Non-null only on MULTIARENA, the only role whose setup creates these accounts and
			// opens their database.
			if (getArenaManager() != null) {
				getArenaManager().getAccounts().forEach(me.welmetec.skywars.Account::save);
				DatabaseBackend.getInstance().closeConnection();
			}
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
		// Runs after the tasks of this plugin, including the lobby ping timer and the NPC refresh,
		// were cancelled above; getInstance returns null from here on.
		instance = null;
	}

	public static SkyWars getInstance() {
		return instance;
	}

	public static AccountManager<? extends Account> getAccountManager() {
		// MULTIARENA and ROOM each keep their own manager; any other role, LOBBY, gets the lobby
		// manager.
		if (serverType == ServerType.MULTIARENA) {
			return AccountManager2.getInstance();
		}
		if (serverType == ServerType.ROOM) {
			return GameSetup.getAccountManager();
		}
		return SkyWarsLobby.getAccountManager();
	}

	/**
	 * The account manager of the 001 feature code, whose accounts are me.welmetec.skywars.Account: in
	 * MULTIARENA the MultiArenaAccount of each player; null for the other server types.
	 */
	public static me.welmetec.skywars.AccountManager<? extends me.welmetec.skywars.Account> getArenaManager() {
		return arenaAccounts;
	}

	public static ServerType getServerType() {
		return serverType;
	}
}
