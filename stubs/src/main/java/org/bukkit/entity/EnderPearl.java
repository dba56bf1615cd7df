/* Stand-in for the Bukkit API (Minecraft server 1.8): org.bukkit.entity.EnderPearl. */
package org.bukkit.entity;

public interface EnderPearl extends Projectile {
}
