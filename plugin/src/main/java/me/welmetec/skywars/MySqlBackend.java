/*
 * Stores data in MySQL over one shared JDBC connection built from the backend.* config keys, and
 * reopens it whenever it is found closed or invalid. Statements use positional parameters. execute
 * runs on the caller's thread, executeAsync hands the same work to a cached thread pool, and query
 * runs on the pool but waits for the result. The constructor connects and ensures the tskywar
 * table exists, so it must run after the plugin config is loaded.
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

public final class MySqlBackend extends DatabaseBackend {
	private Connection connection;
	private ExecutorService executor;
	private String host;
	private String port;
	private String database;
	private String username;
	private String password;

	public MySqlBackend() {
		final FileConfiguration config = SkyWars.getInstance().getConfig();
		this.host = config.getString("backend.host");
		// The port is read as a generic object and turned into a string, so it works whether the
		// config writes it as a number or as text.
		this.port = config.get("backend.port").toString();
		this.database = config.getString("backend.database");
		this.username = config.getString("backend.username");
		this.password = config.getString("backend.password");
		this.executor = Executors.newCachedThreadPool();
		this.connect();
		this.execute("CREATE TABLE IF NOT EXISTS tskywar (id VARCHAR(36) NOT NULL,name VARCHAR(32) NOT NULL,coloredName VARCHAR(36) NOT NULL,solokills INTEGER NOT NULL,teamkills INTEGER NOT NULL,solowins INTEGER NOT NULL,teamwins INTEGER NOT NULL,soloassists INTEGER NOT NULL,teamassists INTEGER NOT NULL,soloplays INTEGER NOT NULL,teamplays INTEGER NOT NULL,solodeaths INTEGER NOT NULL,teamdeaths INTEGER NOT NULL,coins INTEGER NOT NULL,mfrag INTEGER NOT NULL,kits TEXT,abilities TEXT,cages TEXT,achievements TEXT,delivery TEXT,boxies TEXT,lastboxrewards TEXT,lastmap LONG,mapfavorites TEXT,options TEXT, PRIMARY KEY(id)) ENGINE=InnoDB DEFAULT CHARSET=utf8 COLLATE utf8_bin;");
	}

	/**
	 * Reconnects lazily, so callers may still receive null when reconnecting fails.
	 */
	private Connection getConnection() {
		if (!this.isConnected()) {
			this.connect();
		}
		return this.connection;
	}

	@Override
	public final void closeConnection() {
		if (this.isConnected()) {
			try {
				this.connection.close();
			} catch (SQLException e) {
				DatabaseBackend.LOGGER.log(Level.SEVERE, "Could not close MySQL connection: ", e);
			}
		}
	}

	private boolean isConnected() {
		try {
			// isValid pings the server with a five-second timeout, which catches connections the
			// server has dropped while isClosed still reports false.
			if (this.connection == null || this.connection.isClosed() || !this.connection.isValid(5)) {
				return false;
			}
		} catch (SQLException e) {
			DatabaseBackend.LOGGER.log(Level.SEVERE, "MySQL error: ", e);
			return false;
		}
		return true;
	}

	/**
	 * Synchronized so that pool threads finding the connection dead at the same time do not each
	 * open one. The null check only chooses between the first-connect and reconnect log lines.
	 */
	private synchronized void connect() {
		if (!this.isConnected()) {
			try {
				boolean bol = this.connection == null;
				this.connection = DriverManager.getConnection(new StringBuilder("jdbc:mysql://").append(this.host).append(":").append(this.port).append("/")
						.append(this.database).append("?useUnicode=yes&characterEncoding=UTF-8").toString(), this.username, this.password);
				if (bol) {
					DatabaseBackend.LOGGER.info("Connected to MySQL!");
				} else {
					DatabaseBackend.LOGGER.info("Reconnected on MySQL!");
				}
			} catch (SQLException e) {
				DatabaseBackend.LOGGER.log(Level.SEVERE, "Could not open MySQL connection: ", e);
			}
		}
	}

	/**
	 * Failures are logged, not thrown, so callers cannot tell whether the statement ran;
	 * try-with-resources closes the statement afterwards.
	 */
	@Override
	public final void execute(final String sql, final Object... vars) {
		try (PreparedStatement ps = this.prepare(sql, vars)) {
			if (ps != null) {
				ps.execute();
			}
		} catch (SQLException e) {
			LOGGER.log(Level.WARNING, "Could not execute SQL: ", e);
		}
	}

	@Override
	public final void executeAsync(final String sql, final Object... vars) {
		// Returns at once and the statement runs later on a pool thread, so its order relative to
		// other async calls is not fixed.
		this.executor.execute(() -> {
			this.execute(sql, vars);
		});
	}

	/**
	 * Binds vars in order to 1-based placeholders, so vars[0] fills the first ?. The caller owns
	 * the returned statement and must close it.
	 */
	public final PreparedStatement prepare(final String query, final Object... vars) {
		try {
			final Connection current;
			// Without a connection connect() has already logged why; null stands for the failure.
			if ((current = this.getConnection()) == null) {
				return null;
			}
			final PreparedStatement ps = current.prepareStatement(query);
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
					try (final PreparedStatement ps = prepare(query, vars); final ResultSet rs = ps.executeQuery()) {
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
