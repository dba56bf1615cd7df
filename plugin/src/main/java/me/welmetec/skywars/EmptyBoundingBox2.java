/*
 * Subclasses the server's AxisAlignedBB with all six bounds set to zero. Every override returns
 * 0.0, false or this, except a(Vec3D, Vec3D), which calls the superclass. As a result, offset and
 * resize calls such as grow and shrink hand back the same zero-size box, and every boolean check
 * here answers false.
 */
package me.welmetec.skywars;

import net.minecraft.server.v1_9_R2.AxisAlignedBB;
import net.minecraft.server.v1_9_R2.BlockPosition;
import net.minecraft.server.v1_9_R2.MovingObjectPosition;
import net.minecraft.server.v1_9_R2.Vec3D;

public final class EmptyBoundingBox2 extends AxisAlignedBB
{
	public EmptyBoundingBox2() {
		// All coordinates are zero, so the inherited state describes a single point at the origin.
		super(0, 0, 0, 0, 0, 0);
	}

	public final double a()
    {
        return 0.0D;
    }

    public final AxisAlignedBB a(AxisAlignedBB axisalignedbb)
    {
        return this;
    }

    public final double a(AxisAlignedBB axisalignedbb, double d0)
    {
        return 0.0D;
    }

    public final AxisAlignedBB a(double d0, double d1, double d2)
    {
        return this;
    }

    public final boolean a(Vec3D vec3d)
    {
        return false;
    }

    public final boolean b(Vec3D vec3d)
    {
        return false;
    }

    public final boolean a(double d0, double d1, double d2, double d3, double d4, double d5)
    {
        return false;
    }

    public final boolean c(Vec3D vec3d)
    {
        return false;
    }

    public final boolean d(Vec3D vec3d)
    {
        return false;
    }

    @Override
    public final MovingObjectPosition a(Vec3D vec3d, Vec3D vec3d1)
    {
        // This is the only override that calls the superclass, which works on the zero bounds set
        // in the constructor.
        return super.a(vec3d, vec3d1);
    }

    public final boolean b(AxisAlignedBB axisalignedbb)
    {
        return false;
    }

    public final double b(AxisAlignedBB axisalignedbb, double d0)
    {
        return 0.0D;
    }

    public final double c(AxisAlignedBB axisalignedbb, double d0)
    {
        return 0.0D;
    }

    public final AxisAlignedBB c(double d0, double d1, double d2)
    {
        return this;
    }

    public final AxisAlignedBB grow(double d0, double d1, double d2)
    {
        // Returning this rather than a new box means callers keep the same instance and its size
        // never changes.
        return this;
    }

    public final AxisAlignedBB a(BlockPosition blockposition)
    {
        return this;
    }

    public final AxisAlignedBB g(double d0)
    {
        return this;
    }

    public final AxisAlignedBB e(double d0)
    {
        return this;
    }

    public final AxisAlignedBB shrink(double d0)
    {
        return this;
    }
}
