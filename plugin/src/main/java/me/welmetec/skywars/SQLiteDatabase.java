/*
 * Keeps the same tskywars statistics table in an SQLite file, with the same execute, update and
 * query contract as the MySQL backend. execute runs on the caller's thread, update hands the work
 * to a cached pool, and query runs on the pool while the caller waits. The database file is
 * created before the first connection, and prepare() reopens the connection when it is null or
 * closed.
 */
package me.welmetec.skywars;

import java.io.File;
import java.io.IOException;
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

public final class SQLiteDatabase extends Backend {

	/*
	 * @Settings
	 */
	private File file = new File("plugins/TCommons/accounts.db");

	/*
	 * @Instances
	 */
	private Connection connection;
	private ExecutorService executor;

	/*
	 * @Constructor
	 */
	public SQLiteDatabase() {
		if (!file.exists()) {
			// Parent directories are made first; a failure to create the file is only logged, and
			// connecting is still attempted.
			file.getParentFile().mkdirs();
			try {
				file.createNewFile();
			} catch (IOException exception) { LOGGER.log(Level.WARNING, "Unexpected error while creating file accounts.db: ", exception); }
		}


		executor = Executors.newCachedThreadPool();
		connect();

		execute("CREATE TABLE IF NOT EXISTS `tskywars` (" +
				"  `id` varchar(36) NOT NULL PRIMARY KEY," +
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
				"  `options` text DEFAULT NULL" +
				");");
	}

	/*
	 * @Connection
	 */
	@Override
	public final void closeConnection() {
		if (isConnected())
			try { connection.close(); } catch (SQLException exception) { LOGGER.log(Level.WARNING, "Could not close SQLite connection: ", exception); }
	}

	private boolean isConnected() {
		try {
			// There is no validity check here; any non-null connection that is not closed counts
			// as connected.
			return (connection == null || connection.isClosed()) ? false : true;
		} catch (SQLException exception) { LOGGER.log(Level.WARNING, "SQLite error: ", exception); }
		return false;
	}

	private Connection getConnection() {
		if (!isConnected())
			connect();
		return connection;
	}

	private void connect() {
		if (!isConnected()) {
			try {
				// Loads the SQLite driver class by name; if it is missing, the error is logged as
				// SEVERE and the connection stays as it was.
				Class.forName("org.sqlite.JDBC");
				boolean firstConnect = connection == null;
				// The URL embeds the file's path, e.g. jdbc:sqlite:plugins/TCommons/accounts.db
				// where the separator is "/".
				connection = DriverManager.getConnection("jdbc:sqlite:" + file); 
				if (firstConnect)
					LOGGER.info("Connected to SQLite!");
				else LOGGER.info("Reconnected on SQLite!");
			} catch (SQLException exception) { LOGGER.log(Level.WARNING, "Could not open SQLite connection: ", exception); } catch (ClassNotFoundException exception) { LOGGER.log(Level.SEVERE, "Could not find Driver of SQLite!"); }
		}
	}

	@Override
	public final void execute(String query, Object... vars) {
		try (PreparedStatement ps = prepare(query, vars)) {
			// executeUpdate is used for every statement, including the CREATE TABLE in the
			// constructor, which reports 0 rows.
			if (ps != null) ps.executeUpdate();
		} catch (SQLException exception) { LOGGER.log(Level.WARNING, "Could not execute SQL: ", exception); }
	}

	@Override
	public final void update(String query, Object... vars) {
		executor.execute(() -> execute(query, vars));
	}

	public final PreparedStatement prepare(String query, Object... vars) {
		try {
			PreparedStatement ps = getConnection().prepareStatement(query);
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
			if ((future = executor.submit(new Callable<CachedRowSet>() {
				private CachedRowSet runQuery() {
					// The statement and result set are opened before the row set is created; any
					// failure in this block is caught below, logged, and turned into null.
					try (PreparedStatement ps = prepare(query, vars); ResultSet rs = ps.executeQuery()) {
						CachedRowSet crs = RowSetProvider.newFactory().createCachedRowSet();
						crs.populate(rs);
						// Leaves the cursor on the first row for the caller, or gives null when
						// the result is empty.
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
