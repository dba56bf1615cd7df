package me.welmetec.skywars;

import java.lang.reflect.Field;

import net.minecraft.server.v1_8_R3.DamageSource;
import net.minecraft.server.v1_8_R3.EntityArmorStand;
import net.minecraft.server.v1_8_R3.NBTTagCompound;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.ArmorStand;

/**
 * Text line entity for v1_8_R3: invisible, small, without gravity or base plate and invulnerable to
 * every damage source. Its name changes only through setText, since the inherited name setters are
 * no-ops here. Unlike the v1_9 lines it keeps the server's own Bukkit view.
 */
public class HologramArmorStand extends EntityArmorStand implements HologramLine {
    public HologramArmorStand(final Location toSpawn, final HologramLine2 line2) {
        super(((CraftWorld)toSpawn.getWorld()).getHandle());
        // On this version the gravity and base-plate flags are negative: true turns them off.
        this.setArms(false);
        this.setBasePlate(true);
        this.setInvisible(true);
        this.setGravity(true);
        this.setSmall(true);
        this.line = line2;
        this.setPosition(toSpawn.getX(), toSpawn.getY(), toSpawn.getZ());

        try {
            // Block every equipment slot
            final Field bi = EntityArmorStand.class.getDeclaredField("bi");
            bi.setAccessible(true);
            bi.set(this, Integer.MAX_VALUE);
        } catch (final ReflectiveOperationException error) {
            // If the field is missing, the trace is printed and the stand is still built.
            error.printStackTrace();
        }

        this.a(new EmptyAxisAlignedBB());
    }

    @Override
    public void b(final NBTTagCompound nbttagcompound) {
        super.b(nbttagcompound);
    }

    /**
     * c and d return false and e does nothing for any compound, so the line is never saved.
     */
    public boolean c(final NBTTagCompound nbttagcompound) {
        return false;
    }

    public boolean d(final NBTTagCompound nbttagcompound) {
        return false;
    }

    public void e(final NBTTagCompound nbttagcompound) {}

    public boolean isInvulnerable(final DamageSource source) {
        return true;
    }

    @Override
    public void setCustomName(final String customName) {}

    @Override
    public void setCustomNameVisible(final boolean visible) {}

    /**
     * The tick of this version: the line never ages, and only a dead line runs the parent tick.
     */
    @Override
    public void t_() {
        this.ticksLived = 0;

        if (this.dead)
            super.t_();
    }

    /**
     * Text longer than 300 chars is cut to its first 300. Null becomes an empty name, and null or
     * empty text hides the name.
     */
    public final void setText(String text) {
        if (text != null && text.length() > 300)
            text = text.substring(0, 300);
        // These calls go to super because this class's own name setters ignore their input.
        super.setCustomName((text == null) ? "" : text);
        super.setCustomNameVisible(text != null && !text.isEmpty());
    }

    public final void despawn() {
        super.die();
    }

    private HologramLine2 line;

    public final HologramLine2 getLine() {
        return this.line;
    }

    public final Hologram getNpc() {
        // Null when the hologram has no line.
        return (this.line == null) ? null : this.line.getHologram();
    }

    public final ArmorStand getArmorStand() {
        return (ArmorStand) getBukkitEntity();
    }
}
