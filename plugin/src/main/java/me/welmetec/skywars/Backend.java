/*
 * Picks one database backend and shares it: initialize reads the configured type and stores a
 * MySQL or SQLite implementation, which getInstance returns to callers of the abstract query,
 * update and execute methods.
 */
package me.welmetec.skywars;

import javax.sql.rowset.CachedRowSet;

public abstract class Backend {

    /**
     * Set only by initialize; each later call replaces it with a new backend.
     */
    private static Backend instance;
    public static final PrefixedLogger LOGGER = SkyWars.LOGGER.createChild("Backend");

    public abstract void closeConnection();
    public abstract CachedRowSet query(String query, Object... args);
    public abstract void update(String query, Object... args);
    public abstract void execute(String query, Object... args);

    /**
     * Any type other than "mysql", in any case, selects SQLite.
     */
    public static void initialize() {
        final String type = SkyWars.getInstance().getConfig().getString("backend.type");

        if (type.equalsIgnoreCase("mysql")) {
            instance = new MySQLDatabase();
        } else {
            instance = new SQLiteDatabase();
        }
    }

    /**
     * Returns null until initialize has run.
     */
    public static Backend getInstance() {
        return instance;
    }
}
