/*
 * An AxisAlignedBB fixed at all-zero bounds, which ArmorStandHologram uses in place of its normal
 * box. Overrides that would return a changed box return this same instance, numeric ones return 0
 * and boolean ones return false.
 */
package me.welmetec.skywars;

import net.minecraft.server.v1_9_R1.AxisAlignedBB;
import net.minecraft.server.v1_9_R1.BlockPosition;
import net.minecraft.server.v1_9_R1.MovingObjectPosition;
import net.minecraft.server.v1_9_R1.Vec3D;

// Zero-sized box that never collides and never changes size
public final class EmptyBoundingBox extends AxisAlignedBB {
    public EmptyBoundingBox() {
        // All six bounds are zero, so the minimum and maximum corners both sit at the origin.
        super(0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D);
    }

    public final double a() {
        return 0.0D;
    }
    
    public final AxisAlignedBB a(final AxisAlignedBB other) {
        // Returns itself rather than a new box, so chained results stay the same zero box.
        return this;
    }

    public final double a(final AxisAlignedBB other, final double d0) {
        return 0.0D;
    }
    
    public final AxisAlignedBB a(final double d0, final double d1, final double d2) {
        return this;
    }
    
    public final boolean a(final Vec3D vec) {
        return false;
    }
    
    public final boolean b(final Vec3D vec) {
        return false;
    }
    
    public final boolean a(final double d0, final double d1, final double d2, final double d3, final double d4, final double d5) {
        return false;
    }
    
    public final boolean c(final Vec3D vec) {
        return false;
    }
    
    public final boolean d(final Vec3D vec) {
        return false;
    }
    
    @Override
    public final MovingObjectPosition a(final Vec3D start,
            final Vec3D end) {
        // This is the only override that defers to the superclass; it computes the start-to-end
        // check against the zero bounds.
        return super.a(start, end);
    }
    
    public final boolean b(final AxisAlignedBB other) {
        return false;
    }
    
    public final double b(final AxisAlignedBB other, final double d0) {
        return 0.0D;
    }
    
    public final double c(final AxisAlignedBB other, final double d0) {
        return 0.0D;
    }
    
    public final AxisAlignedBB c(final double d0, final double d1, final double d2) {
        return this;
    }
    
    /**
     * grow and shrink return the box unchanged, so grow(1, 1, 1) still yields a zero-sized box.
     */
    public final AxisAlignedBB grow(final double d0, final double d1, final double d2) {
        return this;
    }
    
    public final AxisAlignedBB a(final BlockPosition blockPos) {
        return this;
    }
    
    public final AxisAlignedBB g(final double d0) {
        return this;
    }
    
    public final AxisAlignedBB e(final double d0) {
        return this;
    }
    
    public final AxisAlignedBB shrink(final double d0) {
        return this;
    }
}
