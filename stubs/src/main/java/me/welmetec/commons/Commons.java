/* Stand-in for the maker's commons plug-in TCommons (me.welmetec.commons.Commons, its main class):
   the account manager, the items manager, and the hook through which the accounts reach the
   project's own database (the table `tskywars` that the SkyWars Backend creates). */
package me.welmetec.commons;

import java.io.File;

import javax.sql.rowset.CachedRowSet;

import me.welmetec.commons.bukkit.items.ItemsManager;
import me.welmetec.commons.bukkit.listeners.Listeners;
import me.welmetec.commons.bukkit.player.AccountManager;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class Commons extends JavaPlugin {

	/** Runs a query; returns the rows positioned on the first one, or null when there is none. */
	public interface Query {
		CachedRowSet query(String sql, Object... args);
	}

	/** Runs a statement and waits for it. */
	public interface Update {
		void execute(String sql, Object... args);
	}

	private static Commons instance;
	private static final AccountManager accountManager = new AccountManager();
	private static final ItemsManager itemsManager = new ItemsManager();
	private static Query query;
	private static Update update;

	public Commons() {
		instance = this;
	}

	@Override
	public void onEnable() {
		Bukkit.getPluginManager().registerEvents(new Listeners(), this);
	}

	@Override
	public void onDisable() {
		accountManager.saveAll();
	}

	/**
	 * Hands the accounts the database the SkyWars backend opened. Until this is called (or when
	 * it is given nulls) the accounts live in memory only.
	 */
	public static void setDatabase(Query query, Update update) {
		Commons.query = query;
		Commons.update = update;
		if (update != null)
			update.execute("CREATE TABLE IF NOT EXISTS tcommons (id varchar(36) NOT NULL PRIMARY KEY, coloredName text DEFAULT NULL);");
	}

	public static Query getQuery() {
		return query;
	}

	public static Update getUpdate() {
		return update;
	}

	/** A file of the plug-in's data folder (plugins/TCommons). */
	public static File getDataFile(String name) {
		return new File(instance != null ? instance.getDataFolder() : new File("plugins/TCommons"), name);
	}

	public static Commons getInstance() {
		return instance;
	}

	public static AccountManager getAccountManager() {
		return accountManager;
	}

	public static ItemsManager getItemsManager() {
		return itemsManager;
	}
}
