/*
 * Holds the one process-wide storage backend and picks its implementation from the plugin config.
 * Callers run statements and queries through the abstract methods without knowing which database
 * is behind them.
 */
package me.welmetec.skywars;

import javax.sql.rowset.CachedRowSet;

public abstract class DatabaseBackend {
	private static DatabaseBackend instance;
	public static final PrefixedLogger LOGGER = SkyWars.LOGGER.createChild("Backend");

    public abstract void closeConnection();
    public abstract void execute(final String sql, final Object... vars);
    public abstract void executeAsync(final String sql, final Object... vars);
    public abstract CachedRowSet query(final String sql, final Object... vars);

	/**
	 * Any backend.type other than mysql, ignoring case, selects SQLite; getInstance returns null
	 * until this method has run.
	 */
	public static void initialize() {
		String backendType;
		if ((backendType = SkyWars.getInstance().getConfig().getString("backend.type")).equalsIgnoreCase("mysql")) {
			instance = new MySqlBackend();
			return;
		}
		instance = new SqliteBackend();
	}

	public static DatabaseBackend getInstance() {
		return instance;
	}
}
