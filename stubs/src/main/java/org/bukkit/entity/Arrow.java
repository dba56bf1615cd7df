/* Stand-in for the Bukkit API (Minecraft server 1.8): org.bukkit.entity.Arrow. */
package org.bukkit.entity;

public interface Arrow extends Projectile {
}
