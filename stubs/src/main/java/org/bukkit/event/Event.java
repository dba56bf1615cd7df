/* Stand-in for the Bukkit API (Minecraft server 1.8): base class of events, dispatched by the stand-in server's plug-in manager. */
package org.bukkit.event;

public abstract class Event {
    private final boolean async;
    private String name;

    public Event() {
        this(false);
    }

    public Event(boolean isAsync) {
        this.async = isAsync;
    }

    public String getEventName() {
        if (name == null) {
            name = getClass().getSimpleName();
        }
        return name;
    }

    public enum Result {
        DENY, DEFAULT, ALLOW
    }
}
