/* Stand-in for the Minecraft server internals (net.minecraft.server, v1_8_R3, the version the stand-in server runs):
 * a living entity. */
package net.minecraft.server.v1_8_R3;

public abstract class EntityLiving extends Entity {
    public EntityLiving(World world) {
        super(world);
    }
}
