/* Stand-in for CraftBukkit (v1_8_R3): an entity of the stand-in server (position, world, metadata,
 * name, passenger...). Methods stay non-final: 001's hologram classes override them. */
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.EntityEffect;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;
import org.bukkit.util.Vector;

public class CraftEntity implements Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final int entityId = NEXT_ID.getAndIncrement();
    private final EntityType type;
    /**
     * Metadata is kept in this object here; CraftBukkit keeps entity metadata in the server's
     * entity metadata store, keyed by the entity's unique id.
     */
    private final Map<String, List<MetadataValue>> metadata = new HashMap<String, List<MetadataValue>>();
    protected UUID uniqueId = UUID.randomUUID();
    private CraftWorld world;
    private Location location;
    private Vector velocity = new Vector();
    private String customName;
    private boolean customNameVisible;
    private Entity passenger;
    private Entity vehicle;
    private int fireTicks;
    private boolean dead;

    /** An entity at that location (not yet listed in the world: CraftWorld.addEntity does that). */
    public CraftEntity(CraftWorld world, Location location, EntityType type) {
        this.world = world;
        this.location = location == null ? new Location(world, 0, 0, 0) : location.clone();
        if (world != null) {
            this.location.setWorld(world);
        }
        this.type = type;
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public Location getLocation(Location loc) {
        if (loc != null) {
            loc.setWorld(location.getWorld());
            loc.setX(location.getX());
            loc.setY(location.getY());
            loc.setZ(location.getZ());
            loc.setYaw(location.getYaw());
            loc.setPitch(location.getPitch());
        }
        return loc;
    }

    @Override
    public void setVelocity(Vector velocity) {
        this.velocity = velocity.clone();
    }

    @Override
    public World getWorld() {
        return world;
    }

    @Override
    public boolean teleport(Location location) {
        return teleport(location, TeleportCause.PLUGIN);
    }

    /** Moves the entity (and into the other world's entity list when the world changes). */
    @Override
    public boolean teleport(Location location, TeleportCause cause) {
        // Only a null target or a dead entity gives false here; CraftBukkit also refuses an entity
        // that carries a passenger and dismounts it from its vehicle first, which this stub does
        // not.
        if (location == null || dead) {
            return false;
        }
        CraftWorld target = location.getWorld() == null ? world : (CraftWorld) location.getWorld();
        if (target != world && world != null) {
            world.removeEntity(this);
        }
        world = target;
        if (world != null) {
            world.addEntity(this);
        }
        this.location = location.clone();
        this.location.setWorld(world);
        return true;
    }

    @Override
    public boolean teleport(Entity destination) {
        return teleport(destination.getLocation());
    }

    @Override
    public boolean teleport(Entity destination, TeleportCause cause) {
        return teleport(destination.getLocation(), cause);
    }

    @Override
    public int getEntityId() {
        return entityId;
    }

    @Override
    public void setFireTicks(int ticks) {
        this.fireTicks = ticks;
    }

    @Override
    public void remove() {
        dead = true;
        if (world != null) {
            world.removeEntity(this);
        }
    }

    @Override
    public boolean setPassenger(Entity passenger) {
        if (passenger == this) {
            return false;
        }
        // A null passenger here just ejects the current one and gives true; CraftBukkit gives
        // false for null and leaves the passenger seated.
        eject();
        this.passenger = passenger;
        if (passenger instanceof CraftEntity) {
            ((CraftEntity) passenger).vehicle = this;
        }
        return true;
    }

    @Override
    public boolean isEmpty() {
        return passenger == null;
    }

    @Override
    public boolean eject() {
        if (passenger == null) {
            return false;
        }
        if (passenger instanceof CraftEntity) {
            ((CraftEntity) passenger).vehicle = null;
        }
        passenger = null;
        return true;
    }

    @Override
    public UUID getUniqueId() {
        return uniqueId;
    }

    /**
     * Does nothing here; CraftBukkit broadcasts the effect to the clients that see the entity.
     */
    @Override
    public void playEffect(EntityEffect type) {
    }

    @Override
    public EntityType getType() {
        return type;
    }

    @Override
    public boolean isInsideVehicle() {
        return vehicle != null;
    }

    @Override
    public boolean leaveVehicle() {
        if (vehicle == null) {
            return false;
        }
        return vehicle.eject();
    }

    @Override
    public void setCustomName(String name) {
        this.customName = name;
    }

    @Override
    public String getCustomName() {
        return customName;
    }

    @Override
    public void setCustomNameVisible(boolean flag) {
        this.customNameVisible = flag;
    }

    @Override
    public Spigot spigot() {
        return new Spigot() {
        };
    }

    // ---- metadata ----

    @Override
    public void setMetadata(String metadataKey, MetadataValue newMetadataValue) {
        List<MetadataValue> values = metadata.get(metadataKey);
        if (values == null) {
            values = new ArrayList<MetadataValue>();
            metadata.put(metadataKey, values);
        }
        for (Iterator<MetadataValue> it = values.iterator(); it.hasNext();) {
            if (it.next().getOwningPlugin() == newMetadataValue.getOwningPlugin()) {
                it.remove();
            }
        }
        values.add(newMetadataValue);
    }

    @Override
    public List<MetadataValue> getMetadata(String metadataKey) {
        List<MetadataValue> values = metadata.get(metadataKey);
        return values == null ? new ArrayList<MetadataValue>() : new ArrayList<MetadataValue>(values);
    }

    @Override
    public boolean hasMetadata(String metadataKey) {
        List<MetadataValue> values = metadata.get(metadataKey);
        return values != null && !values.isEmpty();
    }

    @Override
    public void removeMetadata(String metadataKey, Plugin owningPlugin) {
        List<MetadataValue> values = metadata.get(metadataKey);
        if (values == null) {
            return;
        }
        for (Iterator<MetadataValue> it = values.iterator(); it.hasNext();) {
            if (it.next().getOwningPlugin() == owningPlugin) {
                it.remove();
            }
        }
        if (values.isEmpty()) {
            metadata.remove(metadataKey);
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{id=" + entityId + (customName == null ? "" : ",name=" + customName) + "}";
    }
}
