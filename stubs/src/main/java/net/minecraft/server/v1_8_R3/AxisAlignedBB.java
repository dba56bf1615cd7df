/* Stand-in for the Minecraft server internals (net.minecraft.server, v1_8_R3, the version the stand-in server runs):
 * an entity bounding box. Only the constructor and the ray trace a(Vec3D, Vec3D), which the
 * plug-in's empty boxes override and call. */
package net.minecraft.server.v1_8_R3;

public class AxisAlignedBB {
    public final double a;
    public final double b;
    public final double c;
    public final double d;
    public final double e;
    public final double f;

    public AxisAlignedBB(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        this.a = Math.min(minX, maxX);
        this.b = Math.min(minY, maxY);
        this.c = Math.min(minZ, maxZ);
        this.d = Math.max(minX, maxX);
        this.e = Math.max(minY, maxY);
        this.f = Math.max(minZ, maxZ);
    }

    /**
     * The ray from start to end never hits in the stand-in: null.
     */
    public MovingObjectPosition a(Vec3D start, Vec3D end) {
        return null;
    }
}
