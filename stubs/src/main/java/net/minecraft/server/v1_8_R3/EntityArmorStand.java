/* Stand-in for the Minecraft server internals (net.minecraft.server, v1_8_R3, the version the stand-in server runs):
 * an armour stand. Its Bukkit entity is a CraftArmorStand. As in the real server, the gravity and
 * base-plate flags here are negative (true removes gravity / the base plate). */
package net.minecraft.server.v1_8_R3;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftArmorStand;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftEntity;

public class EntityArmorStand extends EntityLiving {
    /** Equipment slots locked against players (a bit mask). */
    private int bi;
    private boolean small;
    private boolean arms;
    private boolean noBasePlate;
    private boolean noGravity;

    public EntityArmorStand(World world) {
        super(world);
    }

    public void setSmall(boolean small) {
        this.small = small;
        if (bukkitEntity != null) {
            stand().setSmall(small);
        }
    }

    public void setArms(boolean arms) {
        this.arms = arms;
        if (bukkitEntity != null) {
            stand().setArms(arms);
        }
    }

    public void setBasePlate(boolean noBasePlate) {
        this.noBasePlate = noBasePlate;
        if (bukkitEntity != null) {
            stand().setBasePlate(!noBasePlate);
        }
    }

    public void setGravity(boolean noGravity) {
        this.noGravity = noGravity;
        if (bukkitEntity != null) {
            stand().setGravity(!noGravity);
        }
    }

    @Override
    public void setInvisible(boolean invisible) {
        super.setInvisible(invisible);
        if (bukkitEntity != null) {
            stand().setVisible(!invisible);
        }
    }

    @Override
    public CraftEntity getBukkitEntity() {
        if (bukkitEntity == null) {
            CraftArmorStand stand = new CraftArmorStand(world.getWorld(), getLocation());
            stand.setSmall(small);
            stand.setArms(arms);
            stand.setBasePlate(!noBasePlate);
            stand.setGravity(!noGravity);
            stand.setVisible(!isInvisible());
            stand.setCustomName(getCustomName());
            stand.setCustomNameVisible(getCustomNameVisible());
            bukkitEntity = stand;
        }
        return bukkitEntity;
    }

    private CraftArmorStand stand() {
        return (CraftArmorStand) bukkitEntity;
    }
}
