/* Stand-in for the Minecraft server internals (net.minecraft.server, v1_8_R3, the version the stand-in server runs):
 * an entity. The stand-in server keeps entities as Bukkit entities (CraftEntity); this one holds its
 * state until its Bukkit entity is built (getBukkitEntity), then passes each change on to it. */
package net.minecraft.server.v1_8_R3;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftEntity;

public abstract class Entity {
    public World world;
    public double locX;
    public double locY;
    public double locZ;
    public float yaw;
    public float pitch;
    public int ticksLived;
    public boolean dead;
    protected CraftEntity bukkitEntity;
    /** Set once World.addEntity has put the Bukkit entity into its world. */
    boolean inWorld;
    private String customName;
    private boolean customNameVisible;
    private boolean invisible;
    private AxisAlignedBB boundingBox;

    public Entity(World world) {
        this.world = world;
    }

    public void setPosition(double x, double y, double z) {
        this.locX = x;
        this.locY = y;
        this.locZ = z;
        if (bukkitEntity != null && inWorld) {
            bukkitEntity.teleport(getLocation());
        }
    }

    public void setCustomName(String name) {
        this.customName = name;
        if (bukkitEntity != null) {
            bukkitEntity.setCustomName(name);
        }
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomNameVisible(boolean visible) {
        this.customNameVisible = visible;
        if (bukkitEntity != null) {
            bukkitEntity.setCustomNameVisible(visible);
        }
    }

    public boolean getCustomNameVisible() {
        return customNameVisible;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    public boolean isInvisible() {
        return invisible;
    }

    /**
     * Sets the bounding box.
     */
    public void a(AxisAlignedBB boundingBox) {
        this.boundingBox = boundingBox;
    }

    /**
     * One tick of the entity.
     */
    public void t_() {
        ticksLived++;
    }

    /**
     * Writes the entity's own data into the tag (nothing in the stand-in).
     */
    public void b(NBTTagCompound tag) {
    }

    /**
     * Kills the entity: it leaves its world.
     */
    public void die() {
        this.dead = true;
        if (bukkitEntity != null) {
            bukkitEntity.remove();
        }
    }

    /**
     * The Bukkit entity (built on first use by the subclasses that can be spawned).
     */
    public CraftEntity getBukkitEntity() {
        return bukkitEntity;
    }

    public Location getLocation() {
        return new Location(world.getWorld(), locX, locY, locZ, yaw, pitch);
    }
}
