/*
 * Stores data in a local SQLite file under plugins/TSkyWars, creating the file and its folders on
 * first use. It follows the same execute, executeAsync, prepare and query paths as the MySQL
 * backend over one shared connection. Here a connection counts as live whenever it is not closed,
 * with no server check. The constructor connects and creates the tskywar table without the MySQL
 * engine and charset options.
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

public final class SqliteBackend extends DatabaseBackend {
	private File file;
	private Connection connection;
	private ExecutorService executor;

	public SqliteBackend() {
		// The path is relative, so it resolves against the server's working directory.
		this.file = new File("plugins/TSkyWars/stats.db");
		// If creating the file fails, the error is only logged and opening the connection is still
		// attempted afterwards.
		if (!this.file.exists()) {
			this.file.getParentFile().mkdirs();
			try {
				this.file.createNewFile();
			} catch (IOException e) {
				DatabaseBackend.LOGGER.log(Level.WARNING, "Unexpected error while creating file stats.db: ", e);
			}
		}
		this.executor = Executors.newCachedThreadPool();
		this.connect();
		this.execute("CREATE TABLE IF NOT EXISTS tskywar (id VARCHAR(36) NOT NULL,name VARCHAR(32) NOT NULL,coloredName VARCHAR(36) NOT NULL,solokills INTEGER NOT NULL,teamkills INTEGER NOT NULL,solowins INTEGER NOT NULL,teamwins INTEGER NOT NULL,soloassists INTEGER NOT NULL,teamassists INTEGER NOT NULL,soloplays INTEGER NOT NULL,teamplays INTEGER NOT NULL,solodeaths INTEGER NOT NULL,teamdeaths INTEGER NOT NULL,coins INTEGER NOT NULL,mfrag INTEGER NOT NULL,kits TEXT,abilities TEXT,cages TEXT,achievements TEXT,delivery TEXT,boxies TEXT,lastboxrewards TEXT,lastmap LONG,mapfavorites TEXT,options TEXT, PRIMARY KEY(id));");
	}

	@Override
	public final void closeConnection() {
		if (this.isConnected()) {
			try {
				this.connection.close();
			} catch (SQLException e) {
				DatabaseBackend.LOGGER.log(Level.WARNING, "Could not close SQLite connection: ", e);
			}
		}
	}

	private boolean isConnected() {
		try {
			if (this.connection == null || this.connection.isClosed()) {
				return false;
			}
		} catch (SQLException e) {
			DatabaseBackend.LOGGER.log(Level.WARNING, "SQLite error: ", e);
			return false;
		}
		return true;
	}

	private Connection getConnection() {
		if (!this.isConnected()) {
			this.connect();
		}
		return this.connection;
	}

	/**
	 * Loading org.sqlite.JDBC registers the driver before DriverManager is asked for a connection;
	 * a missing driver is logged and leaves the connection as it was.
	 */
	private void connect() {
		if (!this.isConnected()) {
			try {
				Class.forName("org.sqlite.JDBC");
				boolean bol = this.connection == null;
				this.connection = DriverManager.getConnection(new StringBuilder("jdbc:sqlite:").append(this.file).toString());
				if (bol) {
					DatabaseBackend.LOGGER.info("Connected to SQLite!");
				} else {
					DatabaseBackend.LOGGER.info("Reconnected on SQLite!");
				}
			} catch (SQLException e) {
				DatabaseBackend.LOGGER.log(Level.WARNING, "Could not open SQLite connection: ", e);
			} catch (ClassNotFoundException e2) {
				DatabaseBackend.LOGGER.log(Level.SEVERE, "Could not find Driver of SQLite!");
			}
		}
	}

	@Override
	public final void execute(final String query, final Object... vars) {
		try (PreparedStatement ps = this.prepare(query, vars)) {
			if (ps != null) {
				// executeUpdate suits DDL and data changes; a SELECT passed here fails with
				// SQLException, which is logged.
				ps.executeUpdate();
			}
		} catch (SQLException e) {
			DatabaseBackend.LOGGER.log(Level.WARNING, "Could not execute SQL: ", e);
		}
	}

	@Override
	public final void executeAsync(final String query, final Object... vars) {
		// Fire-and-forget on the pool, so errors only reach the log.
		this.executor.execute(() -> {
			this.execute(query, vars);
		});
	}

	/**
	 * Binds vars to 1-based placeholders in order; on a SQL error it logs and returns null.
	 */
	public final PreparedStatement prepare(final String query, final Object... vars) {
		try {
			final PreparedStatement ps = this.getConnection().prepareStatement(query);
			for (int i = 0; i < vars.length; ++i) {
				ps.setObject(i + 1, vars[i]);
			}
			return ps;
		} catch (SQLException e) {
			DatabaseBackend.LOGGER.log(Level.WARNING, "Could not Prepare Statement: ", e);
			return null;
		}
	}

	@Override
	public final CachedRowSet query(final String query, final Object... vars) {
		CachedRowSet rowSet = null;
		try {
			final Future<CachedRowSet> future;
			if ((future = this.executor.submit(new Callable() {
				private CachedRowSet runQuery() {
					try (final PreparedStatement ps = prepare(query, vars);
							final ResultSet rs = ps.executeQuery()) {
						final CachedRowSet crs;
						(crs = RowSetProvider.newFactory().createCachedRowSet()).populate(rs);
						if (!crs.next()) {
							return null;
						}
						return crs;
					} catch (Exception e) {
						DatabaseBackend.LOGGER.log(Level.WARNING, "Could not Execute Query: ", e);
						return null;
					}
				}

				@Override
				public final Object call() throws Exception {
					return this.runQuery();
				}
			})).get() != null) {
				rowSet = future.get();
			}
		} catch (Exception e) {
			DatabaseBackend.LOGGER.log(Level.WARNING, "Could not Call FutureTask: ", e);
		}
		return rowSet;
	}
}
