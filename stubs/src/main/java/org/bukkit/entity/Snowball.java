/* Stand-in for the Bukkit API (Minecraft server 1.8): org.bukkit.entity.Snowball. */
package org.bukkit.entity;

public interface Snowball extends Projectile {
}
