/* Stand-in for the Minecraft server internals (net.minecraft.server, v1_9_R2): compile-only, the stand-in
 * server runs v1_8_R3. Only the members the plug-in names; a bounding box: the constructor and the ray trace a(Vec3D, Vec3D) only. */
package net.minecraft.server.v1_9_R2;

public class AxisAlignedBB {
    public AxisAlignedBB(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
    }

    public MovingObjectPosition a(Vec3D start, Vec3D end) {
        return null;
    }
}
