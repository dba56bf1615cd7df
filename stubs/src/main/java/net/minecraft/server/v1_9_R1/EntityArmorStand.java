/* Stand-in for the Minecraft server internals (net.minecraft.server, v1_9_R1): compile-only, the stand-in
 * server runs v1_8_R3. Only the members the plug-in names; an armour stand. */
package net.minecraft.server.v1_9_R1;

public class EntityArmorStand extends EntityLiving {
    private int bz;

    public EntityArmorStand(World world) {
        super(world);
    }

    public void setArms(boolean arms) {
    }

    public void setBasePlate(boolean noBasePlate) {
    }

    public void setGravity(boolean noGravity) {
    }

    public void setSmall(boolean small) {
    }
}
