/* Stand-in for the Bukkit API (Minecraft server 1.8): org.bukkit.projectiles.ProjectileSource, what
 * shot a projectile. */
package org.bukkit.projectiles;

import org.bukkit.entity.Projectile;
import org.bukkit.util.Vector;

public interface ProjectileSource {
    <T extends Projectile> T launchProjectile(Class<? extends T> projectile);

    <T extends Projectile> T launchProjectile(Class<? extends T> projectile, Vector velocity);
}
