/* Stand-in for the maker's commons plug-in TCommons (me.welmetec.commons.Commons, its main class):
   the account manager, the items manager, and the accounts' database, which TCommons opens itself:
   SQLite plugins/TCommons/accounts.db (the file the SkyWars SQLite backend opens too), or MySQL when
   plugins/TCommons/config.yml has backend.type: mysql (backend.host, port, database, username,
   password). The accounts keep their `tskywars` rows (the table the SkyWars backend creates) and
   their `tcommons` rows (created here) in it. Until TCommons is enabled they live in memory only. */
package me.welmetec.commons;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

import me.welmetec.commons.bukkit.items.ItemsManager;
import me.welmetec.commons.bukkit.listeners.Listeners;
import me.welmetec.commons.bukkit.player.AccountManager;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Commons extends JavaPlugin {

	private static Commons instance;
	private static final AccountManager accountManager = new AccountManager();
	private static final ItemsManager itemsManager = new ItemsManager();
	private static Connection connection;

	public Commons() {
		instance = this;
	}

	@Override
	public void onEnable() {
		YamlConfiguration config = YamlConfiguration.loadConfiguration(getDataFile("config.yml"));
		try {
			if ("mysql".equalsIgnoreCase(config.getString("backend.type"))) {
				connection = DriverManager.getConnection("jdbc:mysql://" + config.getString("backend.host") + ":" + config.get("backend.port") + "/"
						+ config.getString("backend.database"), config.getString("backend.username"), config.getString("backend.password"));
			} else {
				getDataFolder().mkdirs();
				connection = DriverManager.getConnection("jdbc:sqlite:" + getDataFile("accounts.db").getPath());
			}
		} catch (SQLException e) {
			throw new IllegalStateException("Could not open the accounts database", e);
		}
		execute("CREATE TABLE IF NOT EXISTS tcommons (id varchar(36) NOT NULL PRIMARY KEY, coloredName text DEFAULT NULL)");
		Bukkit.getPluginManager().registerEvents(new Listeners(), this);
	}

	@Override
	public void onDisable() {
		accountManager.saveAll();
		try {
			connection.close();
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
		connection = null;
	}

	/** Runs a query; returns the rows positioned on the first one, or null when there is none (or no database). */
	public static synchronized CachedRowSet query(String sql, Object... args) {
		if (connection == null)
			return null;
		try (PreparedStatement ps = prepare(sql, args)) {
			CachedRowSet rows = RowSetProvider.newFactory().createCachedRowSet();
			rows.populate(ps.executeQuery());
			return rows.next() ? rows : null;
		} catch (SQLException e) {
			throw new IllegalStateException("Could not run " + sql, e);
		}
	}

	/** Runs a statement and waits for it (nothing without a database). */
	public static synchronized void execute(String sql, Object... args) {
		if (connection == null)
			return;
		try (PreparedStatement ps = prepare(sql, args)) {
			ps.executeUpdate();
		} catch (SQLException e) {
			throw new IllegalStateException("Could not run " + sql, e);
		}
	}

	private static PreparedStatement prepare(String sql, Object... args) throws SQLException {
		PreparedStatement ps = connection.prepareStatement(sql);
		for (int i = 0; i < args.length; i++)
			ps.setObject(i + 1, args[i]);
		return ps;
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
