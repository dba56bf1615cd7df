/* Stand-in for the Minecraft server internals (net.minecraft.server, v1_8_R3, the version the stand-in server runs):
 * a ray-trace hit. */
package net.minecraft.server.v1_8_R3;

public class MovingObjectPosition {
    public Vec3D pos;

    public MovingObjectPosition(Vec3D pos) {
        this.pos = pos;
    }
}
