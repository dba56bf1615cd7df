/*
 * A java.util.logging Logger that puts a bracketed module tag in front of each record's message
 * and passes records to the Bukkit server logger, set as its parent; child() builds nested tags.
 */
package me.welmetec.skywars;

import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;

public final class PrefixedLogger extends Logger {

    private String prefix;

    public PrefixedLogger(String modulePath) {
        this(Bukkit.getLogger(), "[" + modulePath + "] ");
    }

    private PrefixedLogger(Logger logger, String modulePath) {
        super(modulePath, null);
        setParent(logger);
        setLevel(Level.ALL);
        this.prefix = modulePath;
    }

    @Override
    public final void log(LogRecord record) {
        record.setMessage(prefix + record.getMessage());
        super.log(record);
    }

    /**
     * The child's tag extends this prefix, so a logger for "a" with child "b" writes "[a] [b] "
     * before messages, and it keeps the same parent.
     */
    public final PrefixedLogger child(String path) {
        String prefix = this.prefix + "[" + path + "] ";
        return new PrefixedLogger(getParent(), prefix);
    }
}
