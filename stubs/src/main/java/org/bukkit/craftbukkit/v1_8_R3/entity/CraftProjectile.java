/* Stand-in for CraftBukkit (v1_8_R3): a projectile (who shot it). */
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Projectile;
import org.bukkit.projectiles.ProjectileSource;

public abstract class CraftProjectile extends CraftEntity implements Projectile {
    /**
     * The shooter is only stored here; CraftBukkit also sets the server entity's thrower.
     */
    private ProjectileSource shooter;

    public CraftProjectile(CraftWorld world, Location location, EntityType type) {
        super(world, location, type);
    }

    @Override
    public ProjectileSource getShooter() {
        return shooter;
    }

    @Override
    public void setShooter(ProjectileSource shooter) {
        this.shooter = shooter;
    }

}
