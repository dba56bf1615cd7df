/*
 * Logger that adds a bracketed prefix to each record's message and hands the record up to a parent
 * logger; children stack their prefix after their parent's.
 */
package me.welmetec.skywars;

import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;

public final class PrefixedLogger extends Logger {
    private String prefix;
    public PrefixedLogger(String prefix) {
        this(Bukkit.getLogger(), "[" + prefix + "] ");
    }
    private PrefixedLogger(Logger parent, String prefix) {
        // Level ALL lets every record through here, so the parent decides what is filtered out.
        super(prefix, null);
        this.setParent(parent);
        this.setLevel(Level.ALL);
        this.prefix = prefix;
    }
    @Override
    public final void log(LogRecord record) {
        record.setMessage(this.prefix + record.getMessage());
        super.log(record);
    }

    public final PrefixedLogger createChild(String childPrefix) {
        // The child is attached to this logger's parent, not to this logger, so the combined
        // prefix is applied once: a prefix "[A] " with child "B" gives "[A] [B] ".
        String prefix = this.prefix + "[" + childPrefix + "] ";
        return new PrefixedLogger(this.getParent(), prefix);
    }
}
