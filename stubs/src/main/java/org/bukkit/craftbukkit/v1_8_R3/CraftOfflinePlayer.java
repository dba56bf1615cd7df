/* Stand-in for CraftBukkit (v1_8_R3): a player known by name or UUID who is not online. */
package org.bukkit.craftbukkit.v1_8_R3;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.entity.Player;

/**
 * Keeps a player's name and UUID, which is derived from the name when absent.
 */
public class CraftOfflinePlayer implements OfflinePlayer {
    private final Server server;
    private final String name;
    private final UUID uuid;

    public CraftOfflinePlayer(Server server, String name, UUID uuid) {
        this.server = server;
        this.name = name;
        this.uuid = uuid != null ? uuid : UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean isOnline() {
        return getPlayer() != null;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public Player getPlayer() {
        return name != null ? server.getPlayerExact(name) : server.getPlayer(uuid);
    }

    @Override
    public long getFirstPlayed() {
        // Play times are always 0 here; CraftBukkit reads saved player data.
        return 0;
    }

    @Override
    public long getLastPlayed() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof OfflinePlayer && uuid.equals(((OfflinePlayer) obj).getUniqueId());
    }

    @Override
    public int hashCode() {
        return uuid.hashCode();
    }

    @Override
    public String toString() {
        return "CraftOfflinePlayer{name=" + name + "}";
    }
}
