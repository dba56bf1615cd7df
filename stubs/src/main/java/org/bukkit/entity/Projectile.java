/* Stand-in for the Bukkit API (Minecraft server 1.8): org.bukkit.entity.Projectile. */
package org.bukkit.entity;

import org.bukkit.projectiles.ProjectileSource;

public interface Projectile extends Entity {
    ProjectileSource getShooter();

    void setShooter(ProjectileSource source);

}
