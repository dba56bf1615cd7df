/*
 * Replaces the box's short-named geometry operations with constant results: size and distance
 * queries give 0, boolean tests give false, and combining, offset and resize calls hand back this
 * same instance. The two-vector a is the one operation that still defers to the parent's
 * calculation on the zero box.
 */
package me.welmetec.skywars;

import net.minecraft.server.v1_8_R3.AxisAlignedBB;
import net.minecraft.server.v1_8_R3.MovingObjectPosition;
import net.minecraft.server.v1_8_R3.Vec3D;

/**
 * A zero-sized bounding box that never collides or intersects.
 */
public final class EmptyAxisAlignedBB extends AxisAlignedBB {
   public EmptyAxisAlignedBB() {
		// All six bounds are zero, so any inherited logic sees a point-sized box at the origin.
		super(0, 0, 0, 0, 0, 0);
	}
	
	public final double a()
	{
		return 0;
	}
	
	public final AxisAlignedBB a(AxisAlignedBB para1)
	{
		// Returning this instead of a new box keeps chained calls on the empty instance.
		return this;
	}
	
	public final double a(AxisAlignedBB para1, double para2)
	{
		return 0;
	}
	
	public final AxisAlignedBB a(double para1, double para2, double para3)
	{
		return this;
	}
	
	public final boolean a(Vec3D para1)
	{
		return false;
	}
	
	@Override
	public final MovingObjectPosition a(Vec3D para1, Vec3D para2)
	{
		// Unlike the other overrides, this uses the parent's ray calculation on the zero bounds.
		return super.a(para1, para2);
	}
	
	public final boolean b(AxisAlignedBB par1AxisAlignedBB)
	{
		return false;
	}
	
	public final double b(AxisAlignedBB para1, double para2)
	{
		return 0;
	}
	
	public final double c(AxisAlignedBB para1, double para2)
	{
		return 0;
	}
	
	public final AxisAlignedBB c(double para1, double para2, double para3)
	{
		return this;
	}
	
	public final AxisAlignedBB grow(double para1, double para2, double para3)
	{
		return this;
	}
	
	public final AxisAlignedBB shrink(double para1, double para2, double para3)
	{
		return this;
	}
}
