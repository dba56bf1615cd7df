/*
 * Stores player statistics in the MySQL table tskywars, creating the table during construction.
 * Credentials come from the backend section of the plugin config. Every statement goes through
 * prepare(), which reconnects on demand through getConnection(), so a dropped connection is
 * reopened on its next use. Failures are logged and turned into no-ops or null results rather than
 * thrown.
 */
package me.welmetec.skywars;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.logging.Level;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Backend over one shared MySQL connection. execute() runs on the caller's thread, update() runs
 * on a cached thread pool, and query() runs on the pool but waits for the result.
 */
public final class MySQLDatabase extends Backend {

	/*
	 * @Instances
	 */
	private Connection connection;
	private ExecutorService executor;

	/*
	 * @CredentialsLoad
	 */
	private String host;
	private String port;
	private String database;
	private String username;
	private String password;

	/*
	 * @Constructor
	 */
	public MySQLDatabase() {
		FileConfiguration config = SkyWars.getInstance().getConfig();
		host = config.getString("backend.host");
		// Uses get().toString() so the port may be written as a number or a string in the config;
		// a missing key throws here.
		port = config.get("backend.port").toString();
		database = config.getString("backend.database");
		username = config.getString("backend.username");
		password = config.getString("backend.password");

		// The pool must exist before any update() or query(); the table creation below runs
		// synchronously on the constructing thread.
		executor = Executors.newCachedThreadPool();
		connect();

		execute("CREATE TABLE IF NOT EXISTS `tskywars` (" +
				"  `id` varchar(36) NOT NULL," +
				"  `solokills` int(11) NOT NULL," +
				"  `teamkills` int(11) NOT NULL," +
				"  `solowins` int(11) NOT NULL," +
				"  `teamwins` int(11) NOT NULL," +
				"  `soloassists` int(11) NOT NULL," +
				"  `teamassists` int(11) NOT NULL," +
				"  `soloplays` int(11) NOT NULL," +
				"  `teamplays` int(11) NOT NULL," +
				"  `solodeaths` int(11) NOT NULL," +
				"  `teamdeaths` int(11) NOT NULL," +
				"  `coins` int(11) NOT NULL," +
				"  `lastmap` long NOT NULL," +
				"  `mapfavorites` text DEFAULT NULL," +
				"  `options` text DEFAULT NULL," +
				" PRIMARY KEY(id)" +
				") ENGINE=InnoDB DEFAULT CHARSET=utf8 COLLATE utf8_bin;");
	}

	/*
	 * @Connection (MySQL Linked)
	 */
	private Connection getConnection() {
		// Connection is checked with every call too, to ensure it will be reconnected whenever needed
		if (!isConnected())
			connect();
		return connection;
	}

	@Override
	public final void closeConnection() {
		if (isConnected())
			try {
				connection.close();  
			} catch (SQLException exception) { LOGGER.log(Level.SEVERE, "Could not close MySQL connection: ", exception); }
	}

	/**
	 * A live connection must be non-null, open and pass a validity check within 5 seconds; any
	 * SQLException counts as disconnected.
	 */
	private boolean isConnected() {
		try {
			if (connection == null || connection.isClosed() || !connection.isValid(5))
				return false;
		} catch (SQLException exception) { LOGGER.log(Level.SEVERE, "MySQL error: ", exception); return false; }
		return true;
	}

	/**
	 * Synchronized with a re-check inside, so pool threads that find the connection dropped at the
	 * same time open only one new connection.
	 */
	private synchronized void connect() {
		if (!isConnected()) {
			try {
				// firstConnect only chooses between the two log messages.
				boolean firstConnect = (connection == null);
				connection = DriverManager.getConnection("jdbc:mysql://" + host + ":" + port + "/" + database + "?verifyServerCertificate=false&useSSL=false&useUnicode=yes&characterEncoding=UTF-8", username, password);
				if (firstConnect)
					LOGGER.info("Connected to MySQL!");
				else LOGGER.info("Reconnected on MySQL!");
			} catch (SQLException exception) { LOGGER.log(Level.SEVERE, "Could not open MySQL connection: ", exception); }
		}
	}

	@Override
	public final void execute(String sql, Object... vars) {
		try {
			// The statement is closed by try-with-resources; a null statement means preparing
			// failed and was already logged.
			try (PreparedStatement ps = prepare(sql, vars)) { if (ps != null) ps.execute(); }
		} catch (SQLException e) { LOGGER.log(Level.WARNING, "Could not execute SQL: ", e); }
	}

	@Override
	public final void update(String sql, Object... vars) {
		// Returns at once, and any error is only logged on the pool thread; a cached pool may run
		// two update() calls in parallel, so their order is not fixed.
		executor.execute(() -> execute(sql, vars));
	}

	public final PreparedStatement prepare(String query, Object... vars) {
		try {
			Connection current;
			// Without a connection connect() has already logged why; null stands for the failure.
			if ((current = getConnection()) == null) return null;
			PreparedStatement ps = current.prepareStatement(query);
			// JDBC parameters are 1-based, so vars[0] binds the first "?".
			for (int i = 0; i < vars.length; i++)
				ps.setObject(i+1, vars[i]);
			return ps;
		} catch (SQLException exception) { LOGGER.log(Level.WARNING, "Could not Prepare Statement: ", exception); }
		return null;
	}

	@Override
	public final CachedRowSet query(String query, Object... vars) {
		CachedRowSet rowSet = null;
		try {
			Future<CachedRowSet> future;
			// The caller blocks on get() until the pool thread finishes, so the call is
			// synchronous even though the query runs on another thread.
			if ((future = executor.submit(new Callable<CachedRowSet>() {
				private CachedRowSet runQuery() {
					try {
						CachedRowSet crs = RowSetProvider.newFactory().createCachedRowSet();
						// populate copies every row, so the row set stays usable after the
						// statement and result set are closed.
						try (PreparedStatement ps = prepare(query, vars); ResultSet rs = ps.executeQuery()) { crs.populate(rs); }
						// next() both tests for an empty result and leaves the cursor on the first
						// row, so callers read row one without calling next() first; an empty
						// result gives null.
						return ((crs.next()) ? crs : null);
					} catch (Exception e) { LOGGER.log(Level.WARNING, "Could not Execute Query: ", e); return null; }
				}

				@Override
				public final CachedRowSet call() throws Exception {
					return runQuery();
				}
			})).get() != null)
				rowSet = future.get();
		} catch (Exception exception) { LOGGER.log(Level.WARNING, "Could not Call FutureTask: ", exception); }
		return rowSet;
	}
}
