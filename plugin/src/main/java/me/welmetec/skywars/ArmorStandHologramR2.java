/*
 * Builds a text line as a version-specific armour-stand entity, bound to an optional HologramLine2
 * that leads to its Hologram. The constructor fixes the stand's look and position, and
 * getBukkitEntity hands out a BukkitArmorStandView in place of the usual Bukkit wrapper. That view
 * turns most Bukkit changes into no-ops and passes the HologramLine calls back to the entity. So
 * text changes go through setText and removal through despawn.
 */
package me.welmetec.skywars;

import java.lang.reflect.Field;
import java.util.Collection;

import net.minecraft.server.v1_9_R2.DamageSource;
import net.minecraft.server.v1_9_R2.EntityArmorStand;
import net.minecraft.server.v1_9_R2.NBTTagCompound;

import org.bukkit.EntityEffect;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_9_R2.CraftWorld;
import org.bukkit.craftbukkit.v1_9_R2.entity.CraftArmorStand;
import org.bukkit.craftbukkit.v1_9_R2.entity.CraftEntity;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.util.EulerAngle;
import org.bukkit.util.Vector;

/**
 * Text line entity for v1_9_R2: invisible, small, without gravity and invulnerable to every damage
 * source. Its name changes only through setText, since the inherited name setters are no-ops here.
 */
public class ArmorStandHologramR2 extends EntityArmorStand implements HologramLine {
    public ArmorStandHologramR2(final Location toSpawn, final HologramLine2 line2) {
        super(((CraftWorld)toSpawn.getWorld()).getHandle());
        this.setArms(false);
        this.setBasePlate(true);
        this.setInvisible(true);
        this.setGravity(true);
        this.setSmall(true);
        this.line = line2;
        this.setPosition(toSpawn.getX(), toSpawn.getY(), toSpawn.getZ());
        
        // A failed reflective lookup or write is only printed, and the stand is still built, just
        // without this change.
        try {
            // Block every equipment slot
            final Field bA = EntityArmorStand.class.getDeclaredField("bA");
            bA.setAccessible(true);
            bA.set(this, Integer.MAX_VALUE);
        } catch (final ReflectiveOperationException error) {
            error.printStackTrace();
        }
        
        this.a(new EmptyBoundingBox2());
    }
    
    @Override
    public void b(final NBTTagCompound nbttagcompound) {
        super.b(nbttagcompound);
    }
    
    /**
     * c and d return false and e does nothing for every compound, while b keeps the parent
     * behaviour.
     */
    public boolean c(final NBTTagCompound nbttagcompound) {
        return false;
    }
    
    public boolean d(final NBTTagCompound nbttagcompound) {
        return false;
    }
    
    public void e(final NBTTagCompound nbttagcompound) {}
    
    /**
     * Every damage source is refused, whatever its kind.
     */
    public boolean isInvulnerable(final DamageSource source) {
        return true;
    }
    
    /**
     * Both name setters are no-ops, so setText must call the super versions to reach the real
     * name.
     */
    @Override
    public void setCustomName(final String customName) {}
    
    @Override
    public void setCustomNameVisible(final boolean visible) {}
    
    /**
     * ticksLived is set back to 0 on each call, and the parent m runs only once the entity is
     * dead.
     */
    @Override
    public void m() {
        this.ticksLived = 0;
        
        if (this.dead)
            super.m();
    }

    /**
     * A 350-char text keeps its first 300 chars. Null gives the name "" and hides it, "" also
     * hides it, and "Hi" is shown.
     */
    public final void setText(String text) {
        if (text != null)
            if (text.length() > 300) text = text.substring(0, 300);
        super.setCustomName((text == null) ? "" : text);
        super.setCustomNameVisible((text != null && !text.isEmpty()));
    }
    
    public final void despawn() {
        super.die();
    }
    
    /**
     * Null when the line was built without a HologramLine2. getNpc then returns null too.
     */
    private HologramLine2 line;
    
    public final HologramLine2 getLine() {
        return this.line;
    }
    
    public final Hologram getNpc() {
        return (this.line == null) ? null : this.line.getHologram();
    }
    
