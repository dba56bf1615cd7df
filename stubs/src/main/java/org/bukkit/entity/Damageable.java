/* Stand-in for the Bukkit API (Minecraft server 1.8): org.bukkit.entity.Damageable. */
package org.bukkit.entity;

public interface Damageable extends Entity {
    void damage(double amount);

    void damage(double amount, Entity source);

    double getHealth();

    void setHealth(double health);

    double getMaxHealth();

    void setMaxHealth(double health);

}
