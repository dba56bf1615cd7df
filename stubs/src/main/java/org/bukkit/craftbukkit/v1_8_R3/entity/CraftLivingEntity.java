/* Stand-in for CraftBukkit (v1_8_R3): a living entity (health, potion effects, projectiles). */
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.EnderPearl;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Snowball;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class CraftLivingEntity extends CraftEntity implements LivingEntity {
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<PotionEffectType, PotionEffect>();
    private double health = 20;
    private double maxHealth = 20;
    private int remainingAir = 300;
    private int maximumNoDamageTicks = 20;
    private boolean removeWhenFarAway = true;
    private Player killer;

    public CraftLivingEntity(CraftWorld world, Location location, EntityType type) {
        super(world, location, type);
    }

    @Override
    public void damage(double amount) {
        damage(amount, null);
    }

    @Override
    public void damage(double amount, Entity source) {
        if (source instanceof Player) {
            killer = (Player) source;
        }
        // Health only drops here, floored at 0; CraftBukkit's damage fires a damage event and
        // kills the entity at 0, which this stub does not.
        health = Math.max(0, health - amount);
    }

    @Override
    public double getHealth() {
        return health;
    }

    @Override
    public void setHealth(double health) {
        if (health < 0 || health > maxHealth) {
            throw new IllegalArgumentException("Health must be between 0 and " + maxHealth);
        }
        this.health = health;
    }

    @Override
    public double getMaxHealth() {
        return maxHealth;
    }

    @Override
    public void setMaxHealth(double health) {
        if (health <= 0) {
            throw new IllegalArgumentException("Max health must be greater than 0");
        }
        this.maxHealth = health;
        if (this.health > health) {
            this.health = health;
        }
    }

    @Override
    public double getEyeHeight() {
        // Every living entity gets 1.62 here, a player's standing eye height; CraftBukkit asks
        // each entity for its own head height.
        return 1.62;
    }

    @Override
    public Location getEyeLocation() {
        return getLocation().add(0, getEyeHeight(), 0);
    }

    @Override
    public boolean addPotionEffect(PotionEffect effect) {
        return addPotionEffect(effect, false);
    }

    @Override
    public boolean addPotionEffect(PotionEffect effect, boolean force) {
        if (effects.containsKey(effect.getType())) {
            if (!force) {
                return false;
            }
            effects.remove(effect.getType());
        }
        effects.put(effect.getType(), effect);
        return true;
    }

    @Override
    public boolean addPotionEffects(Collection<PotionEffect> effects) {
        boolean success = true;
        for (PotionEffect effect : effects) {
            success &= addPotionEffect(effect);
        }
        return success;
    }

    @Override
    public boolean hasPotionEffect(PotionEffectType type) {
        return effects.containsKey(type);
    }

    @Override
    public void removePotionEffect(PotionEffectType type) {
        effects.remove(type);
    }

    @Override
    public Collection<PotionEffect> getActivePotionEffects() {
        return new ArrayList<PotionEffect>(effects.values());
    }

    @Override
    public void setRemoveWhenFarAway(boolean remove) {
        this.removeWhenFarAway = remove;
    }

    @Override
    public <T extends Projectile> T launchProjectile(Class<? extends T> projectile) {
        return launchProjectile(projectile, getLocation().getDirection().multiply(1.5));
    }

    /** The projectile starts at the eye location with this entity as its shooter; flight is not simulated. */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends Projectile> T launchProjectile(Class<? extends T> projectile, Vector velocity) {
        CraftWorld world = (CraftWorld) getWorld();
        Location eye = getEyeLocation();
        CraftProjectile launched;
        if (Snowball.class.isAssignableFrom(projectile)) {
            launched = new CraftSnowball(world, eye);
        } else if (EnderPearl.class.isAssignableFrom(projectile)) {
            launched = new CraftEnderPearl(world, eye);
        } else if (Arrow.class.isAssignableFrom(projectile)) {
            launched = new CraftArrow(world, eye);
        } else {
            // Only snowballs, ender pearls and arrows are made here; CraftBukkit also launches
            // eggs, fireballs, thrown potions and other projectile types.
            throw new IllegalArgumentException("Cannot launch " + projectile.getName());
        }
        launched.setShooter(this);
        if (velocity != null) {
            launched.setVelocity(velocity);
        }
        world.addEntity(launched);
        return (T) launched;
    }
}
