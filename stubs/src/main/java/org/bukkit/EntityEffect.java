/* Stand-in for the Bukkit API (Minecraft server 1.8): org.bukkit.EntityEffect, effects an entity
 * can play. */
package org.bukkit;

public enum EntityEffect {
    HURT,
    DEATH,
    WOLF_SMOKE,
    WOLF_HEARTS,
    WOLF_SHAKE,
    SHEEP_EAT,
    IRON_GOLEM_ROSE,
    VILLAGER_HEART,
    VILLAGER_ANGRY,
    VILLAGER_HAPPY,
    WITCH_MAGIC,
    ZOMBIE_TRANSFORM,
    FIREWORK_EXPLODE
}
