/* Stand-in for the Bukkit API (Minecraft server 1.8): a logger that prints "[prefix] message" lines on standard output
   (warnings and errors as "[prefix] WARNING: message", with the stack trace of an attached exception). */
package org.bukkit.plugin;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public class PluginLogger extends Logger {

    public PluginLogger(Plugin context) {
        this(context.getDescription().getPrefix() != null ? context.getDescription().getPrefix() : context.getName());
    }

    public PluginLogger(final String prefix) {
        super(prefix, null);
        setUseParentHandlers(false);
        setLevel(Level.ALL);
        addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                if (!isLoggable(record)) {
                    return;
                }
                String msg = record.getMessage();
                if (msg != null && record.getParameters() != null && record.getParameters().length > 0) {
                    msg = java.text.MessageFormat.format(msg, record.getParameters());
                }
                String level = record.getLevel().intValue() >= Level.WARNING.intValue() ? record.getLevel().getName() + ": " : "";
                System.out.println("[" + prefix + "] " + level + msg);
                if (record.getThrown() != null) {
                    record.getThrown().printStackTrace(System.out);
                }
            }

            @Override
            public void flush() {
                System.out.flush();
            }

            @Override
            public void close() {
            }
        });
    }
}
