/* Stand-in for the Bukkit API (Minecraft server 1.8): org.bukkit.entity.Entity. Signatures follow the
 * 1.8/1.9 API (the 001 hologram overrides several of them). */
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.EntityEffect;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.metadata.Metadatable;
import org.bukkit.util.Vector;

public interface Entity extends Metadatable {
    Location getLocation();

    Location getLocation(Location loc);

    void setVelocity(Vector velocity);

    World getWorld();

    boolean teleport(Location location);

    boolean teleport(Location location, TeleportCause cause);

    boolean teleport(Entity destination);

    boolean teleport(Entity destination, TeleportCause cause);

    int getEntityId();

    void setFireTicks(int ticks);

    void remove();

    boolean setPassenger(Entity passenger);

    boolean isEmpty();

    boolean eject();

    UUID getUniqueId();

    void playEffect(EntityEffect type);

    EntityType getType();

    boolean isInsideVehicle();

    boolean leaveVehicle();

    void setCustomName(String name);

    String getCustomName();

    void setCustomNameVisible(boolean flag);

    Spigot spigot();

    /**
     * Empty in this stub, while Spigot's Entity.Spigot declares methods such as isInvulnerable.
     */
    class Spigot {
    }
}
