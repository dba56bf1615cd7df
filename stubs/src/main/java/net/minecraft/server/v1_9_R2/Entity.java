/* Stand-in for the Minecraft server internals (net.minecraft.server, v1_9_R2): compile-only, the stand-in
 * server runs v1_8_R3. Only the members the plug-in names; an entity. */
package net.minecraft.server.v1_9_R2;

import org.bukkit.craftbukkit.v1_9_R2.entity.CraftEntity;

public abstract class Entity {
    public World world;
    public int ticksLived;
    public boolean dead;
    protected CraftEntity bukkitEntity;

    public Entity(World world) {
        this.world = world;
    }

    public void setPosition(double x, double y, double z) {
    }

    public void setCustomName(String name) {
    }

    public void setCustomNameVisible(boolean visible) {
    }

    public void setInvisible(boolean invisible) {
    }

    public void a(AxisAlignedBB boundingBox) {
    }

    public void m() {
    }

    public void b(NBTTagCompound tag) {
    }

    public void die() {
    }

    public CraftEntity getBukkitEntity() {
        return bukkitEntity;
    }
}