    /**
     * The cast holds because getBukkitEntity below always fills the field with a
     * BukkitArmorStandView, which is a CraftArmorStand.
     */
    public final ArmorStand getArmorStand() {
        return (ArmorStand) getBukkitEntity();
    }
    
    @Override
    public CraftEntity getBukkitEntity() {
        // On the first call the field is filled with the view before the parent getter is asked
        // for it. Later calls reuse that same view.
        if (this.bukkitEntity == null)
            this.bukkitEntity = new BukkitArmorStandView(this);
        return super.getBukkitEntity();
    }
    
    /**
     * Bukkit face of the line: remove, the pose, look, gravity, potion, velocity, teleport,
     * passenger and fire setters do nothing or return false. The HologramLine calls go to the
     * wrapped entity.
     */
    static final class BukkitArmorStandView extends CraftArmorStand implements HologramLine {
        public BukkitArmorStandView(final ArmorStandHologramR2 entity) {
            super(entity.world.getServer(), entity);
        }
        
        /**
         * Does nothing, so a Bukkit remove() leaves the line in place. Only despawn kills it.
         */
        @Override
        public final void remove() {}
        
        @Override
        public final void setArms(boolean arms) {}
        
        @Override
        public final void setBasePlate(boolean  basePlate) {}
        
        @Override
        public final void setBodyPose(EulerAngle pose) {}
        
        @Override
        public final void setGravity(boolean gravity) {}
        
        @Override
        public final void setHeadPose(EulerAngle pose) {}
        
        @Override
        public final void setLeftArmPose(EulerAngle pose) {}
        
        @Override
        public final void setLeftLegPose(EulerAngle pose) {}
        
        @Override
        public final void setRightArmPose(EulerAngle pose) {}
        
        @Override
        public final void setRightLegPose(EulerAngle pose) {}
        
        @Override
        public final void setSmall(boolean small) {}
        
        @Override
        public final void setVisible(boolean visible) {}
        
        @Override
        public final boolean addPotionEffect(PotionEffect effect) {return false;}
        @Override
        public final boolean addPotionEffect(PotionEffect effect, boolean param) {return false;}
        @Override
        public final boolean addPotionEffects(Collection<PotionEffect> effect) {return false;}
        @Override
        public final void setRemoveWhenFarAway(boolean remove) {}
        @Override
        public final void setVelocity(Vector vel) {}
        /**
         * All four teleport overloads return false and leave the line where it is.
         */
        @Override
        public final boolean teleport(Location loc) {return false;}
        @Override
        public final boolean teleport(Entity entity) {return false;}
        @Override
        public final boolean teleport(Location loc, PlayerTeleportEvent.TeleportCause cause) {return false;}
        @Override
        public final boolean teleport(Entity entity, PlayerTeleportEvent.TeleportCause cause) {return false;}
        @Override
        public final void setFireTicks(int ticks) {}
        @Override
        public final boolean setPassenger(Entity entity) {return false;}
        @Override
        public final boolean eject() {return false;}
        @Override
        public final boolean leaveVehicle() {return false;}
        @Override
        public final void playEffect(EntityEffect effect) {}
        /**
         * Ignored like the entity's own setter. The name changes only through setText below.
         */
        @Override
        public final void setCustomName(String name) {}
        @Override
        public final void setCustomNameVisible(boolean flag) {}
        
        @Override
        public final void setText(String text) {
            ((ArmorStandHologramR2)this.entity).setText(text);
        }
        
        @Override
        public final void despawn() {
            ((ArmorStandHologramR2)this.entity).despawn();
        }
        
        @Override
        public final Hologram getNpc() {
            return ((ArmorStandHologramR2)this.entity).getNpc();
        }
        
        @Override
        public final HologramLine2 getLine() {
            return ((ArmorStandHologramR2)this.entity).getLine();
        }
        
        /**
         * The view is already the ArmorStand, so it returns itself instead of asking the entity.
         */
        @Override
        public final ArmorStand getArmorStand() {
            return this;
        }
    }
}
